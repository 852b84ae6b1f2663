/*
 * Shows activity_splash briefly, then opens Main_First_Activity and finishes, so Back on the next
 * screen doesn't return to the splash. The public static fields are process-wide settings that
 * other screens read directly. They begin as empty strings and false, and nothing in this class
 * assigns them later. The two interstitial objects are built when the class is first loaded,
 * before any onCreate runs.
 */
package com.rallaro.beautycamerafilter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: shows the app's name, then opens Main_First_Activity. It also holds the ad and link
 * configuration that every screen reads. The config server is not part of this project, so the
 * fields keep the values that mean "no ads and no link cards configured".
 */
public class Splash_Acticity extends AppCompatActivity {
    public static String adstatus = "";
    public static String fbnative = "";
    public static String admobnative = "";
    public static String fbbanner = "";
    public static String admobbanner = "";
    public static String bannerimg = "";
    public static String bannerurl = "";
    public static String btn1url = "";
    public static String btn1stat = "";
    public static String btn2url = "";
    public static String btn2stat = "";
    public static String adtypeint = "";
    public static boolean intrads = false;
    public static com.facebook.ads.InterstitialAd fb_interstitialAd = new com.facebook.ads.InterstitialAd();
    public static com.google.android.gms.ads.InterstitialAd ad_interstitialAd = new com.google.android.gms.ads.InterstitialAd();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The Handler is created on the main thread and binds to its looper, so run() executes on
        // the UI thread about 1500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splash_Acticity.this, Main_First_Activity.class));
                finish();
            }
        }, 1500);
    }
}
