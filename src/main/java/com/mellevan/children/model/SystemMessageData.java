package com.mellevan.children.model;

import java.util.List;

/**
 * Reply of /message/get_message_list: the messages of one type.
 */
public class SystemMessageData extends BaseResponse<List<SystemMessageData.DataBean>> {

    public static class DataBean {

        private String messageid;
        private String title;
        private String content;
        private String logo;
        private String time;
        private String url;
        private boolean read;

        public String getMessageid() {
            return messageid;
        }

        public void setMessageid(String messageid) {
            this.messageid = messageid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }
    }
}
