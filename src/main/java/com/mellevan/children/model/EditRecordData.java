/*
 * Typed reply carrying one health-file record, whose four fields Gson fills by name.
 */
package com.mellevan.children.model;

/**
 * Reply of /health/getHealthList: the elder's health file. booldType is spelled as the server
 * sends it; height is a String while weight and waist are doubles (0 means not recorded).
 */
public class EditRecordData extends BaseResponse<EditRecordData.DataBean> {

    public static class DataBean {

        private String booldType;
        /**
         * Kept as text, so unlike weight and waist it can be null when absent.
         */
        private String height;
        /**
         * A missing JSON field also reads as 0, so absent and not recorded look the same.
         */
        private double weight;
        private double waist;

        public String getBooldType() {
            return booldType;
        }

        public String getHeight() {
            return height;
        }

        public double getWeight() {
            return weight;
        }

        public double getWaist() {
            return waist;
        }
    }
}
