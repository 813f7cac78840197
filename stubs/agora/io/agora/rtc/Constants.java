// Stand-in for the Agora RTC SDK's Constants (not served): the values the app names.
package io.agora.rtc;

public class Constants {
    public static final int VIDEO_PROFILE_360P = 30;
    public static final int VIDEO_PROFILE_480P_8 = 47;
}
