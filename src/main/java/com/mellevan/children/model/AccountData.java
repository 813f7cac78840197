/*
 * Gson target for the account payload: six string fields filled from the JSON keys of the same
 * names. They are read through getters only, and there are no setters.
 */
package com.mellevan.children.model;

/**
 * data of /user/detail. Any field may be null when the user never set it.
 */
public class AccountData {

    private String userid;
    private String telephone;
    private String nickname;
    private String headpic;
    private String area;
    private String address;

    public String getUserid() {
        return userid;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadpic() {
        return headpic;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }
}
