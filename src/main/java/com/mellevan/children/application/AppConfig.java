/*
 * Shared constants and two process-wide call flags: call screens set the flags through the
 * setters, and other code reads them through the getters to know whether a call screen is already
 * open.
 */
package com.mellevan.children.application;

/**
 * App-wide values. appVersion and version are one value: RequestSigner signs with appVersion and
 * the image upload with version, so both must stay equal.
 */
public class AppConfig {

    public static final String appVersion = "1.0";
    /**
     * Defined from appVersion rather than from its own literal, so a change to appVersion carries
     * over here.
     */
    public static final String version = appVersion;

    /**
     * True while an incoming call screen is open (set by AgoraAcceptActivity).
     */
    private static boolean incomingCallOpen = false;
    /**
     * True while an outgoing call screen is open (set by AgoraCallActivity).
     */
    private static boolean outgoingCallOpen = false;

    public static boolean isIncomingCallOpen() {
        return incomingCallOpen;
    }

    public static void setIncomingCallOpen(boolean open) {
        incomingCallOpen = open;
    }

    public static boolean isOutgoingCallOpen() {
        return outgoingCallOpen;
    }

    public static void setOutgoingCallOpen(boolean open) {
        outgoingCallOpen = open;
    }
}
