/*
 * Lets the user place accessory stickers (glasses, bindi, eyebrows, earrings, necklace, crown,
 * hair band, hair style) on a face photo and then save the result. onCreate takes the photo from
 * Glob.bitmap, sizes a frame to it, and starts FaceDetectTask, which runs a landmark detector off
 * the UI thread and fills the landmark lists and face rectangle. Each category button in onClick
 * switches the bottom list and calls one location method, which turns those landmarks into a
 * sticker size and origin in shared fields. ClassClick reads those fields when an item is tapped
 * and adds StickerImageView children to the frame. The Done buttons flatten the frame into
 * finalBitmap, and the main Done button also writes a PNG and opens FilterActivity with its path.
 */
package com.rallaro.beautycamerafilter.name.accessories;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rallaro.beautycamerafilter.Adsutils;
import com.rallaro.beautycamerafilter.FaceLandmark;
import com.rallaro.beautycamerafilter.R;
import com.rallaro.beautycamerafilter.Splash_Acticity;
import com.rallaro.beautycamerafilter.adapter.base.BeautyHelper;
import com.rallaro.beautycamerafilter.adapter.base.ColorAdapter;
import com.rallaro.beautycamerafilter.adapter.base.Face;
import com.rallaro.beautycamerafilter.adapter.base.Global;
import com.rallaro.beautycamerafilter.adapter.base.Landmark;
import com.rallaro.beautycamerafilter.adapter.base.RecyclerItemClickListener;
import com.rallaro.beautycamerafilter.adapter.base.StickerImageView;
import com.rallaro.beautycamerafilter.adapter.base.StickersAdapter;
import com.rallaro.beautycamerafilter.name.Filter.FilterActivity;
import com.rallaro.beautycamerafilter.start.Glob;
import com.tzutalin.dlib.PeopleDet;
import com.tzutalin.dlib.VisionDetRet;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Needs Glob.bitmap to be set before launch, because onCreate sizes the frame and runs detection
 * on it.
 */
public class Act_MakeUp extends Activity implements View.OnClickListener {
    public FrameLayout frameLayout1;
    /**
     * Face rectangle from the detector, set in FaceDetectTask; it stays null if detection threw,
     * and the hair and hair band location methods then throw inside onClick.
     */
    public Rect mainRects;
    /**
     * True for one second after the main Done button opens FilterActivity; ClassDoneClick clears
     * it.
     */
    public boolean boolDoneClick = false;
    /**
     * Full-size drawables for the active category, indexed by the tapped list position, so it must
     * line up item for item with the thumbnail array given to the adapter.
     */
    public int[] stickerArray;
    public Context myContex;
    public Bitmap srcBitmap;
    /**
     * stickHeight and stickWidth are shared by every category and overwritten by each location
     * method, so a tap always uses the size from the most recently chosen category.
     */
    public int stickHeight;
    /**
     * Origin of the single-sticker categories (glasses, bindi, necklace, hair, crown, hair band);
     * each of their location methods writes these two fields.
     */
    public int eyeIndexX;
    public int eyeIndexY;
    public int stickWidth;
    /**
     * Origins for the two eyebrow stickers, set by getEyebroLocation.
     */
    public int eyeBrowIndexX;
    public int eyeBrowIndexY;
    public int eyeBrowIndexX1;
    public int eyeBrowIndexY1;
    /**
     * Origins for the two earring stickers, set by getEarLocation.
     */
    public int earPositionLeftX;
    public int earPositionLeftY;
    public int earPositionRightX;
    public int earPositionRightY;
    /**
     * These four landmark groups are written by FaceDetectTask on its background thread and read
     * later on the UI thread by the location methods.
     */
    public List<Landmark> pointLeftEye = new ArrayList<>();
    LinearLayout linHairPatterns;
    /**
     * Passed to every new StickerImageView; hair passes 0 and all other categories pass 120.
     */
    int paddingView;
    /**
     * The most recently placed single sticker; the hair colour branch of ClassClick tints this
     * view.
     */
    StickerImageView stickerImageView;
    public List<Landmark> pointRightSlim = new ArrayList<>();
    public List<Landmark> pointRightEye = new ArrayList<>();
    public List<Landmark> pointLeftSlim = new ArrayList<>();
    /**
     * strFilePath is where the landmark model lives under the app files directory; saveBitmap
     * holds the path of the last PNG written by the main Done button.
     */
    String strFilePath, saveBitmap;
    TextView txtMakeupNecklace, txtMakeupCrown, txtMakeupHair,
            txtMakeupEaring, txtMakeupSunglasses,  txtMakeupHairBand,txtMakeUpEyebrow,txtMakeUpBindi;
    ImageView imgMakeupNecklace, imgMakeupCrown, imgMakeupHair,
            imgMakeupEaring, imgMakeupSunglasses, imgMakeupHairBand, imgMakeUpEyebrow,imgMakeUpBindi;

    private ImageView srcImg;
    private RecyclerView stickerRecycle;
    private HorizontalScrollView hscSticker;
    private StickersAdapter stickAdapter;
    LinearLayout linHairColors, linHairPattern;
    private LinearLayout linEyeBrow,linBindis,linSunglasses,linEar,linNecklace,linCrown,linHairBand;
    private LinearLayout  linHairLayouts, linMakeup, linSave, linHairColor;
    private ColorAdapter colorAdapters;
    /**
     * Set when eyebrows are placed; nothing in this activity reads it.
     */
    public static boolean boolEyeSelect;

    private RelativeLayout relMakeup, relativeBottomView;
    /**
     * Earring mode flag; set only by the earring button and cleared by every other category
     * button.
     */
    public boolean boolEarring;

    /**
     * True means a list tap places a sticker; false means the list shows the hair palette and a
     * tap tints the current hair sticker instead.
     */
    boolean boolHairPattern = true;
    /**
     * rectView, facePointLandMarks and mRects are static, so they are shared with other code and
     * with later instances; onCreate replaces them with fresh empty objects before each detection.
     */
    public static Rect rectView;
    public static List<Landmark> facePointLandMarks;
    public static int[] mRects;
    /**
     * Static so that showToast can cancel a toast shown by an earlier call, even from another
     * instance.
     */
    private static Toast strMsg;
    /**
     * Starts as the source photo and is replaced by each frame capture in saveSticker; saveBitmap
     * writes it to disk.
     */
    private Bitmap finalBitmap = null;
    public static boolean boolEyeBrowSelect;

