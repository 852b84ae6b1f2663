/*
 * Holds process-wide static state shared by any code: two folder-name strings, two bitmaps and a
 * share URI string, all mutable.
 */
package com.rallaro.beautycamerafilter.start;

import android.graphics.Bitmap;

public class Glob
{
    public static String Edit_Folder_name1 = "c_cam1";
    public static Bitmap bitmap;
    public static Bitmap finalBitmap;
    public static String shareuri;
    public static String Edit_Folder_name = "c_cam";
}
