package com.mellevan.children.model;

import java.util.List;

/**
 * Reply of /friend/searchGroup: one group (set-top box) with its elders.
 */
public class SelectFamilyData extends BaseResponse<SelectFamilyData.DataBean> {

    public static class DataBean {

        private String groupId;
        private String groupName;
        private List<ElderListBean> elderList;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public List<ElderListBean> getElderList() {
            return elderList;
        }

        public void setElderList(List<ElderListBean> elderList) {
            this.elderList = elderList;
        }

        public static class ElderListBean {

            private String elderId;
            private String elderName;

            public String getElderId() {
                return elderId;
            }

            public void setElderId(String elderId) {
                this.elderId = elderId;
            }

            public String getElderName() {
                return elderName;
            }

            public void setElderName(String elderName) {
                this.elderName = elderName;
            }
        }
    }
}
