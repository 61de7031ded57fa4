// Stand-in for the photo filter library's FilterPack.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.Arrays;
import java.util.List;

public class FilterPack {
    // Bright, punch, mono, warm, cool.
    public static List<Filter> getFilterPack(Context context) {
        // This stub returns five simple looks, unlike the library's pack, which holds named
        // filters built from subfilters.
        return Arrays.asList(new Filter(30, 1.1f, 1f, 0), new Filter(0, 1.4f, 1.5f, 0),
                new Filter(0, 1f, 0f, 0), new Filter(10, 1f, 1.1f, 0x50ff8c00),
                new Filter(0, 0.9f, 0.8f, 0x400064ff));
    }
}
