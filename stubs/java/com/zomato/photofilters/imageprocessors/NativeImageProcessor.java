// Stand-in for the photo filter library's JNI bridge: the filter steps of libNativeImageProcessor.
package com.zomato.photofilters.imageprocessors;

// Each step changes the ARGB pixels in place; the app loads the library.
class NativeImageProcessor {
    static native void brightness(int[] pixels, int value);

    static native void contrast(int[] pixels, float value);

    static native void saturation(int[] pixels, float value);

    // the colour's alpha is its weight
    static native void overlay(int[] pixels, int color);
}
