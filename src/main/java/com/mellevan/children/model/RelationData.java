/*
 * Gson fills DataBean with one relation string, which callers must test for null or empty before
 * treating a relation as set.
 */
package com.mellevan.children.model;

/**
 * Reply of /member/getRelation: the user's relation to the device holder, null or empty when
 * none is set yet.
 */
public class RelationData extends BaseResponse<RelationData.DataBean> {

    public static class DataBean {

        private String relation;

        public String getRelation() {
            return relation;
        }
    }
}
