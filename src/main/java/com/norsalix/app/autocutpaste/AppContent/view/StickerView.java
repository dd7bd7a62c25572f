/*
 * Draws a bitmap through its own Matrix. The user drags it by its body, or scales and rotates it
 * together by dragging the bottom-right handle. In edit mode it outlines the transformed bitmap,
 * with a red remove handle at the top-left and a blue resize handle at the bottom-right. A touch
 * that lands on neither a handle nor the bitmap is declined, so views beneath receive it. The mode
 * and the last touch point, distance and angle from the bitmap's centre carry state from one touch
 * event to the next.
 */
package com.norsalix.app.autocutpaste.AppContent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

public class StickerView extends ImageView {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_RESIZE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * handleRadius is the drawn size and hitRadius the touch target. At density 2 these are 20 and
     * 36 pixels.
     */
    private final float handleRadius;
    private final float hitRadius;
    private boolean isInEdit;
    /**
     * Set on the down event, used by move events, and cleared on up or cancel.
     */
    private int mode = MODE_NONE;
    private float lastX, lastY, lastDistance, lastAngle;
    private OperationListener listener;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 10 * density;
        hitRadius = handleRadius + 8 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1 * density);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    @Override
    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /**
     * The matrix is reset to a plain centring translation, so any earlier drag, scale or rotation
     * is dropped.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        centreBitmap();
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    private void centreBitmap() {
        // setTranslate replaces the whole matrix. For example, a 100x50 bitmap in a 400x300 view
        // is moved to (150, 125).
        matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A bitmap set before the first layout was centred in a 0x0 view, so centre it again now.
        if (oldw == 0 && oldh == 0) {
            centreBitmap();
        }
    }

    /** Corners of the transformed bitmap: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(pts);
        return pts;
    }

    private float[] centre() {
        float[] pts = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (isInEdit) {
            float[] c = corners();
            // The % 8 wraps the last edge back to the first corner: at i = 6 the line runs from
            // c[6], c[7] to c[0], c[1].
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, resizePaint);
        }
    }

    private boolean isNear(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= hitRadius;
    }

    private boolean isInsideBitmap(float x, float y) {
        // Mapping the touch back into bitmap coordinates makes the test work for a rotated bitmap.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] >= 0 && pt[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // These are worked out before the switch on every event, so a down event primes
        // lastDistance and lastAngle for the first move.
        float[] c = centre();
        float distance = (float) Math.hypot(x - c[0], y - c[1]);
        float angle = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] corners = corners();
                mode = MODE_NONE;
                // The remove handle is tested first, then the resize handle, then the body. On a
                // bitmap small enough for the handles to overlap, the remove handle wins.
                if (isInEdit && isNear(x, y, corners[0], corners[1])) {
                    if (listener != null) {
                        listener.onRemove();
                    }
                } else if (isInEdit && isNear(x, y, corners[4], corners[5])) {
                    mode = MODE_RESIZE;
                } else if (isInsideBitmap(x, y)) {
                    if (listener != null) {
                        listener.onSelect(this);
                        listener.onRaise(this);
                    }
                    mode = MODE_DRAG;
                } else {
                    // Let the touch reach the views beneath.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // Moves by the finger's change since the last event.
                    matrix.postTranslate(x - lastX, y - lastY);
                    invalidate();
                } else if (mode == MODE_RESIZE && distance > 0) {
                    // Scaling to 0 would leave a matrix that cannot be inverted or scaled back.
                    float scale = distance / lastDistance;
                    // Both steps pivot on the centre, so it stays put. For example, a distance
                    // going from 100 to 150 and an angle gaining 30 give a 1.5x scale and a 30°
                    // turn.
                    matrix.postScale(scale, scale, c[0], c[1]);
                    matrix.postRotate(angle - lastAngle, c[0], c[1]);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                break;
        }
        // Updated after every event, including down, so the first move is measured from the down
        // point.
        lastX = x;
        lastY = y;
        // At the exact centre the angle is undefined, so the previous distance and angle are kept.
        if (distance > 0) {
            lastDistance = distance;
            lastAngle = angle;
        }
        return true;
    }

    /**
     * onRemove is called for a touch on the remove handle. onSelect and then onRaise are called
     * when a touch starts on the body.
     */
    public interface OperationListener {
        void onRemove();

        void onSelect(StickerView stickerView);

        void onRaise(StickerView stickerView);
    }
}
