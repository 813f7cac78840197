/*
 * Typed reply: extending BaseResponse with DataBean makes getData() return the token holder
 * directly.
 */
package com.mellevan.children.model;

/**
 * Reply of /videoCall/login: data.token is the signalling login token.
 */
public class AgoraTokenData extends BaseResponse<AgoraTokenData.DataBean> {

    public static class DataBean {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
