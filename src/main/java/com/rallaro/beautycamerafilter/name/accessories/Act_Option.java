/*
 * A menu screen that, once storage and camera permissions are held, opens the selfie camera, opens
 * saved creations, or lets the user pick a photo from the device and passes it to the crop screen.
 * Photo picking goes through an ImageChooserManager: selectImage starts it with request code 291,
 * onActivityResult hands the result back, and the chooser then calls onImageChosen or onError.
 * Those callbacks check the path and decide what to show or open. Moves to the crop and creation
 * screens go through startopctivity, which may show an interstitial ad first, based on static
 * flags in Splash_Acticity. A boolClick flag, cleared one second after a tap, ignores repeat taps,
 * and static fields expose this instance, the chosen mode and the usable screen size to other
 * screens.
 */
package com.rallaro.beautycamerafilter.name.accessories;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rallaro.beautycamerafilter.Adsutils;
import com.rallaro.beautycamerafilter.Main_First_Activity;
import com.rallaro.beautycamerafilter.R;
import com.rallaro.beautycamerafilter.Splash_Acticity;
import com.rallaro.beautycamerafilter.adapter.base.Global;
import com.rallaro.beautycamerafilter.kbeanie.imagechooser.api.ChosenImage;
import com.rallaro.beautycamerafilter.kbeanie.imagechooser.api.ChosenImages;
import com.rallaro.beautycamerafilter.kbeanie.imagechooser.api.ImageChooserListener;
import com.rallaro.beautycamerafilter.kbeanie.imagechooser.api.ImageChooserManager;
import com.rallaro.beautycamerafilter.name.Crop.CropActivity;
import com.rallaro.beautycamerafilter.name.My_Creation.MyCreationActivity;
import com.rallaro.beautycamerafilter.name.selfie.Act_Camera;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Act_Option extends Activity implements ImageChooserListener {
    public static final String name = "grand";
    /**
     * actoption is set to this instance in onCreate, so other screens can reach it.
     */
    public static Activity actoption, act_beauty;
    /**
     * flag is set when a photo is accepted in beauty mode, flag1 when one is accepted in makeup
     * mode, and secondfb on any accepted photo; nothing in this class clears them.
     */
    public static boolean flag, flag1, secondfb;
    /**
     * Screen size minus margins, computed in onCreate; deviceWidth and deviceHeight get the same
     * values.
     */
    public static int bitmapHeight, bitmapWidth;
    public Context myContex;
    float deviceWidth, deviceHeight;
    ProgressDialog progressDialog;
    /**
     * boolClick blocks taps for one second after an accepted tap; boolMakeUp records which button
     * opened the chooser and is read by GetImagePath.
     */
    public boolean boolClick = false, boolMakeUp = false;
    private ImageChooserManager bitmapChooser;
    /**
     * selectType and strPath are kept so reinitializeImageChooser can rebuild the chooser after
     * the activity comes back from the picker.
     */
    private int selectType;
    private String strPath;
    public String selectBitmapPath;
    /**
     * Static, so a new toast cancels the one shown before it, even one shown by an earlier
     * instance.
     */
    private static Toast strMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_slash2);
        actoption = this;

        // Native ads appear only when adstatus is not "2", "null" or empty; the fbnative id is
        // checked first and the admobnative id only if that one is missing or "null".
        if (!Splash_Acticity.adstatus.equals("2") && !Splash_Acticity.adstatus.equals("null") && !Splash_Acticity.adstatus.equals("") && !Splash_Acticity.adstatus.equals(null)){
            if (Splash_Acticity.fbnative != null && !Splash_Acticity.fbnative.equals("") && !Splash_Acticity.fbnative.equals("null")){
                Adsutils.showAdsDialog(Act_Option.this);
                Adsutils.loadNativeAda(Act_Option.this);
            }else if (Splash_Acticity.admobnative != null && !Splash_Acticity.admobnative.equals("") && !Splash_Acticity.admobnative.equals("null")){
                Adsutils.showAdsDialog(Act_Option.this);
                Adsutils.refreshAda(Act_Option.this);
            }
        }

        myContex = this;

        DisplayMetrics pxDisplayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(pxDisplayMetrics);
        // Width loses 4 dp and height 109 dp; if Global.dpToPx(this, 4) returns 12, a 1080 pixel
        // wide screen gives 1068.
        deviceWidth = pxDisplayMetrics.widthPixels - Global.dpToPx(this, 4);
        deviceHeight = pxDisplayMetrics.heightPixels - Global.dpToPx(this, 109);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        bitmapWidth = metrics.widthPixels - Global.dpToPx(this, 4);
        bitmapHeight = metrics.heightPixels - Global.dpToPx(this, 109);
    }

    public void BeautyCamera(View v) {
        // When permissions are missing, getCheckPermission requests them and this tap does
        // nothing; the user has to tap again after granting.
        if (!getCheckPermission()) {
            return;
        }
        boolMakeUp = false;
        if (boolClick)
            return;
        boolClick = true;
        // Taps within the next 1000 ms return early at the boolClick check, so two camera screens
        // cannot be opened by a double tap.
        v.postDelayed(new BoolCamera(), 1000);
        startActivity(new Intent(myContex, Act_Camera.class));
    }

    /**
     * Clears the debounce flag set by BeautyCamera.
     */
    class BoolCamera implements Runnable {

        @Override
        public void run() {
            boolClick = false;
        }
    }

    /**
     * Beauty mode: clears boolMakeUp so GetImagePath sets flag instead of flag1.
     */
    public void Beauty(View v) {
        if (!getCheckPermission()) {
            return;
        }
        boolMakeUp = false;
        if (boolClick)
            return;
        boolClick = true;
        v.postDelayed(new BoolBeauty(), 1000);
        selectImage();
    }

    class BoolBeauty implements Runnable {

        @Override
        public void run() {
            boolClick = false;
        }
    }

    public void Makeup(View v) {
        if (!getCheckPermission()) {
            return;
        }
        // Set before the debounce check, so even an ignored tap switches the mode to makeup.
        boolMakeUp = true;

        if (boolClick)
            return;
        boolClick = true;
        v.postDelayed(new BoolMakeUp(), 1000);
        selectImage();
    }

    class BoolMakeUp implements Runnable {

        @Override
        public void run() {
            boolClick = false;
        }
    }

    /**
     * Unlike the other buttons, this one has no debounce.
     */
    public void Creation(View v) {
        if (!getCheckPermission()) {
            return;
        }
        Intent intent = new Intent(Act_Option.this, MyCreationActivity.class);
        startopctivity(intent);
        finish();
    }

    /**
     * With adstatus "2" the intent starts at once. Otherwise, when intrads is true and adtypeint
     * is "fb" or "admob", a loaded interstitial is shown after the target starts and this activity
     * finishes. An unloaded one is checked again every 500 ms while intrads stays true. When
     * intrads is false the intent starts at once.
     */
    public void startopctivity(final Intent intent){
        if (Splash_Acticity.adstatus.equals("2")){
            startActivity(intent);
            finish();
        } else {
            if (Splash_Acticity.intrads) {
                if (Splash_Acticity.adtypeint.equals("fb")) {
                    if (Splash_Acticity.fb_interstitialAd.isAdLoaded()) {
                        // The target is launched before the ad is shown, so the ad's screen opens
                        // on top of it.
                        startActivity(intent);
                        finish();
                        Splash_Acticity.fb_interstitialAd.show();
                    }else {
                        if (Splash_Acticity.intrads) {
                            // Ad not loaded yet: try again shortly
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startopctivity(intent);
                                }
                            }, 500);
                        }else{
                            startActivity(intent);
                            finish();
                        }
                    }
                }else if (Splash_Acticity.adtypeint.equals("admob")) {
                    if (Splash_Acticity.ad_interstitialAd.isLoaded()) {
                        startActivity(intent);
                        finish();
                        Splash_Acticity.ad_interstitialAd.show();
                    }else {
                        // Same 500 ms retry as the fb branch; each retry starts again from the top
                        // and re-reads every flag.
                        if (Splash_Acticity.intrads) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startopctivity(intent);
                                }
                            }, 500);
                        }else{
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }else{
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Each outcome is posted with runOnUiThread, so the thread the chooser calls back on does not
     * matter. A path that decodes with a zero width or height produces no message and no
     * navigation.
     */
    private void verifyImagePath(String path) {
        if (path == null) {
            runOnUiThread(new GetMessage());
        } else if (dontaccept(path)) {
            runOnUiThread(new ImageChooseError());
        } else if (verifyImageHeightAndWidth(path)) {
            runOnUiThread(new GetImagePath(path));
        }
    }

    class GetMessage implements Runnable {

        @Override
        public void run() {
            showToast("Image format not supported..");
        }
    }

    class ImageChooseError implements Runnable {

        @Override
        public void run() {
            showToast("Image format not supported..");
        }
    }

    /**
     * Both branches open CropActivity with the path under "imagePath"; they differ only in which
     * static mode flag is set.
     */
    class GetImagePath implements Runnable {
        final String strPaths;

        GetImagePath(String strPath) {
            strPaths = strPath;
        }

        @Override
        public void run() {
            secondfb = true;
            if (boolMakeUp){
                flag1 = true;

                Intent intent = new Intent(myContex, CropActivity.class);
                intent.putExtra("imagePath", strPaths);
                startopctivity(intent);
            }else {
                flag = true;

                Intent intent = new Intent(myContex, CropActivity.class);
                intent.putExtra("imagePath", strPaths);
                startopctivity(intent);
            }

        }
    }

    public boolean dontaccept(String str) {
        // Only these two spellings are rejected; "photo.Gif" returns false and goes on to the size
        // check.
        if (str.endsWith(".GIF") || str.endsWith(".gif")) {
            return true;
        }
        return false;
    }

    private boolean verifyImageHeightAndWidth(String strPath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills outWidth and outHeight from the file header without allocating
        // pixel memory.
        options.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(strPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // An IOException is only printed; the size check below still runs on whatever the
            // options hold.
            e.printStackTrace();
        }
        if (options.outWidth == 0 || options.outHeight == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void onImageChosen(ChosenImage chosenImage) {
        dismissDialog();
        // The progress dialog opened in onActivityResult is closed before the path is checked.
        selectBitmapPath = chosenImage.getFilePathOriginal();
        verifyImagePath(selectBitmapPath);
    }

    @Override
    public void onError(String s) {
        // The error text s is not used; the message depends only on whether a path has been
        // stored.
        runOnUiThread(new GetError());
    }

    class GetError implements Runnable {

        @Override
        public void run() {
            dismissDialog();
            // selectBitmapPath keeps the last accepted path, so after one successful pick every
            // later error shows "Image not supported".
            if (selectBitmapPath == null) {
                showToast("Please select the image");
            } else {
                showToast("Image not supported");
            }
        }
    }

    public void dismissDialog() {
        // Any exception is swallowed, including the NullPointerException when showDialog has never
        // run.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onImagesChosen(ChosenImages chosenImages) {
    }

    private void reinitializeImageChooser() {
        bitmapChooser = new ImageChooserManager(this, selectType, true);
        bitmapChooser.setImageChooserListener(this);
        // strPath is the value choose() returned in the last selectImage call.
        bitmapChooser.reinitialize(strPath);
    }

    private void showDialog() {
        // Each call creates a new dialog and replaces the stored reference; it cannot be cancelled
        // by the user and is closed only by dismissDialog.
        progressDialog = new ProgressDialog(myContex, android.R.style.Theme_Holo_Light_Dialog);
        progressDialog.setTitle("Photo Selection");
        progressDialog.setMessage("Please wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void selectImage() {
        selectType = 291;
        // The request code is also stored in selectType so reinitializeImageChooser can rebuild a
        // chooser with the same code.
        bitmapChooser = new ImageChooserManager(this, 291, true);
        bitmapChooser.setImageChooserListener(this);
        // Old chooser files are cleared before a new choose call.
        bitmapChooser.clearOldFiles();
        try {
            // If choose throws, the exception is printed and strPath keeps its previous value.
            strPath = bitmapChooser.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 291 must match the request code passed to ImageChooserManager in selectImage.
        if (requestCode == 291 && resultCode == RESULT_OK) {
            // If bitmapChooser is null here, it is rebuilt from selectType and strPath as left by
            // the last selectImage call.
            if (bitmapChooser == null) {
                reinitializeImageChooser();
            }
            showDialog();
            // The chooser processes the result and then calls onImageChosen or onError.
            bitmapChooser.submit(requestCode, intent);
        }
    }

    public void showToast(String msg) {
        if (strMsg != null) {
            // Cancelling the previous toast keeps quick repeated messages from queueing.
            strMsg.cancel();
        }
        strMsg = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        strMsg.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked: if WRITE_EXTERNAL_STORAGE was granted but CAMERA
        // denied, no dialog appears.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            permission_Dialog();
        }
    }

    private void permission_Dialog() {
        // "Later" only closes the dialog; "Done" opens this app's system settings page so
        // permissions can be granted there.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_permission);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        Button btnLater = dialog.findViewById(R.id.btnLater);
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btnDone = dialog.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Please Give Permission First !!!", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    private boolean getCheckPermission() {
        // Below API 23 permissions are granted at install, so the check passes.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        int result = ContextCompat.checkSelfPermission(Act_Option.this, WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(Act_Option.this, READ_EXTERNAL_STORAGE);
        int result3 = ContextCompat.checkSelfPermission(Act_Option.this, CAMERA);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (result != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(WRITE_EXTERNAL_STORAGE);
        }
        if (result2 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(READ_EXTERNAL_STORAGE);
        }
        if (result3 != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // Only the missing permissions are requested, with code 555; returning false stops the
            // calling button handler.
            ActivityCompat.requestPermissions(Act_Option.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 555);
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(Act_Option.this, Main_First_Activity.class));
        finish();
    }
}
