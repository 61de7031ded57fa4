// Stand-in for the photo filter library's Filter: a look made of native steps.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class Filter {
    private final int brightness;
    private final float contrast;
    private final float saturation;
    private final int overlay;

    // Changes nothing.
    public Filter() {
        this(0, 1f, 1f, 0);
    }

    /**
     * This stub takes four fixed settings, unlike the library's Filter, which is built up by
     * adding subfilters.
     */
    public Filter(int brightness, float contrast, float saturation, int overlay) {
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.overlay = overlay;
    }

    // Filters the mutable bitmap in place.
    public Bitmap processFilter(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        if (contrast != 1f) NativeImageProcessor.contrast(pixels, contrast);
        if (brightness != 0) NativeImageProcessor.brightness(pixels, brightness);
        if (saturation != 1f) NativeImageProcessor.saturation(pixels, saturation);
        if (overlay != 0) NativeImageProcessor.overlay(pixels, overlay);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
