package com.mellevan.children.model;

/**
 * Reply of /health/getHealthList: the elder's health file. booldType is spelled as the server
 * sends it; height is a String while weight and waist are doubles (0 means not recorded).
 */
public class EditRecordData extends BaseResponse<EditRecordData.DataBean> {

    public static class DataBean {

        private String booldType;
        private String height;
        private double weight;
        private double waist;

        public String getBooldType() {
            return booldType;
        }

        public void setBooldType(String booldType) {
            this.booldType = booldType;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public double getWeight() {
            return weight;
        }

        public void setWeight(double weight) {
            this.weight = weight;
        }

        public double getWaist() {
            return waist;
        }

        public void setWaist(double waist) {
            this.waist = waist;
        }
    }
}
