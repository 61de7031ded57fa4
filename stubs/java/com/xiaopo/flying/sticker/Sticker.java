// Stand-in for the sticker library (com.xiaopo.flying.sticker): a drawable drawn at a matrix in a StickerView.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private int alpha = 255;

    // Places the sticker's own box (0..width, 0..height) in the view.
    public Matrix getMatrix() { return matrix; }
    public int getAlpha() { return alpha; }
    public void setAlpha(int alpha) { this.alpha = alpha; }

    // The drawable's intrinsic size is the sticker's size.
    public abstract Drawable getDrawable();

    public int getWidth() { return getDrawable().getIntrinsicWidth(); }
    public int getHeight() { return getDrawable().getIntrinsicHeight(); }

    // Draws in the sticker's own coordinates; the view applies the matrix and the alpha.
    public void draw(Canvas canvas) {
        getDrawable().setBounds(0, 0, getWidth(), getHeight());
        getDrawable().draw(canvas);
    }
}
