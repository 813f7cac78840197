// Stand-in for the zxing capture screen's CameraManager (not served): the camera. It only keeps
// whether it is open; frames are handed to BaseCaptureActivity.decodeFrame instead of coming
// from a device.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.view.SurfaceView;

public class CameraManager {

    private boolean open = false;

    public CameraManager(Context context) {
    }

    public void openDriver(SurfaceView surface) {
        open = true;
    }

    public void closeDriver() {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }
}
