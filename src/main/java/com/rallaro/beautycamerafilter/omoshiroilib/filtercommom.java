/*
 * Creates the single instance on the first getInstance call. The method is synchronized, so two
 * threads cannot each create one.
 */
package com.rallaro.beautycamerafilter.omoshiroilib;

import android.graphics.Bitmap;

/**
 * Holds the bitmap that a filter screen hands back to FilterActivity (request 86).
 */
public class filtercommom {
    private static filtercommom instance;
    public Bitmap bitmap;

    public static synchronized filtercommom getInstance() {
        if (instance == null) {
            instance = new filtercommom();
        }
        return instance;
    }
}
