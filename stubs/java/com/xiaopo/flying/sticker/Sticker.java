// Stand-in for the sticker library (com.xiaopo.flying.sticker): something drawn at a matrix in a StickerView.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private int alpha = 255;

    // Places the sticker's own box (0..width, 0..height) in the view.
    public Matrix getMatrix() { return matrix; }
    public int getAlpha() { return alpha; }
    public void setAlpha(int alpha) { this.alpha = alpha; }

    public abstract int getWidth();

    public abstract int getHeight();

    // Draws in the sticker's own coordinates; the view applies the matrix and the alpha.
    public abstract void draw(Canvas canvas);
}
