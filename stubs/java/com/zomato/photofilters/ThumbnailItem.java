// Stand-in for the photo filter library's ThumbnailItem.
package com.zomato.photofilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public Bitmap image;
    public Filter filter = new Filter();
}
