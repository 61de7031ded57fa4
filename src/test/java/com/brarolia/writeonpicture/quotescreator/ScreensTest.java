/*
 * Robolectric tests that drive the editor through the screens it opens for a result, then check
 * the stickers or picture the editor shows afterwards. Each test uses screen() to build whatever
 * activity the editor has just started for a result and acts on it. It then uses handBack() to
 * deliver that screen's result to the editor's onActivityResult. screen() must run before
 * handBack(), because it stores the request that handBack() answers. text() and drawn() read the
 * sticker view's current sticker, which must be a TextSticker.
 */
package com.brarolia.writeonpicture.quotescreator;

import static com.brarolia.writeonpicture.quotescreator.EditorDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * This is a field initialiser, and JUnit creates a new instance for each test, so every test
     * gets its own freshly started editor.
     */
    private final TextEditorActivity editor = start();
    private Intent request;

    /** Builds the screen the editor started for a result. */
    private <T extends Activity> T screen(Class<T> type) {
        // Takes the next unread start-for-result from the editor's shadow. If the editor started
        // none, this returns null and reading .intent throws.
        request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), request.getComponent().getClassName());
        // The screen is built from the editor's own request, so it sees the extras the editor
        // passed; setup() runs it through create, start and resume.
        T screen = Robolectric.buildActivity(type, request).setup().get();
        idle();
        return screen;
    }

    /** Hands the finished screen's result back to the editor. */
    private void handBack(Activity screen) {
        assertTrue(screen.isFinishing());
        // receiveResult matches request to the editor's earlier start-for-result and calls its
        // onActivityResult with that request code.
        shadowOf(editor).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    private void type(TextInputActivity input, String text) {
        ((EditText) input.findViewById(R.id.inputEditText)).setText(text);
        input.findViewById(R.id.doneButton).performClick();
        handBack(input);
    }

    private void addText(String text) {
        boom(editor, 0);
        type(screen(TextInputActivity.class), text);
    }

    /**
     * Clicks the first item equal to item. The loop has no upper bound, so item must be in the
     * list.
     */
    private static void pick(AdapterView<?> list, Object item) {
        int position = 0;
        while (!list.getItemAtPosition(position).equals(item)) position++;
        // getChildAt takes a child index, not an adapter position, so this hits the right row only
        // while the list is scrolled to its top.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    private StickerView stickers() {
        return editor.findViewById(R.id.sticker_view);
    }

    private String text() {
        return ((TextSticker) stickers().getCurrentSticker()).getText();
    }

    private Bitmap drawn() {
        TextSticker sticker = (TextSticker) stickers().getCurrentSticker();
        Bitmap bitmap = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The edit's result replaces the current sticker instead of adding one, so the count stays 1.
     */
    @Test
    public void typedTextBecomesStickerAndEditReplacesIt() {
        addText("Hello");
        assertEquals("Hello", text());
        menu(editor, 1);
        TextInputActivity input = screen(TextInputActivity.class);
        assertEquals("Hello", ((EditText) input.findViewById(R.id.inputEditText)).getText().toString());
        type(input, "World");
        assertEquals(1, stickers().getStickerCount());
        assertEquals("World", text());
    }

    /**
     * A newline in the quote gives one sticker per line, and the last line ends up as the current
     * sticker.
     */
    @Test
    public void quoteOfTwoLinesGivesTwoStickers() {
        boom(editor, 1);
        PoetryActivity poetry = screen(PoetryActivity.class);
        pick(poetry.findViewById(R.id.quotesList), "Where there is a will\nthere is a way");
        handBack(poetry);
        assertEquals(2, stickers().getStickerCount());
        assertEquals("there is a way", text());
    }

    /**
     * The long press on row 1 is what puts that quote into favourites. Going back picks nothing,
     * so favourites then holds exactly that one quote.
     */
    @Test
    public void longPressedQuoteIsPickedFromFavourites() {
        boom(editor, 1);
        PoetryActivity poetry = screen(PoetryActivity.class);
        ListView quotes = poetry.findViewById(R.id.quotesList);
        quotes.getChildAt(1).performLongClick();
        String quote = (String) quotes.getItemAtPosition(1);
        poetry.onBackPressed();
        boom(editor, 2);
        FavouritePoetryActivity favourites = screen(FavouritePoetryActivity.class);
        assertEquals("Favourite Quotes", favourites.getTitle().toString());
        ListView listed = favourites.findViewById(R.id.quotesList);
        assertEquals(1, listed.getCount());
        pick(listed, quote);
        handBack(favourites);
        assertEquals(quote, text());
    }

    @Test
    public void pickedBackgroundPictureShows() {
        boom(editor, 3);
        menu(editor, 2);
        ThumbnailActivity thumbnails = screen(ThumbnailActivity.class);
        AdapterView<?> grid = thumbnails.findViewById(R.id.thumbnailGrid);
        assertEquals(3, grid.getCount());
        // Thumbnails and the chosen background may load after the call returns, hence waitFor
        // before any drawable is read.
        waitFor(() -> ((ImageView) grid.getChildAt(0)).getDrawable() != null);
        pick(grid, "blue_square.png");
        handBack(thumbnails);
        ImageView workspace = editor.findViewById(R.id.cakeImageView);
        waitFor(() -> workspace.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) workspace.getDrawable()).getBitmap();
        assertEquals(Color.rgb(30, 60, 200), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    /**
     * Each dialog row previews the sticker's text in its own font. Picking one must close the
     * dialog and change how the sticker renders.
     */
    @Test
    public void fontPickerListsBothFontsAndPickChangesTypeface() {
        addText("Hello");
        Bitmap before = drawn();
        menu(editor, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView fonts = dialog.getListView();
        assertEquals(2, fonts.getCount());
        TextView first = (TextView) fonts.getChildAt(0);
        assertEquals("Hello", first.getText().toString());
        assertNotEquals(first.getTypeface(), ((TextView) fonts.getChildAt(1)).getTypeface());
        pick(fonts, "DejaVuSansMono.ttf");
        assertFalse(dialog.isShowing());
        assertFalse(before.sameAs(drawn()));
    }

    @Test
    public void viewAfterSaveShowsSavedPicture() throws Exception {
        addText("Hello");
        boom(editor, 5);
        answer(true);
        answer(true);
        // After the two confirmations the editor starts the detail screen, whose ImgUrl extra is a
        // URI of the saved file. That file must decode to the same pixels the screen shows.
        Intent view = shadowOf(editor).getNextStartedActivity();
        ImageView image = Robolectric.buildActivity(ImageDetailActivity.class, view).setup().get().findViewById(R.id.detailImageView);
        waitFor(() -> image.getDrawable() != null);
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(Uri.parse(view.getStringExtra("ImgUrl")).getPath()));
        assertTrue(saved.sameAs(((BitmapDrawable) image.getDrawable()).getBitmap()));
    }

    /**
     * Backing out of an edit must clear the pending edit, so the next typed text adds a second
     * sticker instead of replacing the first.
     */
    @Test
    public void cancelledEditLetsNextTextAddSticker() {
        addText("Hello");
        menu(editor, 1);
        TextInputActivity input = screen(TextInputActivity.class);
        input.onBackPressed();
        handBack(input);
        addText("World");
        assertEquals(2, stickers().getStickerCount());
    }
}
