/*
 * Robolectric tests that walk the editor's menus by position and check item counts, colours and
 * values. items counts the entries of the horizontal scroll menu, so a count tells which menu is
 * on screen: 5 background edit, 7 picture source, 12 text, 8 text background, 6 text shadow or
 * sticker, and 0 none. Results from other screens arrive through direct onActivityResult calls,
 * with request code 111 carrying inputText and 22 carrying ImageNam, as these tests send them.
 */
package com.brarolia.writeonpicture.quotescreator;

import static com.brarolia.writeonpicture.quotescreator.EditorDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.darwindeveloper.horizontalscrollmenulibrary.custom_views.HorizontalScrollMenuView;
import com.emilymack.gradientgenrator.GradientColorSlider;
import com.emilymack.gradientgenrator.Gradients;
import com.jrummyapps.android.colorpicker.ColorPanelView;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private static int items(TextEditorActivity e) {
        return ((HorizontalScrollMenuView) e.findViewById(R.id.controlsHSMV)).numItems();
    }

    /**
     * Checks the count after every tap, so a wrong menu fails the test at the step that opened it.
     */
    private static void tap(TextEditorActivity e, int position, int itemsAfter) {
        menu(e, position);
        assertEquals(itemsAfter, items(e));
    }

    private static int background(TextEditorActivity e) {
        return ((ColorDrawable) e.findViewById(R.id.cakeLinearLayout).getBackground()).getColor();
    }

    private static Sticker selected(TextEditorActivity e) {
        return ((StickerView) e.findViewById(R.id.sticker_view)).getCurrentSticker();
    }

    private static Intent text(String text) {
        return new Intent().putExtra("isTextSelected", true).putExtra("inputText", text);
    }

    // A text sticker and a picture; waits for the picture's background-edit menu.
    private static TextEditorActivity startWithPicture() {
        // The image loader reads the asset uri on its own threads, so the helper waits until the
        // five-item background edit menu appears.
        var e = start(text("Hi").putExtra("isImageSelected", true)
                .putExtra("imageUri", "assets://bg/red_circle.png"));
        waitFor(() -> items(e) == 5);
        return e;
    }

    @Test
    public void boomEntriesShowTitlesAndOpenTheirJob() {
        var e = start();
        e.findViewById(R.id.bmb).performClick();
        ViewGroup hams = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        int[] titles = {R.string.add_text, R.string.select_quotes, R.string.fav_quotes,
                R.string.quote_background, R.string.reset_editor, R.string.save_quote};
        assertEquals(6, hams.getChildCount());
        for (int i = 0; i < 6; i++) {
            // Each entry's title text is child 0 of its child 1.
            TextView title = (TextView) ((ViewGroup) ((ViewGroup) hams.getChildAt(i)).getChildAt(1)).getChildAt(0);
            assertEquals(e.getString(titles[i]), title.getText().toString());
        }
        Class<?>[] screens = {TextInputActivity.class, PoetryActivity.class, FavouritePoetryActivity.class};
        for (int i = 0; i < 3; i++) {
            // Entries 0 to 2 each start another screen. getNextStartedActivity removes each intent
            // from the queue, so the loop checks them in order.
            boom(e, i);
            assertEquals(screens[i].getName(), shadowOf(e).getNextStartedActivity().getComponent().getClassName());
        }
        boom(e, 3);
        // Seven items is the picture source menu, from Camera to Close.
        assertEquals(7, items(e));
        boom(e, 4);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("reset"));
        // Answered No so the editor is unchanged before entry 5 asks to save.
        answer(false);
        boom(e, 5);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Save"));
    }

    // Counts after each tap: menus 0, 3, 1, 4, 5 and 2 end on their close or back item.
    @Test
    public void eachMenuEndsOnItsCloseOrBackItem() {
        var e = startWithPicture();
        // Close, at position 4 of the background edit menu, empties the menu.
        tap(e, 4, 0);
        boom(e, 3);
        assertEquals(7, items(e));
        // Edit, at position 5 of the source menu, opens the five-item background edit menu.
        tap(e, 5, 5);
        boom(e, 3);
        // Close, at position 6 of the source menu.
        tap(e, 6, 0);
        // A second text arrives and opens the 12-item text menu. Background (2) then opens the
        // text background menu, its Back (7) returns, Shadow (4) opens the shadow menu, its Back
        // (5) returns, and Close (11) empties the menu.
        e.onActivityResult(111, Activity.RESULT_OK, new Intent().putExtra("inputText", "Ho"));
        tap(e, 2, 8);
        tap(e, 7, 12);
        tap(e, 4, 6);
        tap(e, 5, 12);
        tap(e, 11, 0);
        // A thumbnail picture arrives and opens the six-item sticker menu, whose Close is position
        // 5.
        e.onActivityResult(22, Activity.RESULT_OK, new Intent().putExtra("ImageNam", "bg/red_circle.png"));
        assertEquals(6, items(e));
        tap(e, 5, 0);
    }

    @Test
    public void blurStepsByFiveNextSliderByOne() {
        var e = startWithPicture();
        menu(e, 2);
        // The blur moves in steps of five, so the expected 15 is a multiple of five. The test
        // reads the value from the image view's tag.
        slide(e, 0.33f);
        assertEquals(15, e.findViewById(R.id.cakeImageView).getTag());
        e.findViewById(R.id.doneRange).performClick();
        e.onActivityResult(111, Activity.RESULT_OK, new Intent().putExtra("inputText", "Ho"));
        // Position 8 of the text menu is Opacity. At half the width it gives alpha 128: 0.5 of 255
        // is 127.5, which rounds to 128 with steps of one.
        menu(e, 8);
        slide(e, 0.5f);
        assertEquals(128, selected(e).getAlpha());
    }

    @Test
    public void gradientSwatchGoesBehindWorkspace() {
        var e = start();
        boom(e, 3);
        // Position 3 of the source menu is Gradient. The swatch at index 2 is tapped next, and its
        // colours must match gradient 2.
        menu(e, 3);
        ((RecyclerView) e.findViewById(R.id.recycler_view)).getChildAt(2).performClick();
        Drawable shown = e.findViewById(R.id.cakeLinearLayout).getBackground();
        assertArrayEquals(Gradients.getWebGradientDrawable(2).getColors(), ((GradientDrawable) shown).getColors());
    }

    @Test
    public void colourStripColoursTextAndWorkspace() {
        var e = start(text("Hi"));
        // The strip's default colours, used to predict which colour each touch picks.
        int[] palette = GradientColorSlider.initDefaultColors();
        menu(e, 3);
        // A touch at 0.3 of the width is expected to pick palette[3], and the later touch at 0.7
        // palette[8].
        touch(e.findViewById(R.id.color_slider_bar), 0.3f, 0.5f);
        Sticker sticker = selected(e);
        int w = sticker.getWidth(), h = sticker.getHeight(), coloured = 0;
        Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        // Scans every pixel of the sticker drawn at its own size. More than 10 exact matches
        // counts as the text having taken the colour.
        for (int i = 0; i < w * h; i++) if (drawn.getPixel(i % w, i / w) == palette[3]) coloured++;
        assertTrue(coloured > 10);
        boom(e, 3);
        // Color, at position 4 of the source menu, colours the workspace instead of the text.
        menu(e, 4);
        touch(e.findViewById(R.id.color_slider_bar), 0.7f, 0.5f);
        assertEquals(palette[8], background(e));
    }

    @Test
    public void fullColourDialogChoiceArrives() {
        var e = start();
        boom(e, 3);
        menu(e, 4);
        e.findViewById(R.id.ivMoreColor).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup presets = dialog.findViewById(R.id.gridView);
        // The colour panel of the fourth preset cell, whose colour the positive button must
        // deliver to the workspace.
        ColorPanelView preset = (ColorPanelView) ((ViewGroup) presets.getChildAt(3)).getChildAt(0);
        preset.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(preset.getColor(), background(e));
    }

    @Test
    public void scaleItemChangesScaleType() {
        var e = startWithPicture();
        ImageView picture = e.findViewById(R.id.cakeImageView);
        ImageView.ScaleType before = picture.getScaleType();
        // Scale, at position 0 of the background edit menu, must move the picture off its starting
        // scale type.
        menu(e, 0);
        assertNotEquals(before, picture.getScaleType());
    }
}
