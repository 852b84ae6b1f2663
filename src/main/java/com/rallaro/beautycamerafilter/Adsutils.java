/*
 * Gives the screens one set of ad entry points; each static method returns at once and never
 * touches the activity or layout it is given, so no view is added and nothing loads.
 */
package com.rallaro.beautycamerafilter;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad networks' native and banner ads. No ad network serves this project, so
 * every call shows no ad and leaves the screen as it is.
 */
public class Adsutils {

    public static void showAdsDialog(Activity activity) {
    }

    public static void loadNativeAda(Activity activity) {
    }

    public static void refreshAda(Activity activity) {
    }

    public static void facebookbanner(Activity activity, RelativeLayout layout) {
    }

    public static void googlebanner(Activity activity, RelativeLayout layout) {
    }
}
