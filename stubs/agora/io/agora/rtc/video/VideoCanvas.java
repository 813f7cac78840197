// Stand-in for the Agora RTC SDK's VideoCanvas (not served): the view a video stream is drawn
// into, with its render mode and the uid of the stream. It only holds the uid.
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        // Drops the view and render mode, which the SDK's VideoCanvas keeps.
        this.uid = uid;
    }
}
