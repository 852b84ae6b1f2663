/*
 * Robolectric tests of the makeup screen, run on a synthetic photo. open draws the photo, hands it
 * over through the static Glob.bitmap before the activity is built, and waits for face detection
 * to fill mainRects. choose then taps a category and a list item, and stickers reads back the
 * StickerImageView children of frameMakeUpBitmap. The tests check where detection puts eye
 * landmarks, that a new choice replaces the stickers on screen, and that Done1 and Done draw
 * stickers into the photo. Sticker views sit 120 pixels left of and above the point they mark, so
 * the tests add 120 to a sticker's view position to find the photo pixel under it.
 */
package com.rallaro.beautycamerafilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rallaro.beautycamerafilter.adapter.base.BeautyHelper;
import com.rallaro.beautycamerafilter.adapter.base.StickerImageView;
import com.rallaro.beautycamerafilter.name.Filter.FilterActivity;
import com.rallaro.beautycamerafilter.name.accessories.Act_MakeUp;
import com.rallaro.beautycamerafilter.start.Glob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MakeUpTest {
    /**
     * Colour of the face oval. It is also read back to show that the photo under a sticker is
     * unchanged until the stickers are flattened.
     */
    private static final int SKIN = Color.rgb(224, 172, 140);

    /** Opens the makeup screen on a 200x240 photo, with a skin-toned face oval when asked. */
    private Act_MakeUp open(boolean face) throws InterruptedException {
        // The dark blue background carries no skin tone, so with face false detection has nothing
        // to find. The oval spans x 50 to 150 and y 40 to 200, which is where the tests expect the
        // face box.
        Bitmap photo = Bitmap.createBitmap(200, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 40, 90));
        if (face) {
            Paint paint = new Paint();
            paint.setColor(SKIN);
            new Canvas(photo).drawOval(50, 40, 150, 200, paint);
        }
        // Glob.bitmap is static and shared by every test, so it must be set before buildActivity
        // runs.
        Glob.bitmap = photo;
        Act_MakeUp makeUp = Robolectric.buildActivity(Act_MakeUp.class).setup().get();
        // mainRects may still be null right after setup, so this polls the looper. If it never
        // becomes non-null, await gives up after about five seconds and open returns the screen
        // anyway.
        TestSupport.await(() -> makeUp.mainRects != null);
        return makeUp;
    }

    private void layout() {
        // Advancing the paused main looper's clock by 100 ms runs posted layout passes and short
        // delayed tasks, so the RecyclerView has children before choose reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps a category, then the list item at the position. */
    private void choose(Act_MakeUp makeUp, int category, int position) {
        makeUp.findViewById(category).performClick();
        layout();
        RecyclerView list = makeUp.findViewById(R.id.recycleMakeUpBottom);
        // getChildAt counts attached children, which matches the adapter position only while the
        // list still shows its first item at the start.
        View item = list.getChildAt(position);
        // getLeft and getTop are relative to the list, the same frame the list's own touch events
        // use, so x and y hit the item's centre.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at one point, 50 ms apart, make a tap that goes through the list's
        // touch handling, as a finger would.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        layout();
    }

    private List<StickerImageView> stickers(Act_MakeUp makeUp) {
        return TestSupport.children((FrameLayout) makeUp.findViewById(R.id.frameMakeUpBitmap), StickerImageView.class);
    }

    @Test
    public void detectionPlacesGogglesEarringsAndEyebrows() throws Exception {
        Act_MakeUp makeUp = open(true);
        // A found face yields six points for each eye and two for each slim side.
        assertEquals(6, makeUp.pointLeftEye.size());
        assertEquals(6, makeUp.pointRightEye.size());
        assertEquals(2, makeUp.pointLeftSlim.size());
        assertEquals(2, makeUp.pointRightSlim.size());
        // The oval's pixels run from 50 to 149, so the box edges must land there within one pixel.
        assertEquals(50, makeUp.mainRects.left, 1);
        assertEquals(149, makeUp.mainRects.right, 1);
        // The left eye's outer corner lies left of its inner corner, inside the face box.
        assertTrue(makeUp.pointLeftEye.get(0).getPosition().x < makeUp.pointLeftEye.get(3).getPosition().x);
        assertTrue(makeUp.pointLeftEye.get(3).getPosition().x < makeUp.pointRightEye.get(0).getPosition().x);

        choose(makeUp, R.id.linMakeUpGoggles, 0);
        List<StickerImageView> goggles = stickers(makeUp);
        assertEquals(1, goggles.size());
        // Worked example: with eyeIndexX at 180, the goggles view sits at x 60. The check allows
        // half a pixel.
        assertEquals(makeUp.eyeIndexX - 120, goggles.get(0).getX(), 0.5);
        assertEquals(makeUp.eyeIndexY - 120, goggles.get(0).getY(), 0.5);
        // The goggles bitmap is scaled to stickWidth.
        assertEquals(makeUp.stickWidth, goggles.get(0).getImageBitmap().getWidth());
        float eyeY = makeUp.pointLeftEye.get(0).getPosition().y;
        // The left eye's outer corner must fall inside the goggles' vertical span, from eyeIndexY
        // to eyeIndexY plus stickHeight.
        assertTrue(makeUp.eyeIndexY < eyeY && eyeY < makeUp.eyeIndexY + makeUp.stickHeight);

        choose(makeUp, R.id.linMakeUpEaring, 0);
        assertEquals(2, stickers(makeUp).size());
        choose(makeUp, R.id.linMakeUpEyeBrow, 1);
        assertEquals(2, stickers(makeUp).size());
        // A single sticker replaces both brows.
        choose(makeUp, R.id.linMakeUpGoggles, 0);
        assertEquals(1, stickers(makeUp).size());
    }

    @Test
    public void hairIsTintedClosedAndApplied() throws Exception {
        Act_MakeUp makeUp = open(true);
        choose(makeUp, R.id.linMakeUpHairFashion, 0);
        assertEquals(1, stickers(makeUp).size());
        // Hair colour acts on the hair sticker chosen above. Its first swatch is tapped five
        // pixels inside the swatch's top-left corner.
        makeUp.findViewById(R.id.linMakeUpHairColor).performClick();
        layout();
        RecyclerView list = makeUp.findViewById(R.id.recycleMakeUpBottom);
        View swatch = list.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, swatch.getLeft() + 5, swatch.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, swatch.getLeft() + 5, swatch.getTop() + 5, 0));
        Bitmap tinted = stickers(makeUp).get(0).getImageBitmap();
        int center = tinted.getPixel(tinted.getWidth() / 2, tinted.getHeight() / 2);
        int palette = BeautyHelper.colorPaletteHairColor[0];
        // The tinted centre is 230/255 of the palette's red and 210/255 of its green, using
        // integer division. A palette red of 100 gives 90, and one of 255 gives 230. Three units
        // of slack cover rounding.
        assertEquals(230 * Color.red(palette) / 255, Color.red(center), 3);
        assertEquals(210 * Color.green(palette) / 255, Color.green(center), 3);

        makeUp.findViewById(R.id.linMakeUpClose).performClick();
        // Close removes every sticker from the frame.
        assertEquals(0, stickers(makeUp).size());

        choose(makeUp, R.id.linMakeUpGoggles, 0);
        StickerImageView goggles = stickers(makeUp).get(0);
        // This is the sticker's centre in photo pixels: its view position plus 120, plus half the
        // sticker size.
        int x = (int) goggles.getX() + 120 + makeUp.stickWidth / 2, y = (int) goggles.getY() + 120 + makeUp.stickHeight / 2;
        // Before Done1 the stickers are only views over the photo, so the pixel beneath the
        // goggles is still skin.
        assertTrue(TestSupport.near(Glob.bitmap.getPixel(x, y), SKIN));
        // Done1 removes the sticker views and draws them into the bitmap that imgMakeUpBitmap
        // shows, so the same pixel then reads near (20, 20, 20).
        makeUp.findViewById(R.id.linMakeUpDone1).performClick();
        assertEquals(0, stickers(makeUp).size());
        Bitmap flattened = ((BitmapDrawable) ((ImageView) makeUp.findViewById(R.id.imgMakeUpBitmap)).getDrawable()).getBitmap();
        assertTrue(TestSupport.near(flattened.getPixel(x, y), Color.rgb(20, 20, 20)));
    }

    @Test
    public void doneSavesThePhotoWithItsStickerAndOpensTheFilterScreen() throws Exception {
        Act_MakeUp makeUp = open(true);
        choose(makeUp, R.id.linMakeUpBindi, 0);
        StickerImageView bindi = stickers(makeUp).get(0);
        int x = (int) bindi.getX() + 120 + makeUp.stickWidth / 2, y = (int) bindi.getY() + 120 + makeUp.stickHeight / 2;
        // Done saves the photo with its sticker drawn in and starts FilterActivity with the file
        // path in imagePath.
        makeUp.findViewById(R.id.linMakeUpDone).performClick();

        Intent filter = shadowOf(makeUp).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(filter.getStringExtra("imagePath"));
        // The saved file keeps the photo's full width of 200.
        assertEquals(200, saved.getWidth());
        assertTrue(TestSupport.near(saved.getPixel(x, y), Color.rgb(200, 0, 30)));
        // Point (100, 225) lies below the oval, which ends at y 200, so it keeps the background
        // colour.
        assertTrue(TestSupport.near(saved.getPixel(100, 225), Color.rgb(30, 40, 90)));
    }

    @Test
    public void aBannerLinkThatNoAppOpensKeepsTheScreen() throws Exception {
        // open(false) gives a screen without a face. The helper turns the banner on before it
        // runs.
        TestSupport.tapBannerWithNoBrowser(() -> open(false));
    }

    @Test
    public void aPhotoWithoutSkinHasNoFace() throws Exception {
        Act_MakeUp makeUp = open(false);
        // Without skin, detection finds no eyes. Tapping a sticker category then shows a toast
        // instead of closing the screen.
        assertTrue(makeUp.pointLeftEye.isEmpty());
        makeUp.findViewById(R.id.linMakeUpGoggles).performClick();
        assertEquals("Could not find face...", ShadowToast.getTextOfLatestToast());
        assertFalse(makeUp.isFinishing());
    }
}
