// Stand-in for the RangeSeekBar library: a bar with a thumb and its value; touch sets the value.
package com.mohammedalaa.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBarView extends View {

    public interface ValueChangeListener {
        void onValueChange(int value);
    }

    private int min, max = 100, value, step = 1;
    private ValueChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(24);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMinValue(int min) { this.min = min; }

    public void setMaxValue(int max) { this.max = max; }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public void setStepValue(int step) { this.step = step; }

    public void setValueChangeListener(ValueChangeListener l) { listener = l; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float f = Math.max(0, Math.min(1, event.getX() / getWidth()));
        int v = Math.max(min, Math.min(max, min + Math.round(f * (max - min) / step) * step));
        if (v != value || event.getAction() == MotionEvent.ACTION_UP) {
            setValue(v);
            listener.onValueChange(v);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() * 0.65f, x = (value - min) * getWidth() / (float) (max - min);
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, y - 4, getWidth(), y + 4, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, 12, paint);
        canvas.drawText(String.valueOf(value), x, y - 18, paint);
    }
}
