/*
 * Plain holder for the login or registration reply: three strings filled by Gson and read through
 * getters, with no setters.
 */
package com.mellevan.children.model;

/**
 * data of /user/login and /user/register: the session token, the user id and the avatar URL.
 */
public class Logindata {

    private String token;
    private String userid;
    private String headpic;

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public String getHeadpic() {
        return headpic;
    }
}
