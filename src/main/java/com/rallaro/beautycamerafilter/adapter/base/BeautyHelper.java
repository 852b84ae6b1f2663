/*
 * One static int array, shared by reference with every reader, so changes show app-wide.
 */
package com.rallaro.beautycamerafilter.adapter.base;

/**
 * Colours offered for tinting a hair sticker.
 */
public class BeautyHelper {
    public static int[] colorPaletteHairColor = {
            0xFF2B1B10, 0xFF6A3B1E, 0xFFB5651D, 0xFFE6C36A, 0xFF8E1B2E, 0xFF9E9E9E
    };
}
