/*
 * The view is sized to the bitmap plus padding on each side and offset by the padding, so the
 * bitmap itself starts at (x, y). A touch down turns the border on, moves drag the view, and only
 * disableAll turns the border off again.
 */
package com.rallaro.beautycamerafilter.adapter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A makeup sticker in the photo's FrameLayout. The bitmap's top-left sits at (x, y) with
 * {@code padding} around it for the border. Dragging moves it, a touch selects it and shows the
 * border.
 */
public class StickerImageView extends ImageView {
    private final int padding;
    private final Paint borderPaint = new Paint();
    private Bitmap bitmap;
    private boolean showBorder;
    private float lastX, lastY;

    public StickerImageView(Context context, int x, int y, Bitmap bitmap, int padding) {
        super(context);
        this.padding = padding;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
        setScaleType(ScaleType.FIT_XY);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth() + 2 * padding, bitmap.getHeight() + 2 * padding));
        setX(x - padding);
        setY(y - padding);
        setImageBitmap(bitmap);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Kept so that getImageBitmap returns the bitmap last set. The layout size is not
        // recomputed, so with FIT_XY a bitmap of another size is stretched into the first one's
        // box.
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void disableAll() {
        showBorder = false;
        invalidate();
    }

    public void removeSticker() {
        ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                showBorder = true;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view itself moves, so view-relative
                // ones would shift under the finger.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                break;
        }
        // Updated on every event, the down included, so each move applies only the travel since
        // the previous event.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBorder) {
            // Inset by the padding, so the rectangle outlines exactly the bitmap's area.
            canvas.drawRect(padding, padding, getWidth() - padding, getHeight() - padding, borderPaint);
        }
    }
}
