/* Stand-in for the photo filter library's native image processor: filter steps on ARGB pixels. */
#include <jni.h>

static int clamp(int v) { return v < 0 ? 0 : v > 255 ? 255 : v; }

/* Defines the native step NativeImageProcessor.name(int[] pixels, type v): expr gives channel k
   (0 red, 1 green, 2 blue) of a pixel from its channels c and their grey; alpha is kept. */
#define STEP(name, type, expr) JNIEXPORT void JNICALL \
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_##name(JNIEnv *env, jclass cls, jintArray arr, type v) { \
    jsize n = (*env)->GetArrayLength(env, arr); \
    jint *px = (*env)->GetIntArrayElements(env, arr, NULL); \
    for (jsize i = 0; i < n; i++) { \
        int c[3] = {(px[i] >> 16) & 255, (px[i] >> 8) & 255, px[i] & 255}; \
        int grey = (c[0] * 77 + c[1] * 151 + c[2] * 28) >> 8; \
        jint out = px[i] & 0xff000000; \
        for (int k = 0; k < 3; k++) out |= clamp((int) (expr)) << (16 - 8 * k); \
        px[i] = out; \
    } \
    (*env)->ReleaseIntArrayElements(env, arr, px, 0); \
}

STEP(brightness, jint, c[k] + v)
STEP(contrast, jfloat, (c[k] - 128) * v + 128)
STEP(saturation, jfloat, grey + (c[k] - grey) * v)
/* v is a colour whose alpha is its weight */
STEP(overlay, jint, c[k] + ((v >> (16 - 8 * k) & 255) - c[k]) * ((v >> 24) & 255) / 255.0f)
