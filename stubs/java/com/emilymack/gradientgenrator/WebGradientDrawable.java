// Stand-in for the gradient generator library's gradient drawable.
package com.emilymack.gradientgenrator;

import android.graphics.drawable.GradientDrawable;

public class WebGradientDrawable extends GradientDrawable {

    public WebGradientDrawable(int[] colors) {
        super(Orientation.TL_BR, colors);
    }
}
