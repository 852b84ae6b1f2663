/*
 * Robolectric tests of FilterActivity and the screens after it. Each test first opens Act_Beauty,
 * so it registers in Act_Option.act_beauty, and then opens FilterActivity on the same 200 × 200
 * grey photo; saving is expected to finish both. Tests cover flips, adding and deleting a sticker,
 * the back order, a text sticker returned as a result, saving with the sticker drawn in, a failed
 * save, a banner with no browser, sharing a saved file, and listing saved files.
 */
package com.rallaro.beautycamerafilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.rallaro.beautycamerafilter.name.Filter.FilterActivity;
import com.rallaro.beautycamerafilter.name.Filter.TextDemo_New.Act_TextEffect;
import com.rallaro.beautycamerafilter.name.Filter.TextDemo_New.StickerView;
import com.rallaro.beautycamerafilter.name.My_Creation.MyCreationActivity;
import com.rallaro.beautycamerafilter.name.Share.ShareNewActivity;
import com.rallaro.beautycamerafilter.name.accessories.Act_Beauty;
import com.rallaro.beautycamerafilter.name.accessories.Act_Option;
import com.rallaro.beautycamerafilter.start.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {
    /**
     * A uniform mid grey survives JPEG compression nearly unchanged, so saved pixels can be
     * compared against it.
     */
    private static final int GREY = Color.rgb(128, 128, 128);
    private Activity editor;
    private FilterActivity filter;

    @Before
    public void openFilterFromAnEditor() throws Exception {
        Act_Option.bitmapWidth = 200;
        Act_Option.bitmapHeight = 200;
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GREY);
        String path = TestSupport.save(photo, "edited.jpg").getPath();
        // Built only so the save test can check that saving finishes it too.
        editor = Robolectric.buildActivity(Act_Beauty.class, new Intent().putExtra("imagePath", path)).setup().get();
        filter = Robolectric.buildActivity(FilterActivity.class, new Intent().putExtra("imagePath", path)).setup().get();
    }

    private List<StickerView> stickers() {
        return TestSupport.children((FrameLayout) filter.findViewById(R.id.main_frm), StickerView.class);
    }

    private void addFirstSticker() {
        filter.findViewById(R.id.stricker).performClick();
        GridView grid = filter.findViewById(R.id.hl_stickerlist);
        // Picks the first sticker in the grid; the click needs no view.
        grid.performItemClick(null, 0, 0);
        // Lets work posted by the click run before counts are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void flipsTurnThePhotoAndMarkTheirTool() {
        int pink = filter.getResources().getColor(R.color.whipink);
        filter.findViewById(R.id.image_flip).performClick();
        assertEquals(180, filter.findViewById(R.id.display_image).getRotationY(), 0);
        // The active flip's label turns pink, and the other one goes back to black.
        assertEquals(pink, ((TextView) filter.findViewById(R.id.txfhor)).getCurrentTextColor());
        filter.findViewById(R.id.image_flip2).performClick();
        assertEquals(180, filter.findViewById(R.id.display_image).getRotationX(), 0);
        assertEquals(pink, ((TextView) filter.findViewById(R.id.txfver)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) filter.findViewById(R.id.txfhor)).getCurrentTextColor());
        filter.findViewById(R.id.image_flip).performClick();
        // A second horizontal flip adds another 180 degrees, giving 360 rather than 0.
        assertEquals(360, filter.findViewById(R.id.display_image).getRotationY(), 0);
    }

    @Test
    public void stickersAreAddedDeletedAndBackClosesTheGridFirst() {
        addFirstSticker();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.ll_stickerlist).getVisibility());
        assertEquals(1, stickers().size());

        StickerView sticker = stickers().get(0);
        // The test takes the new sticker as 64 px square and centred, so for a view 200 px wide,
        // left is 68.
        float left = (sticker.getWidth() - 64) / 2f, top = (sticker.getHeight() - 64) / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent to the frame so it reaches the sticker. The point sits about 2.8 px from the delete
        // circle's centre, so it deletes.
        filter.findViewById(R.id.main_frm).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left + 2, top + 2, 0));
        assertEquals(0, stickers().size());

        // The first back only closes the sticker grid; the second shows the exit dialog.
        filter.onBackPressed();
        assertEquals(View.GONE, filter.findViewById(R.id.ll_stickerlist).getVisibility());
        assertFalse(filter.isFinishing());
        filter.onBackPressed();
        assertEquals("Do You Want To Describe this?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void textIsTypedAndAddedAsASticker() {
        filter.findViewById(R.id.text).performClick();
        ShadowActivity.IntentForResult request = shadowOf(filter).getNextStartedActivityForResult();
        // The text screen is started for a result with request code 200.
        assertEquals(200, request.requestCode);

        Act_TextEffect text = Robolectric.buildActivity(Act_TextEffect.class, request.intent).setup().get();
        text.findViewById(R.id.btnTextDone).performClick();
        // Done with empty text shows a toast and keeps the screen open.
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(text.isFinishing());
        ((EditText) text.findViewById(R.id.edtText)).setText("Hello");
        text.findViewById(R.id.btnTextDone).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // "Hello" on one line renders wider than tall.
        assertTrue(Act_TextEffect.finalBitmapText.getWidth() > Act_TextEffect.finalBitmapText.getHeight());

        // Delivering RESULT_OK back to the filter screen adds the text as a sticker.
        shadowOf(filter).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(1, stickers().size());
    }

    @Test
    public void saveWritesThePhotoWithItsStickerAndOpensTheShareScreen() {
        addFirstSticker();
        filter.findViewById(R.id.save).performClick();

        File saved = new File(Glob.shareuri);
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name), saved.getParentFile());
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // The centre must show the sticker's colour, and the corner at (5, 5) the untouched grey
        // photo.
        assertTrue(TestSupport.near(image.getPixel(image.getWidth() / 2, image.getHeight() / 2), Color.rgb(242, 36, 36)));
        assertTrue(TestSupport.near(image.getPixel(5, 5), GREY));
        assertEquals(ShareNewActivity.class.getName(), shadowOf(filter).getNextStartedActivity().getComponent().getClassName());
        assertTrue(filter.isFinishing());
        // The editor finishes as well, through Act_Option.act_beauty.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aSaveThatCannotBeWrittenStaysOnTheFilterScreen() throws Exception {
        // A file stands where the folder should be, so the photo cannot be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name).createNewFile());
        filter.findViewById(R.id.save).performClick();
        assertEquals("Please try again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(filter).getNextStartedActivity());
        assertFalse(filter.isFinishing());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aBannerLinkThatNoAppOpensKeepsTheScreen() throws Exception {
        // The helper gets a factory so it can build its own FilterActivity with the same intent.
        TestSupport.tapBannerWithNoBrowser(() -> Robolectric.buildActivity(FilterActivity.class, filter.getIntent()).setup().get());
    }

    @Test
    public void shareSendsTheSavedImage() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        dir.mkdirs();
        File shared = new File(dir, "shared.jpeg");
        // Written under a temporary name and moved into the folder, so the extension is ".jpeg".
        TestSupport.save(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), "s.jpg").renameTo(shared);
        Glob.shareuri = shared.getPath();
        // ShareNewActivity reads Glob.shareuri on create, so it is set first.
        ShareNewActivity share = Robolectric.buildActivity(ShareNewActivity.class).setup().get();
        assertNotNull(((android.widget.ImageView) share.findViewById(R.id.imgShare)).getDrawable());
        share.findViewById(R.id.btnShare).performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority is the package name plus ".fileprovider".
        assertEquals("com.rallaro.beautycamerafilter.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("shared.jpeg"));
    }

    @Test
    public void myCreationListsSavedImagesNewestFirst() throws Exception {
        // Runs before any file is written, so the empty message shows.
        MyCreationActivity empty = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtNoCreation).getVisibility());

        File dir = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        dir.mkdirs();
        File older = new File(dir, "older.jpeg"), newer = new File(dir, "newer.jpeg");
        for (File file : new File[]{older, newer}) {
            TestSupport.save(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), "c.jpg").renameTo(file);
        }
        // A non-image file in the folder must be left out of the count.
        new File(dir, "notes.txt").createNewFile();
        // Fixed times make the order independent of write timing.
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        GridView grid = creations.findViewById(R.id.gridCreation);
        assertEquals(View.GONE, creations.findViewById(R.id.txtNoCreation).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newer, grid.getAdapter().getItem(0));
        // Position 1 is the older file after the newest-first sort.
        grid.performItemClick(null, 1, 1);
        assertEquals(older.getPath(), Glob.shareuri);
        assertEquals(ShareNewActivity.class.getName(), shadowOf(creations).getNextStartedActivity().getComponent().getClassName());
    }
}
