// Stand-in for the photo filter library's ThumbnailCallback.
package com.zomato.photofilters;

import com.zomato.photofilters.imageprocessors.Filter;

public interface ThumbnailCallback {
    void onThumbnailClick(Filter filter);
}
