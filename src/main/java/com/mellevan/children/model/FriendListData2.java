/*
 * Typed reply whose data is a list of family rows.
 */
package com.mellevan.children.model;

import java.util.List;

/**
 * Reply of /friend/getFriendList2: the user's families, one row each.
 */
public class FriendListData2 extends BaseResponse<List<FriendListData2.DataBean>> {

    /**
     * online_status: 1 online, 2 busy, 3 offline.
     */
    public static class DataBean {

        private String friendid;
        private String nickname;
        /**
         * An int, so a row without the field reads 0, which is none of the three listed states.
         */
        private int online_status;

        public String getFriendid() {
            return friendid;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnline_status() {
            return online_status;
        }
    }
}
