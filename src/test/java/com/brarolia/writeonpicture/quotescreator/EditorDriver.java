/*
 * Test helpers that operate TextEditorActivity under Robolectric's paused main looper. Every
 * action is a click or touch on a real view followed by idle, so posted work and dialogs have run
 * before the caller checks state. Views are reached by their position in their parents, so the
 * helpers depend on the view trees of the boom dialog, the horizontal scroll menu and the slider.
 */
package com.brarolia.writeonpicture.quotescreator;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Drives the editor as a user would: its boom menu, bottom menu, slider and dialogs. */
final class EditorDriver {

    static TextEditorActivity start(Intent intent) {
        // setup runs create, start, resume and makes the window visible, so the layout is attached
        // and measured before any helper looks up views.
        TextEditorActivity editor = Robolectric.buildActivity(TextEditorActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    static TextEditorActivity start() {
        return start(new Intent());
    }

    static void idle() {
        // Runs every main-looper task that is due now, including tasks they post in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work on the image loader's threads. */
    static void waitFor(BooleanSupplier condition) {
        // Uses the wall clock, not the looper clock, because the awaited work runs on real
        // background threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep gives the loader's threads time to work, and the idle that follows runs
            // whatever they posted back to the main looper.
            SystemClock.sleep(20);
            idle();
        }
    }

    /** Opens the boom menu and taps its entry of the given index. */
    static void boom(TextEditorActivity editor, int index) {
        editor.findViewById(R.id.bmb).performClick();
        idle();
        // The boom menu opens as the latest dialog. The first child of its content view holds one
        // button per entry, in order.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(index).performClick();
        idle();
    }

    static View menuItem(TextEditorActivity editor, int position) {
        ViewGroup menu = editor.findViewById(R.id.controlsHSMV);
        // The menu's first child is the row of items, so position p is the p-th label of the list
        // MenuManager built.
        return ((ViewGroup) menu.getChildAt(0)).getChildAt(position);
    }

    static void menu(TextEditorActivity editor, int position) {
        menuItem(editor, position).performClick();
        idle();
    }

    static String menuLabel(TextEditorActivity editor, int position) {
        // Reads child 1 of the item as its text label.
        return ((TextView) ((ViewGroup) menuItem(editor, position)).getChildAt(1)).getText().toString();
    }

    /** Touches a view at the given fraction of its width and height, then lets go. */
    static void touch(View view, float x, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Sends down then up at the same point, both with downTime 0. For example, a fraction
            // of 0.5 on a 200 pixel wide view touches x = 100.
            view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                    x * view.getWidth(), y * view.getHeight(), 0));
        }
        idle();
    }

    /** Sets the range slider by a touch at the given fraction of its width. */
    static void slide(TextEditorActivity editor, float fraction) {
        // Touches the vertical middle, so only the horizontal fraction sets the value.
        touch(editor.findViewById(R.id.rangeSlider), fraction, 0.5f);
    }

    /** Answers the latest alert dialog with its positive (yes) or negative (no) button. */
    static void answer(boolean yes) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // For SmartAdAlert.confirm dialogs, positive is Yes and negative is No.
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }
}
