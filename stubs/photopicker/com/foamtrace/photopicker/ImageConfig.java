// Stand-in for the photo picker library's ImageConfig (not served): settings the gallery screen
// is started with. It only carries them in the intent.
package com.foamtrace.photopicker;

import java.io.Serializable;

public class ImageConfig implements Serializable {
    // 图片最小宽度 (the one setting the app writes; only carried)
    public int minWidth;
}
