// Stand-in for the zxing capture screen's CameraManager (not served): the camera. It only keeps
// whether it is open and the surface it previews on; frames are handed to
// BaseCaptureActivity.decodeFrame instead of coming from a device.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.view.SurfaceView;

public class CameraManager {

    private final Context context;
    private SurfaceView previewSurface;
    private boolean open = false;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver(SurfaceView surface) {
        previewSurface = surface;
        open = true;
    }

    public void closeDriver() {
        open = false;
        previewSurface = null;
    }

    public boolean isOpen() {
        return open;
    }

    public SurfaceView getPreviewSurface() {
        return previewSurface;
    }

    public Context getContext() {
        return context;
    }
}
