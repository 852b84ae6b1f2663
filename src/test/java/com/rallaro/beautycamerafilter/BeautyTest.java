/*
 * Runs Act_Beauty end to end on a plain 100 × 100 photo: whiten to 80, press Done, and check the
 * file handed to FilterActivity for size and brightness.
 */
package com.rallaro.beautycamerafilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.SeekBar;

import com.rallaro.beautycamerafilter.name.Filter.FilterActivity;
import com.rallaro.beautycamerafilter.name.accessories.Act_Beauty;
import com.rallaro.beautycamerafilter.name.accessories.Act_Option;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BeautyTest {

    @Test
    public void whitenThenDoneOpensTheFilterScreenWithABrighterPhoto() throws Exception {
        // The test expects the 100-pixel input to be saved 200 wide under these settings.
        Act_Option.bitmapWidth = 200;
        Act_Option.bitmapHeight = 200;
        Bitmap input = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        input.eraseColor(Color.rgb(120, 90, 80));
        File photo = TestSupport.save(input, "face.jpg");
        Act_Beauty beauty = Robolectric.buildActivity(Act_Beauty.class, new Intent().putExtra("imagePath", photo.getPath())).setup().get();
        assertSame(beauty, Act_Option.act_beauty);

        ((SeekBar) beauty.findViewById(R.id.seekWhiten)).setProgress(80);
        // The slider set just above calls whiten(80), so 120, 90 and 80 become about 171, 136 and
        // 125. That leaves room for JPEG loss above the 150, 120 and 110 thresholds.
        beauty.findViewById(R.id.btnBeautyDone).performClick();

        Intent filter = shadowOf(beauty).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(filter.getStringExtra("imagePath"));
        assertEquals(200, saved.getWidth());
        // The photo is uniform, so the centre pixel stands for the whole image.
        int pixel = saved.getPixel(100, 100);
        assertTrue(Color.red(pixel) > 150 && Color.green(pixel) > 120 && Color.blue(pixel) > 110);
    }
}
