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
        private int count;
        private String logo;
        private String time;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
