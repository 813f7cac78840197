/*
 * Typed reply whose data lists the elders of one group.
 */
package com.mellevan.children.model;

import java.util.List;

/**
 * Reply of /health/getElderList2: the elders of one group with their health summary.
 */
public class HealthElderListData extends BaseResponse<List<HealthElderListData.DataBean>> {

    /**
     * health_score is an integer string; the list shows 0 for one it cannot read.
     */
    public static class DataBean {

        private String elderid;
        private String name;
        /**
         * Kept as the server's string; the integer conversion is left to the code that shows it.
         */
        private String health_score;
        /**
         * An int, so a row without the field reads 0.
         */
        private int chroniccount;

        public String getElderid() {
            return elderid;
        }

        public String getName() {
            return name;
        }

        public String getHealth_score() {
            return health_score;
        }

        public int getChroniccount() {
            return chroniccount;
        }
    }
}
