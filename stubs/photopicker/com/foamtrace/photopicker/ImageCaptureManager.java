// Stand-in for the photo picker library's ImageCaptureManager (not served): makes the camera
// intent (ACTION_IMAGE_CAPTURE with an output file in the app's cache/pictures folder), remembers
// that file, and registers it with the media scanner. A test plays the camera app by writing the
// photo to getOutputFile(intent) and returning RESULT_OK.
package com.foamtrace.photopicker;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageCaptureManager {

    private final Context context;
    private String currentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    /**
     * The intent for the camera app; its output file is created empty here.
     */
    public Intent dispatchTakePictureIntent() throws IOException {
        File dir = new File(context.getCacheDir(), "pictures");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", dir);
        currentPhotoPath = image.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
        // given as ClipData too, so the platform leaves the file Uri as it is (no media scan)
        intent.setClipData(ClipData.newRawUri("", Uri.fromFile(image)));
        return intent;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    /**
     * Asks the media scanner to add the photo to the gallery.
     */
    public void galleryAddPic() {
        if (currentPhotoPath == null) {
            return;
        }
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(new File(currentPhotoPath)));
        context.sendBroadcast(scan);
    }

    /**
     * The file a camera intent made by dispatchTakePictureIntent writes to.
     */
    public static File getOutputFile(Intent captureIntent) {
        Uri uri = captureIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        return uri == null ? null : new File(uri.getPath());
    }
}
