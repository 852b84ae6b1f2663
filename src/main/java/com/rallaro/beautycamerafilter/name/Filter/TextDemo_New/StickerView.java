/*
 * Draws one bitmap inside a view that fills its parent frame, with left and top holding the
 * bitmap's top-left corner. The first size change centres the bitmap, and drags move it after
 * that. A touch-down tries the delete circle first (edit mode only), then the bitmap's rectangle,
 * and returns false for anything else. lastX and lastY carry the previous touch point, so each
 * move shifts the bitmap by the finger's delta.
 */
package com.rallaro.beautycamerafilter.name.Filter.TextDemo_New;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker or text bitmap that fills its frame and is drawn where the user drags it. In edit it
 * shows a border and a delete corner at its top-left. Touches outside the bitmap are not
 * consumed, so the views below get them.
 */
public class StickerView extends View {
    private final Paint borderPaint = new Paint();
    private final Paint deletePaint = new Paint();
    /**
     * Radius of the delete circle in pixels, used both to draw it and to hit-test it: 12 dp, so 24
     * px at density 2.
     */
    private final float deleteRadius;
    private Bitmap bitmap;
    private float left, top, lastX, lastY;
    /**
     * Set after the first centring, so later size changes keep a dragged position.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        deleteRadius = 12 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!placed) {
            // Centres the bitmap: a 200-pixel-wide view and a 64-pixel bitmap give left = 68. The
            // bitmap must be set before the view is first sized.
            left = (w - bitmap.getWidth()) / 2f;
            top = (h - bitmap.getHeight()) / 2f;
            placed = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, left, top, null);
        if (inEdit) {
            canvas.drawRect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight(), borderPaint);
            canvas.drawCircle(left, top, deleteRadius, deletePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Checked before the rectangle, so a tap near the corner deletes rather than drags. A
            // tap at (left + 2, top + 2) is about 2.8 px from the circle's centre and counts.
            if (inEdit && Math.hypot(x - left, y - top) <= deleteRadius) {
                operationListener.onDeleteClick();
                return true;
            }
            // A down that returns false gets no further events of that gesture, so no drag starts
            // here.
            if (!new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight()).contains(x, y)) {
                return false;
            }
            operationListener.onEdit(this);
            operationListener.onTop(this);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            left += x - lastX;
            top += y - lastY;
            invalidate();
        }
        // Stored after a down too, so the first move measures from where the finger landed.
        lastX = x;
        lastY = y;
        return true;
    }
}
