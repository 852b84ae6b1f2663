/*
 * Home screen that reads static configuration strings held by Splash_Acticity to decide whether to
 * show an ad dialog with native ads and whether to reveal two link buttons. It then wires four
 * cards: enter opens Act_Option and closes this screen, share sends a plain-text store link, and
 * the two link cards open a configured URL in a Chrome custom tab. Those Splash_Acticity fields
 * are dereferenced directly here, so they must be non-null before onCreate runs. Back press asks
 * for confirmation before closing the app's activities.
 */
package com.rallaro.beautycamerafilter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.rallaro.beautycamerafilter.name.accessories.Act_Option;

public class Main_First_Activity extends AppCompatActivity {
    CardView rel_btn1,rel_btn2,rel_enter,rel_share;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_first);

        // Ads run only when adstatus is not "2", not the literal text "null" and not empty.
        if (!Splash_Acticity.adstatus.equals("2") && !Splash_Acticity.adstatus.equals("null") && !Splash_Acticity.adstatus.equals("") && !Splash_Acticity.adstatus.equals(null)) {
            // fbnative takes priority, and the admobnative path runs only when fbnative is null,
            // empty or "null". Both paths show the ad dialog before loading.
            if (Splash_Acticity.fbnative != null && !Splash_Acticity.fbnative.equals("") && !Splash_Acticity.fbnative.equals("null")) {
                Adsutils.showAdsDialog(this);
                Adsutils.loadNativeAda(this);
            }
            else if (Splash_Acticity.admobnative != null && !Splash_Acticity.admobnative.equals("") && !Splash_Acticity.admobnative.equals("null")) {
                Adsutils.showAdsDialog(this);
                Adsutils.refreshAda(Main_First_Activity.this);
            }
        }
        rel_btn1 = findViewById(R.id.btn1);
        rel_btn2 = findViewById(R.id.btn2);
        rel_enter = findViewById(R.id.rel_enter);
        rel_share = findViewById(R.id.rel_share);

        // A link is usable when its url is non-empty and not "null" and its status is not "2",
        // "null" or empty. If either link is usable, both cards become visible together; otherwise
        // they keep the layout's own visibility. Example: with btn1stat "2", btn2url set and
        // btn2stat "1", the second branch shows both cards.
        if (Splash_Acticity.btn1url != "" && !Splash_Acticity.btn1url.equals(null) && !Splash_Acticity.btn1url.equals("null") && !Splash_Acticity.btn1url.equals("") && !Splash_Acticity.btn1stat.equals("2") && !Splash_Acticity.btn1stat.equals(null) && !Splash_Acticity.btn1stat.equals("null") && !Splash_Acticity.btn1stat.equals(""))
        {
            rel_btn2.setVisibility(View.VISIBLE);
            rel_btn1.setVisibility(View.VISIBLE);
        }
        else if (Splash_Acticity.btn2url != "" && !Splash_Acticity.btn2url.equals(null) && !Splash_Acticity.btn2url.equals("null") && !Splash_Acticity.btn2url.equals("") && !Splash_Acticity.btn2stat.equals("2") && !Splash_Acticity.btn2stat.equals(null) && !Splash_Acticity.btn2stat.equals("null") && !Splash_Acticity.btn2stat.equals(""))
        {
            rel_btn2.setVisibility(View.VISIBLE);
            rel_btn1.setVisibility(View.VISIBLE);
        }
        rel_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main_First_Activity.this, Act_Option.class));
                // Finishing here removes this screen, so backing out of Act_Option does not return
                // to it.
                finish();
            }
        });

        rel_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The message joins the app name with a store link built from this app's package
                // name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "- is best app for additing image of our , I am also using this app download it :- https://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        rel_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This card prefers btn2url and falls back to btn1url when btn2stat is disabled.
                // If both statuses are disabled, the click does nothing.
                if((!Splash_Acticity.btn2stat.equals("2") && !Splash_Acticity.btn2stat.equals(null) && !Splash_Acticity.btn2stat.equals("null") && !Splash_Acticity.btn2stat.equals("")))
                {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(Main_First_Activity.this, R.color.colorPrimaryDark));
                    CustomTabsIntent customTabsIntent = builder.build();
                    // Pinning the package makes the custom tab open in Chrome rather than in the
                    // user's default browser.
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(Main_First_Activity.this, Uri.parse(Splash_Acticity.btn2url));
                }
                else if((!Splash_Acticity.btn1stat.equals("2") && !Splash_Acticity.btn1stat.equals(null) && !Splash_Acticity.btn1stat.equals("null") && !Splash_Acticity.btn1stat.equals("")))
                {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(Main_First_Activity.this, R.color.colorPrimaryDark));
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(Main_First_Activity.this, Uri.parse(Splash_Acticity.btn1url));
                }
            }
        });

        rel_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This card mirrors the other one: it prefers btn1url and falls back to btn2url
                // when btn1stat is disabled.
                if((!Splash_Acticity.btn1stat.equals("2") && !Splash_Acticity.btn1stat.equals(null) && !Splash_Acticity.btn1stat.equals("null") && !Splash_Acticity.btn1stat.equals("")))
                {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(Main_First_Activity.this, R.color.colorPrimaryDark));
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(Main_First_Activity.this, Uri.parse(Splash_Acticity.btn1url));
                }
                else if((!Splash_Acticity.btn2stat.equals("2") && !Splash_Acticity.btn2stat.equals(null) && !Splash_Acticity.btn2stat.equals("null") && !Splash_Acticity.btn2stat.equals("")))
                {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(Main_First_Activity.this, R.color.colorPrimaryDark));
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.intent.setPackage("com.android.chrome");
                    customTabsIntent.launchUrl(Main_First_Activity.this, Uri.parse(Splash_Acticity.btn2url));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once; the dialog asks first.
        AlertDialog.Builder builder = new AlertDialog.Builder(Main_First_Activity.this);
        builder.setTitle("Exit");
        builder.setMessage("Do you want to Exit? ");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
                // finishAffinity also closes every activity below this one that shares its
                // affinity, so the whole stack exits, not just this screen.
                finishAffinity();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Choosing No only dismisses the dialog and leaves the screen running.
                dialog.cancel();
            }
        });
        // Create the alert dialog using alert dialog builder.
        builder.show();
    }

    @Override
    public void onDestroy() {
        // No extra cleanup happens here; ad objects created in onCreate are not released by this
        // method.
        super.onDestroy();
    }
}
