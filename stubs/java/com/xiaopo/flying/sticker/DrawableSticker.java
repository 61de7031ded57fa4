// Stand-in for the sticker library (com.xiaopo.flying.sticker): a sticker showing a drawable.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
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
    public int getWidth() { return drawable.getIntrinsicWidth(); }
    @Override
    public int getHeight() { return drawable.getIntrinsicHeight(); }

    @Override
    public void draw(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
