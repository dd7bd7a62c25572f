/*
 * Draws a brush cursor over an image: a yellow ring, a red crosshair with an optional traced path,
 * or nothing, chosen by an int mode. All sizes are dp values turned into pixels with the display
 * density in the constructors. The ring, the path mode's crosshair and the recorded path are drawn
 * offsetY above (centerX, centerY), while a small red dot marks that point itself. Callers move
 * the cursor by writing the public fields, feed a trace through startPath and extendPath, and
 * switch shapes with setMode.
 */
package com.norsalix.app.autocutpaste.AppContent.eraser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class BrushView extends ImageView {
    /**
     * Mode codes 0 to 3 that setMode expects: none, circle, cross, path; any other value draws at
     * most the dot.
     */
    private int modeNone = 0;
    private int modeCircle = 1;
    private int modeCross = 2;
    private int modePath = 3;
    private int mode = modeCircle;
    public Path path;
    /**
     * Pixel values; e.g. at density 2 the default cursor is at (332, 400) with offsetY 200, so the
     * ring is centered at (332, 200) with radius 66.
     */
    public float centerX, centerY, offsetY, crossHalfSize, dotRadius, circleRadius;
    public final float crossOffset;
    /**
     * Alpha out of 255 for the yellow and red cursor strokes.
     */
    int alpha = 200;
    DisplayMetrics metrics;
    float density;

    public BrushView(Context context) {
        super(context);
        path = new Path();
        metrics = getResources().getDisplayMetrics();
        density = metrics.density;
        centerX = density * 166;
        centerY = density * 200;
        crossHalfSize = density * 33;
        offsetY = density * 100;
        dotRadius = density * 3;
        crossOffset = density * 66;
        circleRadius = density * 33;
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
        metrics = getResources().getDisplayMetrics();
        density = metrics.density;
        centerX = density * 166;
        centerY = density * 200;
        crossHalfSize = density * 33;
        offsetY = density * 100;
        dotRadius = density * 3;
        crossOffset = density * 66;
        circleRadius = density * 33;
    }

    /**
     * Both path methods store the point offsetY higher than given, matching where the cursor
     * shapes are drawn.
     */
    public void extendPath(float x, float y) {
        path.lineTo(x, y - offsetY);
    }

    public void startPath(float x, float y) {
        // Starting a trace discards the previous one.
        path.reset();
        path.moveTo(x, y - offsetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (mode == modeNone) {
            canvas.drawColor(Color.TRANSPARENT);
            canvas.restore();
            return;
        }
        if (mode == modePath) {
            Paint pathPaint = new Paint();
            pathPaint.setColor(Color.argb(alpha, 0xff, 0xff, 0));
            pathPaint.setStrokeWidth((int) (3 * density));
            pathPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, pathPaint);
        }
        // The dot marks (centerX, centerY) whenever the shapes are lifted off it, and always in
        // cross mode.
        if (offsetY > 0 || mode == modeCross) {
            Paint framePaint = new Paint();
            framePaint.setColor(Color.argb(0xff, 0xff, 0, 0));
            framePaint.setAntiAlias(true);
            canvas.drawCircle(centerX, centerY, dotRadius, framePaint);
        }
        if (mode == modeCircle) {
            Paint paint = new Paint();
            paint.setColor(Color.argb(alpha, 0xff, 0xff, 0));
            paint.setAntiAlias(true);
            paint.setStrokeWidth((int) (3 * density));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX, centerY - offsetY, circleRadius, paint);
        } else if (mode == modePath) {
            Paint paint = new Paint();
            paint.setColor(Color.argb(alpha, 0xff, 0, 0));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4 * density);
            paint.setAntiAlias(true);

            // The later call wins, so the crosshair strokes are 1 dp wide.
            paint.setStrokeWidth(1 * density);
            canvas.drawLine(centerX - crossHalfSize, centerY - offsetY, centerX + crossHalfSize, centerY - offsetY, paint);
            canvas.drawLine(centerX, centerY - crossHalfSize - offsetY, centerX, centerY + crossHalfSize - offsetY, paint);
        } else if (mode == modeCross) {
            Paint paint = new Paint();
            paint.setColor(Color.argb(alpha, 0xff, 0, 0));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4 * density);
            paint.setAntiAlias(true);

            paint.setStrokeWidth(1 * density);
            // Cross mode uses the fixed crossOffset, which is 66 dp, instead of offsetY.
            canvas.drawLine(centerX - crossHalfSize, centerY - crossOffset, centerX + crossHalfSize, centerY - crossOffset, paint);
            canvas.drawLine(centerX, centerY - crossHalfSize - crossOffset, centerX, centerY + crossHalfSize - crossOffset, paint);
        }
        canvas.restore();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
