/*
 * Robolectric tests of the editor's background picture. Each test writes a 40 by 40 PNG with two
 * coloured halves to the cache directory. It then starts the editor on that file, or feeds the
 * file back as a camera or gallery result, and compares the pixels the workspace image view shows
 * with the pixels written. The picture is decoded on the image loader's threads, so every check
 * after a load first polls through waitFor. Positions follow the MenuManager lists: the edit menu
 * has Scale 0, Filters 1, Blur 2 and Reset 3, and boom entry 3 opens the source menu with Camera 0
 * and Gallery 1.
 */
package com.brarolia.writeonpicture.quotescreator;

import static com.brarolia.writeonpicture.quotescreator.EditorDriver.boom;
import static com.brarolia.writeonpicture.quotescreator.EditorDriver.idle;
import static com.brarolia.writeonpicture.quotescreator.EditorDriver.menu;
import static com.brarolia.writeonpicture.quotescreator.EditorDriver.menuLabel;
import static com.brarolia.writeonpicture.quotescreator.EditorDriver.slide;
import static com.brarolia.writeonpicture.quotescreator.EditorDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zomato.photofilters.FilterPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /** A picture, left half one colour and right half another, written as a PNG. */
    private static int[] picture(File file, int left, int right) throws IOException {
        // PNG is lossless and ignores the quality of 100, so the returned pixels of the bitmap
        // equal what a correct load of the file shows.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        for (int y = 0; y < 40; y++) {
            // Columns 20 to 39 take the right colour and columns 0 to 19 keep the left, giving two
            // equal 40 by 20 halves.
            for (int x = 20; x < 40; x++) bitmap.setPixel(x, y, right);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return pixels(bitmap);
    }

    /**
     * A row-major copy with stride w, so index y*w+x holds pixel (x, y). Arrays from two bitmaps
     * are equal only when their sizes and every pixel match.
     */
    private static int[] pixels(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }

    /**
     * null while the image view has no drawable, which the waitFor checks read as not yet loaded.
     * The cast expects the loader to set a BitmapDrawable.
     */
    private static int[] shown(TextEditorActivity editor) {
        ImageView image = editor.findViewById(R.id.cakeImageView);
        return image.getDrawable() == null ? null : pixels(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /**
     * The app's cache directory, which is writable under Robolectric.
     */
    private static File cacheFile(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    /** Starts the editor with a picture and waits until it shows. */
    private static TextEditorActivity startWithPicture(int[] original) {
        // The uri names start.png, so that file must exist before this runs. The callers ensure
        // this by writing it while computing the argument.
        TextEditorActivity editor = EditorDriver.start(new Intent().putExtra("isImageSelected", true)
                .putExtra("imageUri", Uri.fromFile(cacheFile("start.png")).toString()));
        // Polls for up to ten seconds, because decoding happens off the main looper.
        waitFor(() -> Arrays.equals(original, shown(editor)));
        return editor;
    }

    @Test
    public void startWithPictureShowsItAndOpensBackgroundEdits() throws IOException {
        TextEditorActivity editor = startWithPicture(picture(cacheFile("start.png"), Color.RED, Color.BLUE));
        // The first and last labels of the five-item background edit menu, which shows the picture
        // opened that menu.
        assertEquals("Scale", menuLabel(editor, 0));
        assertEquals("Close", menuLabel(editor, 4));
    }

    @Test
    public void filterChangesPictureAndNormalGivesOriginalBack() throws IOException {
        int[] original = picture(cacheFile("start.png"), Color.RED, Color.BLUE);
        TextEditorActivity editor = startWithPicture(original);
        menu(editor, 1);
        RecyclerView thumbnails = editor.findViewById(R.id.thumbnails);
        // Lets the recycler view lay out its children before getChildAt reads them.
        idle();
        // One thumbnail more than the filter pack has filters, for the unfiltered entry at
        // position 0.
        assertEquals(1 + FilterPack.getFilterPack(editor).size(), thumbnails.getAdapter().getItemCount());
        // The check comes right after the click with no waitFor, so the filtered picture must
        // already be set when the click returns.
        thumbnails.getChildAt(1).performClick();
        assertFalse(Arrays.equals(original, shown(editor)));
        thumbnails.getChildAt(0).performClick();
        assertArrayEquals(original, shown(editor));
    }

    @Test
    public void blurSliderChangesPictureAndResetGivesOriginalBack() throws IOException {
        int[] original = picture(cacheFile("start.png"), Color.RED, Color.BLUE);
        TextEditorActivity editor = startWithPicture(original);
        menu(editor, 2);
        // Pixels just after Blur opens, the baseline the slider change is measured against.
        int[] opened = shown(editor);
        slide(editor, 0.5f);
        assertFalse(Arrays.equals(opened, shown(editor)));
        // The slider is closed with done before position 3 is tapped, so the tap lands on Reset of
        // the edit menu.
        editor.findViewById(R.id.doneRange).performClick();
        menu(editor, 3);
        assertArrayEquals(original, shown(editor));
    }

    @Test
    public void galleryPictureEndsOnWorkspace() throws IOException {
        TextEditorActivity editor = EditorDriver.start();
        // Opens the picture source menu, where position 1 is Gallery.
        boom(editor, 3);
        menu(editor, 1);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        int[] picked = picture(cacheFile("gallery.png"), Color.GREEN, Color.YELLOW);
        // The result's data uri points at the file just written, and the editor is expected to
        // load that file.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(cacheFile("gallery.png"))));
        waitFor(() -> Arrays.equals(picked, shown(editor)));
        assertEquals("Scale", menuLabel(editor, 0));
    }

    @Test
    public void cameraPictureEndsOnWorkspace() throws IOException {
        TextEditorActivity editor = EditorDriver.start();
        boom(editor, 3);
        menu(editor, 0);
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The editor chooses the output path itself. The test writes the picture to that path
        // before answering, and the result carries no data intent because the picture is read from
        // the path.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        int[] taken = picture(new File(output.getPath()), Color.CYAN, Color.MAGENTA);
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        waitFor(() -> Arrays.equals(taken, shown(editor)));
        assertEquals("Scale", menuLabel(editor, 0));
    }
}
