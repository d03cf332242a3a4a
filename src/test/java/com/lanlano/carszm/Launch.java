/*
 * Walks the app screen by screen: each activity the current one starts is taken from the
 * application's queue of started intents, and the test builds that activity from it, up to five
 * screens after the splash. The server must be running first. Each screen is printed and drawn
 * before the next start is awaited, so the loop follows a single chain of screens.
 */
package com.lanlano.carszm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher would, against the stand-in server: ActivitySplashScreen, then
 * each screen it goes on to. For each, it saves a screenshot to target/launch/ and prints the
 * texts shown. Not one of the tests: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        TestServer.start();
        Activity activity = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        show(activity);
        for (int screen = 0; screen < 5; screen++) {
            Intent next = waitForNextActivity();
            if (next == null) {
                break;
            }
            // The intent names its target only by class name, so the class is loaded by
            // reflection; asSubclass throws ClassCastException if it is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The activity is built with the intent itself, so the new screen gets the extras the
            // previous one put in.
            activity = Robolectric.buildActivity(type, next).setup().get();
            show(activity);
        }
    }

    private static Intent waitForNextActivity() {
        Intent[] next = new Intent[1];
        try {
            // The lambda stores the intent it takes in the array, because a lambda can only assign
            // through a final reference. getNextStartedActivity removes the intent from the queue,
            // so each start is read once.
            TestServer.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        } catch (AssertionError timedOut) {
            // A timeout from waitFor arrives as an AssertionError and here means no further screen
            // started, which ends the loop.
            return null;
        }
        return next[0];
    }

    private static void show(Activity activity) throws Exception {
        TestServer.waitFor(() -> true);
        View decor = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name);
        printTexts(decor);
        // The @Config screen is 360x640 dp at xhdpi (2 px per dp), so a full-screen decor view is
        // 720x1280 px; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The file is named after the activity class, so a screen type shown twice overwrites its
        // earlier screenshot.
        File out = new File("target/launch/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   screenshot: " + out.getPath());
    }

    private static void printTexts(View view) {
        // Depth-first, with parents before children; an invisible or gone view hides its whole
        // subtree, and empty texts are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
