// Stand-in for the sticker library (com.xiaopo.flying.sticker): a sticker showing a drawable.
package com.xiaopo.flying.sticker;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setColorFilter(int color, PorterDuff.Mode mode) { drawable.setColorFilter(color, mode); }
    public void clearColorFilter() { drawable.clearColorFilter(); }

    @Override
    public Drawable getDrawable() { return drawable; }
}
