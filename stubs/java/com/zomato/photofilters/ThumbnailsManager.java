// Stand-in for the photo filter library's ThumbnailsManager.
package com.zomato.photofilters;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {
    private static final List<ThumbnailItem> thumbs = new ArrayList<>();

    public static void addThumb(ThumbnailItem item) {
        thumbs.add(item);
    }

    public static void clearThumbs() {
        thumbs.clear();
    }

    // Items share one image: each filter gets a copy.
    public static List<ThumbnailItem> processThumbs(Context context) {
        // The context is unused here, unlike the library, which also scales each image to its
        // thumbnail size.
        for (ThumbnailItem item : thumbs) {
            item.image = item.filter.processFilter(item.image.copy(Bitmap.Config.ARGB_8888, true));
        }
        return new ArrayList<>(thumbs);
    }
}
