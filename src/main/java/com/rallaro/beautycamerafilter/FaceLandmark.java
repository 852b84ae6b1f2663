/*
 * Parses a tagged string of integer x,y pairs into Points appended to one static list, which every
 * instance shares and adds to.
 */
package com.rallaro.beautycamerafilter;

import android.graphics.Point;

import java.util.ArrayList;

public class FaceLandmark {

    public static ArrayList<Point> mLandmarkPoints=new ArrayList<>();

    public FaceLandmark(String csvString) {
        if (csvString.startsWith("face_landmarks ")) {
            csvString = csvString.replaceFirst("face_landmarks ", "");
            String points[] = csvString.split(":");
            for (String singlePoint : points) {
                String singlePointValues[] = singlePoint.split(",");
                // Example: "face_landmarks 3,4:5,6" appends (3,4) then (5,6); a non-integer or
                // missing coordinate throws.
                mLandmarkPoints.add(new Point(Integer.parseInt(singlePointValues[0]),Integer.parseInt(singlePointValues[1])));
            }
        }
    }
}
