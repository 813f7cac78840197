/*
 * Typed reply whose data holds only the caller's nickname; getData() is null when the reply has no
 * data.
 */
package com.mellevan.children.model;

/**
 * Reply of /videoCall/getCallerInfo: who is calling.
 */
public class CallerInfoData extends BaseResponse<CallerInfoData.DataBean> {

    public static class DataBean {

        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
