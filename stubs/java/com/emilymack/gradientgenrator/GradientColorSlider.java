// Stand-in for the gradient generator library's colour slider: a strip of palette colours.
package com.emilymack.gradientgenrator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GradientColorSlider extends View {

    public interface OnColorSelectedListener {
        void onColorChanged(View v, int position, int color);
    }

    private final int[] colors = initDefaultColors();
    private final Paint paint = new Paint();
    private OnColorSelectedListener listener;

    public GradientColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int[] initDefaultColors() {
        return new int[]{0xFF000000, 0xFFFFFFFF, 0xFF9E9E9E, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B,
                0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF9C27B0, 0xFFE91E63, 0xFF795548};
    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getColorWithAlpha(int color, int alpha) {
        return (color & 0xFFFFFF) | (alpha << 24);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int i = Math.max(0, Math.min(colors.length - 1, (int) (event.getX() / getWidth() * colors.length)));
        listener.onColorChanged(this, i, colors[i]);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (float) colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i * w, 0, (i + 1) * w, getHeight(), paint);
        }
    }
}
