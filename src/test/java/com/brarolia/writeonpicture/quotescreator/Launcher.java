/*
 * A single test that serves as a way to run the app. It takes the launch intent the package
 * manager builds from the manifest and starts that activity through Robolectric. After idling the
 * main looper, it draws the decor view into a bitmap of the same size and writes that bitmap as a
 * PNG.
 */
package com.brarolia.writeonpicture.quotescreator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app (README): Robolectric is the host. Opens the manifest's launcher activity, lets it
 * settle and writes a screenshot of its window to target/screenshot.png.
 * Run with: mvn test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is found by name, so whatever activity the manifest marks as launcher is the
        // one started. asSubclass fails at once if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        EditorDriver.idle();
        View window = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this depends on setup having laid out
        // the window.
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        File png = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }
}
