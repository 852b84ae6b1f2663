/*
 * Shared helpers for the Robolectric tests. They build four-colour photos and save them as JPEG in
 * the app's cache, and wait for posted work by idling the main looper between real sleeps. They
 * also fake taps and drags, and compare colours loosely enough to survive JPEG loss. The waits
 * never fail on their own: they return, and the caller's asserts decide.
 */
package com.rallaro.beautycamerafilter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Photos, drags and waits shared by the tests. */
public final class TestSupport {
    private TestSupport() {
    }

    /** A photo in four quadrants: red, blue over green, yellow. */
    public static Bitmap quadrants(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // Index i picks column i % 2 and row i / 2. For a 100 by 80 photo, the yellow rectangle (i
        // = 3) runs from (50, 40) to (100, 80).
        int[] colors = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i % 2 * width / 2f, i / 2 * height / 2f, (i % 2 + 1) * width / 2f, (i / 2 + 1) * height / 2f, paint);
        }
        return bitmap;
    }

    public static File save(Bitmap bitmap, String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 JPEG is still lossy, which is why colours are compared with near.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Runs the main looper until the activity has started another one (background work posts). */
    public static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Runs up to 500 rounds of idle, check and a 10 ms sleep, about five seconds in all. The
        // sleep lets background threads make progress before the next idle runs what they posted.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        // Null means nothing started in time. Callers use this to assert that no screen opened.
        return null;
    }

    /** Runs the main looper until the condition holds or five seconds pass. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs work posted just as the condition became true. A timeout is not
        // reported.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // A single move goes straight to the target, so the view sees one jump rather than a path.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    public static <T> List<T> children(ViewGroup parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Only direct children are checked.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) {
                found.add(type.cast(parent.getChildAt(i)));
            }
        }
        return found;
    }

    /** Opens a screen with the in-house banner on, then taps it when no app can open the link. */
    public static void tapBannerWithNoBrowser(Callable<? extends Activity> open) throws Exception {
        // adstatus is static. It is set before the screen is built and restored in the finally
        // block, so later tests see the default.
        Splash_Acticity.adstatus = "2";
        try {
            Activity screen = open.call();
            // With checkActivities on, starting an activity that nothing can resolve throws, as on
            // a device with no browser. The screen must handle that and stay open.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            screen.findViewById(R.id.img_ads).performClick();
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertFalse(screen.isFinishing());
        } finally {
            Splash_Acticity.adstatus = "";
        }
    }

    public static boolean near(int color, int expected) {
        // Each channel must be within 39 of the expected one. Alpha is ignored.
        return Math.abs(Color.red(color) - Color.red(expected)) < 40
                && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }
}