    /**
     * boolEyeBrowSelect is static and survives across instances, so each new activity starts
     * outside eyebrow mode.
     */
    public Act_MakeUp() {
        boolEyeBrowSelect = false;
    }

    /**
     * Must run after setContentView and after srcBitmap and myContex are set, since it reads the
     * bitmap's size and builds the adapter with the context.
     */
    private void findViewByIds() {
        txtMakeUpBindi= findViewById(R.id.txtMakeUpBindi);
        txtMakeupNecklace = findViewById(R.id.txtMakeupNecklace);
        txtMakeupCrown = findViewById(R.id.txtMakeupCrown);
        txtMakeupHair = findViewById(R.id.txtMakeupHair);
        txtMakeupEaring = findViewById(R.id.txtMakeupEaring);
        txtMakeupSunglasses = findViewById(R.id.txtMakeupSunglasses);
        txtMakeUpEyebrow = findViewById(R.id.txtMakeUpEyebrow);
        txtMakeupHairBand = findViewById(R.id.txtMakeupHairBand);
        imgMakeupSunglasses = findViewById(R.id.imgMakeupSunglasses);
        imgMakeupHairBand = findViewById(R.id.imgMakeupHairBand);
        imgMakeUpEyebrow = findViewById(R.id.imgMakeUpEyebrow);
        imgMakeupEaring = findViewById(R.id.imgMakeupEaring);
        imgMakeupHair = findViewById(R.id.imgMakeupHair);
        imgMakeupCrown = findViewById(R.id.imgMakeupCrown);
        imgMakeupNecklace = findViewById(R.id.imgMakeupNecklace);
        imgMakeUpBindi = findViewById(R.id.imgMakeUpBindi);
        frameLayout1 = findViewById(R.id.frameMakeUpBitmap);
        frameLayout1.setOnClickListener(this);
        srcImg = findViewById(R.id.imgMakeUpBitmap);
        srcImg.setImageBitmap(srcBitmap);

        // The frame takes the bitmap's pixel size, so a 1080x1440 bitmap gives a 1080x1440 frame
        // on any screen density.
        ViewGroup.LayoutParams lpParent = frameLayout1.getLayoutParams();
        lpParent.width = srcBitmap.getWidth();
        lpParent.height = srcBitmap.getHeight();
        frameLayout1.setLayoutParams(lpParent);

        linHairColors = findViewById(R.id.linMakeUpHairColor);
        linHairPatterns = findViewById(R.id.linMakeUpHair1);
        linHairPattern = findViewById(R.id.linearMakeUpHairStyle);
        linSunglasses = findViewById(R.id.linMakeUpGoggles);
        linBindis = findViewById(R.id.linMakeUpBindi);
        linEyeBrow = findViewById(R.id.linMakeUpEyeBrow);
        linHairLayouts = findViewById(R.id.linMakeUpHairFashion);
        linCrown = findViewById(R.id.linMakeUpHairCrown);
        linNecklace = findViewById(R.id.linMakeUpNecklace);
        linHairBand = findViewById(R.id.linMakeupHairRing);
        linMakeup = findViewById(R.id.linMakeUpDone);
        linEar = findViewById(R.id.linMakeUpEaring);
        linSunglasses.setOnClickListener(this);
        linBindis.setOnClickListener(this);
        linEyeBrow.setOnClickListener(this);
        linHairLayouts.setOnClickListener(this);
        linCrown.setOnClickListener(this);
        linNecklace.setOnClickListener(this);
        linHairBand.setOnClickListener(this);
        linMakeup.setOnClickListener(this);
        linEar.setOnClickListener(this);
        linHairColors.setOnClickListener(this);
        linHairPatterns.setOnClickListener(this);


        // The list starts on glasses, using stickerArray both as the shown items and as the placed
        // images.
        LinearLayoutManager ln = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickerRecycle = findViewById(R.id.recycleMakeUpBottom);
        stickerRecycle.setLayoutManager(ln);
        stickerArray = Global.goggles;
        stickAdapter = new StickersAdapter(myContex, stickerArray, true);
        stickerRecycle.setAdapter(stickAdapter);
        // Every item tap, in any category and in palette mode, goes to ClassClick with the tapped
        // position.
        stickerRecycle.addOnItemTouchListener(new RecyclerItemClickListener(myContex, new ClassClick()));
        linHairColor = findViewById(R.id.linMakeUpClose);
        linHairColor.setOnClickListener(this);
        linSave = findViewById(R.id.linMakeUpDone1);

        linSave.setOnClickListener(this);
        relativeBottomView = findViewById(R.id.relMakeUpBottom);
        relMakeup = findViewById(R.id.relMakeUpBitmap);
        // A tap on the container around the frame only deselects the stickers.
        relMakeup.setOnClickListener(new ClassDisableAll());
        hscSticker = findViewById(R.id.hscMakeUpBottom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the content view is set, so this comes ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        myContex = this;
        srcBitmap = Glob.bitmap;
        // If Done is pressed before any capture, finalBitmap is still this original photo.
        finalBitmap = srcBitmap;
        setContentView(R.layout.makeup_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Publishes this instance through a static field of Act_Option.
        Act_Option.act_beauty = Act_MakeUp.this;
        // An adstatus of "2", "", or the text "null" takes the house banner path, though only "2"
        // shows the banner image; every other value uses the SDK banners below.
        if (Splash_Acticity.adstatus.equals("2") ||
                Splash_Acticity.adstatus.equals("null")
                || Splash_Acticity.adstatus.equals("")
                || Splash_Acticity.adstatus.equals(null)) {
            if (Splash_Acticity.adstatus.equals("2")) {
                ImageView linImg = findViewById(R.id.img_ads);
                linImg.setVisibility(View.VISIBLE);
                // bannerimg holding "" or the text "null" counts as missing, and the image view
                // then stays visible with no picture loaded.
                if (Splash_Acticity.bannerimg
                        == null
                        || Splash_Acticity.bannerimg
                        .equals("")
                        || Splash_Acticity.bannerimg
                        .equals("null")) {

                } else {
                    Glide.with(this)
                            .load(Splash_Acticity.bannerimg)
                            .centerCrop()
                            .into(linImg);
                }
                linImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // ActivityNotFoundException is caught so a tap with no app able to
                            // open bannerurl only logs a stack trace.
                            Intent myIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(Splash_Acticity.bannerurl));
                            startActivity(myIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {

            // When fbbanner is absent, the admobbanner helper fills rel_banr only if admobbanner
            // holds a real value; when fbbanner is present its helper is used instead.
            if (Splash_Acticity.fbbanner
                    == null
                    || Splash_Acticity.fbbanner
                    .equals("")
                    || Splash_Acticity.fbbanner
                    .equals("null")) {
                if (Splash_Acticity.admobbanner
                        != null
                        && !Splash_Acticity.admobbanner
                        .equals("")
                        && !Splash_Acticity.admobbanner
                        .equals(
                                "null")) {
                    RelativeLayout relativeAdd = findViewById(
                            R.id.rel_banr);
                    Adsutils.googlebanner(Act_MakeUp.this,
                            relativeAdd);
                }
            } else {
                RelativeLayout relativeAdd = findViewById(
                        R.id.rel_banr);
                Adsutils.facebookbanner(Act_MakeUp.this,
                        relativeAdd);

            }
        }
        // Views are looked up only after the ad setup, and both need the layout set above.
        findViewByIds();
        // These statics are reset before the task starts, because the task appends to
        // facePointLandMarks and writes into mRects and rectView.
        facePointLandMarks = new ArrayList<>();
        mRects = new int[4];
        rectView = new Rect();
        // Detection runs asynchronously, so category buttons pressed before it finishes see empty
        // landmark lists and land in onClick's catch.
        new FaceDetectTask().execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Handles taps in the bottom list in one of three modes. Eyebrow mode (boolEyeBrowSelect)
     * places two stickers at the brows. Earring mode (boolEarring) places two at the ears.
     * Otherwise it places one sticker, or tints the current hair sticker when boolHairPattern is
     * false.
     */
    class ClassClick implements RecyclerItemClickListener.OnItemClickListener {


        @Override
        public void onItemClick(View view, int position) {
            // Eyebrow mode replaces all stickers with one pair using the same bitmap, one at each
            // eyebrow origin from getEyebroLocation.
            if (boolEyeBrowSelect) {
                boolSelectHair = false;
                removeSticker();
                removeSticker();
                // The drawable is drawn at the current stickWidth x stickHeight, so its aspect
                // ratio follows the location method rather than the artwork.
                myBitmap = convertToBitmap(getResources().getDrawable(stickerArray[position]), stickWidth, stickHeight);
                StickerImageView stickerImageView = new StickerImageView(myContex, eyeBrowIndexX, eyeBrowIndexY, myBitmap, paddingView);
                frameLayout1.addView(stickerImageView);
                stickerImageView.setImageBitmap(myBitmap);
                boolEyeSelect = true;
                StickerImageView stickerImageView1 = new StickerImageView(myContex, eyeBrowIndexX1, eyeBrowIndexY1, myBitmap, paddingView);
                stickerImageView1.setImageBitmap(myBitmap);
                frameLayout1.addView(stickerImageView1);

            } else if (boolEarring) {
                // Placing eyebrows or earrings clears boolSelectHair, so the hair colour button
                // refuses until a hair style is placed again.
                boolSelectHair = false;
                removeSticker();
                removeSticker();
                myBitmap = convertToBitmap(getResources().getDrawable(stickerArray[position]), stickWidth, stickHeight);
                StickerImageView stickerImageView = new StickerImageView(myContex, earPositionLeftX, earPositionLeftY, myBitmap, paddingView);
                StickerImageView stickerImageView1 = new StickerImageView(myContex, earPositionRightX, earPositionRightY, myBitmap, paddingView);
                stickerImageView.setImageBitmap(myBitmap);
                stickerImageView1.setImageBitmap(myBitmap);

                frameLayout1.addView(stickerImageView);
                frameLayout1.addView(stickerImageView1);
            } else {
                // boolSelectHair copies boolHairPatterns, so it becomes true only when a hair
                // style is placed, which is what lets the hair colour button work.
                if (boolHairPattern) {

                    if (boolHairPatterns) {
                        boolSelectHair = true;
                    } else {
                        boolSelectHair = false;
                    }

                    // myBitmap keeps the untinted sticker image so that the colour branch below
                    // can build a tinted version from it.
                    myBitmap = convertToBitmap(getResources().getDrawable(stickerArray[position]), stickWidth, stickHeight);
                    stickerImageView = new StickerImageView(myContex, eyeIndexX, eyeIndexY, myBitmap, paddingView);
                    stickerImageView.setImageBitmap(myBitmap);
                    // Deselects the stickers already in the frame before removeSticker runs and
                    // the new one is added.
                    disableall();
                } else {
                    // Tint the current hair sticker with the chosen palette colour
                    Bitmap TempBitmap = Bitmap.createBitmap(myBitmap, 0, 0, stickerImageView.getImageBitmap().getWidth() - 1, stickerImageView.getImageBitmap().getHeight() - 1);
                    // LightingColorFilter multiplies each channel by the palette colour's channel
                    // over 255 and adds 1; for example a palette colour with green 0x80 roughly
                    // halves the sticker's green.
                    Paint pp = new Paint();
                    pp.setColorFilter(new LightingColorFilter(BeautyHelper.colorPaletteHairColor[position], 1));
                    // The view gets the new bitmap first, and the tint is then drawn into that
                    // same bitmap.
                    stickerImageView.setImageBitmap(TempBitmap);
                    Canvas cc = new Canvas(TempBitmap);
                    cc.drawBitmap(TempBitmap, 0, 0, pp);

                }

                // Both branches end here: existing stickers go through removeSticker and the
                // single current sticker is added back, so only one single-type sticker is shown
                // at a time.
                removeSticker();
                frameLayout1.addView(stickerImageView);
            }
        }
    }

    /**
     * Loads the landmark model if needed, detects faces in srcBitmap, and fills the landmark lists
     * and face rectangle that the location methods read; a progress dialog blocks the screen
     * meanwhile.
     */
    public class FaceDetectTask extends AsyncTask<Void, Void, Void> {
        /**
         * Built when the task object is created in onCreate, after myContex has been set.
         */
        AlertDialog dialog = new SpotsDialog.Builder().setContext(myContex).setCancelable(false).setMessage("Detecting Face...").build();
        FaceLandmark myFaceLands;


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // The model is kept in app-private storage under a fixed name, so it is copied
                // only the first time and reused on later runs.
                strFilePath = new File(getFilesDir().getAbsolutePath()
                        + "/shape_detector.dat").toString();
                File destfile = new File(strFilePath);
                if (!destfile.exists()) {
                    copyDatToSdcard();
                }
                List<VisionDetRet> results;
                PeopleDet mPeopleDet = new PeopleDet();
                // The detector takes the full-size source bitmap plus the path of the model file.
                results = mPeopleDet.detBitmapFace(srcBitmap, strFilePath);
                // Coordinates are used unscaled because the full-size bitmap is passed to the
                // detector and the frame is sized to that bitmap.
                // With several faces, each pass overwrites mRects and rectView, so the rectangle
                // belongs to the last face. Landmarks from every face are appended in order, and
                // the indexes restart at 0 for each face.
                for (final VisionDetRet ret : results) {
                    // With no faces the loop adds nothing, mRects keeps the zeros from onCreate,
                    // and the Face below gets an empty landmark list.
                    mRects[0] = ret.getLeft();
                    mRects[1] = ret.getTop();
                    mRects[2] = ret.getRight();
                    mRects[3] = ret.getBottom();
                    rectView.left = mRects[0];
                    rectView.top = mRects[1];
                    rectView.right = mRects[2];
                    rectView.bottom = mRects[3];
                    // clear empties the list the field held before, and then the field is pointed
                    // at this face's landmark list.
                    FaceLandmark.mLandmarkPoints.clear();
                    FaceLandmark.mLandmarkPoints = ret.getFaceLandmarks();
                    for (int point = 0; point != ret.getFaceLandmarks().size(); point++) {
                        PointF mPointF = new PointF();
                        mPointF.set(FaceLandmark.mLandmarkPoints.get(point).x, FaceLandmark.mLandmarkPoints.get(point).y);
                        // Each Landmark carries its index within its own face, which Face uses to
                        // pick the eye and jaw groups.
                        facePointLandMarks.add(new Landmark(mPointF, point));

                    }

                }
                // Face groups the collected landmarks and the rectangle; the four lists it returns
                // are what every location method indexes into.
                Face mFace = new Face(facePointLandMarks, mRects);
                pointLeftEye = mFace.getLeftEyeLandmarks();
                pointRightEye = mFace.getRightEyeLandmarks();
                pointLeftSlim = mFace.getLeftSlimLandmarks();
                pointRightSlim = mFace.getRightSlimLandmarks();
                mainRects = mFace.getFaceRect();
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions on the background thread are turned into a toast on the UI thread;
                // onPostExecute still runs afterwards and dismisses the dialog again.
                runOnUiThread(new CouldNotFindFace());
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
        }

        /**
         * Runs on the UI thread through runOnUiThread, since the toast and dialog cannot be
         * touched from the background thread.
         */
        class CouldNotFindFace implements Runnable {

            public void run() {
                showToast("Could not find face...");
                dialog.dismiss();
            }
        }


    }

    /**
     * Opens FilterActivity with the saved file's path only if the file exists; otherwise it asks
     * the user to try again.
     */
    private void shareImage(String AddPath) {
        File imagePath = new File(AddPath);
        if (!imagePath.exists()) {
            showToast("Please try again.");
        } else {
            Intent in = new Intent(Act_MakeUp.this, FilterActivity.class);
            in.putExtra("imagePath", AddPath);
            startActivity(in);
        }
    }

    /**
     * True while the hair style list is showing; ClassClick copies it into boolSelectHair when a
     * sticker is placed.
     */
    Boolean boolHairPatterns = false;

    /**
     * The sticker image from the latest tap; the colour branch tints from it, and Done, Done1 and
     * Close recycle it.
     */
    Bitmap myBitmap = null;

    /**
     * True only after a hair style sticker was placed; the hair colour button checks it.
     */
    Boolean boolSelectHair = false;

    /**
     * Writes finalBitmap as a PNG named by the current time in milliseconds under
     * Global.FOLDER_NAME and returns that path.
     */
    private String saveBitmap() {
        String savePath = Global.FOLDER_NAME + System.currentTimeMillis() + ".png";
        FileOutputStream outStream = null;
        // Missing parent folders are created first, so the first save works on a fresh install.
        File dir = new File(savePath).getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        try {
            outStream = new FileOutputStream(savePath);
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned even when writing throws, so a caller finds out about failure only
        // through shareImage's existence check.
        return savePath;
    }

    /**
     * Bakes the placed stickers into the displayed photo: it captures the frame as a bitmap, shows
     * it in srcImg, then removes the sticker views, which leaves their pixels in the new image.
     */
    private void saveSticker() {
        // Stickers are put into their disabled state first, so they look that way in the capture.
        disableall();
        frameLayout1.refreshDrawableState();
        frameLayout1.setDrawingCacheEnabled(true);
        // The capture takes the frame's own pixel size, which findViewByIds set from srcBitmap, so
        // the result matches the photo's dimensions.
        finalBitmap = Bitmap.createBitmap(frameLayout1.getDrawingCache());
        srcImg.setImageBitmap(finalBitmap);
        frameLayout1.destroyDrawingCache();
        // removeSticker runs after the capture; running it before would drop the stickers from the
        // result.
        removeSticker();
        removeSticker();
    }

    /**
     * Places two eyebrow stickers, each as wide as the distance between jaw landmark 1 on both
     * sides and half as tall. For example, if the jaw points are at x 100 and 300, the width is
     * 200 and the height 100; with left eye points 0 and 3 at x 120 and 180, the left origin x is
     * 150 - 100 = 50.
     */
    private void getEyebroLocation() {
        paddingView = 120;
        // This eye-based height is replaced two lines down, so stickHeight ends as half of
        // stickWidth.
        stickHeight = (int) ((pointLeftEye.get(2).getPosition().y) - (pointLeftEye.get(1).getPosition().y));
        stickWidth = (int) ((pointRightSlim.get(1).getPosition().x) - (pointLeftSlim.get(1).getPosition().x));
        stickHeight = stickWidth / 2;

        // The sticker is centred horizontally on the midpoint of the eye's points 0 and 3, and its
        // vertical centre is eye point 2.
        eyeBrowIndexX = (int) (((pointLeftEye.get(3).getPosition().x) + (pointLeftEye.get(0).getPosition().x)) / 2 - stickWidth / 2);
        eyeBrowIndexY = (int) (pointLeftEye.get(2).getPosition().y - stickHeight / 2);

        stickHeight = (int) ((pointRightEye.get(2).getPosition().y) - (pointRightEye.get(1).getPosition().y));
        stickWidth = (int) ((pointRightSlim.get(1).getPosition().x) - (pointLeftSlim.get(1).getPosition().x));
        stickHeight = stickWidth / 2;


        eyeBrowIndexX1 = (int) (((pointRightEye.get(3).getPosition().x) + (pointRightEye.get(0).getPosition().x)) / 2 - stickWidth / 2);
        // Both Y values come from the left eye's point 2, so the two eyebrow stickers sit at the
        // same height.
        eyeBrowIndexY1 = (int) (pointLeftEye.get(2).getPosition().y - stickHeight / 2);
    }

    /**
     * Centres the glasses between the left eye's point 3 and the right eye's point 0 and on the
     * left eye's point 0 vertically; it indexes point 5, so it needs at least six left eye
     * landmarks.
     */
    private void getEyeLocation() {
        paddingView = 120;
        stickHeight = (int) ((pointLeftEye.get(5).getPosition().y) - (pointLeftEye.get(1).getPosition().y));
        stickWidth = (int) ((pointRightSlim.get(1).getPosition().x) - (pointLeftSlim.get(1).getPosition().x));
        stickHeight = stickWidth / 2;

        // For example, with x values of 180 and 220 and a width of 200, the origin x is 200 - 100
        // = 100.
        eyeIndexX = (int) (((pointLeftEye.get(3).getPosition().x) + (pointRightEye.get(0).getPosition().x)) / 2 - stickWidth / 2);
        eyeIndexY = (int) (pointLeftEye.get(0).getPosition().y - stickHeight / 2);

    }

    /**
     * Same size and horizontal centre as the glasses, but the vertical centre is the left eye's
     * point 1 instead of point 0.
     */
    private void getBindiLocation() {
        paddingView = 120;
        stickHeight = (int) ((pointLeftEye.get(2).getPosition().y) - (pointLeftEye.get(1).getPosition().y));
        stickWidth = (int) ((pointRightSlim.get(1).getPosition().x) - (pointLeftSlim.get(1).getPosition().x));
        stickHeight = stickWidth / 2;

        eyeIndexX = (int) (((pointLeftEye.get(3).getPosition().x) + (pointRightEye.get(0).getPosition().x)) / 2 - stickWidth / 2);
        eyeIndexY = (int) (pointLeftEye.get(1).getPosition().y - stickHeight / 2);

    }


    /**
     * Sizes each earring from the vertical gap between left jaw points 0 and 1 and places one
     * under each jaw point 1. For example, y values of 400 and 330 give a height of 70 and a width
     * of (int)(70 * 0.71428573f) = 50, so the left origin is (x - 25, 330 - 20).
     */
    private void getEarLocation() {
        paddingView = 120;
        stickHeight = (int) (pointLeftSlim.get(0).getPosition().y - pointLeftSlim.get(1).getPosition().y);
        // If jaw point 0 is above point 1, both sizes come out zero or negative and
        // convertToBitmap throws on the next tap.
        stickWidth = (int) (stickHeight * 0.71428573f);


        earPositionLeftX = (int) (pointLeftSlim.get(1).getPosition().x - stickWidth / 2);
        // The left side divides by the float 3.5 while the right side divides by the int 3, so
        // with a height of 70 the left is lifted by 20 and the right by 23.
        earPositionLeftY = (int) ((int) (pointLeftSlim.get(1).getPosition().y) - (stickHeight / 3.5f));


        earPositionRightX = (int) (pointRightSlim.get(1).getPosition().x - stickWidth / 2);
        earPositionRightY = (int) pointRightSlim.get(1).getPosition().y - stickHeight / 3;
    }


    /**
     * The necklace is the jaw width wide and 7/5 of that tall, with its origin at the left jaw
     * point 1 moved down. For example, a width of 200 gives a height of 280, and the origin is
     * lowered by 280 / 2.5 = 112.
     */
    private void getNecklaceLocation() {
        paddingView = 120;
        stickWidth = (int) ((pointRightSlim.get(1).getPosition().x) - (pointLeftSlim.get(1).getPosition().x));


        stickHeight = stickWidth * 7 / 5;
        eyeIndexX = (int) (pointLeftSlim.get(1).getPosition().x);
        eyeIndexY = (int) ((int) pointLeftSlim.get(1).getPosition().y+stickHeight/2.5f);

    }
    /**
     * Hair uses only the face rectangle: a square twice the face width, centred on the face and
     * raised above it. For example, a face 150 wide and 180 high at left 100 gives a 300 square at
     * x = 100 + 75 - 150 = 25 and y = top - 120.
     */
    private void gethairLocation() {
        paddingView = 0;
        stickWidth = (int) (mainRects.width()*2f);
        stickHeight = stickWidth;
        eyeIndexX = mainRects.left + (mainRects.width() / 2) - stickWidth / 2;
        eyeIndexY = (int) (mainRects.top - mainRects.height()/1.5f);
    }


    /**
     * Shared by the crown and hair band buttons: 1.2 times the face width wide, 17/40 of that
     * tall, sitting directly above the face top.
     */
    private void gethairbandLocation() {
        paddingView = 120;
        stickWidth = (int) (mainRects.width() * 1.2f);
        //ring and crown
        stickHeight = stickWidth * 17 / 40;

        // For example, a face 150 wide gives a width of 180 and a height of 76 after integer
        // division; with left 100 the origin x is (int)(100 - 22.5) = 77.
        eyeIndexX = (int) (mainRects.left - stickWidth / 8f);
        eyeIndexY = mainRects.top - stickHeight;
    }



    /**
     * Calls disableAll on every StickerImageView in the frame and leaves other children, such as
     * the photo, alone.
     */
    public void disableall() {
        for (int i = 0; i < frameLayout1.getChildCount(); i++) {
            if (frameLayout1.getChildAt(i) instanceof StickerImageView) {
                ((StickerImageView) frameLayout1.getChildAt(i)).disableAll();
            }
        }
    }

    public void removeSticker() {
        // Going from the last index down keeps the remaining indexes valid if a call takes its
        // child out of the frame.
        for (int i = frameLayout1.getChildCount() - 1; i >= 0; i--) {
            if (frameLayout1.getChildAt(i) instanceof StickerImageView) {
                ((StickerImageView) frameLayout1.getChildAt(i)).removeSticker();
            }
        }
    }

    /**
     * Rasterises a drawable into a new ARGB_8888 bitmap of exactly the given size, stretching it
     * to fit; both sizes must be above zero or Bitmap.createBitmap throws
     * IllegalArgumentException.
     */
    public Bitmap convertToBitmap(Drawable drawable, int widthPixels, int heightPixels) {
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        drawable.setBounds(0, 0, widthPixels, heightPixels);
        drawable.draw(canvas);
        return mutableBitmap;
    }

    // Copies the face landmark model from raw resources to strFilePath
    public void copyDatToSdcard() {
        InputStream in1 = getResources()
                .openRawResource(R.raw.shape_predictor_68_face_landmarks);

        FileOutputStream out = null;
        try {
            // The model is streamed in 4 KB chunks rather than read whole.
            out = new FileOutputStream(strFilePath);
            byte[] buff = new byte[1024 * 4];
            int read = 0;
            try {
                while ((read = in1.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A partial model would be kept for good, since the copy runs only when absent.
                new File(strFilePath).delete();
            } finally {
                // Both streams are closed whether or not the copy succeeded; a failure to open the
                // output lands in the outer catch, which closes only the input.
                try {
                    if (in1 != null) {
                        in1.close();
                        in1 = null;
                    }
                    out.close();
                    out = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                in1.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Cancelling the previous toast first keeps quick messages from queuing, so only the newest
     * one shows.
     */
    public void showToast(final String msg) {
        if (strMsg != null) {
            strMsg.cancel();
        }
        strMsg = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
        strMsg.show();
    }


    @Override
    public void onClick(View v) {
        // Any exception in a handler, for example a location method reaching past the end of a
        // landmark list because no face was found, ends in the same "Could not find face..."
        // toast.
        try {
            switch (v.getId()) {
                // The main Done button bakes the stickers, writes the PNG on every tap, and hands
                // the file to FilterActivity.
                case R.id.linMakeUpDone:
                    boolSelectHair = false;
                    boolHairPatterns = false;
                    saveSticker();
                    saveBitmap = saveBitmap();
                    // Debounces Done. A second tap within 1000 ms skips opening FilterActivity
                    // again, although the save above still runs on every tap. ClassDoneClick
                    // clears the flag.
                    if (!boolDoneClick) {
                        boolDoneClick = true;
                        v.postDelayed(new ClassDoneClick(), 1000);
                        shareImage(saveBitmap);
                        if (myBitmap != null) {
                            myBitmap.recycle();
                            myBitmap = null;
                        }
                    }
                    break;

                // Switches the list back to hair styles from palette mode without moving the
                // placement or changing the highlighted button.
                case R.id.linMakeUpHair1:

                    boolHairPatterns = true;
                    boolHairPattern = true;
                    stickerArray = Global.hairStyle;
                    stickAdapter = new StickersAdapter(myContex, Global.hairThumb, true);
                    stickerRecycle.setAdapter(stickAdapter);
                    break;

                // Each category button follows the same pattern: highlight its own icon and label,
                // reset the other seven to black, load its drawables and thumbnails, compute
                // placement, set the mode flags, and show the bottom bar.
                case R.id.linMakeUpHairFashion:
                    imgMakeupEaring.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupSunglasses.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupHairBand.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeUpEyebrow.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupHair.setColorFilter(getResources().getColor(R.color.whipink));
                    imgMakeupCrown.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupNecklace.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeUpBindi.setColorFilter(getResources().getColor(R.color.black));

                    txtMakeupEaring.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupSunglasses.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupHairBand.setTextColor(getResources().getColor(R.color.black));
                    txtMakeUpEyebrow.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupHair.setTextColor(getResources().getColor(R.color.whipink));
                    txtMakeupCrown.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupNecklace.setTextColor(getResources().getColor(R.color.black));
                    txtMakeUpBindi.setTextColor(getResources().getColor(R.color.black));
                    boolHairPatterns = true;
                    // Only the hair category shows the style and colour row; the other categories
                    // hide it.
                    linHairPattern.setVisibility(View.VISIBLE);
                    boolHairPattern = true;
                    stickerArray = Global.hairStyle;
                    stickAdapter = new StickersAdapter(myContex, Global.hairThumb, true);
                    stickerRecycle.setAdapter(stickAdapter);
                    // Placement is computed when the category is chosen, so every later tap in
                    // this list uses these values until another category is picked.
                    gethairLocation();
                    boolEyeBrowSelect = false;
                    boolEarring = false;
                    relativeBottomView.setVisibility(View.VISIBLE);
                    hscSticker.setVisibility(View.INVISIBLE);
                    break;

                case R.id.linMakeUpGoggles:
                    imgMakeupEaring.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupSunglasses.setColorFilter(getResources().getColor(R.color.whipink));
                    imgMakeupHairBand.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeUpEyebrow.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupHair.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupCrown.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupNecklace.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeUpBindi.setColorFilter(getResources().getColor(R.color.black));

                    txtMakeupEaring.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupSunglasses.setTextColor(getResources().getColor(R.color.whipink));
                    txtMakeupHairBand.setTextColor(getResources().getColor(R.color.black));
                    txtMakeUpEyebrow.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupHair.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupCrown.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupNecklace.setTextColor(getResources().getColor(R.color.black));
                    txtMakeUpBindi.setTextColor(getResources().getColor(R.color.black));
                    boolHairPatterns = false;
                    linHairPattern.setVisibility(View.GONE);
                    boolHairPattern = true;
                    stickerArray = Global.goggles;
                    stickAdapter = new StickersAdapter(myContex, Global.goggleThumb, true);
                    stickerRecycle.setAdapter(stickAdapter);
                    // This reads eye landmarks at once, so pressing it before detection has
                    // finished or after it failed throws and shows the toast.
                    getEyeLocation();
                    boolEyeBrowSelect = false;
                    boolEarring = false;
                    relativeBottomView.setVisibility(View.VISIBLE);
                    hscSticker.setVisibility(View.INVISIBLE);
                    break;
                case R.id.linMakeUpBindi:
                    imgMakeupEaring.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupSunglasses.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupHairBand.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeUpEyebrow.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupHair.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupCrown.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupNecklace.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeUpBindi.setColorFilter(getResources().getColor(R.color.whipink));

                    txtMakeupEaring.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupSunglasses.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupHairBand.setTextColor(getResources().getColor(R.color.black));
                    txtMakeUpEyebrow.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupHair.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupCrown.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupNecklace.setTextColor(getResources().getColor(R.color.black));
                    txtMakeUpBindi.setTextColor(getResources().getColor(R.color.whipink));
                    boolHairPatterns = false;
                    linHairPattern.setVisibility(View.GONE);
                    boolHairPattern = true;
                    stickerArray = Global.Bindi;
                    stickAdapter = new StickersAdapter(myContex, Global.BindiThumb, true);
                    stickerRecycle.setAdapter(stickAdapter);
                    getBindiLocation();
                    boolEyeBrowSelect = false;
                    boolEarring = false;
                    relativeBottomView.setVisibility(View.VISIBLE);
                    hscSticker.setVisibility(View.INVISIBLE);
                    break;
                case R.id.linMakeUpEyeBrow:
                    imgMakeupEaring.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupSunglasses.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupHairBand.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeUpEyebrow.setColorFilter(getResources().getColor(R.color.whipink));
                    imgMakeupHair.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupCrown.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupNecklace.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeUpBindi.setColorFilter(getResources().getColor(R.color.black));

                    txtMakeupEaring.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupSunglasses.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupHairBand.setTextColor(getResources().getColor(R.color.black));
                    txtMakeUpEyebrow.setTextColor(getResources().getColor(R.color.whipink));
                    txtMakeupHair.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupCrown.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupNecklace.setTextColor(getResources().getColor(R.color.black));
                    txtMakeUpBindi.setTextColor(getResources().getColor(R.color.black));
                    boolHairPatterns = false;
                    linHairPattern.setVisibility(View.GONE);
                    boolHairPattern = true;
                    stickerArray = Global.EyeBrow;
                    stickAdapter = new StickersAdapter(myContex, Global.EyebrowThumb, true);
                    stickerRecycle.setAdapter(stickAdapter);
                    getEyebroLocation();
                    // boolEyeBrowSelect switches ClassClick to the two-eyebrow placement.
                    boolEyeBrowSelect = true;
                    boolEarring = false;
                    relativeBottomView.setVisibility(View.VISIBLE);
                    hscSticker.setVisibility(View.INVISIBLE);
                    break;
                case R.id.linMakeUpEaring:
                    imgMakeupEaring.setColorFilter(getResources().getColor(R.color.whipink));
                    imgMakeupSunglasses.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupHairBand.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeUpEyebrow.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupHair.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupCrown.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupNecklace.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeUpBindi.setColorFilter(getResources().getColor(R.color.black));


                    txtMakeupEaring.setTextColor(getResources().getColor(R.color.whipink));
                    txtMakeupSunglasses.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupHairBand.setTextColor(getResources().getColor(R.color.black));
                    txtMakeUpEyebrow.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupHair.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupCrown.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupNecklace.setTextColor(getResources().getColor(R.color.black));
                    txtMakeUpBindi.setTextColor(getResources().getColor(R.color.black));
                    boolHairPatterns = false;
                    linHairPattern.setVisibility(View.GONE);
                    boolHairPattern = true;
                    stickerArray = Global.rings;
                    stickAdapter = new StickersAdapter(myContex, Global.earthummb, true);
                    stickerRecycle.setAdapter(stickAdapter);
                    boolEyeBrowSelect = false;
                    // boolEarring switches ClassClick to the two-earring placement.
                    boolEarring = true;
                    // The order relative to the flags does not matter here, since getEarLocation
                    // only writes size and position fields.
                    getEarLocation();

                    relativeBottomView.setVisibility(View.VISIBLE);
                    hscSticker.setVisibility(View.INVISIBLE);
                    break;

                case R.id.linMakeUpNecklace:

                    imgMakeupEaring.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupSunglasses.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupHairBand.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeUpEyebrow.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupHair.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupCrown.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupNecklace.setColorFilter(getResources().getColor(R.color.whipink));
                    imgMakeUpBindi.setColorFilter(getResources().getColor(R.color.black));
                    txtMakeupEaring.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupSunglasses.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupHairBand.setTextColor(getResources().getColor(R.color.black));
                    txtMakeUpEyebrow.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupHair.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupCrown.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupNecklace.setTextColor(getResources().getColor(R.color.whipink));
                    txtMakeUpBindi.setTextColor(getResources().getColor(R.color.black));

                    boolHairPatterns = false;
                    linHairPattern.setVisibility(View.GONE);
                    boolHairPattern = true;
                    stickerArray = Global.necklace;
                    stickAdapter = new StickersAdapter(myContex, Global.neckThumb, true);
                    stickerRecycle.setAdapter(stickAdapter);
                    getNecklaceLocation();

                    boolEyeBrowSelect = false;
                    boolEarring = false;
                    relativeBottomView.setVisibility(View.VISIBLE);
                    hscSticker.setVisibility(View.INVISIBLE);
                    break;


                case R.id.linMakeUpHairCrown:
                    imgMakeupEaring.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupSunglasses.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupHairBand.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeUpEyebrow.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupHair.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupCrown.setColorFilter(getResources().getColor(R.color.whipink));
                    imgMakeupNecklace.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeUpBindi.setColorFilter(getResources().getColor(R.color.black));

                    txtMakeupEaring.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupSunglasses.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupHairBand.setTextColor(getResources().getColor(R.color.black));
                    txtMakeUpEyebrow.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupHair.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupCrown.setTextColor(getResources().getColor(R.color.whipink));
                    txtMakeupNecklace.setTextColor(getResources().getColor(R.color.black));
                    txtMakeUpBindi.setTextColor(getResources().getColor(R.color.black));

                    boolHairPatterns = false;
                    linHairPattern.setVisibility(View.GONE);
                    boolHairPattern = true;
                    stickerArray = Global.crown;
                    stickAdapter = new StickersAdapter(myContex, Global.crownThumb, true);
                    stickerRecycle.setAdapter(stickAdapter);
                    // Crown and hair band share one placement and differ only in their images.
                    gethairbandLocation();
                    boolEyeBrowSelect = false;
                    boolEarring = false;
                    relativeBottomView.setVisibility(View.VISIBLE);
                    hscSticker.setVisibility(View.INVISIBLE);
                    break;

                case R.id.linMakeupHairRing:
                    imgMakeupEaring.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupSunglasses.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupHairBand.setColorFilter(getResources().getColor(R.color.whipink));
                    imgMakeUpEyebrow.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupHair.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupCrown.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeupNecklace.setColorFilter(getResources().getColor(R.color.black));
                    imgMakeUpBindi.setColorFilter(getResources().getColor(R.color.black));

                    txtMakeupEaring.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupSunglasses.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupHairBand.setTextColor(getResources().getColor(R.color.whipink));
                    txtMakeUpEyebrow.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupHair.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupCrown.setTextColor(getResources().getColor(R.color.black));
                    txtMakeupNecklace.setTextColor(getResources().getColor(R.color.black));
                    txtMakeUpBindi.setTextColor(getResources().getColor(R.color.black));

                    boolHairPatterns = false;
                    linHairPattern.setVisibility(View.GONE);
                    boolHairPattern = true;
                    stickerArray = Global.hairband;
                    stickAdapter = new StickersAdapter(myContex, Global.hairBandThumb, true);
                    stickerRecycle.setAdapter(stickAdapter);
                    gethairbandLocation();
                    boolEyeBrowSelect = false;
                    boolEarring = false;
                    relativeBottomView.setVisibility(View.VISIBLE);
                    hscSticker.setVisibility(View.INVISIBLE);
                    break;


                case R.id.relMakeUpCloseDone:
                    boolHairPatterns = false;
                    relativeBottomView.setVisibility(View.GONE);
                    hscSticker.setVisibility(View.VISIBLE);
                    break;

                // Enters palette mode only after a hair style sticker is on the photo; positions
                // in the palette list index colorPaletteHairColor in ClassClick.
                case R.id.linMakeUpHairColor:
                    if (boolSelectHair) {
                        boolHairPattern = false;
                        colorAdapters = new ColorAdapter(myContex, BeautyHelper.colorPaletteHairColor, false);
                        stickerRecycle.setAdapter(colorAdapters);
                    } else {
                        showToast("select hair pattern first");
                    }
                    break;

                // Discards the stickers without baking them and returns to the category bar.
                case R.id.linMakeUpClose:
                    boolHairPatterns = false;
                    boolSelectHair = false;
                    removeSticker();
                    removeSticker();
                    relativeBottomView.setVisibility(View.GONE);
                    hscSticker.setVisibility(View.VISIBLE);
                    if (myBitmap != null) {
                        myBitmap.recycle();
                        myBitmap = null;
                    }
                    break;


                // Bakes the stickers into the displayed photo, like Done, but writes no file and
                // stays on this screen.
                case R.id.linMakeUpDone1:
                    boolHairPatterns = false;
                    boolSelectHair = false;
                    saveSticker();
                    relativeBottomView.setVisibility(View.GONE);
                    hscSticker.setVisibility(View.VISIBLE);
                    if (myBitmap != null) {
                        myBitmap.recycle();
                        myBitmap = null;
                    }
                    break;
                // A tap on the photo frame itself deselects all stickers.
                case R.id.frameMakeUpBitmap:
                    disableall();
                    break;
            }
        } catch (Exception e) {
            showToast("Could not find face...");
        }

    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation; the sticker work is not saved when the user confirms.
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to describe change ?")
                .setPositiveButton(android.R.string.yes, new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Stop the activity
                        Act_MakeUp.super.onBackPressed();
                    }

                }).setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Listener form of disableall, used on the container around the frame.
     */
    class ClassDisableAll implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            disableall();
        }
    }

    /**
     * Posted with a one-second delay by the main Done button so that its next tap can open
     * FilterActivity again.
     */
    class ClassDoneClick implements Runnable {
        @Override
        public void run() {
            boolDoneClick = false;
        }
    }
}
