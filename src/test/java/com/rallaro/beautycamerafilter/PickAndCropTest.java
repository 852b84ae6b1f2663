/*
 * Robolectric tests of the path from the options screen through the image picker to CropActivity
 * and on to an editor. Each test starts from a fresh Act_Option with storage and camera
 * permissions granted. pick taps a button, answers the picker with a result and waits for the next
 * screen; crop then builds CropActivity from that intent. Photos are four-colour quadrant images
 * saved as JPEG, so sampling a pixel shows which part of the photo survived cropping. The beauty
 * button leads to Act_Beauty with an imagePath file, and the makeup button to Act_MakeUp with the
 * result in the static Glob.bitmap.
 */
package com.rallaro.beautycamerafilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.ParcelFileDescriptor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.rallaro.beautycamerafilter.name.Crop.CropActivity;
import com.rallaro.beautycamerafilter.name.accessories.Act_Beauty;
import com.rallaro.beautycamerafilter.name.accessories.Act_MakeUp;
import com.rallaro.beautycamerafilter.name.accessories.Act_Option;
import com.rallaro.beautycamerafilter.start.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PickAndCropTest {
    private Act_Option option;

    @Before
    public void openOptions() {
        // Permissions are granted before the screen is built, so these tests follow the path where
        // access is already given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        option = Robolectric.buildActivity(Act_Option.class).setup().get();
    }

    /** Taps the button, checks the picker request and answers it with the given result. */
    private Intent pick(int button, Intent result) throws Exception {
        option.findViewById(button).performClick();
        // The picker must be started for a result with request code 291 and ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult picker = shadowOf(option).getNextStartedActivityForResult();
        assertEquals(291, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // A start for result is also recorded as a plain start. Draining it here keeps
        // awaitStarted from returning the picker intent.
        shadowOf(option).getNextStartedActivity();
        // This delivers the answer to onActivityResult. result may be null, as in
        // chooserErrorsOpenNothing.
        shadowOf(option).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // Returns null when no screen starts within about five seconds, which the error cases
        // assert.
        return TestSupport.awaitStarted(option);
    }

    private CropActivity crop(Intent toCrop) {
        // Fails early if the picked image led anywhere but the crop screen.
        assertEquals(CropActivity.class.getName(), toCrop.getComponent().getClassName());
        return Robolectric.buildActivity(CropActivity.class, toCrop).setup().get();
    }

    @Test
    public void beautyPicksCropsAndOpensTheEditorWithTheWholePhoto() throws Exception {
        File photo = TestSupport.save(TestSupport.quadrants(100, 80), "photo.jpg");
        CropActivity crop = crop(pick(R.id.btnBeauty, new Intent().setData(Uri.fromFile(photo))));
        crop.findViewById(R.id.btnCropDone).performClick();

        Intent beauty = shadowOf(crop).getNextStartedActivity();
        assertEquals(Act_Beauty.class.getName(), beauty.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(beauty.getStringExtra("imagePath"));
        // The beauty path keeps the whole photo and scales it to fit bitmapWidth by bitmapHeight
        // at its own aspect. Were those 720 and 1280, scale would be min(7.2, 16) = 7.2 and the
        // saved size 720 by 576.
        float scale = Math.min(Act_Option.bitmapWidth / 100f, Act_Option.bitmapHeight / 80f);
        assertEquals(Math.round(100 * scale), saved.getWidth());
        assertEquals(Math.round(80 * scale), saved.getHeight());
        // Red at the top-left and yellow at the bottom-right show that nothing was cut off.
        assertTrue(TestSupport.near(saved.getPixel(5, 5), Color.RED));
        assertTrue(TestSupport.near(saved.getPixel(saved.getWidth() - 5, saved.getHeight() - 5), Color.YELLOW));
        // The crop screen finishes once it starts the editor.
        assertTrue(crop.isFinishing());
    }

    @Test
    public void makeupCropsToTheMovedFrame() throws Exception {
        File photo = TestSupport.save(TestSupport.quadrants(100, 80), "photo.jpg");
        CropActivity crop = crop(pick(R.id.btnMakeup, new Intent().setData(Uri.fromFile(photo))));
        View cropView = crop.findViewById(R.id.cropView);
        // The view draws the photo fitted and centred. scale turns photo pixels into view pixels,
        // and left and top are the margins. For a 400 by 400 view, scale is min(4, 5) = 4, the
        // photo fills 400 by 320 and top is 40.
        float scale = Math.min(cropView.getWidth() / 100f, cropView.getHeight() / 80f);
        float left = (cropView.getWidth() - 100 * scale) / 2, top = (cropView.getHeight() - 80 * scale) / 2;
        // Bottom-right corner to the photo's centre: the frame becomes the red quadrant.
        TestSupport.drag(cropView, left + 100 * scale, top + 80 * scale, left + 50 * scale, top + 40 * scale);
        crop.findViewById(R.id.btnCropDone).performClick();

        assertEquals(Act_MakeUp.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        // The frame is now the 50 by 40 red quadrant, and the result is scaled to fit the same
        // bounds the whole photo was.
        float fit = Math.min(Act_Option.bitmapWidth / 50f, Act_Option.bitmapHeight / 40f);
        assertEquals(Math.round(50 * fit), Glob.bitmap.getWidth());
        assertEquals(Math.round(40 * fit), Glob.bitmap.getHeight());
        // A point near the top-left and one at nine tenths of the size both lie inside the cropped
        // red quadrant.
        int[] corners = {Glob.bitmap.getPixel(2, 2), Glob.bitmap.getPixel(Glob.bitmap.getWidth() * 9 / 10, Glob.bitmap.getHeight() * 9 / 10)};
        for (int color : corners) {
            assertTrue(TestSupport.near(color, Color.RED));
        }
        // Taking the makeup path leaves flag1 false.
        assertTrue(!Act_Option.flag1);
    }

    @Test
    public void theFrameMovesOnlyInsideThePhoto() throws Exception {
        // flag1 is set directly because the crop screen is built from an imagePath extra without
        // going through Act_Option.
        Act_Option.flag1 = true;
        File photo = TestSupport.save(TestSupport.quadrants(100, 80), "photo.jpg");
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("imagePath", photo.getPath())).setup().get();
        View cropView = crop.findViewById(R.id.cropView);
        float scale = Math.min(cropView.getWidth() / 100f, cropView.getHeight() / 80f);
        float left = (cropView.getWidth() - 100 * scale) / 2, top = (cropView.getHeight() - 80 * scale) / 2;
        // Top-left corner to the centre, then the frame dragged far past the bottom-right edge.
        TestSupport.drag(cropView, left, top, left + 50 * scale, top + 40 * scale);
        // After the first drag the frame spans photo x 50 to 100 and y 40 to 80. Grabbing its
        // centre (75, 60) and dragging far beyond the edge leaves it clamped there, over the
        // yellow quadrant.
        TestSupport.drag(cropView, left + 75 * scale, top + 60 * scale, left + 300 * scale, top + 300 * scale);
        crop.findViewById(R.id.btnCropDone).performClick();

        float fit = Math.min(Act_Option.bitmapWidth / 50f, Act_Option.bitmapHeight / 40f);
        assertEquals(Math.round(50 * fit), Glob.bitmap.getWidth());
        // Both samples must be yellow, which shows the frame stayed inside the bottom-right
        // quadrant.
        assertTrue(TestSupport.near(Glob.bitmap.getPixel(Glob.bitmap.getWidth() / 10, Glob.bitmap.getHeight() / 10), Color.YELLOW));
        assertTrue(TestSupport.near(Glob.bitmap.getPixel(Glob.bitmap.getWidth() * 9 / 10, Glob.bitmap.getHeight() * 9 / 10), Color.YELLOW));
    }

    /** Serves one picked file with a MIME type but no name, as a gallery's content URI does. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * The test sets this before the URI is opened. It is static because Robolectric creates
         * the provider instance itself.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // One fixed type for every URI. It is the only hint of the format, since the URI
            // carries no file name.
            return "image/gif";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Hands out the shared file read-only, whatever the URI or the requested mode.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Returns no cursor, so a query for the display name gets nothing back.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void chooserErrorsOpenNothing() throws Exception {
        // A file named .gif holding only a short header. It must be rejected before any editor
        // opens.
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "anim.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write("GIF89a".getBytes());
        }
        // No screen starts, so awaitStarted waits out its five seconds and returns null.
        assertNull(pick(R.id.btnBeauty, new Intent().setData(Uri.fromFile(gif))));
        assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());

        // A content URI without a name keeps the extension of its MIME type.
        GalleryProvider.file = gif;
        // Registers the provider under the authority that the URI below uses.
        Robolectric.setupContentProvider(GalleryProvider.class, "gallery.test");
        // Clears the earlier toast so the next check cannot pass on the first case's message.
        ShadowToast.reset();
        // Each pick uses a new options screen.
        option = Robolectric.buildActivity(Act_Option.class).setup().get();
        assertNull(pick(R.id.btnBeauty, new Intent().setData(Uri.parse("content://gallery.test/images/42"))));
        assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());

        option = Robolectric.buildActivity(Act_Option.class).setup().get();
        // RESULT_OK with no data intent shows a prompt to choose an image and starts nothing.
        assertNull(pick(R.id.btnBeauty, null));
        assertEquals("Please select the image", ShadowToast.getTextOfLatestToast());
    }
}
