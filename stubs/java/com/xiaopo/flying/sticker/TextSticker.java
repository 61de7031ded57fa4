// Stand-in for the sticker library (com.xiaopo.flying.sticker): text laid out inside a background box.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextSticker extends Sticker {
    private static final int PAD = 10;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private final int maxWidth;
    private Drawable drawable = new GradientDrawable();
    private String text = "";
    private int textColor = Color.BLACK, strokeColor;
    private float strokeWidth, spacingAdd, spacingMult = 1f;
    private Shader shader;
    private Layout.Alignment align = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;

    public TextSticker(Context context) {
        maxTextSize = 40 * context.getResources().getDisplayMetrics().density;
        maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        paint.setShadowLayer(0, 0, 0, Color.BLACK);
    }

    // wrapBox: size the box to the text at the largest size, wrapped at the screen's width.
    public TextSticker setText(String text, boolean wrapBox) {
        this.text = text;
        if (wrapBox) {
            paint.setTextSize(maxTextSize);
            int w = Math.min(maxWidth, (int) Math.ceil(Layout.getDesiredWidth(text, paint)) + 2 * PAD);
            GradientDrawable box = new GradientDrawable(); // no colour: transparent
            box.setSize(w, layout(w - 2 * PAD).getHeight() + 2 * PAD);
            drawable = box;
        }
        return this;
    }

    public String getText() { return text; }
    public TextSticker setTextColor(int color) { textColor = color; return this; }
    public TextSticker setTypeface(Typeface typeface) { paint.setTypeface(typeface); return this; }
    public TextSticker setTextAlign(Layout.Alignment alignment) { align = alignment; return this; }
    public Layout.Alignment getTextAlignment() { return align; }

    public TextSticker setLineSpacing(float add, float mult) { spacingAdd = add; spacingMult = mult; return this; }
    public float getLineSpacingExtra() { return spacingAdd; }
    public TextSticker setTextStroke(int color, float width) { strokeColor = color; strokeWidth = width; return this; }
    public float getStrokeWidth() { return strokeWidth; }

    public TextSticker setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
        return this;
    }

    // A copy: the shadow in use is the paint's.
    public Shadow getShadowLayer() {
        return new Shadow(paint.getShadowLayerRadius(), paint.getShadowLayerDx(),
                paint.getShadowLayerDy(), paint.getShadowLayerColor());
    }

    public TextSticker setTextShader(Shader shader) { this.shader = shader; return this; }
    public TextSticker setDrawable(Drawable drawable) { this.drawable = drawable; return this; }
    @Override
    public Drawable getDrawable() { return drawable; }

    // Lays the text out in the box, from the largest size down until it fits.
    public TextSticker resizeText() {
        int w = Math.max(1, getWidth() - 2 * PAD);
        float size = maxTextSize;
        do {
            paint.setTextSize(size--);
            layout = layout(w);
        } while (layout.getHeight() > getHeight() - 2 * PAD && size > 4);
        return this;
    }

    private StaticLayout layout(int width) {
        return new StaticLayout(text, paint, width, align, spacingMult, spacingAdd, false);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.save();
        canvas.translate(PAD, (getHeight() - layout.getHeight()) / 2f);
        if (strokeWidth > 0) {
            // The outline first, under the fill.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            paint.setShader(null);
            layout.draw(canvas);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setShader(shader);
        layout.draw(canvas);
        canvas.restore();
    }
}
