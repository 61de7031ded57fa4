// Stand-in for the image picker library's CropImageView: only its option enums.
package com.linchaolong.android.imagepicker.cropper;

public class CropImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }

    public enum CropShape { RECTANGLE, OVAL }
}
