/*
 * Gson fills this reply as a list of DataBean rows, each holding one member's user id, name and
 * relation string, read through getters only.
 */
package com.mellevan.children.model;

import java.util.List;

/**
 * Reply of /member/getMemberList2: the members of one group.
 */
public class MemberData extends BaseResponse<List<MemberData.DataBean>> {

    public static class DataBean {

        private String userid;
        private String name;
        private String relation;

        public String getUserid() {
            return userid;
        }

        public String getName() {
            return name;
        }

        public String getRelation() {
            return relation;
        }
    }
}
