/*
 * Gives every screen that extends it a ready image loader and a few helpers, so a subclass must
 * call super.onCreate before it displays any image. The helpers show a short toast, draw a bounded
 * random number, build a side-to-side shake animation and ask before finishing the screen. The
 * only state is one Random instance, shared by every getRandomValue call on the activity.
 */
package com.brarolia.writeonpicture.quotescreator;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Random;

/**
 * Base of the app's screens: shared helpers for messages, dialogs and animations.
 */
public class AdBasedActivity extends AppCompatActivity {

    /**
     * One generator per activity, so successive calls continue a single sequence instead of
     * seeding a new one each time.
     */
    private final Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image loader is set up once, before any screen loads an image.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
    }

    public Activity getActivityContext() {
        return this;
    }

    /**
     * Returns 0 up to bound minus one, e.g. 0 to 4 for a bound of 5; a bound of zero or less makes
     * nextInt throw IllegalArgumentException.
     */
    public int getRandomValue(int bound) {
        return random.nextInt(bound);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The view swings up to 10 pixels to either side of its place, five cycles within the 500 ms.
     * Each call builds a new Animation, so two views never share one.
     */
    public Animation shakeEdit() {
        Animation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(5));
        return shake;
    }

    /**
     * Button id 1 is the Yes button of SmartAdAlert.confirm, so No leaves the screen open.
     * cancelable is false, so back or an outside touch cannot close the dialog without an answer.
     */
    public void showExitConfirmation() {
        SmartAdAlert.confirm(this, "Do you want to exit?", false, new SmartAdAlert.SmartAdAlertListener() {
            @Override
            public void result(int btnId) {
                if (btnId == 1) {
                    finish();
                }
            }
        });
    }
}
