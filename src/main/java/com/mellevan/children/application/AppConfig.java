package com.mellevan.children.application;

/**
 * App-wide values. appVersion and version are one value: RequestSigner signs with appVersion and
 * the image upload with version, so both must stay equal.
 */
public class AppConfig {

    public static final String appVersion = "1.0";
    public static final String version = appVersion;

    /**
     * True while an incoming call screen is open (set by AgoraAcceptActivity).
     */
    private static boolean debugMode = false;
    /**
     * True while an outgoing call screen is open (set by AgoraCallActivity).
     */
    private static boolean loggedIn = false;

    public static boolean getDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean mode) {
        debugMode = mode;
    }

    public static boolean getLoggedIn() {
        return loggedIn;
    }

    public static void setLoggedIn(boolean login) {
        loggedIn = login;
    }
}
