// Stand-in for the zxing capture screen's BaseCaptureActivity (not served): a scan screen
// without a camera. While the screen is resumed, a frame handed to decodeFrame(Bitmap) is decoded
// with zxing core and a found code goes to dealDecode(result, frame, 1f); after that, scanning
// waits for reScan(), as the real screen does. playBeepSoundAndVibrate does nothing.
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public abstract class BaseCaptureActivity extends AppCompatActivity {

    protected CameraManager cameraManager;
    private boolean scanning = true;

    /**
     * The surface the camera preview goes to.
     */
    public abstract SurfaceView getSurfaceView();

    /**
     * A code was found in a frame; scanning waits until reScan().
     */
    public abstract void dealDecode(Result result, Bitmap barcode, float scaleFactor);

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication());
        cameraManager.openDriver(getSurfaceView());
        scanning = true;
    }

    @Override
    protected void onPause() {
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        super.onPause();
    }

    /**
     * Starts looking at frames again after a decode.
     */
    public void reScan() {
        scanning = true;
    }

    public void playBeepSoundAndVibrate(boolean playBeep, boolean vibrate) {
    }

    /**
     * One camera frame. Returns true when a code was found and handed to dealDecode; false when
     * the camera is closed, scanning waits for reScan(), or the frame holds no code.
     */
    public boolean decodeFrame(Bitmap frame) {
        if (cameraManager == null || !cameraManager.isOpen() || !scanning) {
            return false;
        }
        Result result = decode(frame);
        if (result == null) {
            return false;
        }
        scanning = false;
        dealDecode(result, frame, 1f);
        return true;
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * The code in the bitmap, or null.
     */
    private static Result decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(binaryBitmap, hints);
        } catch (ReaderException e) {
            return null;
        }
    }
}
