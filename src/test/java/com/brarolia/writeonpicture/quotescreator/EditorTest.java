/*
 * Robolectric tests of the editor's start state and of its back, reset and save prompts.
 * startWithText passes A|B, the pipe form the quote list returns, and the tests expect it to yield
 * two stickers. Boom entries 4 and 5 are reset and save, and each asks a yes or no question that
 * EditorDriver.answer settles.
 */
package com.brarolia.writeonpicture.quotescreator;

import static com.brarolia.writeonpicture.quotescreator.EditorDriver.answer;
import static com.brarolia.writeonpicture.quotescreator.EditorDriver.boom;
import static com.brarolia.writeonpicture.quotescreator.EditorDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.darwindeveloper.horizontalscrollmenulibrary.custom_views.HorizontalScrollMenuView;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private static TextEditorActivity startWithText() {
        return start(new Intent().putExtra("isTextSelected", true).putExtra("inputText", "A|B"));
    }

    @Test
    public void startShowsWhiteWorkspaceAndBoomMenu() {
        TextEditorActivity editor = start();
        ColorDrawable background = (ColorDrawable) editor.findViewById(R.id.cakeLinearLayout).getBackground();
        // The cast fails the test unless a fresh workspace background is a plain ColorDrawable,
        // and its colour must be white.
        assertEquals(Color.WHITE, background.getColor());
        assertTrue(editor.findViewById(R.id.bmb).isShown());
        assertEquals(0, ((StickerView) editor.findViewById(R.id.sticker_view)).getStickerCount());
    }

    @Test
    public void backAsksBeforeClosing() {
        TextEditorActivity editor = start();
        editor.onBackPressed();
        // No keeps the activity, and only the later Yes makes it finish.
        answer(false);
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        answer(true);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void resetAndSaveAnsweredNoChangeNothing() {
        TextEditorActivity editor = startWithText();
        boom(editor, 4);
        answer(false);
        boom(editor, 5);
        answer(false);
        // With both prompts answered No, the stickers and background remain. listFiles returns
        // null for a missing directory, so a null or an empty array both mean nothing was saved.
        assertEquals(2, ((StickerView) editor.findViewById(R.id.sticker_view)).getStickerCount());
        assertTrue(editor.findViewById(R.id.cakeLinearLayout).getBackground() != null);
        File[] saved = editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(saved == null || saved.length == 0);
    }

    @Test
    public void resetClearsStickersMenuAndBackground() {
        TextEditorActivity editor = startWithText();
        HorizontalScrollMenuView menu = editor.findViewById(R.id.controlsHSMV);
        // Starting with text leaves a menu open, so the zero count after reset shows a real
        // change.
        assertTrue(menu.numItems() > 0);
        boom(editor, 4);
        answer(true);
        assertEquals(0, ((StickerView) editor.findViewById(R.id.sticker_view)).getStickerCount());
        assertEquals(0, menu.numItems());
        // Reset removes the background drawable altogether instead of setting it back to white.
        assertNull(editor.findViewById(R.id.cakeLinearLayout).getBackground());
        assertNull(((ImageView) editor.findViewById(R.id.cakeImageView)).getDrawable());
    }
}
