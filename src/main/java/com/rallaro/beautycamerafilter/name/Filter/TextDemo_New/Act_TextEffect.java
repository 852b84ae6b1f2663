/*
 * Hands its result back through the static finalBitmapText rather than the Intent. The caller
 * reads that field after RESULT_OK, and the field keeps the last bitmap until the next Done
 * replaces it. Empty or blank input shows a toast and keeps the screen open.
 */
package com.rallaro.beautycamerafilter.name.Filter.TextDemo_New;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rallaro.beautycamerafilter.R;

/**
 * Text for a sticker: Done renders it into finalBitmapText, sized to the text, and answers
 * RESULT_OK.
 */
public class Act_TextEffect extends AppCompatActivity {
    public static Bitmap finalBitmapText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_effect);
        final EditText edtText = findViewById(R.id.edtText);
        findViewById(R.id.btnTextDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edtText.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(Act_TextEffect.this, "Please enter some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                finalBitmapText = render(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private Bitmap render(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 36 dp in pixels, which is 72 px at density 2.
        paint.setTextSize(36 * getResources().getDisplayMetrics().density);
        paint.setColor(getResources().getColor(R.color.whipink));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text));
        // The bitmap is as wide as the text's advance and as tall as ascent to descent. Drawing
        // with the baseline at -ascent puts the top of the ascent at row 0.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);
        // Math.max keeps both sides at least 1 px, since createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
