/*
 * Robolectric tests of the camera flow. capture plays the camera by passing JPEG bytes of a 40 by
 * 30 quadrant photo to onPictureTaken. It then builds the preview screen from the intent
 * Act_Camera starts and waits for mBitmapEffects. saved reads back the file the preview wrote,
 * named from Global.FOLDER_NAME and mFileView. The tests check how back, square and front captures
 * are turned, that rotate rewrites the same file and edit hands that path to Act_Beauty, and how a
 * gallery pick from the camera ends: in the editor, a toast, or a return to the camera.
 */
package com.rallaro.beautycamerafilter.name.selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.rallaro.beautycamerafilter.R;
import com.rallaro.beautycamerafilter.TestSupport;
import com.rallaro.beautycamerafilter.adapter.base.Global;
import com.rallaro.beautycamerafilter.name.accessories.Act_Beauty;
import com.rallaro.beautycamerafilter.name.accessories.Act_Option;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The photo is wider than tall, so each quarter turn shows in the saved size.
        TestSupport.quadrants(40, 30).compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** Plays the camera: hands the picture to Act_Camera and runs the preview it opens. */
    private static Act_Camera_Preview capture(Act_Camera camera) throws InterruptedException {
        // The camera argument is null; only the bytes are given.
        camera.onPictureTaken(jpeg(), null);
        Intent next = shadowOf(camera).getNextStartedActivity();
        // The camera screen closes once it has handed the picture to the preview.
        assertTrue(camera.isFinishing());
        Act_Camera_Preview preview = Robolectric.buildActivity(Act_Camera_Preview.class, next).setup().get();
        // mBitmapEffects may not be set when setup returns, so this polls. On a timeout, the later
        // asserts fail.
        TestSupport.await(() -> preview.mBitmapEffects != null);
        return preview;
    }

    private static Bitmap saved(Act_Camera_Preview preview) {
        return BitmapFactory.decodeFile(Global.FOLDER_NAME + preview.mFileView + ".jpg");
    }

    private static Act_Camera openCamera() {
        return Robolectric.buildActivity(Act_Camera.class).setup().get();
    }

    @Test
    public void capturesAreTurnedSquaredAndMirrored() throws Exception {
        // Permissions are granted because this test starts at Act_Option.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Act_Option option = Robolectric.buildActivity(Act_Option.class).setup().get();
        option.findViewById(R.id.btnBeautyCamera).performClick();
        Intent toCamera = shadowOf(option).getNextStartedActivity();
        assertEquals(Act_Camera.class.getName(), toCamera.getComponent().getClassName());

        Bitmap back = saved(capture(Robolectric.buildActivity(Act_Camera.class, toCamera).setup().get()));
        // A 40 by 30 capture turned a quarter becomes 30 by 40.
        assertEquals(30, back.getWidth());
        assertEquals(40, back.getHeight());
        // Turned a quarter clockwise: the photo's bottom-left (green) is now top-left.
        assertTrue(TestSupport.near(back.getPixel(3, 3), Color.GREEN));
        // Red, the photo's top-left, moves to the top-right at (26, 3).
        assertTrue(TestSupport.near(back.getPixel(26, 3), Color.RED));

        Act_Camera squareCamera = openCamera();
        squareCamera.findViewById(R.id.btnSquare).performClick();
        Bitmap square = saved(capture(squareCamera));
        assertEquals(30, square.getWidth());
        // Square mode cuts the turned 30 by 40 image down to its shorter side, 30 by 30.
        assertEquals(30, square.getHeight());

        Act_Camera frontCamera = openCamera();
        frontCamera.findViewById(R.id.btnSwitch).performClick();
        Bitmap front = saved(capture(frontCamera));
        assertEquals(30, front.getWidth());
        // Turned a quarter the other way and mirrored: yellow top-left, red bottom-right.
        assertTrue(TestSupport.near(front.getPixel(3, 3), Color.YELLOW));
        // (26, 36) lies in the bottom-right quarter of the 30 by 40 result.
        assertTrue(TestSupport.near(front.getPixel(26, 36), Color.RED));
    }

    @Test
    public void rotateSavesOverTheCaptureAndEditOpensTheEditor() throws Exception {
        Act_Camera_Preview preview = capture(openCamera());
        // Rotate turns the saved picture one more quarter clockwise and writes over the same file.
        // The 30 by 40 image becomes 40 by 30, and the yellow bottom-left moves to the top-left.
        preview.findViewById(R.id.linCameraRotate).performClick();
        Bitmap turned = saved(preview);
        assertEquals(40, turned.getWidth());
        assertEquals(30, turned.getHeight());
        assertTrue(TestSupport.near(turned.getPixel(3, 3), Color.YELLOW));

        preview.findViewById(R.id.linCameraEdit).performClick();
        Intent beauty = shadowOf(preview).getNextStartedActivity();
        assertEquals(Act_Beauty.class.getName(), beauty.getComponent().getClassName());
        // The editor is handed the very file the preview wrote.
        assertEquals(Global.FOLDER_NAME + preview.mFileView + ".jpg", beauty.getStringExtra("imagePath"));
        assertTrue(new File(beauty.getStringExtra("imagePath")).exists());
    }

    @Test
    public void aBannerLinkThatNoAppOpensKeepsTheScreen() throws Exception {
        TestSupport.tapBannerWithNoBrowser(() -> capture(openCamera()));
    }

    /** Gallery from the camera: the preview starts the picker, which is answered with the result. */
    private static Act_Camera_Preview pickFromGallery(int resultCode, Intent result) {
        Act_Camera camera = openCamera();
        camera.findViewById(R.id.btnGallery).performClick();
        Intent toPreview = shadowOf(camera).getNextStartedActivity();
        // Starting from the gallery button carries no file_cap extra, and the preview built from
        // this intent starts the picker itself.
        assertEquals(null, toPreview.getStringExtra("file_cap"));
        Act_Camera_Preview preview = Robolectric.buildActivity(Act_Camera_Preview.class, toPreview).setup().get();
        // As on the options screen, the picker uses request code 291, and its plain start is
        // drained next.
        ShadowActivity.IntentForResult picker = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(291, picker.requestCode);
        shadowOf(preview).getNextStartedActivity();
        // resultCode and result go straight to the preview's onActivityResult. result may be null.
        shadowOf(preview).receiveResult(picker.intent, resultCode, result);
        return preview;
    }

    @Test
    public void galleryPicksForTheEditorRejectsGifsAndReturnsOnCancel() throws Exception {
        File photo = TestSupport.save(TestSupport.quadrants(40, 30), "album.jpg");
        Act_Camera_Preview preview = pickFromGallery(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // A JPEG pick leads to Act_Beauty with a file that decodes.
        Intent beauty = TestSupport.awaitStarted(preview);
        assertEquals(Act_Beauty.class.getName(), beauty.getComponent().getClassName());
        assertNotNull(BitmapFactory.decodeFile(beauty.getStringExtra("imagePath")));

        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "anim.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write("GIF89a".getBytes());
        }
        Act_Camera_Preview gifPreview = pickFromGallery(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gif)));
        // The rejection toast comes after the result is handled, so this polls for it before
        // checking that no screen started.
        TestSupport.await(() -> "Image format not supported..".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(gifPreview).getNextStartedActivity());

        Act_Camera_Preview cancelled = pickFromGallery(Activity.RESULT_CANCELED, null);
        // Cancelling returns to Act_Camera and closes the preview.
        assertEquals(Act_Camera.class.getName(), shadowOf(cancelled).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cancelled.isFinishing());
    }
}
