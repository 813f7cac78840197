package com.mellevan.children.model;

/**
 * Extra text of an outgoing video-call invite, written with Gson:
 * {"name":..,"url":..,"userType":"child","timeout":10}.
 */
public class AgoraExtraData {

    private String name;
    private String url;
    private String userType;
    private int timeout;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
