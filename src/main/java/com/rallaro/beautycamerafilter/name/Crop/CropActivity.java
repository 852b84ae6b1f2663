/*
 * Decodes the photo into CropView, which keeps the crop frame in the bitmap's own pixels while
 * drawing the bitmap fitted to the view. Done cuts the frame out, scales it to the editors' area
 * and stores it in Glob.bitmap. If Act_Option.flag1 is set, it is cleared and the makeup screen
 * opens. Otherwise Act_Option.flag is cleared, and the crop is written to a JPEG whose path goes
 * to the beauty editor.
 */
package com.rallaro.beautycamerafilter.name.Crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rallaro.beautycamerafilter.R;
import com.rallaro.beautycamerafilter.adapter.base.Global;
import com.rallaro.beautycamerafilter.name.accessories.Act_Beauty;
import com.rallaro.beautycamerafilter.name.accessories.Act_MakeUp;
import com.rallaro.beautycamerafilter.name.accessories.Act_Option;
import com.rallaro.beautycamerafilter.start.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the picked photo ("imagePath") to a frame that the user moves and resizes, then hands it
 * to the makeup screen (Act_Option.flag1) or the beauty editor (Act_Option.flag).
 */
public class CropActivity extends AppCompatActivity {
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropView = findViewById(R.id.cropView);
        // The extra must name a decodable image: otherwise decodeFile gives null, and setBitmap
        // dereferences it at once.
        cropView.setBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath")));
        findViewById(R.id.btnCropDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    private void done() {
        Rect frame = cropView.getFrame();
        // The frame's edges are clamped to the bitmap and kept at least MIN_SIZE apart, so after
        // rounding the subset still lies inside the bitmap with a positive size.
        Bitmap crop = Bitmap.createBitmap(cropView.bitmap, frame.left, frame.top, frame.width(), frame.height());
        Glob.bitmap = scaleToFit(crop);
        if (Act_Option.flag1) {
            Act_Option.flag1 = false;
            startActivity(new Intent(this, Act_MakeUp.class));
        } else {
            Act_Option.flag = false;
            String path = saveJpeg(Glob.bitmap);
            // saveJpeg returns a path even when writing failed, so existence is the success test.
            // On failure this activity stays open for another try.
            if (!new File(path).exists()) {
                Toast.makeText(this, "Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, Act_Beauty.class);
            intent.putExtra("imagePath", path);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Saves the bitmap as a JPEG in Global.FOLDER_NAME and returns its path; the file is missing
     * when it could not be written.
     */
    public static String saveJpeg(Bitmap bitmap) {
        String path = Global.FOLDER_NAME + System.currentTimeMillis() + ".jpg";
        new File(Global.FOLDER_NAME).mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Scales the bitmap to fit within Act_Option.bitmapWidth x Act_Option.bitmapHeight, the area
     * that the editors show it in, keeping its aspect ratio.
     */
    public static Bitmap scaleToFit(Bitmap bitmap) {
        // A 1000 x 2000 bitmap in a 720 x 1080 area gets min(0.72, 0.54) = 0.54 and becomes 540 x
        // 1080; a smaller bitmap is scaled up the same way.
        float scale = Math.min((float) Act_Option.bitmapWidth / bitmap.getWidth(), (float) Act_Option.bitmapHeight / bitmap.getHeight());
        // Math.max keeps both sides at least 1 px, since createScaledBitmap rejects zero sizes.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Act_Option.class));
        finish();
    }

    /**
     * Shows the photo fitted to the view with the crop frame over it. Dragging inside the frame
     * moves it; dragging near a corner moves that corner.
     */
    public static class CropView extends View {
        private static final int MIN_SIZE = 8;
        private final Paint framePaint = new Paint();
        private final Paint shadePaint = new Paint();
        private final RectF frame = new RectF();
        private Bitmap bitmap;
        /**
         * scale and offsetX/offsetY map bitmap pixels to view pixels and are set in onSizeChanged;
         * lastX/lastY hold the previous touch, in bitmap pixels.
         */
        private float scale, offsetX, offsetY, lastX, lastY;
        private int corner = -1;
        private boolean moving;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(3);
            framePaint.setColor(Color.WHITE);
            shadePaint.setColor(0x88000000);
        }

        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            // The frame starts as the whole bitmap. setBitmap must run before the first layout and
            // draw, since both read the bitmap.
            frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            invalidate();
        }

        Rect getFrame() {
            Rect rect = new Rect();
            frame.round(rect);
            return rect;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Fit-centre: a 2000 x 1000 bitmap in a 1080 x 1500 view gets scale 0.54 and is drawn
            // 1080 x 540, with offsetY (1500 - 540) / 2 = 480.
            scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            offsetX = (w - bitmap.getWidth() * scale) / 2;
            offsetY = (h - bitmap.getHeight() * scale) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            canvas.translate(offsetX, offsetY);
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Four shade bands drawn under the same transform. The side bands span only frame.top
            // to frame.bottom, so no area is darkened twice.
            canvas.drawRect(0, 0, bitmap.getWidth(), frame.top, shadePaint);
            canvas.drawRect(0, frame.bottom, bitmap.getWidth(), bitmap.getHeight(), shadePaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
            canvas.drawRect(frame.right, frame.top, bitmap.getWidth(), frame.bottom, shadePaint);
            canvas.drawRect(frame, framePaint);
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Undoes the draw transform so that every touch is handled in bitmap pixels, the
            // frame's own coordinates.
            float x = (event.getX() - offsetX) / scale;
            float y = (event.getY() - offsetY) / scale;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The grab radius is 24 dp in bitmap pixels, which is 96 at density 2 and
                    // scale 0.5. A corner hit wins over a drag inside the frame.
                    corner = cornerAt(x, y, getResources().getDisplayMetrics().density * 24 / scale);
                    moving = corner < 0 && frame.contains(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (corner >= 0) {
                        moveCorner(x, y);
                    } else if (moving) {
                        // Clamped so the frame stays inside the bitmap: with frame.left at 5 and a
                        // move of -20, dx becomes -5.
                        float dx = Math.max(-frame.left, Math.min(x - lastX, bitmap.getWidth() - frame.right));
                        float dy = Math.max(-frame.top, Math.min(y - lastY, bitmap.getHeight() - frame.bottom));
                        frame.offset(dx, dy);
                    }
                    invalidate();
                    break;
                default:
                    // Up, cancel and any second finger all end the gesture.
                    corner = -1;
                    moving = false;
            }
            lastX = x;
            lastY = y;
            return true;
        }

        /**
         * Corners are numbered 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left; -1 when
         * none is within reach.
         */
        private int cornerAt(float x, float y, float reach) {
            float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.right, frame.bottom}, {frame.left, frame.bottom}};
            for (int i = 0; i < corners.length; i++) {
                // Checked in order 0 to 3, so when the reach covers several corners of a small
                // frame, the lowest number wins.
                if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                    return i;
                }
            }
            return -1;
        }

        private void moveCorner(float x, float y) {
            x = Math.max(0, Math.min(x, bitmap.getWidth()));
            y = Math.max(0, Math.min(y, bitmap.getHeight()));
            // Corners 0 and 3 move the left edge and 1 and 2 the right; 0 and 1 move the top and 2
            // and 3 the bottom. Each moved edge stays MIN_SIZE from its opposite edge: with right
            // at 100, dragging corner 0 to x 97 sets left to 92.
            if (corner == 0 || corner == 3) {
                frame.left = Math.min(x, frame.right - MIN_SIZE);
            } else {
                frame.right = Math.max(x, frame.left + MIN_SIZE);
            }
            if (corner == 0 || corner == 1) {
                frame.top = Math.min(y, frame.bottom - MIN_SIZE);
            } else {
                frame.bottom = Math.max(y, frame.top + MIN_SIZE);
            }
        }
    }
}
