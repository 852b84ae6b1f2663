/*
 * Lets the user decorate one photo, read from the "imagePath" extra into Glob.bitmap, by mirroring
 * it, placing sticker views over it and adding text images returned by Act_TextEffect. It then
 * saves the composed frame as a JPEG and opens the share screen. Each sticker is a StickerView
 * added to main_frm and tracked in mViews, and at most one of them, mCurrentView, is in edit mode.
 * Frame touches and most toolbar actions clear that edit mode through onTouch. Saving draws
 * main_frm into a bitmap, trims its transparent margin, writes it to external storage and passes
 * the path on through Glob. Screen changes go through an ad gate driven by static settings in
 * Splash_Acticity.
 */
package com.rallaro.beautycamerafilter.name.Filter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.rallaro.beautycamerafilter.Adsutils;
import com.rallaro.beautycamerafilter.R;
import com.rallaro.beautycamerafilter.Splash_Acticity;
import com.rallaro.beautycamerafilter.name.Filter.Adapter.StickerAdapter;
import com.rallaro.beautycamerafilter.name.Filter.TextDemo_New.Act_TextEffect;
import com.rallaro.beautycamerafilter.name.Filter.TextDemo_New.OnTouch;
import com.rallaro.beautycamerafilter.name.Filter.TextDemo_New.StickerView;
import com.rallaro.beautycamerafilter.name.Share.ShareNewActivity;
import com.rallaro.beautycamerafilter.name.accessories.Act_Option;
import com.rallaro.beautycamerafilter.omoshiroilib.filtercommom;
import com.rallaro.beautycamerafilter.start.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as the click listener for every button that bind() wires, so all toolbar handling runs
 * through the single switch in onClick.
 */
