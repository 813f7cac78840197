package com.mellevan.children.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /yihui/getData: body-movement (with heart and breathing values) and sleep-quality
 * series of one elder, newest first.
 */
public class SleepAndBreatheData extends BaseResponse<SleepAndBreatheData.DataBean> {

    public static class DataBean {

        private List<BodyMovementBean> bodyMovement;
        private List<SleepQualityBean> sleepQuality;

        public List<BodyMovementBean> getBodyMovement() {
            return bodyMovement;
        }

        public void setBodyMovement(List<BodyMovementBean> bodyMovement) {
            this.bodyMovement = bodyMovement;
        }

        public List<SleepQualityBean> getSleepQuality() {
            return sleepQuality;
        }

        public void setSleepQuality(List<SleepQualityBean> sleepQuality) {
            this.sleepQuality = sleepQuality;
        }

        /**
         * Serializable, since the lists travel to the chart fragments in a Bundle.
         * measuretime is "yyyy-MM-dd HH:mm"; the charts drop its first five characters.
         */
        public static class BodyMovementBean implements Serializable {

            private String measuretime;
            private double signDataValue;
            private double heartValue;
            private double breathingValue;

            public String getMeasuretime() {
                return measuretime;
            }

            public void setMeasuretime(String measuretime) {
                this.measuretime = measuretime;
            }

            public double getSignDataValue() {
                return signDataValue;
            }

            public void setSignDataValue(double signDataValue) {
                this.signDataValue = signDataValue;
            }

            public double getHeartValue() {
                return heartValue;
            }

            public void setHeartValue(double heartValue) {
                this.heartValue = heartValue;
            }

            public double getBreathingValue() {
                return breathingValue;
            }

            public void setBreathingValue(double breathingValue) {
                this.breathingValue = breathingValue;
            }
        }

        /**
         * Serializable, like BodyMovementBean. date is "yyyy-MM-dd"; the sleep times are minutes.
         */
        public static class SleepQualityBean implements Serializable {

            private String date;
            private int deepSleepTime;
            private int lightSleepTime;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getDeepSleepTime() {
                return deepSleepTime;
            }

            public void setDeepSleepTime(int deepSleepTime) {
                this.deepSleepTime = deepSleepTime;
            }

            public int getLightSleepTime() {
                return lightSleepTime;
            }

            public void setLightSleepTime(int lightSleepTime) {
                this.lightSleepTime = lightSleepTime;
            }
        }
    }
}
