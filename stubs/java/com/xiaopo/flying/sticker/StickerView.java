// Stand-in for the sticker library (com.xiaopo.flying.sticker): stickers over the view's child.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.io.*;
import java.util.*;

public class StickerView extends FrameLayout {
    // Icons at the selected sticker's corners, numbered as in corners().
    private static final int DELETE = 0, MORE = 1, ZOOM = 2, NONE = -1, RADIUS = 30;

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);
        void onStickerClicked(Sticker sticker);
        void onStickerDeleted(Sticker sticker);
        void onStickerDragFinished(Sticker sticker);
        void onStickerZoomFinished(Sticker sticker);
        void onStickerFlipped(Sticker sticker);
        void onStickerTouchedDown(Sticker sticker);
        void onStickerDoubleTapped(Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Map<Sticker, Integer> unplaced = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix downMatrix = new Matrix();
    private final int touchSlop;
    private OnStickerOperationListener listener;
    private Sticker current;
    private Drawable moreIcon;
    private StickerIconEvent moreEvent;
    private boolean defaultIcons, locked, constrained, textReplacable, saving, moved;
    private int touchedIcon = NONE;
    private float downX, downY, midX, midY;
    private long lastClickTime = -300; // no click yet

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * This stub draws only a delete icon at the top-left and a zoom icon at the bottom-right,
     * unlike the library, whose default icons also include a flip icon, so onStickerFlipped is
     * never called here.
     */
    public void configDefaultIcons() { defaultIcons = true; }

    public void setCustomIcon(int drawableRes, StickerIconEvent event) {
        moreIcon = getContext().getDrawable(drawableRes);
        moreEvent = event;
    }

    public void setLocked(boolean locked) { this.locked = locked; }
    public void setConstrained(boolean constrained) { this.constrained = constrained; }
    public void setOnStickerOperationListener(OnStickerOperationListener l) { listener = l; }
    public void setTextReplacable(boolean replacable) { textReplacable = replacable; }
    public boolean isTextReplacable() { return textReplacable; }
    public Sticker getCurrentSticker() { return current; }
    public int getStickerCount() { return stickers.size(); }
    public boolean isNoneSticker() { return stickers.isEmpty(); }
    public int getStickerStackPosition(Sticker sticker) { return stickers.indexOf(sticker); }
    public void addSticker(Sticker sticker) { addSticker(sticker, 1); }

    public void addSticker(Sticker sticker, int position) {
        if (isLaidOut()) {
            place(sticker, position);
        } else {
            unplaced.put(sticker, position);
        }
        stickers.add(sticker);
        current = sticker;
        invalidate();
        // This stub calls the listener with no null check, here and in every other callback, so
        // one must be set before the first sticker is added, unlike the library, which skips the
        // call when no listener is set.
        listener.onStickerAdded(sticker);
    }

    public void addStickerFromAssets(String name) {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(getContext().getAssets().open(name));
            addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bitmap)));
        } catch (IOException e) {
            // a missing asset adds nothing
        }
    }

    // Scaled down to fit when larger, centred across, and at the bottom edge for position 16.
    private void place(Sticker sticker, int position) {
        int vw = getWidth(), vh = getHeight();
        float scale = Math.min(1f, Math.min((float) vw / sticker.getWidth(), (float) vh / sticker.getHeight()));
        float w = sticker.getWidth() * scale, h = sticker.getHeight() * scale;
        sticker.getMatrix().setScale(scale, scale);
        // Of the library's Sticker.Position flags, only BOTTOM (16) is read here, so TOP, LEFT and
        // RIGHT give the same centred placement as CENTER.
        sticker.getMatrix().postTranslate((vw - w) / 2, (position & 16) != 0 ? vh - h : (vh - h) / 2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        unplaced.forEach(this::place);
        unplaced.clear();
    }

    public void removeAllStickers() {
        stickers.clear();
        current = null;
        invalidate();
    }

    // The given sticker takes the selected one's place in the stack and its matrix.
    public void replace(Sticker sticker) {
        sticker.getMatrix().set(current.getMatrix());
        stickers.set(stickers.indexOf(current), sticker);
        current = sticker;
        invalidate();
    }

    public void swapLayers(int oldPos, int newPos) {
        Collections.swap(stickers, oldPos, newPos);
        invalidate();
    }

    // Later in the stack draws on top.
    public void sendToLayer(int oldPos, int newPos) {
        stickers.add(newPos, stickers.remove(oldPos));
        invalidate();
    }

    public String save(String name, Bitmap.CompressFormat format) {
        File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                name + "_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            saving = true;
            draw(new Canvas(bitmap));
            saving = false;
            return bitmap.compress(format, 100, out) ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            return null;
        }
    }

    // The sticker's corners in the view: top-left, top-right, bottom-right, bottom-left.
    private static float[] corners(Sticker sticker) {
        float w = sticker.getWidth(), h = sticker.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        sticker.getMatrix().mapPoints(points);
        return points;
    }

    private boolean hasIcon(int icon) { return icon == MORE ? moreIcon != null : defaultIcons; }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            int count = canvas.saveLayerAlpha(null, sticker.getAlpha());
            canvas.concat(sticker.getMatrix());
            sticker.draw(canvas);
            canvas.restoreToCount(count);
        }
        if (current == null || saving) {
            return;
        }
        float[] p = corners(current);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(0);
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
        }
        paint.setStrokeWidth(4);
        for (int i = DELETE; i <= ZOOM; i++) {
            float x = p[i * 2], y = p[i * 2 + 1], r = RADIUS / 3f;
            if (!hasIcon(i)) {
                continue;
            }
            paint.setColor(0xCC444444);
            canvas.drawCircle(x, y, RADIUS, paint);
            paint.setColor(Color.WHITE);
            if (i == MORE) {
                moreIcon.setBounds((int) (x - r), (int) (y - r), (int) (x + r), (int) (y + r));
                moreIcon.draw(canvas);
            } else {
                // delete: a cross; zoom: a diagonal stroke
                canvas.drawLine(x - r, y - r, x + r, y + r, paint);
                if (i == DELETE) {
                    canvas.drawLine(x - r, y + r, x + r, y - r, paint);
                }
            }
        }
    }

    private int findIcon(float x, float y) {
        for (int i = DELETE; current != null && i <= ZOOM; i++) {
            float[] p = corners(current);
            if (hasIcon(i) && Math.hypot(x - p[i * 2], y - p[i * 2 + 1]) <= RADIUS) {
                return i;
            }
        }
        return NONE;
    }

    // The top-most sticker under the point.
    private Sticker findSticker(float x, float y) {
        Matrix inverse = new Matrix();
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            float[] p = {x, y};
            sticker.getMatrix().invert(inverse);
            inverse.mapPoints(p);
            if (p[0] >= 0 && p[1] >= 0 && p[0] <= sticker.getWidth() && p[1] <= sticker.getHeight()) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        invalidate();
        // Only single-finger gestures are handled here, unlike the library, which also zooms and
        // rotates the selected sticker with a two-finger pinch.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                touchedIcon = findIcon(x, y);
                if (touchedIcon == NONE) {
                    current = findSticker(x, y);
                    if (current == null) {
                        return false;
                    }
                    listener.onStickerTouchedDown(current);
                } else if (touchedIcon == MORE) {
                    moreEvent.onActionDown(this, event);
                }
                downMatrix.set(current.getMatrix());
                float[] mid = {current.getWidth() / 2f, current.getHeight() / 2f};
                downMatrix.mapPoints(mid);
                midX = mid[0];
                midY = mid[1];
                break;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                if (touchedIcon == MORE) {
                    moreEvent.onActionMove(this, event);
                } else if (touchedIcon == ZOOM) {
                    zoomAndRotate(x, y);
                } else if (touchedIcon == NONE && moved) {
                    current.getMatrix().set(downMatrix);
                    current.getMatrix().postTranslate(x - downX, y - downY);
                    if (constrained) {
                        constrain(current);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                onUp(event);
                break;
        }
        return true;
    }

    private void onUp(MotionEvent event) {
        Sticker sticker = current;
        if (touchedIcon == MORE) {
            moreEvent.onActionUp(this, event);
        } else if (touchedIcon == ZOOM) {
            listener.onStickerZoomFinished(sticker);
        } else if (touchedIcon == DELETE) {
            stickers.remove(sticker);
            current = null;
            listener.onStickerDeleted(sticker);
        } else if (moved) {
            listener.onStickerDragFinished(sticker);
        } else {
            listener.onStickerClicked(sticker);
            // a second click within 300 ms is a double tap
            if (event.getEventTime() - lastClickTime < 300) {
                listener.onStickerDoubleTapped(sticker);
            }
            lastClickTime = event.getEventTime();
        }
    }

    // Scales and rotates about the sticker's centre, following the zoom icon.
    private void zoomAndRotate(float x, float y) {
        float scale = (float) (Math.hypot(x - midX, y - midY) / Math.hypot(downX - midX, downY - midY));
        double radians = Math.atan2(y - midY, x - midX) - Math.atan2(downY - midY, downX - midX);
        Matrix matrix = current.getMatrix();
        matrix.set(downMatrix);
        matrix.postScale(scale, scale, midX, midY);
        matrix.postRotate((float) Math.toDegrees(radians), midX, midY);
    }

    // Shifts the sticker back inside the view.
    private void constrain(Sticker sticker) {
        RectF b = new RectF(0, 0, sticker.getWidth(), sticker.getHeight());
        sticker.getMatrix().mapRect(b);
        sticker.getMatrix().postTranslate(b.left < 0 ? -b.left : b.right > getWidth() ? getWidth() - b.right : 0,
                b.top < 0 ? -b.top : b.bottom > getHeight() ? getHeight() - b.bottom : 0);
    }
}
