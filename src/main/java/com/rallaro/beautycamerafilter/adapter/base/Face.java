/*
 * Reads fixed indexes out of the landmark list. pick returns the landmarks at the given indexes,
 * in the order asked, in a new list on each call, or an empty list when fewer than 68 landmarks
 * were supplied. The eye getters return six points per eye and the slim getters two jaw points per
 * side. getFaceRect turns the first four ints into a fresh Rect as left, top, right, bottom.
 */
package com.rallaro.beautycamerafilter.adapter.base;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups a face's landmarks, in the usual 68-point order, by the parts that the makeup stickers
 * are placed on. With no landmarks each group is empty.
 */
public class Face {
    private final List<Landmark> landmarks;
    private final int[] rect;

    public Face(List<Landmark> landmarks, int[] rect) {
        this.landmarks = landmarks;
        this.rect = rect;
    }

    public List<Landmark> getLeftEyeLandmarks() {
        return pick(36, 37, 38, 39, 40, 41);
    }

    public List<Landmark> getRightEyeLandmarks() {
        return pick(42, 43, 44, 45, 46, 47);
    }

    /**
     * Jaw points 4 then 2: index 0 lies below index 1.
     */
    public List<Landmark> getLeftSlimLandmarks() {
        return pick(4, 2);
    }

    /**
     * Jaw points 12 then 14, mirroring the left side.
     */
    public List<Landmark> getRightSlimLandmarks() {
        return pick(12, 14);
    }

    public Rect getFaceRect() {
        return new Rect(rect[0], rect[1], rect[2], rect[3]);
    }

    private List<Landmark> pick(int... indexes) {
        List<Landmark> result = new ArrayList<>();
        if (landmarks.size() < 68) {
            return result;
        }
        for (int index : indexes) {
            result.add(landmarks.get(index));
        }
        return result;
    }
}
