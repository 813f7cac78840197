/*
 * Gson fills one group: its id, its name and a list of elders, each an id and name pair read
 * through getters.
 */
package com.mellevan.children.model;

import java.util.List;

/**
 * Reply of /friend/searchGroup: one group (set-top box) with its elders.
 */
public class SelectFamilyData extends BaseResponse<SelectFamilyData.DataBean> {

    public static class DataBean {

        private String groupId;
        private String groupName;
        /**
         * Null, not empty, when the reply has no elderList key, since Gson leaves absent fields
         * unset, so check it before iterating.
         */
        private List<ElderListBean> elderList;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public List<ElderListBean> getElderList() {
            return elderList;
        }

        public static class ElderListBean {

            private String elderId;
            private String elderName;

            public String getElderId() {
                return elderId;
            }

            public String getElderName() {
                return elderName;
            }
        }
    }
}
