// Stand-in for the Agora RTC SDK's Constants (not served): the one value the app names.
package io.agora.rtc;

public class Constants {
    public static final int VIDEO_PROFILE_360P = 30;
}
