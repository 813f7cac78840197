/*
 * Gson fills the fields by reflection, and callers read them through the getters. code is 0 when a
 * reply lacks it, which matches none of the listed meanings.
 */
package com.mellevan.children.model;

/**
 * Common reply of the API server: code (200 success, 300 token replaced by a newer login,
 * others are refusals explained by msg) and a data payload of the type the call names.
 * Calls whose callers read no payload use it raw, so data is then whatever Gson makes of it.
 * Replies with a payload of their own extend it with that type (e.g. AgoraTokenData); Gson reads
 * the type of data from the generic superclass.
 */
public class BaseResponse<T> {

    private String msg;
    private int code;
    /**
     * null when the reply carries no data field.
     */
    private T data;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
