/*
 * Runs itself through JUnitCore as a command-line program: main sets system properties, runs the
 * single test, prints failure traces and exits with 0 or 1. The test builds the chosen activity
 * and prints every non-empty text of its window, then each screen that it started. With the png
 * property, it also draws the window into a bitmap and writes it as a PNG. NATIVE graphics mode is
 * what makes the draw produce real pixels.
 */
package com.quaverex.guidetourbex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric and prints the texts that its screen shows. -Dactivity=NAME starts
 * another screen than MainActivity, -Dpng=FILE also draws the screen to a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        // Set before runClasses creates the Robolectric runner, so the runner sees it.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        for (String scheme : new String[]{"http", "https"}) {
            // No picture request leaves this machine: the feed shows its placeholders.
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The exit status is 0 only when the test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The activity property names a class in this package and defaults to MainActivity. An
        // unknown name throws ClassNotFoundException, and a class that is not an activity fails
        // asSubclass with ClassCastException.
        Class<?> screen = Class.forName(getClass().getPackage().getName() + "." + System.getProperty("activity", "MainActivity"));
        Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
        View decorView = activity.getWindow().getDecorView();
        System.out.println("== " + screen.getSimpleName());
        Screens.texts(decorView).forEach(System.out::println);
        // Drains the started-activity queue; an intent without a component prints its action
        // instead of a class name.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; )
            System.out.println("== it opened " + (started.getComponent() == null ? started.getAction() : started.getComponent().getShortClassName()));
        if (System.getProperty("png") != null) {
            // The bitmap takes the decor view's laid-out size after setup, in 32-bit ARGB.
            Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
            decorView.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(System.getProperty("png"))) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
