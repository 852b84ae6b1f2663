/*
 * Holds process-wide static state that screens read directly. FOLDER_NAME is computed once, when
 * the class loads, from the external storage root, and TEMP_FOLDER_NAME is a dot-named folder
 * inside it; neither folder is created here. Each thumb field refers to the very same array object
 * as its full field, so lengths and order always match, and a change through one name shows
 * through the other.
 */
package com.rallaro.beautycamerafilter.adapter.base;

import android.content.Context;
import android.os.Environment;

import com.rallaro.beautycamerafilter.R;

/**
 * App-wide folders and the makeup art. Each thumb array matches its full array in length and
 * order, because a tap's position in the thumb list indexes the full array.
 */
public class Global {
    public static String FOLDER_NAME = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BeautyCamera/";
    public static String TEMP_FOLDER_NAME = FOLDER_NAME + ".temp/";

    public static int[] hairStyle = {R.drawable.hair_1, R.drawable.hair_2};
    public static int[] hairThumb = hairStyle;
    public static int[] goggles = {R.drawable.goggles_1, R.drawable.goggles_2};
    public static int[] goggleThumb = goggles;
    public static int[] Bindi = {R.drawable.bindi_1, R.drawable.bindi_2};
    public static int[] BindiThumb = Bindi;
    public static int[] EyeBrow = {R.drawable.eyebrow_1, R.drawable.eyebrow_2};
    public static int[] EyebrowThumb = EyeBrow;
    public static int[] rings = {R.drawable.earring_1, R.drawable.earring_2};
    public static int[] earthummb = rings;
    public static int[] necklace = {R.drawable.necklace_1, R.drawable.necklace_2};
    public static int[] neckThumb = necklace;
    public static int[] crown = {R.drawable.crown_1, R.drawable.crown_2};
    public static int[] crownThumb = crown;
    public static int[] hairband = {R.drawable.hairband_1, R.drawable.hairband_2};
    public static int[] hairBandThumb = hairband;

    public static int dpToPx(Context context, int dp) {
        // Rounds dp × density to whole pixels: 56 dp at density 1.5 gives 84 px, and 40 dp at 2.75
        // gives 110.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
