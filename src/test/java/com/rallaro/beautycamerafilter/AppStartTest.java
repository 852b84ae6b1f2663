/*
 * Robolectric tests of the start flow: the splash hand-over, the main screen's enter, back, share
 * and link-card actions, and Act_Option's tap guard and permission handling. The link cards read
 * static Splash_Acticity fields, so each test sets them before building the activity. resetConfig
 * clears them afterwards, since static values would otherwise carry into later tests in the same
 * process.
 */
package com.rallaro.beautycamerafilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.rallaro.beautycamerafilter.name.accessories.Act_Option;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void resetConfig() {
        // Also called in the middle of linkCardsFollowTheConfig, so its second case starts from
        // empty values.
        Splash_Acticity.btn1url = "";
        Splash_Acticity.btn1stat = "";
        Splash_Acticity.btn2url = "";
        Splash_Acticity.btn2stat = "";
    }

    /** Also the README's start command: it writes a PNG of the main screen under target/. */
    @Test
    public void launcherHandsOverToMainScreen() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Splash_Acticity splash = Robolectric.buildActivity(Splash_Acticity.class, launch).setup().get();
        // Robolectric's main looper is paused, so delayed work runs only when idled. The splash
        // must schedule its hand-over within these two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main_First_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Builds the main screen from the exact intent the splash started.
        Main_First_Activity main = Robolectric.buildActivity(Main_First_Activity.class, next).setup().get();
        View root = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and the whole window is drawn into it.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // Relative to the working directory. The target folder must already exist, since
        // FileOutputStream does not create folders.
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: " + png);
    }

    @Test
    public void enterOpensOptionsAndBackAsksBeforeExit() {
        Main_First_Activity main = Robolectric.buildActivity(Main_First_Activity.class).setup().get();
        main.findViewById(R.id.rel_enter).performClick();
        assertEquals(Act_Option.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // A new instance, because the first one is already finishing.
        Main_First_Activity again = Robolectric.buildActivity(Main_First_Activity.class).setup().get();
        again.onBackPressed();
        // Idling lets the dialog finish showing before it is read. Back alone must not finish the
        // activity; only the positive button does.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(again.isFinishing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void shareSendsTheStoreLink() {
        Main_First_Activity main = Robolectric.buildActivity(Main_First_Activity.class).setup().get();
        main.findViewById(R.id.rel_share).performClick();
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the end of the shared text is checked, so any lead-in text passes.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.rallaro.beautycamerafilter"));
    }

    @Test
    public void linkCardsFollowTheConfig() {
        // With all config fields empty, both cards stay hidden.
        Main_First_Activity plain = Robolectric.buildActivity(Main_First_Activity.class).setup().get();
        assertEquals(View.GONE, plain.findViewById(R.id.btn1).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.btn2).getVisibility());

        // Setting only link 1 makes both cards visible.
        Splash_Acticity.btn1url = "https://example.org/app";
        Splash_Acticity.btn1stat = "1";
        Main_First_Activity main = Robolectric.buildActivity(Main_First_Activity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn2).getVisibility());
        // btn2stat is not enabled, so card 2 falls back to btn1url.
        main.findViewById(R.id.btn2).performClick();
        Intent tab = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://example.org/app", tab.getDataString());
        // The tab intent targets one fixed browser package.
        assertEquals("com.android.chrome", tab.getPackage());

        // Only link 2 configured: the cards show too, and card 1 falls back to it.
        resetConfig();
        Splash_Acticity.btn2url = "https://example.org/two";
        Splash_Acticity.btn2stat = "1";
        Main_First_Activity second = Robolectric.buildActivity(Main_First_Activity.class).setup().get();
        assertEquals(View.VISIBLE, second.findViewById(R.id.btn1).getVisibility());
        second.findViewById(R.id.btn1).performClick();
        assertEquals("https://example.org/two", shadowOf(second).getNextStartedActivity().getDataString());
    }

    @Test
    public void aSecondTapWithinASecondIsDropped() {
        // With permissions granted, a tap starts the next activity at once, with no permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Act_Option option = Robolectric.buildActivity(Act_Option.class).setup().get();
        option.findViewById(R.id.btnBeautyCamera).performClick();
        option.findViewById(R.id.btnBeautyCamera).performClick();
        assertNotNull(shadowOf(option).getNextStartedActivity());
        // The second tap falls inside the guard window and starts nothing; after one second of
        // looper time, a third tap goes through.
        assertNull(shadowOf(option).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        option.findViewById(R.id.btnBeautyCamera).performClick();
        assertNotNull(shadowOf(option).getNextStartedActivity());
    }

    @Test
    public void optionAsksForPermissionsAndSendsARefusalToSettings() {
        // No permissions are granted here, so the tap asks for all three.
        Act_Option option = Robolectric.buildActivity(Act_Option.class).setup().get();
        option.findViewById(R.id.btnBeauty).performClick();
        String[] asked = shadowOf(option).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA), Arrays.asList(asked));
        // Only the permission request starts; the picker waits for a tap with permissions.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(option).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(option).getNextStartedActivity());

        // -1 is PackageManager.PERMISSION_DENIED, so all three are refused and the settings dialog
        // appears.
        option.onRequestPermissionsResult(555, asked, new int[]{-1, -1, -1});
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnDone).performClick();
        Intent settings = shadowOf(option).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent opens this app's details page through its package URI.
        assertEquals("package:com.rallaro.beautycamerafilter", settings.getDataString());

        // Back from Act_Option returns to the main screen and finishes.
        option.onBackPressed();
        assertEquals(Main_First_Activity.class.getName(), shadowOf(option).getNextStartedActivity().getComponent().getClassName());
        assertTrue(option.isFinishing());
    }
}
