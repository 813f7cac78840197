/*
 * Gson target for one page of call history; the rows sit in BaseResponse's data as a list.
 */
package com.mellevan.children.model;

import java.util.List;

/**
 * Reply of /call/get: one page of call-history rows.
 */
public class CallHistoryData extends BaseResponse<List<CallHistoryData.DataBean>> {

    /**
     * One row may stand for several records (count), all of whose ids are in vCallRecordId.
     * type 1 and 2 show the device name in the normal colour, 3 in red.
     */
    public static class DataBean {

        /**
         * Read from a JSON array of strings under the key vCallRecordId.
         */
        private String[] vCallRecordId;
        private String devicename;
        private int count;
        private int type;
        /**
         * null when a row carries no tags.
         */
        private List<String> tags;
        /**
         * Both create_time and duration stay as the server's strings, and nothing here parses
         * them.
         */
        private String create_time;
        private String duration;

        public String[] getVCallRecordId() {
            return vCallRecordId;
        }

        public String getDevicename() {
            return devicename;
        }

        public int getCount() {
            return count;
        }

        public int getType() {
            return type;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDuration() {
            return duration;
        }
    }
}
