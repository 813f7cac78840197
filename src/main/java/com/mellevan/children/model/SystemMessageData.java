/*
 * Gson fills one page of messages of a single type as a list of DataBean rows, read through
 * getters only.
 */
package com.mellevan.children.model;

import java.util.List;

/**
 * Reply of /message/get_message_list: the messages of one type.
 */
public class SystemMessageData extends BaseResponse<List<SystemMessageData.DataBean>> {

    public static class DataBean {

        /**
         * The id sent back as the "messageid" form field of ApiService.postOperation or
         * postBatchOperation to mark or delete this message.
         */
        private String messageid;
        private String title;
        private String content;
        private String logo;
        private String time;
        private String url;
        /**
         * False when the reply omits the key, since Gson leaves an absent boolean at its default.
         */
        private boolean read;

        public String getMessageid() {
            return messageid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLogo() {
            return logo;
        }

        public String getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }

        public boolean isRead() {
            return read;
        }
    }
}
