package com.norsalix.app.autocutpaste.AppContent.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.norsalix.app.autocutpaste.AppContent.eraser.BrushView;
import com.norsalix.app.autocutpaste.R;

import common.ImageHolder;

/**
 * Erases parts of the picture in ImageHolder by clearing circles under the brush ring, then hands
 * the result back to the edit screen.
 */
public class EditEraseActivity extends Activity {

    private ImageView eraseImage, backButton, doneButton;
    private BrushView brushView;
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint erasePaint;

    private void erase(float x, float y) {
        // The brush view has the image view's bounds, so the touch is in the image view's
        // coordinates; the inverted image matrix takes it, and the radius, into the bitmap's.
        Matrix inverse = new Matrix();
        eraseImage.getImageMatrix().invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // mapRadius turns the ring's on-screen radius into bitmap pixels: with the image shown at
        // half size, a 40 px ring clears an 80 px circle.
        canvas.drawCircle(point[0], point[1], inverse.mapRadius(brushView.circleRadius), erasePaint);
        // The image view draws this same bitmap object, so a redraw shows the cleared pixels.
        eraseImage.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_erase);

        // A mutable copy, so the cut-out's pixels can be cleared in place.
        bitmap = ImageHolder.image.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(bitmap);

        erasePaint = new Paint();
        erasePaint.setAntiAlias(true);
        // CLEAR makes pixels fully transparent whatever the paint colour; this needs the alpha
        // channel of ARGB_8888.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        eraseImage = findViewById(R.id.iv_erase);
        eraseImage.setImageBitmap(bitmap);

        brushView = findViewById(R.id.brush);
        brushView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        brushView.centerX = event.getX();
                        brushView.centerY = event.getY();
                        brushView.invalidate();
                        // The ring is drawn offsetY above the finger, so that is where it erases.
                        erase(event.getX(), event.getY() - brushView.offsetY);
                        break;
                }
                // Returning true keeps the rest of the gesture, including MOVE events, coming to
                // this listener.
                return true;
            }
        });

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        doneButton = findViewById(R.id.done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The erased copy goes into the shared slot before the edit screen reads it.
                ImageHolder.image = bitmap;
                // Where an edit screen is open already, it comes back to the top and adds the
                // cut-out as a new layer (request 12); otherwise a new one starts.
                startActivity(new Intent(EditEraseActivity.this, EditActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
    }
}
