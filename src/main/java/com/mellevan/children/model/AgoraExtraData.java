/*
 * Write-only Gson source for invite extras: the setters fill the fields, and serialisation uses
 * the field names as keys; there are no getters.
 */
package com.mellevan.children.model;

/**
 * Extra text of an outgoing video-call invite, written with Gson:
 * {"name":..,"url":..,"userType":"child","timeout":10}.
 */
public class AgoraExtraData {

    private String name;
    private String url;
    private String userType;
    /**
     * Gson leaves out null string fields by default but always writes this int, as 0 when it was
     * never set.
     */
    private int timeout;

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
