/*
 * Decodes and scales the photo once into original, which stays untouched. Every slider change
 * renders a fresh copy of it through a colour matrix into shown and mirrors that into Glob.bitmap.
 * Done writes shown as a JPEG and passes the file path to FilterActivity, leaving this screen open
 * behind it.
 */
package com.rallaro.beautycamerafilter.name.accessories;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rallaro.beautycamerafilter.R;
import com.rallaro.beautycamerafilter.name.Crop.CropActivity;
import com.rallaro.beautycamerafilter.name.Filter.FilterActivity;
import com.rallaro.beautycamerafilter.start.Glob;

import java.io.File;

/**
 * Beauty editor for the photo at "imagePath": a Whiten slider, then Done saves the result and
 * opens FilterActivity with it.
 */
public class Act_Beauty extends AppCompatActivity {
    /**
     * Each whiten call starts from here, so slider moves never compound.
     */
    private Bitmap original;
    /**
     * The image that Done saves; it is original itself until the slider first moves.
     */
    private Bitmap shown;
    private ImageView imgBeauty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty);
        // FilterActivity finishes this editor after it saves.
        Act_Option.act_beauty = this;
        original = CropActivity.scaleToFit(BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath")));
        Glob.bitmap = original;
        shown = original;
        imgBeauty = findViewById(R.id.imgBeauty);
        imgBeauty.setImageBitmap(shown);
        ((SeekBar) findViewById(R.id.seekWhiten)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                whiten(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.btnBeautyDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    /**
     * Brightens the original by up to a fifth and lifts it by up to 40 levels, so level 0 is the
     * original again.
     */
    private void whiten(int level) {
        // At level 80, gain is 1.16 and lift is 32, so red 120 becomes 120 × 1.16 + 32 ≈ 171 and
        // blue 80 becomes about 125. Results above 255 clamp to 255.
        float gain = 1 + level / 500f;
        float lift = level * 0.4f;
        // Each colour row scales its own channel and adds lift in 0–255 units; the last row leaves
        // alpha unchanged.
        ColorMatrix matrix = new ColorMatrix(new float[]{
                gain, 0, 0, 0, lift,
                0, gain, 0, 0, lift,
                0, 0, gain, 0, lift,
                0, 0, 0, 1, 0});
        // A new bitmap for each change, so original is drawn into it and never altered.
        shown = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(shown).drawBitmap(original, 0, 0, paint);
        Glob.bitmap = shown;
        imgBeauty.setImageBitmap(shown);
    }

    private void done() {
        String path = CropActivity.saveJpeg(shown);
        // Success is judged by whether a file exists at the returned path; otherwise a toast shows
        // and the screen stays.
        if (!new File(path).exists()) {
            Toast.makeText(this, "Please try again.", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, FilterActivity.class);
        intent.putExtra("imagePath", path);
        startActivity(intent);
    }
}
