// Stand-in for the photo picker library's gallery screen (not served): started by a
// PhotoPickerIntent. It shows no gallery and closes at once with RESULT_CANCELED; a picked photo
// is handed back by a test as resultData(path) (see PhotoPickerIntent).
package com.foamtrace.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

public class PhotoPickerActivity extends Activity {

    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_IMAGE_CONFIG = "image_config";
    /** The picked file paths, an ArrayList<String>, in the result. */
    private static final String EXTRA_RESULT = "select_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The result the gallery gives back when these files are picked.
     */
    public static Intent resultData(String... paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, new ArrayList<>(Arrays.asList(paths)));
        return data;
    }
}
