// Stand-in for the image picker library's CropImage (no crop screen).
package com.linchaolong.android.imagepicker.cropper;

public class CropImage {
    // The whole picture is the crop: options are not used.
    public static class ActivityBuilder {
        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            return this;
        }
    }
}
