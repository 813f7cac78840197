/*
 * Gson fills the message-type reply as a list of DataBean rows, read through getters only.
 */
package com.mellevan.children.model;

import java.util.List;

/**
 * Reply of /message/get_message_type: one row per message type with its unread count and the
 * latest message.
 */
public class MessageData extends BaseResponse<List<MessageData.DataBean>> {

    public static class DataBean {

        private int type;
        private String name;
        private String content;
        /**
         * This is 0 when the reply omits the key, since Gson leaves an absent int at its default.
         */
        private int count;
        private String logo;
        private String time;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public int getCount() {
            return count;
        }

        public String getLogo() {
            return logo;
        }

        public String getTime() {
            return time;
        }
    }
}
