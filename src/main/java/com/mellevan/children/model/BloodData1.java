/*
 * Has the same shape as BloodData: a message, an integer code, and a payload pairing a blood
 * pressure summary with a health profile. Every class here is a plain holder with fields, getters
 * and setters and no logic. The shown code differs from BloodData in two ways. Its per-reading
 * record does not implement Serializable, and its health profile holds weight and waist as int.
 * Lists are stored and returned as the same reference, and unset fields keep Java defaults.
 */
package com.mellevan.children.model;

import java.util.List;

public class BloodData1 {

    /**
     * code defaults to 0 when never set, so a missing code and an explicit 0 read the same.
     */
    private String msg;
    private int code;
    /**
     * Null until setData is called; check before reaching into boold or healthData.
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
     * boold and healthData are independent, and each may be null.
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
         * This record implements no Serializable interface, so writing it through
         * ObjectOutputStream throws NotSerializableException. Each of its three flags is stored
         * apart from the value it describes, and setting one never updates the other.
         */
        public static class BloodDataBean {

            private boolean low_pressure_normal;
            private int heart_rate;
            /**
             * Raw text with no parsing or validation; its format is whatever the caller supplies.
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

        /**
         * Its lists are typed to this file's BloodDataBean, not to BloodData's. Even though the
         * fields match, records of the two types cannot be put in the same list without
         * conversion.
         */
        public static class BooldBean {

            /**
             * Counts and values are stored as given and are never recomputed from the lists, so
             * they can disagree with the records.
             */
            private int abnormal_count;
            private int high_pressure_val;
            private int low_pressure_val;
            private int normal_count;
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
             * Returns the stored list reference, or null if it was never set; changes made through
             * it affect this object.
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
        }

        /**
         * weight and waist are int here, so a fractional measurement cannot be held. For example,
         * setWeight((int) 65.5) stores 65 and drops the fraction. height stays a String and needs
         * parsing before arithmetic.
         */
        public static class HealthDataBean {

            private String health_score;
            private String name;
            private int weight;
            private String booldType;
            private int waist;
            private int age;
            private String height;
            /**
             * Null rather than empty when never set; the list is not copied on either set or get.
             */
            private List<String> chronic_disease;
            private String ralation;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getWeight() {
                return weight;
            }

            public void setWeight(int weight) {
                this.weight = weight;
            }

            public String getBooldType() {
                return booldType;
            }

            public void setBooldType(String booldType) {
                this.booldType = booldType;
            }

            public int getWaist() {
                return waist;
            }

            public void setWaist(int waist) {
                this.waist = waist;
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

            public List<String> getChronic_disease() {
                return chronic_disease;
            }

            public void setChronic_disease(List<String> chronic_disease) {
                this.chronic_disease = chronic_disease;
            }
        }
    }
}
