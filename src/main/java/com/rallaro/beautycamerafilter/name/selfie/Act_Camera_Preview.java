/*
 * Shows a freshly captured photo, or a photo picked from the gallery, and hands it to the
 * Act_Beauty editor. When the launching intent carries a capture path, onCreate scales the image
 * to screen width. ProcessImageTask then rotates it by device rotation and camera id, can crop it
 * to a centred square, mirrors front-camera shots and applies the filter held in
 * Act_Camera.gpuImageFilter; the result is shown and saved as a JPEG named by a per-instance UUID.
 * Rotate and edit both work on that saved file: rotate overwrites it, and edit clears temporary
 * files and opens the editor, possibly behind an interstitial ad. Without a capture path the
 * gallery chooser runs instead, and a chosen file is checked and passed straight to the editor.
 */
package com.rallaro.beautycamerafilter.name.selfie;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Images.Media;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rallaro.beautycamerafilter.Adsutils;
import com.rallaro.beautycamerafilter.R;
import com.rallaro.beautycamerafilter.Splash_Acticity;
import com.rallaro.beautycamerafilter.adapter.base.Global;
import com.rallaro.beautycamerafilter.adapter.base.ResizeImage;
import com.rallaro.beautycamerafilter.kbeanie.imagechooser.api.ChosenImage;
import com.rallaro.beautycamerafilter.kbeanie.imagechooser.api.ChosenImages;
import com.rallaro.beautycamerafilter.kbeanie.imagechooser.api.ImageChooserListener;
import com.rallaro.beautycamerafilter.kbeanie.imagechooser.api.ImageChooserManager;
import com.rallaro.beautycamerafilter.name.accessories.Act_Beauty;
import com.rallaro.beautycamerafilter.name.accessories.ScanFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import static com.rallaro.beautycamerafilter.Splash_Acticity.ad_interstitialAd;
import static com.rallaro.beautycamerafilter.Splash_Acticity.admobbanner;
import static com.rallaro.beautycamerafilter.Splash_Acticity.adstatus;
import static com.rallaro.beautycamerafilter.Splash_Acticity.adtypeint;
import static com.rallaro.beautycamerafilter.Splash_Acticity.bannerimg;
import static com.rallaro.beautycamerafilter.Splash_Acticity.bannerurl;
import static com.rallaro.beautycamerafilter.Splash_Acticity.fb_interstitialAd;
import static com.rallaro.beautycamerafilter.Splash_Acticity.fbbanner;
import static com.rallaro.beautycamerafilter.Splash_Acticity.intrads;

public class Act_Camera_Preview extends Activity implements ImageChooserListener, OnClickListener {
    /**
     * Set to true just before the editor is opened from a saved capture; nothing in this class
     * sets it back to false.
     */
    public static boolean camera_a;
    Intent myIntent;
    ImageView myImageView;
    ImageView imgCameraEdit;
    ImageView imgCameraRotate;
    TextView txtCameraEdit;
    TextView txtCameraRotate;
    public Context myContex;
    DisplayMetrics displayMetrics;
    Bitmap bitmapRotate = null;
    LinearLayout linShare;
    /**
     * Throttle for the edit button: set on a tap and cleared 2000 ms later by ResetClickRunnable.
     */
    public boolean boolClick = false;
    int sdkVersion;
    Bitmap finalFlipBitmap = null;
    Bitmap flipBitmap = null;
    int cameraId = 0;
    private static Toast strMessage;
    Bitmap mBitmapEffects;
    Bitmap mBitmapFilterFinal = null;
    /**
     * Fixed for the life of the activity, so every saveImage call overwrites the same file,
     * Global.FOLDER_NAME + name + ".jpg", and shareImagePath passes exactly that path.
     */
    String mFileView = UUID.randomUUID().toString();
    ProgressDialog progressDialog;
    Bitmap myBitmap = null;
    int myCount = 0;

    /**
     * Device rotation in degrees from the "rotation" extra; ProcessImageTask maps it onto a turn
     * angle.
     */
    int rotateValue = 0;
    /**
     * A value of 1 makes ProcessImageTask crop to a centred square, and 0 keeps the full frame.
     */
    int selectFlags = 0;
    String strCamera = null;
    String strEditorPath = null;

    public enum Direction {
        no_flip, HORIZONTAL
    }

