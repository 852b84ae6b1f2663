/*
 * Decodes in two passes: bounds first, then with a power-of-two sample size that keeps the width
 * at or above the target. A final scale brings an over-wide result down to exactly the target
 * width.
 */
package com.rallaro.beautycamerafilter.adapter.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files scaled down to a width.
 */
public class ResizeImage {

    /**
     * Decodes the file so that its width is at most {@code width}, keeping its aspect ratio. A
     * narrower image is returned at its own size; null when the file can't be decoded.
     */
    public Bitmap getScaledBitamp(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // For a 4000 px wide file and a target of 720: 2000 and 1000 still reach 720 but 500
        // doesn't, so inSampleSize ends at 4 and about 1000 px are decoded.
        while (options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || bitmap.getWidth() <= width) {
            return bitmap;
        }
        // The height follows the ratio: a 1000 x 750 decode at width 720 becomes 720 x 540.
        int height = Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
