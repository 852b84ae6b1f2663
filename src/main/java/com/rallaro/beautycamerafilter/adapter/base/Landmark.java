/*
 * Holds only the position; getPosition hands back the same PointF it was given, so changing that
 * object moves the landmark.
 */
package com.rallaro.beautycamerafilter.adapter.base;

import android.graphics.PointF;

/**
 * One face landmark: its position in bitmap pixels and its index in the 68-point order.
 */
public class Landmark {
    private final PointF position;

    public Landmark(PointF position, int index) {
        this.position = position;
    }

    public PointF getPosition() {
        return position;
    }
}
