/*
 * Gson-filled search result for one box, as three read-only strings: the group id in userid, the
 * group name in nickname and a picture URL in headpic.
 */
package com.mellevan.children.model;

/**
 * data of /friend/searchElder: the set-top box (group) found by its number. userid is the
 * group id and nickname its name, as SelectFamilyActivity takes them.
 */
public class SeekData {

    private String userid;
    private String nickname;
    private String headpic;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadpic() {
        return headpic;
    }
}
