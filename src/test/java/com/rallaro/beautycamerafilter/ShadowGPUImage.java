/*
 * Replaces GPUImage's methods under Robolectric. The constructor and setFilter do nothing,
 * setImage keeps the bitmap, and getBitmapWithFilterApplied copies it, so setImage must run first.
 */
package com.rallaro.beautycamerafilter;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Stand-in for the GPU under Robolectric: GPUImage renders through OpenGL ES, which the host
 * lacks, so the image comes back unfiltered, as a new bitmap like the rendered one.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {
    private Bitmap image;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        // Makes a mutable copy in the source's config, so callers can draw on the result without
        // changing the bitmap held here.
        return image.copy(image.getConfig(), true);
    }
}