public class FilterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Toolbar entries: text adds a text sticker, stricker toggles the sticker grid, and image_flip
     * and image_flip2 mirror the photo about the Y and X axes.
     */
    LinearLayout text, stricker, image_flip, image_flip2;
    /**
     * Set to true when the save button is tapped; it is not reset or read in this class.
     */
    public static boolean save_filter = false;
    private String imagePath;
    ImageView display_image, iv_back_filter, fhor, fver, stickimg, tximagg;
    TextView txfhor, txfver, txstricker, txitext;
    ImageView save;

    private StickerAdapter stickerAdaptr;

    /**
     * Drawable resource id of the sticker most recently picked from the grid.
     */
    public Integer stickerId;
    /**
     * True while the photo is unmirrored about the Y axis; flagForFlip2 plays the same role for
     * the X axis.
     */
    private boolean flagForFlip = true;
    private boolean flagForFlip2 = true;
    FrameLayout main_frm;
    LinearLayout ll_stickerlist;
    GridView hl_stickerlist;
    ArrayList<Integer> stikerlist2;

    /**
     * The one sticker in edit mode, or null before the first sticker is added; setCurrentEdit and
     * the listeners' onEdit switch it, and onTouch ends its edit mode without clearing the
     * reference.
     */
    public StickerView mCurrentView;
    /**
     * Stickers in the order they were added, with onTop moving one to the end; delete removes a
     * sticker both from here and from main_frm.
     */
    public ArrayList<View> mViews = new ArrayList<>();
    /**
     * thirdfb and fb_show1 are only ever set to true, inside create_Save_Image1, and are not read
     * in this class.
     */
    public static boolean thirdfb = false;
    public static boolean fb_show1 = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        fhor = findViewById(R.id.fhor);
        fver = findViewById(R.id.fver);
        stickimg = findViewById(R.id.stickimg);
        tximagg = findViewById(R.id.tximagg);
        txfhor = findViewById(R.id.txfhor);
        txfver = findViewById(R.id.txfver);
        txstricker = findViewById(R.id.txstricker);
        txitext = findViewById(R.id.txitext);

        // An ad status of "2", "null" or empty means no network banner, and of these only "2"
        // shows the house banner image; any other status falls through to the Facebook or AdMob
        // banner in rel_banr.
        if (Splash_Acticity.adstatus.equals("2") || Splash_Acticity.adstatus.equals("null") || Splash_Acticity.adstatus.equals("") || Splash_Acticity.adstatus.equals(null)) {
            if (Splash_Acticity.adstatus.equals("2")) {
                ImageView img_ads = findViewById(R.id.img_ads);
                img_ads.setVisibility(View.VISIBLE);
                // The image is loaded only when bannerimg holds a non-empty value other than
                // "null"; the click handler is set either way.
                if (Splash_Acticity.bannerimg != null && !Splash_Acticity.bannerimg.equals("") && !Splash_Acticity.bannerimg.equals("null")) {
                    Glide.with(this).load(Splash_Acticity.bannerimg).centerCrop().into(img_ads);
                }

                img_ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opening bannerurl needs an app that handles ACTION_VIEW for it; when
                        // none exists, the exception is printed and the tap does nothing.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Splash_Acticity.bannerurl)));
                        } catch (ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                        }

                    }
                });

            }
        } else {
            // The Facebook banner is used when its id is set; the AdMob banner is tried only when
            // it is not.
            if (Splash_Acticity.fbbanner != null && !Splash_Acticity.fbbanner.equals("") && !Splash_Acticity.fbbanner.equals("null")) {
                Adsutils.facebookbanner(FilterActivity.this, findViewById(R.id.rel_banr));
            } else {
                if (Splash_Acticity.admobbanner != null && !Splash_Acticity.admobbanner.equals("") && !Splash_Acticity.admobbanner.equals("null")) {
                    Adsutils.googlebanner(FilterActivity.this, findViewById(R.id.rel_banr));
                }

            }
        }

        // decodeFile returns null when the file is missing or cannot be decoded, and that null is
        // what display_image then shows.
        imagePath = getIntent().getStringExtra("imagePath");

        // The photo goes into the shared Glob.bitmap, which bind() shows and onActivityResult
        // redraws after other screens replace it.
        Glob.bitmap = BitmapFactory.decodeFile(imagePath);


        // bind() must run after setContentView because it looks up the views and wires every
        // listener.
        bind();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sticker grid; only when the grid is hidden does it ask for
        // confirmation, and only the positive button runs the superclass back handling.
        if (ll_stickerlist.getVisibility() == View.VISIBLE) {
            ll_stickerlist.setVisibility(View.GONE);
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("Do You Want To Describe this?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            FilterActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
        }


    }

    private void bind() {
        main_frm = findViewById(R.id.main_frm);
        // Returns false so the touch is not consumed and main_frm still handles it; the listener
        // only takes the current sticker out of edit mode.
        main_frm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                onTouch.removeBorder();
                return false;
            }
        });
        display_image = findViewById(R.id.display_image);
        // Shows Glob.bitmap as decoded in onCreate; the flip buttons later change only this view's
        // rotation, never the bitmap.
        display_image.setImageBitmap(Glob.bitmap);
        ll_stickerlist = findViewById(R.id.ll_stickerlist);
        hl_stickerlist = findViewById(R.id.hl_stickerlist);
        iv_back_filter = findViewById(R.id.iv_back_filter);
        iv_back_filter.setOnClickListener(this);
        text = findViewById(R.id.text);
        text.setOnClickListener(this);
        stricker = findViewById(R.id.stricker);
        stricker.setOnClickListener(this);
        image_flip = findViewById(R.id.image_flip);
        image_flip.setOnClickListener(this);
        image_flip2 = findViewById(R.id.image_flip2);
        image_flip2.setOnClickListener(this);
        save = findViewById(R.id.save);
        save.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the sticker grid and ends sticker editing without leaving the screen.
            case R.id.iv_back_filter:
                onTouch.removeBorder();
                ll_stickerlist.setVisibility(View.GONE);
                break;
            case R.id.text:
                // Each tool case paints its own icon and label whipink and the other three black,
                // so the highlight marks the last tool used.
                fhor.setColorFilter(getResources().getColor(R.color.black));
                txfhor.setTextColor(getResources().getColor(R.color.black));
                fver.setColorFilter(getResources().getColor(R.color.black));
                txfver.setTextColor(getResources().getColor(R.color.black));
                stickimg.setColorFilter(getResources().getColor(R.color.black));
                txstricker.setTextColor(getResources().getColor(R.color.black));
                tximagg.setColorFilter(getResources().getColor(R.color.whipink));
                txitext.setTextColor(getResources().getColor(R.color.whipink));
                onTouch.removeBorder();
                ll_stickerlist.setVisibility(View.GONE);
                // Goes through the ad gate before opening the text editor, whose result returns to
                // onActivityResult under request code 200.
                startopctivity1();
                break;
            case R.id.stricker:
                fhor.setColorFilter(getResources().getColor(R.color.black));
                txfhor.setTextColor(getResources().getColor(R.color.black));
                fver.setColorFilter(getResources().getColor(R.color.black));
                txfver.setTextColor(getResources().getColor(R.color.black));
                stickimg.setColorFilter(getResources().getColor(R.color.whipink));
                txstricker.setTextColor(getResources().getColor(R.color.whipink));
                tximagg.setColorFilter(getResources().getColor(R.color.black));
                txitext.setTextColor(getResources().getColor(R.color.black));
                onTouch.removeBorder();
                // Tapping stickers again hides the grid, but the list and adapter are rebuilt on
                // every tap either way.
                if (ll_stickerlist.getVisibility() == View.VISIBLE) {
                    ll_stickerlist.setVisibility(View.GONE);
                } else {
                    ll_stickerlist.setVisibility(View.VISIBLE);
                }
                bindStickerList();
                break;
            case R.id.save:
                save_filter = true;
                // Edit mode is ended before the capture so the current sticker is drawn out of
                // edit mode.
                onTouch.removeBorder();
                ll_stickerlist.setVisibility(View.GONE);
                create_Save_Image1();
                break;
            case R.id.image_flip:
                fhor.setColorFilter(getResources().getColor(R.color.whipink));
                txfhor.setTextColor(getResources().getColor(R.color.whipink));
                fver.setColorFilter(getResources().getColor(R.color.black));
                txfver.setTextColor(getResources().getColor(R.color.black));
                stickimg.setColorFilter(getResources().getColor(R.color.black));
                txstricker.setTextColor(getResources().getColor(R.color.black));
                tximagg.setColorFilter(getResources().getColor(R.color.black));
                txitext.setTextColor(getResources().getColor(R.color.black));
                // Rotation alternates between 180 and 360 degrees about the Y axis, and 360 looks
                // the same as no rotation, so taps go mirrored, plain, mirrored. Only
                // display_image rotates, so stickers already placed keep their orientation.
                if (!flagForFlip) {
                    display_image.setRotationY(360);
                    flagForFlip = true;
                } else {
                    display_image.setRotationY(180);
                    flagForFlip = false;
                }
                break;
            case R.id.image_flip2:
                fhor.setColorFilter(getResources().getColor(R.color.black));
                txfhor.setTextColor(getResources().getColor(R.color.black));
                fver.setColorFilter(getResources().getColor(R.color.whipink));
                txfver.setTextColor(getResources().getColor(R.color.whipink));
                stickimg.setColorFilter(getResources().getColor(R.color.black));
                txstricker.setTextColor(getResources().getColor(R.color.black));
                tximagg.setColorFilter(getResources().getColor(R.color.black));
                txitext.setTextColor(getResources().getColor(R.color.black));
                // Same toggle about the X axis, turning the photo upside down and back.
                if (!flagForFlip2) {
                    display_image.setRotationX(360);
                    flagForFlip2 = true;
                } else {
                    display_image.setRotationX(180);
                    flagForFlip2 = false;
                }
                break;
        }

    }

    /**
     * Opens Act_TextEffect for request code 200 behind the same ad gate that startopctivity uses.
     */
    public void startopctivity1() {
        if (Splash_Acticity.adstatus.equals("2")) {
            Intent intent = new Intent(FilterActivity.this, Act_TextEffect.class);
            startActivityForResult(intent, 200);
        } else {
            // With interstitials on, the editor opens only once the chosen network's ad has
            // loaded; until then the method re-posts itself every 500 ms on this thread's Handler.
            // An adtypeint other than "fb" or "admob" opens nothing.
            if (Splash_Acticity.intrads) {
                if (Splash_Acticity.adtypeint.equals("fb")) {
                    // The editor is started first and the interstitial is shown right after.
                    if (Splash_Acticity.fb_interstitialAd.isAdLoaded()) {
                        Intent intent = new Intent(FilterActivity.this, Act_TextEffect.class);
                        startActivityForResult(intent, 200);
                        Splash_Acticity.fb_interstitialAd.show();
                    } else {
                        if (Splash_Acticity.intrads) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startopctivity1();
                                }
                            }, 500);
                        } else {
                            Intent intent = new Intent(FilterActivity.this, Act_TextEffect.class);
                            startActivityForResult(intent, 200);
                        }

                    }
                } else {
                    if (Splash_Acticity.adtypeint.equals("admob")) {
                        if (Splash_Acticity.ad_interstitialAd.isLoaded()) {
                            Intent intent = new Intent(FilterActivity.this, Act_TextEffect.class);
                            startActivityForResult(intent, 200);
                            Splash_Acticity.ad_interstitialAd.show();
                        } else {
                            if (Splash_Acticity.intrads) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startopctivity1();
                                    }
                                }, 500);
                            } else {
                                Intent intent = new Intent(FilterActivity.this, Act_TextEffect.class);
                                startActivityForResult(intent, 200);
                            }

                        }
                    }
                }
            } else {
                // Interstitials off: the editor opens at once.
                Intent intent = new Intent(FilterActivity.this, Act_TextEffect.class);
                startActivityForResult(intent, 200);
            }
        }
    }

    /**
     * Composes and saves the edited photo, then leaves for the share screen; thirdfb is set even
     * when the save fails.
     */
    private void create_Save_Image1() {
        thirdfb = true;
        // The order matters here: capture, then write the file and set Glob.shareuri, then, once
        // the file is written, start the share screen, and only then finish this screen and
        // Act_Option.act_beauty.
        Glob.finalBitmap = getbitmap(main_frm);
        // On a failed write, the user stays here with a toast and both screens stay open.
        if (!saveImagenew(Glob.finalBitmap)) {
            Toast.makeText(this, "Please try again.", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent i = new Intent(FilterActivity.this, ShareNewActivity.class);
        startopctivity(i);
        finish();
        // Act_Option.act_beauty, a static activity reference, is finished too, so both screens
        // leave the back stack after a save.
        Act_Option.act_beauty.finish();
        fb_show1 = true;
    }


    /**
     * Starts any intent behind the ad gate: at once when the ad status is "2" or interstitials are
     * off, otherwise only after the chosen network's interstitial has loaded, retrying every 500
     * ms, with the ad shown right after the start.
     */
    public void startopctivity(Intent intent) {
        if (Splash_Acticity.adstatus.equals("2")) {
            startActivity(intent);
        } else {
            if (Splash_Acticity.intrads) {
                if (Splash_Acticity.adtypeint.equals("fb")) {
                    if (Splash_Acticity.fb_interstitialAd.isAdLoaded()) {
                        startActivity(intent);
                        Splash_Acticity.fb_interstitialAd.show();
                    } else {
                        if (Splash_Acticity.intrads) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startopctivity(intent);
                                }
                            }, 500);
                        } else {
                            startActivity(intent);
                        }

                    }
                } else {
                    if (Splash_Acticity.adtypeint.equals("admob")) {
                        if (Splash_Acticity.ad_interstitialAd.isLoaded()) {
                            startActivity(intent);
                            Splash_Acticity.ad_interstitialAd.show();
                        } else {
                            if (Splash_Acticity.intrads) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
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
            } else {
                startActivity(intent);
            }

        }

    }

    /**
     * Writes the bitmap as a JPEG under Glob.Edit_Folder_name in external storage and returns
     * whether the write completed.
     */
    private boolean saveImagenew(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File path = Environment.getExternalStorageDirectory();
        // mkdirs creates any missing parent folders; whether the folder is usable is settled by
        // the FileOutputStream open below, which throws if it is absent.
        File dir = new File(path.getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        dir.mkdirs();
        // Names follow yyyyMMdd_HHmmss in the device's default locale and time zone, so two saves
        // in the same second map to the same file and the second one overwrites the first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = timeStamp + ".jpeg";
        File file = new File(dir, fileName);
        String cacheUri = "file://" + path.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fileName;
        Glob.shareuri = path.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fileName;
        Log.d("cache uri=", cacheUri);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; the capture's alpha channel is not kept,
            // since JPEG has none.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The media scan broadcast lets gallery apps index the new file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
    }

    /**
     * Draws the view's current state, the photo plus its sticker children, into an ARGB_8888
     * bitmap of the view's laid-out size, then trims it with CropBitmapTransparency.
     */
    private Bitmap getbitmap(View v) {
        // Needs main_frm to be laid out, because Bitmap.createBitmap rejects a zero width or
        // height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return CropBitmapTransparency(b);
    }

    // Crops to the bounds of the non-transparent pixels; null if every pixel is transparent.
    public Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        // The minimum bounds start past the last pixel and the maximum bounds start at -1, so if
        // no pixel is visible the check below finds max less than min.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // getPixel returns ARGB packed into an int; shifting right by 24 and masking with
                // 255 leaves the alpha byte, and any alpha above 0 counts as content.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0) {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null;
        // Width and height are inclusive spans. In a 5x4 bitmap with visible pixels only at (1,1)
        // and (3,2), minX 1, maxX 3, minY 1 and maxY 2 give a 3x2 crop starting at (1,1). The
        // getPixel scan touches every pixel, so its cost grows with width times height.
        return Bitmap.createBitmap(sourceBitmap, minX, minY, ((maxX - minX) + 1), ((maxY - minY) + 1));
    }


    /**
     * Only request 200 is started from this class; the other codes redraw the display from shared
     * bitmaps whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A text result is added only when the editor finished with RESULT_OK; a cancelled editor
        // adds nothing.
        if (resultCode == RESULT_OK && requestCode == 200) {
            addStickerView1();
        }
        // Request 86 first copies the bitmap held by the filtercommom singleton into Glob.bitmap,
        // then shows it.
        if (requestCode == 86) {
            Glob.bitmap = filtercommom.getInstance().bitmap;
            display_image.setImageBitmap(Glob.bitmap);
        }
        // Requests 21 and 51 take Glob.bitmap as already updated and only redraw it.
        if (requestCode == 21) {
            display_image.setImageBitmap(Glob.bitmap);
        }
        if (requestCode == 51) {
            display_image.setImageBitmap(Glob.bitmap);
        }

    }


    /**
     * Wraps Act_TextEffect.finalBitmapText in a new StickerView that fills main_frm, tracks it in
     * mViews and makes it the sticker being edited.
     */
    public void addStickerView1() {
        final StickerView stickerView = new StickerView(FilterActivity.this);
        stickerView.setBitmap(Act_TextEffect.finalBitmapText);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Delete removes the sticker from both the tracking list and the frame, so later
                // captures no longer include it.
                mViews.remove(stickerView);
                main_frm.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Edit moves edit mode from the current sticker to the tapped one.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            // Moves the sticker to the end of mViews and returns early if it is already last. With
            // three stickers, the one at index 2 stays put and the one at index 0 moves to index
            // 2.
            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        // MATCH_PARENT makes each sticker layer cover the whole frame; a new layer is added after
        // the existing children, so it draws above them.
        main_frm.addView(stickerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one sticker in edit mode: the previous one leaves edit mode before the new one
     * enters it.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }


    /**
     * Shared hook that ends edit mode on the current sticker. It runs on frame touches, on the
     * back, text, sticker and save buttons, and before capture, and it does nothing while no
     * sticker exists.
     */
    OnTouch onTouch = new OnTouch() {
        @Override
        public void removeBorder() {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
        }

    };

    /**
     * Rebuilds the sticker list and adapter, then installs the tap handler that turns a grid cell
     * into a new StickerView on main_frm.
     */
    private void bindStickerList() {
        setArraylistForSticker1();
        stickerAdaptr = new StickerAdapter(FilterActivity.this, stikerlist2);
        hl_stickerlist.setAdapter(stickerAdaptr);
        hl_stickerlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {

                final StickerView stickerView = new StickerView(FilterActivity.this);
                // The grid position indexes stikerlist2 directly, the same list the adapter
                // received, so position 0 is sticker_2.
                stickerId = stikerlist2.get(position);
                stickerView.setImageResource(stickerId);
                // Same listener as in addStickerView1; only the image source differs, a drawable
                // resource here instead of the text bitmap.
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        mViews.remove(stickerView);
                        main_frm.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        mCurrentView.setInEdit(true);
                    }

                    @Override
                    public void onTop(StickerView stickerView) {
                        int position = mViews.indexOf(stickerView);
                        if (position == mViews.size() - 1) {
                            return;
                        }
                        StickerView stickerTemp = (StickerView) mViews.remove(position);
                        mViews.add(mViews.size(), stickerTemp);
                    }
                });
                main_frm.addView(stickerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mViews.add(stickerView);
                setCurrentEdit(stickerView);
            }

            // Local copy of the activity's setCurrentEdit, with the same one-sticker-in-edit rule.
            private void setCurrentEdit(StickerView stickerView) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                mCurrentView = stickerView;
                stickerView.setInEdit(true);
            }

        });
    }

    /**
     * Builds a new list of 29 drawables on each call, sticker_2 through sticker_30 in order.
     */
    private void setArraylistForSticker1() {
        stikerlist2 = new ArrayList<>();
        stikerlist2.add(R.drawable.sticker_2);
        stikerlist2.add(R.drawable.sticker_3);
        stikerlist2.add(R.drawable.sticker_4);
        stikerlist2.add(R.drawable.sticker_5);
        stikerlist2.add(R.drawable.sticker_6);
        stikerlist2.add(R.drawable.sticker_7);
        stikerlist2.add(R.drawable.sticker_8);
        stikerlist2.add(R.drawable.sticker_9);
        stikerlist2.add(R.drawable.sticker_10);
        stikerlist2.add(R.drawable.sticker_11);
        stikerlist2.add(R.drawable.sticker_12);
        stikerlist2.add(R.drawable.sticker_13);
        stikerlist2.add(R.drawable.sticker_14);
        stikerlist2.add(R.drawable.sticker_15);
        stikerlist2.add(R.drawable.sticker_16);
        stikerlist2.add(R.drawable.sticker_17);
        stikerlist2.add(R.drawable.sticker_18);
        stikerlist2.add(R.drawable.sticker_19);
        stikerlist2.add(R.drawable.sticker_20);
        stikerlist2.add(R.drawable.sticker_21);
        stikerlist2.add(R.drawable.sticker_22);
        stikerlist2.add(R.drawable.sticker_23);
        stikerlist2.add(R.drawable.sticker_24);
        stikerlist2.add(R.drawable.sticker_25);
        stikerlist2.add(R.drawable.sticker_26);
        stikerlist2.add(R.drawable.sticker_27);
        stikerlist2.add(R.drawable.sticker_28);
        stikerlist2.add(R.drawable.sticker_29);
        stikerlist2.add(R.drawable.sticker_30);
    }

}
