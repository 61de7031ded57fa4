/*
 * Robolectric tests of the editor's sticker handling, driven by real touch events and by calling
 * onActivityResult directly instead of opening other screens. Quotes arrive as start extras, where
 * '|' splits a quote into one sticker per line. Pictures arrive as request code 22 results,
 * carrying either an asset path or raw PNG bytes. Tests then press menu items and touch the
 * sliders, and check sticker fields, the on-screen box from box(), or the rendering from drawn().
 */
package com.brarolia.writeonpicture.quotescreator;

import static com.brarolia.writeonpicture.quotescreator.EditorDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.Layout;
import android.view.*;

import com.xiaopo.flying.sticker.*;

import iammert.com.library.Status;
import iammert.com.library.StatusView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.*;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    private TextEditorActivity e;

    private StickerView view() { return e.findViewById(R.id.sticker_view); }
    private TextSticker text() { return (TextSticker) view().getCurrentSticker(); }
    private void colour(float x) { touch(e.findViewById(R.id.color_slider_bar), x, 0.5f); }

    private void start(String quote) {
        e = EditorDriver.start(new Intent().putExtra("isTextSelected", true).putExtra("inputText", quote));
    }

    /**
     * Maps the sticker's unscaled bounds through its matrix, giving its position and size inside
     * the sticker view, so moves and scaling both show up.
     */
    private static RectF box(Sticker s) {
        RectF r = new RectF(0, 0, s.getWidth(), s.getHeight());
        s.getMatrix().mapRect(r);
        return r;
    }

    private static Bitmap drawn(Sticker s) {
        Bitmap b = Bitmap.createBitmap(s.getWidth(), s.getHeight(), Bitmap.Config.ARGB_8888);
        s.draw(new Canvas(b));
        return b;
    }

    // Down at x, y; move to and up at x2, y2.
    private static void gesture(View v, float x, float y, float x2, float y2) {
        // All three events share one timestamp, so with x2 == x and y2 == y this is an instant tap
        // rather than a drag or a long press.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, x2, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /**
     * With three lines, the last one added is current; it is centred horizontally with its bottom
     * on the view's bottom. Touching the view's centre selects the first line, which is centred
     * vertically.
     */
    @Test
    public void quoteLinesFirstCentredOthersAtBottom() {
        start("A|B|C");
        StickerView v = view();
        assertEquals(3, v.getStickerCount());
        assertEquals(v.getHeight(), box(text()).bottom, 0.5);
        assertEquals(v.getWidth() / 2f, box(text()).centerX(), 0.5);
        touch(v, 0.5f, 0.5f);
        assertEquals("A", text().getText());
        assertEquals(v.getHeight() / 2f, box(text()).centerY(), 0.5);
    }

    /**
     * menu(e, 10) moves the selected first sticker from stack position 0 to 1. The later items
     * each change a field or the rendering of that same sticker.
     */
    @Test
    public void textMenuItemsChangeSticker() {
        start("A|B");
        touch(view(), 0.5f, 0.5f);
        TextSticker a = text();
        menu(e, 10);
        assertEquals(1, view().getStickerStackPosition(a));
        Bitmap before = drawn(a);
        menu(e, 3);
        colour(0.3f);
        assertFalse(before.sameAs(drawn(a)));
        menu(e, 5);
        slide(e, 0.5f);
        assertEquals(10, a.getStrokeWidth(), 0);
        menu(e, 6);
        // 0.9f and 0.1f must select different colours, so the render taken after the second touch
        // has to differ.
        colour(0.9f);
        before = drawn(a);
        colour(0.1f);
        assertFalse(before.sameAs(drawn(a)));
        menu(e, 7);
        slide(e, 0.5f);
        assertEquals(10, a.getLineSpacingExtra(), 0);
        menu(e, 8);
        slide(e, 0.5f);
        assertEquals(128, a.getAlpha());
        String[] labels = {"Right", "Left", "Center"};
        // Each press of menu(e, 9) steps the alignment through Layout.Alignment in declaration
        // order, and the item's label is checked after every step.
        for (int i = 0; i < 3; i++) {
            menu(e, 9);
            assertEquals(Layout.Alignment.values()[i], a.getTextAlignment());
            assertEquals(labels[i], menuLabel(e, 9));
        }
    }

    @Test
    public void textBackgroundAndShadowMenusChangeSticker() {
        start("Hello");
        int width = text().getWidth();
        menu(e, 2);
        menu(e, 2);
        slide(e, 1);
        // A full slide makes the width half as large again, using integer division: a 101-pixel
        // sticker becomes 101 + 50 = 151.
        assertEquals(width + width / 2, text().getWidth());
        menu(e, 0);
        colour(0.3f);
        assertEquals(0xFFF44336, ((GradientDrawable) text().getDrawable()).getColor().getDefaultColor());
        menu(e, 7);
        menu(e, 4);
        menu(e, 0);
        slide(e, 1);
        assertEquals(30, text().getShadowLayer().getShadowRadius(), 0);
        menu(e, 4);
        assertEquals(0, text().getShadowLayer().getShadowRadius(), 0);
    }

    @Test
    public void editOnOtherStickerTypeShowsErrorUntilStickerClicked() {
        start("A|B");
        RectF b = box(text());
        // Request code 22 adds a shape sticker from an asset, and it becomes current; b still
        // holds the box of text line B.
        e.onActivityResult(22, Activity.RESULT_OK, new Intent().putExtra("ImageNam", "bg/red_circle.png"));
        RectF shape = box(view().getCurrentSticker());
        gesture(view(), b.centerX(), b.centerY(), b.centerX(), b.centerY());
        assertEquals("B", text().getText());
        menu(e, 1);
        // After menu(e, 1), touching the slider ends in Status.ERROR with an animation on the
        // sticker view. Tapping B again then brings Status.COMPLETE.
        gesture(e.findViewById(R.id.color_slider_bar), 9, 9, 9, 9);
        StatusView status = e.findViewById(R.id.statusView);
        assertEquals(Status.ERROR, status.getStatus());
        assertNotNull(view().getAnimation());
        gesture(view(), b.centerX(), b.centerY(), b.centerX(), b.centerY());
        assertEquals(Status.COMPLETE, status.getStatus());
        // Request code 21 returns the edited text C. A tap just inside the shape's left edge then
        // selects the shape, and pressing menu(e, 4) twice must end in the error status again.
        e.onActivityResult(21, Activity.RESULT_OK, new Intent().putExtra("inputText", "C"));
        SystemClock.sleep(300); // no double tap
        gesture(view(), shape.left + 1, shape.centerY(), shape.left + 1, shape.centerY());
        menu(e, 4);
        menu(e, 4);
        assertEquals(Status.ERROR, status.getStatus());
    }

    @Test
    public void dragMovesAndDeleteIconRemovesStickerAndMenu() {
        start("A");
        RectF r = box(text());
        // Dragging from the centre moves the sticker by exactly the drag distance, so its box is
        // the old one offset by (-30, -40).
        gesture(view(), r.centerX(), r.centerY(), r.centerX() - 30, r.centerY() - 40);
        r.offset(-30, -40);
        assertEquals(r, box(text()));
        // A tap at the box's top-left corner hits the delete icon. With no sticker left, the menu
        // must be emptied too.
        gesture(view(), r.left, r.top, r.left, r.top);
        assertEquals(0, view().getStickerCount());
        assertNull(menuItem(e, 0));
    }

    @Test
    public void saveWritesBackgroundAndText() throws Exception {
        start("I");
        // The pixel checks below use this on-screen box as coordinates in the saved picture, so
        // the saved image must keep the view's scale.
        RectF r = box(text());
        boom(e, 5);
        answer(true);
        // The file path is read from the confirmation dialog's message, starting at its tenth
        // character.
        String path = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().substring(9);
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(path));
        assertEquals(Color.WHITE, saved.getPixel(2, 2));
        assertEquals(Color.WHITE, saved.getPixel((int) r.left - 20, (int) r.top)); // no delete icon
        assertTrue(Color.red(saved.getPixel((int) r.centerX(), (int) r.centerY())) < 100); // the black I
    }

    @Test
    public void stickerResultsAddShapesThatShapeMenuEdits() throws IOException {
        e = EditorDriver.start();
        e.onActivityResult(22, Activity.RESULT_OK, new Intent().putExtra("ImageNam", "bg/red_circle.png"));
        byte[] png = e.getAssets().open("bg/blue_square.png").readAllBytes();
        // The isCustom flag makes the editor read ImageNam as raw PNG bytes instead of an asset
        // path. Both results add a sticker, and the second one is current.
        e.onActivityResult(22, Activity.RESULT_OK, new Intent().putExtra("isCustom", true).putExtra("ImageNam", png));
        assertEquals(2, view().getStickerCount());
        Sticker shape = view().getCurrentSticker();
        Bitmap original = drawn(shape);
        menu(e, 1);
        colour(0.3f);
        Bitmap multiplied = drawn(shape);
        assertFalse(original.sameAs(multiplied));
        menu(e, 2);
        colour(0.3f);
        assertFalse(multiplied.sameAs(drawn(shape)));
        menu(e, 0);
        slide(e, 0.5f);
        assertEquals(128, shape.getAlpha());
        // menu(e, 4) resets the shape: alpha returns to full and the pixels match those from
        // before any colour was applied.
        menu(e, 4);
        assertEquals(255, shape.getAlpha());
        assertTrue(original.sameAs(drawn(shape)));
    }
}
