/*
 * Holds one stateless helper: feeding its result back in steps through three scale types, e.g.
 * FIT_XY goes back to FIT_CENTER.
 */
package com.brarolia.writeonpicture.quotescreator;

import android.widget.ImageView.ScaleType;

public class FileUtil {

    /** Cycles fit centre, centre crop, fit XY; any other type goes to fit centre. */
    public static ScaleType getImageScaleType(ScaleType type) {
        return type == ScaleType.FIT_CENTER ? ScaleType.CENTER_CROP
                : type == ScaleType.CENTER_CROP ? ScaleType.FIT_XY : ScaleType.FIT_CENTER;
    }
}