    private LinearLayout linRotate, linEditor;

    public static boolean flag_camera_crop = false;
    private ImageChooserManager bitmapChooser;
    private int selectType;
    private String strPathFile;
    public String strSelectBitmapPath;

    // Parks the pixels in a memory-mapped temp file so the source bitmap can be
    // recycled before the copy is allocated.
    public static Bitmap getBitmapFileAddress(Bitmap bitmap) {
        try {
            File outputDir = new File(Global.TEMP_FOLDER_NAME);
            if (!outputDir.exists())
                outputDir.mkdirs();
            File fpath = new File(Global.TEMP_FOLDER_NAME + "temp.tmp");
            RandomAccessFile f = new RandomAccessFile(fpath, "rw");
            int imageHeight = bitmap.getHeight();
            int imageWidth = bitmap.getWidth();
            Bitmap.Config bconfig = bitmap.getConfig();
            FileChannel ch = f.getChannel();
            // The mapped size is row bytes times height, which is what copyPixelsToBuffer writes;
            // for example, a 1000x800 ARGB_8888 bitmap has 4000 row bytes, so 3,200,000 bytes are
            // mapped.
            MappedByteBuffer buffer = ch.map(FileChannel.MapMode.READ_WRITE, 0,
                    bitmap.getRowBytes() * imageHeight);
            bitmap.copyPixelsToBuffer(buffer);
            bitmap.recycle();
            System.gc();
            bitmap = Bitmap.createBitmap(imageWidth, imageHeight, bconfig);
            // copyPixelsToBuffer left the position at the end, so without this rewind
            // copyPixelsFromBuffer would find no bytes left to read.
            buffer.position(0);
            bitmap.copyPixelsFromBuffer(buffer);
            ch.close();
            f.close();
            fpath.delete();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfie_camera_activity_shown);
        // Any adstatus other than "2", "null" or empty gets a network banner in rel_banr; a
        // Facebook id takes priority over an AdMob id, and with neither set no banner is shown.
        if(!adstatus.equals("2")&&!adstatus.equals("null")&&!adstatus.equals("")&&!adstatus.equals(null)) {
            if(fbbanner!=null&&!fbbanner.equals("")&&!fbbanner.equals("null")){
                RelativeLayout relativeLayout = findViewById(R.id.rel_banr);
                Adsutils.facebookbanner(Act_Camera_Preview.this,relativeLayout);
            } else if(admobbanner!=null&&!admobbanner.equals("")&&!admobbanner.equals("null")){
                RelativeLayout relativeLayout = findViewById(R.id.rel_banr);
                Adsutils.googlebanner(Act_Camera_Preview.this,relativeLayout);
            }
        }else if(adstatus.equals("2")){

            // With adstatus "2" the app's own image banner is shown instead, and tapping it opens
            // bannerurl; if no app can handle the link, the error is only logged.
            ImageView imgview = findViewById(R.id.img_ads);
            imgview.setVisibility(View.VISIBLE);
            if(bannerimg!=null&&!bannerimg.equals("")&&!bannerimg.equals("null")){
                Glide.with(Act_Camera_Preview.this)
                        .load(bannerimg)

                        .centerCrop()
                        .into(imgview);
            }
            imgview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent =   new Intent(Intent.ACTION_VIEW, Uri.parse(bannerurl));
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        anfe.printStackTrace();
                    }
                }
            });
        }
        this.myContex = this;
        this.displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        ResizeImage resize = new ResizeImage();
        findViewByIds_();
        this.myImageView = findViewById(R.id.imgCameraPreview);
        this.linShare = findViewById(R.id.linCameraBottom);
        this.myIntent = getIntent();
        // Each extra defaults to 0, and only a non-zero value replaces the field's own default of
        // 0.
        if (this.myIntent.getIntExtra("flag", 0) != 0) {
            this.selectFlags = this.myIntent.getIntExtra("flag", 0);
        }
        if (this.myIntent.getIntExtra("rotation", 0) != 0) {
            this.rotateValue = this.myIntent.getIntExtra("rotation", 0);
        }
        if (this.myIntent.getIntExtra("cameraId", 0) != 0) {
            this.cameraId = this.myIntent.getIntExtra("cameraId", 0);
        }
        if (this.myIntent.getStringExtra("file_cap") != null) {
            this.strCamera = this.myIntent.getStringExtra("file_cap");
        }
        if (this.strCamera != null) {
            this.linShare.setVisibility(View.VISIBLE);
            // The capture is scaled to the display width before any rotation or cropping, so later
            // bitmap copies stay near screen size.
            this.myBitmap = resize.getScaledBitamp(this.strCamera,
                    this.displayMetrics.widthPixels);
            new ProcessImageTask().execute();
            // Returning here keeps the gallery chooser from opening when a capture is already
            // being processed.
            return;
        }

        chooseAlbum();
    }

    private void shareImagePath() {
        camera_a = true;
        final Intent intent = new Intent(this, Act_Beauty.class);
        intent.putExtra("imagePath", Global.FOLDER_NAME + this.mFileView
                + ".jpg");
        startopctivity(intent);
        System.gc();

    }

    /**
     * Starts the activity at once when adstatus is "2" or intrads is false. For the "fb" and
     * "admob" ad types, a loaded interstitial is shown over the new activity just after it starts.
     * An unloaded one makes the method retry itself every 500 ms on the main thread until the ad
     * loads or intrads turns false.
     */
    public void startopctivity(final Intent intent) {
        if(Splash_Acticity.adstatus.equals("2")) {
            startActivity(intent);
        }else if(!intrads){
            startActivity(intent);
        }
        else if(Splash_Acticity.adtypeint.equals("fb")) {
            if (fb_interstitialAd.isAdLoaded()) {
                startActivity(intent);
                fb_interstitialAd.show();

            } else {
                if (intrads) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            startopctivity(intent);
                        }
                    }, 500);
                } else {
                    startActivity(intent);
                }
            }
        }
        else if(adtypeint.equals("admob")){
            if (ad_interstitialAd.isLoaded()) {
                startActivity(intent);
                ad_interstitialAd.show();
            } else {
                if (intrads) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            startopctivity(intent);
                        }
                    }, 500);
                } else {
                    startActivity(intent);
                }
            }
        }
    }
    private void findViewByIds_() {
        this.linRotate = findViewById(R.id.linCameraRotate);
        this.linEditor = findViewById(R.id.linCameraEdit);
        this.imgCameraEdit = findViewById(R.id.imgCameraEdit);
        this.imgCameraRotate = findViewById(R.id.imgCameraRotate);
        this.txtCameraEdit = findViewById(R.id.txtCameraEdit);
        this.txtCameraRotate = findViewById(R.id.txtCameraRotate);
        this.linRotate.setOnClickListener(this);
        this.linEditor.setOnClickListener(this);
    }

    /**
     * Rotate and edit act as two tabs: the tapped one is tinted whipink and the other black.
     * Rotate acts on every tap, while edit ignores taps arriving within 2000 ms of the previous
     * accepted one.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linCameraRotate:
                this.imgCameraEdit.setColorFilter(getResources().getColor(R.color.black));
                this.imgCameraRotate.setColorFilter(getResources().getColor(R.color.whipink));
                this.txtCameraEdit.setTextColor(getResources().getColor(R.color.black));
                this.txtCameraRotate.setTextColor(getResources().getColor(R.color.whipink));
                rotateImage();
                return;
            case R.id.linCameraEdit:
                this.imgCameraEdit.setColorFilter(getResources().getColor(R.color.whipink));
                this.imgCameraRotate.setColorFilter(getResources().getColor(R.color.black));
                this.txtCameraEdit.setTextColor(getResources().getColor(R.color.whipink));
                this.txtCameraRotate.setTextColor(getResources().getColor(R.color.black));
                if (!this.boolClick) {
                    this.boolClick = true;
                    v.postDelayed(new ResetClickRunnable(), 2000);
                    editImage();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Deletes the app's internal files directory, the original capture file and strEditorPath if
     * set. A failure is only logged and does not stop the editor from opening on the saved JPEG.
     */
    private void editImage() {
        try {
            DeleteRecursive(new File(this.myContex.getFilesDir().getPath()));
            if (this.strCamera != null) {
                DeleteRecursive(new File(this.strCamera));
            }
            if (this.strEditorPath != null) {
                DeleteRecursive(new File(this.strEditorPath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareImagePath();
    }

    /**
     * Rotations add up because each tap turns the current mBitmapEffects a further 90 degrees and
     * overwrites the saved JPEG, so four taps bring back the first orientation.
     */
    private void rotateImage() {
        this.myCount = 1;
        this.mBitmapEffects = rotateImage(this.mBitmapEffects, 90.0f);
        this.myImageView.setImageBitmap(this.mBitmapEffects);
        saveImage(this.mBitmapEffects);
        if (this.strEditorPath != null) {
            DeleteRecursive(new File(this.strEditorPath));
        }
    }

    public void onBackPressed() {
        startActivity(new Intent(this, Act_Camera.class));
        finish();
    }

    /**
     * Deletes depth-first, because File.delete cannot remove a non-empty directory. Each path is
     * also removed from the MediaStore and rescanned so the gallery stops listing it. The SDK
     * level is stored first because deleteFromGallery passes it to ScanFile.
     */
    public void DeleteRecursive(File fileOrDirectory) {
        this.sdkVersion = VERSION.SDK_INT;
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
                deleteFromGallery(child.getPath());
            }
        }
        fileOrDirectory.delete();
        deleteFromGallery(fileOrDirectory.getPath());
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{fileOrDirectory.getPath()}, null, new DeleteScanListener());
    }

    /**
     * Finds the MediaStore row whose _data column equals the path and deletes it by content URI.
     * When no row matches, it deletes the file directly and has ScanFile refresh the album
     * instead.
     */
    private void deleteFromGallery(String path) {
        Uri uri = Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = getContentResolver();
        Cursor cur = contentResolver.query(uri, new String[]{"_id"}, "_data = ?", new String[]{path}, null);
        if (cur.moveToFirst()) {
            contentResolver.delete(ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, cur.getLong(cur.getColumnIndexOrThrow("_id"))), null, null);
        } else {
            new File(path).delete();
            new ScanFile().refreshAlbum(getApplicationContext(), path, this.sdkVersion);
        }
        cur.close();
    }

    /**
     * Returns a new bitmap and leaves the source untouched; at 90 or 270 degrees the sides swap,
     * so 1080x1920 becomes 1920x1080, and the final true turns on bilinear filtering.
     */
    public Bitmap rotateImage(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes JPEG at quality 100 to the per-instance path. It then recycles the intermediate
     * pipeline bitmaps but not bmp itself, which stays on screen and is rotated again by later
     * taps. Any failure is only logged.
     */
    public void saveImage(Bitmap bmp) {
        new File(Global.FOLDER_NAME).mkdirs();
        String file_path = Global.FOLDER_NAME + this.mFileView + ".jpg";
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(new File(file_path));
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            bmp.compress(CompressFormat.JPEG, 100, bufferedOutputStream);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            MediaScannerConnection.scanFile(this, new String[]{file_path}, null, new ScanListener());
            recycleBitmap(this.myBitmap);
            recycleBitmap(this.bitmapRotate);
            recycleBitmap(this.flipBitmap);
            recycleBitmap(this.finalFlipBitmap);
            recycleBitmap(this.mBitmapFilterFinal);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A horizontal flip is a preScale of -1 on x. no_flip returns src itself, so the caller's
     * output may be the same object as its input.
     */
    public Bitmap flip(Bitmap src, Direction type) {
        Matrix matrix = new Matrix();
        if (type == Direction.no_flip) {
            return src;
        }
        if (type == Direction.HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * An OK result for the chooser's request is handed to the chooser behind a progress dialog;
     * the chooser is rebuilt first if this instance no longer holds one.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 291 is the request code chooseAlbum uses.
        if (resultCode == RESULT_OK) {
            if (requestCode == 291) {
                if (this.bitmapChooser == null) {
                    reinitializeImageChooser();
                }
                showDialog();
                this.bitmapChooser.submit(requestCode, data);
            }
        }
        // Any cancelled result whose request code is not 3 returns the user to the camera screen
        // and closes this one.
        if (resultCode == RESULT_CANCELED && requestCode != 3) {
            startActivity(new Intent(this, Act_Camera.class));
            finish();
        }
    }

    /**
     * Results go through runOnUiThread so the toast or editor launch runs on the main thread. A
     * null path and a GIF show the same message. A file whose header gives no size is dropped
     * without a message.
     */
    private void verifyImagePath(String strPathFiles) {
        if (strPathFiles == null) {
            runOnUiThread(new ImageNotSupporteds());
        } else if (dontaccept(strPathFiles)) {
            runOnUiThread(new ImageNotSupported());
        } else if (verifyImageHeightAndWidth(strPathFiles)) {
            runOnUiThread(new RunFile(strPathFiles));
        }
    }

    public void showToast(String msg) {
        // One static toast is reused and the previous one is cancelled, so rapid messages replace
        // each other instead of queuing.
        if (strMessage != null) {
            strMessage.cancel();
        }
        strMessage = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        strMessage.show();
    }

    /**
     * Only an exact ".gif" or ".GIF" ending is rejected, so a mixed-case name such as ".Gif" gets
     * through.
     */
    public boolean dontaccept(String filepath) {
        if (filepath.endsWith(".GIF") || filepath.endsWith(".gif")) {
            return true;
        }
        return false;
    }

    /**
     * inJustDecodeBounds reads only the header, so no pixels are allocated. The file is accepted
     * only when both reported sides are non-zero, and an IOException is just logged.
     */
    private boolean verifyImageHeightAndWidth(String strPathFiles) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(strPathFiles)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (options.outWidth != 0 && options.outHeight != 0) {
            return true;
        }
        return false;
    }

    /**
     * Closes the dialog opened in onActivityResult and records the path, which onError later uses
     * to pick its message.
     */
    public void onImageChosen(ChosenImage image) {
        dismissDialog();
        this.strSelectBitmapPath = image.getFilePathOriginal();
        verifyImagePath(this.strSelectBitmapPath);
    }

    /**
     * The message depends on whether an image path had already been received: none gives "Please
     * select the image", otherwise "Image not supported".
     */
    public void onError(String s) {
        runOnUiThread(new Runnable() {
            public void run() {
                dismissDialog();
                if (strSelectBitmapPath == null) {
                    showToast("Please select the image");
                } else {
                    showToast("Image not supported");
                }
            }
        });
    }

    public void onImagesChosen(ChosenImages images) {
    }

    /**
     * Exceptions are swallowed, including the NullPointerException raised when no dialog was ever
     * created.
     */
    public void dismissDialog() {
        try {
            this.progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the chooser from the saved selectType and the strPathFile that choose() returned,
     * so the pending result can still be processed.
     */
    private void reinitializeImageChooser() {
        this.bitmapChooser = new ImageChooserManager(this, this.selectType, true);
        this.bitmapChooser.setImageChooserListener(this);
        this.bitmapChooser.reinitialize(this.strPathFile);
    }

    private void showDialog() {
        this.progressDialog = new ProgressDialog(this.myContex);
        this.progressDialog.setTitle("Downloading file");
        this.progressDialog.setMessage("please wait.");
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    /**
     * Uses 291 both as chooser type and request code; the path choose() returns is kept for
     * reinitializeImageChooser. If choose() throws, the error is only logged and no picker
     * appears.
     */
    private void chooseAlbum() {
        this.selectType = 291;
        this.bitmapChooser = new ImageChooserManager(this, 291, true);
        this.bitmapChooser.setImageChooserListener(this);
        this.bitmapChooser.clearOldFiles();
        try {
            this.strPathFile = this.bitmapChooser.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Opens the editor on the originally chosen file and finishes this activity, so Back from the
     * editor does not return here.
     */
    class RunFile implements Runnable {
        final String strPaths;

        RunFile(String strPath) {
            this.strPaths = strPath;
        }

        public void run() {
            Intent intent = new Intent(myContex, Act_Beauty.class);
            intent.putExtra("imagePath", this.strPaths);
            startActivity(intent);
            finish();
            System.gc();
        }
    }

    class ImageNotSupporteds implements Runnable {
        public void run() {
            showToast("Image format not supported..");
        }
    }

    class ImageNotSupported implements Runnable {
        public void run() {
            showToast("Image format not supported..");
        }
    }

    class ScanListener implements OnScanCompletedListener {
        public void onScanCompleted(String path, Uri uri) {
        }
    }

    class DeleteScanListener implements OnScanCompletedListener {
        public void onScanCompleted(String path, Uri uri) {
        }
    }

    class ResetClickRunnable implements Runnable {
        public void run() {
            boolClick = false;
        }
    }

    /**
     * The non-cancelable dialog blocks input while the background work runs and is dismissed only
     * after the result is saved.
     */
    private class ProcessImageTask extends AsyncTask<Void, Void, Bitmap> {
        ProgressDialog progressDialogs;

        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialogs = new ProgressDialog(Act_Camera_Preview.this);
            this.progressDialogs.setMessage("Please wait..");
            this.progressDialogs.setCanceledOnTouchOutside(false);
            this.progressDialogs.setIndeterminate(false);
            this.progressDialogs.setCancelable(false);
            this.progressDialogs.show();
        }

        public Bitmap doInBackground(Void... params) {
            // Rotation in (45,135] gives 180 degrees, (135,225] gives 270 and (225,315] gives 0;
            // for example, rotateValue 90 turns the image 180 degrees. Only outside that band does
            // cameraId decide, with 270 for camera 1 and 90 otherwise.
            if (rotateValue <= 315 && rotateValue > 45) {
                if (rotateValue > 45 && rotateValue <= 135) {
                    bitmapRotate = rotateImage(myBitmap, 180.0f);
                } else if (rotateValue > 135 && rotateValue <= 225) {
                    bitmapRotate = rotateImage(myBitmap, 270.0f);
                } else if (rotateValue > 225 && rotateValue <= 315) {
                    bitmapRotate = rotateImage(myBitmap, 0.0f);
                }
            } else if (cameraId == 1) {
                bitmapRotate = rotateImage(myBitmap, 270.0f);
            } else {
                bitmapRotate = rotateImage(myBitmap, 90.0f);
            }
            // DENSITY_NONE keeps the bitmap from being rescaled for screen density when drawn.
            bitmapRotate.setDensity(Bitmap.DENSITY_NONE);
            if (selectFlags == 1) {
                // The square crop is centred with side equal to the shorter edge; for 1920x1080
                // the x offset is (1920-1080)/2 = 420 and the width is 1920-840 = 1080.
                if (bitmapRotate.getWidth() > bitmapRotate.getHeight()) {
                    mBitmapFilterFinal = Bitmap.createBitmap(bitmapRotate, (bitmapRotate.getWidth() - bitmapRotate.getHeight()) / 2, 0, bitmapRotate.getWidth() - (bitmapRotate.getWidth() - bitmapRotate.getHeight()), bitmapRotate.getHeight());
                } else {
                    mBitmapFilterFinal = Bitmap.createBitmap(bitmapRotate, 0, (bitmapRotate.getHeight() - bitmapRotate.getWidth()) / 2, bitmapRotate.getWidth(), bitmapRotate.getHeight() - (bitmapRotate.getHeight() - bitmapRotate.getWidth()));
                }
            } else if (selectFlags == 0) {
                mBitmapFilterFinal = Bitmap.createBitmap(bitmapRotate, 0, 0, bitmapRotate.getWidth(), bitmapRotate.getHeight());
            }
            // Shots from camera 1 are mirrored horizontally; others pass through unchanged as the
            // same object.
            if (cameraId == 1) {
                flipBitmap = flip(mBitmapFilterFinal, Direction.HORIZONTAL);
            } else {
                flipBitmap = flip(mBitmapFilterFinal, Direction.no_flip);
            }
            // The copy through the memory-mapped temp file recycles flipBitmap before allocating
            // the final bitmap.
            finalFlipBitmap = Act_Camera_Preview.getBitmapFileAddress(flipBitmap);
            return finalFlipBitmap;
        }

        /**
         * Runs on the main thread: it applies the filter chosen on the camera screen with GPUImage
         * and keeps the result as mBitmapEffects, the bitmap that later rotate taps turn. It then
         * shows and saves that bitmap.
         */
        public void onPostExecute(Bitmap result) {
            GPUImage mGPUImage = new GPUImage(Act_Camera_Preview.this);
            mGPUImage.setImage(result);
            mGPUImage.setFilter(Act_Camera.gpuImageFilter);
            mBitmapEffects = mGPUImage.getBitmapWithFilterApplied();
            myImageView.setImageBitmap(mBitmapEffects);
            saveImage(mBitmapEffects);
            if (this.progressDialogs != null && this.progressDialogs.isShowing()) {
                this.progressDialogs.dismiss();
            }
        }
    }
}
