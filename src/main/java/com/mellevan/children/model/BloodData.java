/*
 * Holds a parsed response made of a message, an integer code and a payload. The payload pairs a
 * blood pressure summary with a health profile. The summary has two counts, two pressure values
 * and two lists of per-reading records. Each class only stores and returns what its setters
 * receive. There is no logic, no validation and no copying of lists, and unset fields keep Java
 * defaults (null, 0, 0.0, false). Of all the classes here, only the per-reading record implements
 * Serializable.
 */
package com.mellevan.children.model;

import java.io.Serializable;
import java.util.List;

public class BloodData {

    /**
     * code is a primitive int, so a response that never sets it reads as 0, and a caller cannot
     * tell that apart from an explicit 0; nothing here judges which codes mean success.
     */
    private String msg;
    private int code;
    /**
     * Stays null until setData is called, so a chain like getData().getBoold() needs a null check
     * at each step.
     */
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the summary and the profile; either one may be null on its own, since nothing sets
     * them together.
     */
    public static class DataBean {

        private BooldBean boold;
        private HealthDataBean healthData;

        public HealthDataBean getHealthData() {
            return healthData;
        }

        public void setHealthData(HealthDataBean healthData) {
            this.healthData = healthData;
        }

        public BooldBean getBoold() {
            return boold;
        }

        public void setBoold(BooldBean boold) {
            this.boold = boold;
        }

        /**
         * The count and value fields default to 0, but the two lists stay null rather than empty
         * when never set, so check for null before iterating.
         */
        public static class BooldBean {

            /**
             * Both counts are stored exactly as given; nothing keeps them equal to the number of
             * records in the lists whose flags are false or true.
             */
            private int abnormal_count;
            private int high_pressure_val;
            private int low_pressure_val;
            private int normal_count;
            /**
             * Both lists hold the same record type; which readings go into which list is decided
             * by whoever fills them, not by this class.
             */
            private List<BloodDataBean> today_blood_data;
            private List<BloodDataBean> other_blood_data;

            public int getLow_pressure_val() {
                return low_pressure_val;
            }

            public void setLow_pressure_val(int low_pressure_val) {
                this.low_pressure_val = low_pressure_val;
            }

            public int getAbnormal_count() {
                return abnormal_count;
            }

            public void setAbnormal_count(int abnormal_count) {
                this.abnormal_count = abnormal_count;
            }

            public int getHigh_pressure_val() {
                return high_pressure_val;
            }

            public void setHigh_pressure_val(int high_pressure_val) {
                this.high_pressure_val = high_pressure_val;
            }

            public int getNormal_count() {
                return normal_count;
            }

            public void setNormal_count(int normal_count) {
                this.normal_count = normal_count;
            }

            /**
             * Returns the stored list itself, so adding to or removing from the result changes
             * this object's contents too.
             */
            public List<BloodDataBean> getToday_blood_data() {
                return today_blood_data;
            }

            public void setToday_blood_data(List<BloodDataBean> today_blood_data) {
                this.today_blood_data = today_blood_data;
            }

            public List<BloodDataBean> getOther_blood_data() {
                return other_blood_data;
            }

            public void setOther_blood_data(List<BloodDataBean> other_blood_data) {
                this.other_blood_data = other_blood_data;
            }

            /**
             * One reading: two pressures, a heart rate, a time string and one boolean flag per
             * value. Serializable works here because every field is a primitive or a String; a new
             * field of a type that is not serializable would make serialization fail with
             * NotSerializableException.
             */
            public static class BloodDataBean implements Serializable{

                /**
                 * Each flag is stored apart from the value it describes; setting high_pressure
                 * leaves high_pressure_normal unchanged, so the two must be set together to stay
                 * consistent.
                 */
                private boolean low_pressure_normal;
                private int heart_rate;
                /**
                 * Kept as raw text and never parsed, so its format, and any ordering of readings
                 * by time, depend entirely on the supplied string.
                 */
                private String create_time;
                private boolean high_pressure_normal;
                private int high_pressure;
                private int low_pressure;
                private boolean heart_rate_normal;

                public boolean isHeart_rate_normal() {
                    return heart_rate_normal;
                }

                public void setHeart_rate_normal(boolean heart_rate_normal) {
                    this.heart_rate_normal = heart_rate_normal;
                }

                public int getLow_pressure() {
                    return low_pressure;
                }

                public void setLow_pressure(int low_pressure) {
                    this.low_pressure = low_pressure;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public int getHigh_pressure() {
                    return high_pressure;
                }

                public void setHigh_pressure(int high_pressure) {
                    this.high_pressure = high_pressure;
                }

                public boolean isLow_pressure_normal() {
                    return low_pressure_normal;
                }

                public void setLow_pressure_normal(boolean low_pressure_normal) {
                    this.low_pressure_normal = low_pressure_normal;
                }

                public int getHeart_rate() {
                    return heart_rate;
                }

                public void setHeart_rate(int heart_rate) {
                    this.heart_rate = heart_rate;
                }

                public boolean isHigh_pressure_normal() {
                    return high_pressure_normal;
                }

                public void setHigh_pressure_normal(boolean high_pressure_normal) {
                    this.high_pressure_normal = high_pressure_normal;
                }
            }
        }

        /**
         * The types are mixed: weight and waist are double and age is int, but health_score and
         * height are Strings. A height such as "172" must therefore be parsed before any
         * arithmetic, while a weight of 65.5 is held as is.
         */
        public static class HealthDataBean {

            private String health_score;
            private String name;
            private double weight;
            private String booldType;
            private double waist;
            private int age;
            private String height;
            /**
             * Null rather than empty when never set; the list reference is stored and returned
             * without copying.
             */
            private List<String> chronic_disease;
            private  String ralation;

            public String getRalation() {
                return ralation;
            }

            public void setRalation(String ralation) {
                this.ralation = ralation;
            }

            public String getHealth_score() {
                return health_score;
            }

            public void setHealth_score(String health_score) {
                this.health_score = health_score;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public double getWeight() {
                return weight;
            }

            public void setWeight(double weight) {
                this.weight = weight;
            }

            public String getBooldType() {
                return booldType;
            }

            public void setBooldType(String booldType) {
                this.booldType = booldType;
            }

            public double getWaist() {
                return waist;
            }

            public void setWaist(double waist) {
                this.waist = waist;
            }

            public List<String> getChronic_disease() {
                return chronic_disease;
            }

            public void setChronic_disease(List<String> chronic_disease) {
                this.chronic_disease = chronic_disease;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }
        }
    }
}
