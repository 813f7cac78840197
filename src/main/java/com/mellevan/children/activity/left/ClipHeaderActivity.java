/*
 * Square avatar cropper: onCreate sizes a square frame to the screen and decodes the image of the
 * intent's data URI into the bitmap field. If that fails, it gives up with RESULT_CANCELED. The
 * confirm tap runs clip on that same bitmap, so clip relies on onCreate having loaded it.
 * loadBitmap decodes twice, first bounds only, to choose a power-of-two sample size, and open
 * picks a file stream or the content resolver by URI scheme.
 */
package com.mellevan.children.activity.left;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mellevan.children.R;
import com.mellevan.children.activity.BaseActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像裁剪: shows the image of the intent's data URI in a square frame. Confirm crops the centred
 * square, scales it to the "side_length" extra (px) and returns the JPEG's file Uri as the result
 * data; cancel returns RESULT_CANCELED.
 */
public class ClipHeaderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Decoded, down-sampled source image; set once in onCreate and read by clip.
     */
    private Bitmap bitmap;
    private int sideLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_header);
        // Target edge of the output in pixels, 200 when the caller gives no "side_length". It also
        // limits how far loadBitmap down-samples.
        sideLength = getIntent().getIntExtra("side_length", 200);
        findViewById(R.id.clip_confirm).setOnClickListener(this);
        findViewById(R.id.clip_cancel).setOnClickListener(this);

        // The frame is as wide as the screen allows and as high as it is wide.
        FrameLayout frame = (FrameLayout) findViewById(R.id.clip_frame);
        // For example, a 1080 px wide screen with a 30 px clip_margin gives a 1020 px square.
        int side = getResources().getDisplayMetrics().widthPixels
                - 2 * getResources().getDimensionPixelSize(R.dimen.clip_margin);
        frame.getLayoutParams().width = side;
        frame.getLayoutParams().height = side;

        bitmap = loadBitmap(getIntent().getData());
        // null covers a missing data URI, an unreadable stream and an undecodable image alike.
        if (bitmap == null) {
            showShortToast(getString(R.string.clip_load_failed));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.clip_image)).setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clip_confirm:
                Uri uri = clip();
                // A failed save keeps the screen open, so the user can confirm again or cancel.
                if (uri == null) {
                    showShortToast(getString(R.string.clip_save_failed));
                    return;
                }
                Intent data = new Intent();
                data.setData(uri);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.clip_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    /**
     * Crops the centred square, scales it to sideLength and writes it into the cache dir.
     */
    private Uri clip() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int side = Math.min(w, h);
        // For example, an 800x600 image gives side 600, left offset (800-600)/2 = 100 and top
        // offset 0, so the middle 600x600 is kept.
        Bitmap square = Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, sideLength, sideLength, true);
        // The millisecond timestamp gives each crop a new file name in the app's cache dir.
        File file = new File(getCacheDir(), "clip_header_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The finally block closes the stream before this Uri reaches the caller, so the file
            // is complete when the caller reads it.
            return Uri.fromFile(file);
        } catch (IOException e) {
            Log.e("ClipHeaderActivity", "保存裁剪图片失败" + e);
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Decodes the image with a sample size that keeps its short side at least sideLength.
     */
    private Bitmap loadBitmap(Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = open(uri);
            BitmapFactory.decodeStream(in, null, options);
            // The bounds pass consumes the stream, so it is closed here and a fresh one is opened
            // for the real decode.
            closeQuietly(in);
            int shortSide = Math.min(options.outWidth, options.outHeight);
            int sample = 1;
            // Doubles the sample while halving once more still leaves the short side at least
            // sideLength. With short side 1000 and sideLength 200 it goes to 2 (500), then 4
            // (250), then stops since 125 < 200, so sample 4 decodes a 250 px short side. A short
            // side below 2*sideLength keeps 1.
            while (shortSide / (sample * 2) >= sideLength) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = open(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.e("ClipHeaderActivity", "读取图片失败" + e);
            return null;
        } finally {
            // Closes whichever stream is still open, the second one on success; closeQuietly skips
            // null.
            closeQuietly(in);
        }
    }

    private InputStream open(Uri uri) throws IOException {
        // file: URIs are read straight from their path; every other scheme, such as content:, goes
        // through the content resolver.
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return getContentResolver().openInputStream(uri);
    }

    /**
     * Close errors are dropped, so they never replace the caller's result or its own exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
