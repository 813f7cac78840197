package com.mellevan.children.model;

import java.util.List;

/**
 * Reply of /health/getElderList2: the elders of one group with their health summary.
 */
public class HealthElderListData extends BaseResponse<List<HealthElderListData.DataBean>> {

    /**
     * health_score must be an integer string, since the list parses it.
     */
    public static class DataBean {

        private String elderid;
        private String name;
        private String health_score;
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
