/*
 * Gson target holding only the refusal type string, which is null when the extra has no "type"
 * key.
 */
package com.mellevan.children.model;

/**
 * Extra text of a refused invite, read with Gson: {"type":"busy"} or {"type":"reject"}.
 */
public class AgoraRefuseExtraData {

    private String type;

    public String getType() {
        return type;
    }
}
