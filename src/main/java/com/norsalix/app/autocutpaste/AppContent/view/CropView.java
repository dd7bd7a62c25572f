/*
 * Draws a bitmap at the origin with a dashed white outline that the user traces with a finger.
 * Each down and move point goes both into the path and into the static points list. Lifting the
 * finger closes the path back to its first point. Because the list is static, it outlives the
 * view, and any code can read it after the trace.
 */
package com.norsalix.app.autocutpaste.AppContent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CropView extends View {

    // The points are in the view's coordinates, which are the bitmap's since the bitmap is drawn at
    // (0,0) and the crop container is sized to it.
    public static List<Point> points = new ArrayList<>();
    private static boolean keepInside = true;

    private Bitmap bitmap;
    private Paint paint;
    private Path path;

    public CropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        // The list is shared by every instance, so each new view starts a fresh trace by clearing
        // it.
        points.clear();
        path = new Path();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        paint.setColor(Color.WHITE);
        paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
    }

    public static boolean isKeepInside() {
        return keepInside;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The first point starts the contour with moveTo. Each later point adds a straight
                // segment from the previous one.
                if (points.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                points.add(new Point(x, y));
                break;

            case MotionEvent.ACTION_UP:
                // Closing adds the segment from the last point back to the first, so the outline
                // shows a closed shape even when the finger lifts far from where it began.
                path.close();
                break;
        }
        // Redraws after every event so the outline follows the finger.
        invalidate();
        return true;
    }
}
