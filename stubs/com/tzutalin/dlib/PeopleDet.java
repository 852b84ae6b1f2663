package com.tzutalin.dlib;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native dlib landmark detector, which is not served. It needs the model file to
 * exist but reads nothing from it. The face is the bounding box of the skin-toned pixels (a plain
 * RGB skin rule); there is no face when they cover under 1% of the image. The 68 landmarks are
 * placed in proportion inside that box in the usual order: jaw 0-16 along the lower outline from
 * left to right, brows 17-26, nose 27-35, eyes 36-41 and 42-47, mouth 48-67.
 */
public class PeopleDet {

    public List<VisionDetRet> detBitmapFace(Bitmap bitmap, String modelPath) {
        if (modelPath == null || !new File(modelPath).exists()) {
            throw new IllegalArgumentException("Landmark model not found: " + modelPath);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1, count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (isSkin(pixels[y * width + x])) {
                    count++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        List<VisionDetRet> faces = new ArrayList<>();
        // With a 640x480 bitmap, fewer than 3072 skin pixels give an empty list; dlib's detector
        // looks for face features rather than counting skin-toned pixels.
        if (count * 100L < (long) width * height) {
            return faces;
        }
        // At most one face is ever returned, boxed round every skin pixel in the image together,
        // whereas dlib reports each face it detects with its own box.
        faces.add(new VisionDetRet(left, top, right, bottom, landmarks(left, top, right - left, bottom - top)));
        return faces;
    }

    private static boolean isSkin(int color) {
        int r = (color >> 16) & 255, g = (color >> 8) & 255, b = color & 255;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }

    private static ArrayList<Point> landmarks(int left, int top, int w, int h) {
        ArrayList<Point> points = new ArrayList<>();
        // Jaw: the lower half of an ellipse, from the left temple past the chin to the right.
        for (int i = 0; i <= 16; i++) {
            double t = Math.PI * i / 16;
            add(points, left, top, w, h, 0.5 - 0.5 * Math.cos(t), 0.45 + 0.55 * Math.sin(t));
        }
        // Brows, left then right, five points each.
        for (int side = 0; side < 2; side++) {
            for (int i = 0; i < 5; i++) {
                add(points, left, top, w, h, 0.15 + 0.4 * side + 0.075 * i, 0.3 - 0.02 * Math.sin(Math.PI * i / 4));
            }
        }
        // Nose: four points down the bridge, then five along its base.
        for (int i = 0; i < 4; i++) {
            add(points, left, top, w, h, 0.5, 0.4 + 0.06 * i);
        }
        for (int i = 0; i < 5; i++) {
            add(points, left, top, w, h, 0.42 + 0.04 * i, 0.62);
        }
        // Eyes: six points each, from the left corner over the top and back along the bottom.
        ring(points, left, top, w, h, 0.3, 0.42, 0.08, 0.03, 6);
        ring(points, left, top, w, h, 0.7, 0.42, 0.08, 0.03, 6);
        // Mouth: twelve outer points, then eight inner ones, each from the left corner.
        ring(points, left, top, w, h, 0.5, 0.78, 0.18, 0.06, 12);
        ring(points, left, top, w, h, 0.5, 0.78, 0.12, 0.03, 8);
        return points;
    }

    private static void ring(List<Point> points, int left, int top, int w, int h,
                             double cx, double cy, double rx, double ry, int count) {
        for (int i = 0; i < count; i++) {
            double a = Math.PI + 2 * Math.PI * i / count;
            add(points, left, top, w, h, cx + rx * Math.cos(a), cy + ry * Math.sin(a));
        }
    }

    private static void add(List<Point> points, int left, int top, int w, int h, double fx, double fy) {
        points.add(new Point((int) Math.round(left + fx * w), (int) Math.round(top + fy * h)));
    }
}
