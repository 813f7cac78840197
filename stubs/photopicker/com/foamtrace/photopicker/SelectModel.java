// Stand-in for the photo picker library's SelectModel (not served): pick one image or several.
package com.foamtrace.photopicker;

public enum SelectModel {
    SINGLE,
    MULTI
}
