/*
 * Gson fills two series for one elder: timed body-movement samples that carry heart and breathing
 * values, and daily totals of deep and light sleep.
 */
package com.mellevan.children.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /yihui/getData: body-movement (with heart and breathing values) and sleep-quality
 * series of one elder, newest first.
 */
public class SleepAndBreatheData extends BaseResponse<SleepAndBreatheData.DataBean> {

    public static class DataBean {

        /**
         * Either list is null when its key is missing, and nothing here ties the two lists'
         * lengths or dates together.
         */
        private List<BodyMovementBean> bodyMovement;
        private List<SleepQualityBean> sleepQuality;

        public List<BodyMovementBean> getBodyMovement() {
            return bodyMovement;
        }

        public List<SleepQualityBean> getSleepQuality() {
            return sleepQuality;
        }

        /**
         * Serializable, since the lists travel to the chart fragments in a Bundle.
         * measuretime is "yyyy-MM-dd HH:mm"; the charts drop its first five characters.
         */
        public static class BodyMovementBean implements Serializable {

            /**
             * Cutting the first five characters of "yyyy-MM-dd HH:mm" leaves "MM-dd HH:mm".
             */
            private String measuretime;
            /**
             * The raw movement reading, kept as a double so that fractional values in the reply
             * survive.
             */
            private double signDataValue;
            private double heartValue;
            private double breathingValue;

            public String getMeasuretime() {
                return measuretime;
            }

            public double getSignDataValue() {
                return signDataValue;
            }

            public double getHeartValue() {
                return heartValue;
            }

            public double getBreathingValue() {
                return breathingValue;
            }
        }

        /**
         * Serializable, like BodyMovementBean. date is "yyyy-MM-dd"; the sleep times are minutes.
         */
        public static class SleepQualityBean implements Serializable {

            private String date;
            /**
             * Whole minutes, so 90 means an hour and a half of deep sleep.
             */
            private int deepSleepTime;
            private int lightSleepTime;

            public String getDate() {
                return date;
            }

            public int getDeepSleepTime() {
                return deepSleepTime;
            }

            public int getLightSleepTime() {
                return lightSleepTime;
            }
        }
    }
}
