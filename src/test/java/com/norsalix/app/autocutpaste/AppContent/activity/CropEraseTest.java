/*
 * Robolectric tests of the cut-out path, from FreeCropActivity through trimTransparent to
 * EditEraseActivity. Screens hand the image to each other through the static ImageHolder.image,
 * and the finger loop is kept in the static CropView.points, so both are cleared before every
 * test. The touch helper sends single-pointer events through normal dispatch. The crop helper
 * seeds a known photo and opens the crop screen, and last returns the crop container's topmost
 * child, where the CropView sits. The erase test reuses EditActivityTest.render to read what
 * BrushView draws.
 */
package com.norsalix.app.autocutpaste.AppContent.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsalix.app.autocutpaste.AppContent.eraser.BrushView;
import com.norsalix.app.autocutpaste.AppContent.view.CropView;
import com.norsalix.app.autocutpaste.R;

import common.ImageHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropEraseTest {

    @Before
    public void reset() {
        // Both fields are static and outlive any activity, so leftover values from an earlier test
        // would change what the crop screen shows and what it cuts.
        ImageHolder.image = null;
        CropView.points.clear();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, and the trailing 0 is the meta
        // state. This single-pointer event carries only x, y and the action.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        // Going through dispatchTouchEvent runs touch listeners and onTouchEvent as a real touch
        // would. The event is recycled only after it has been delivered.
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A grey 300x400 photo with a red square; at the default 320x470 screen it is shown unscaled. */
    private static FreeCropActivity crop() {
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // A filled drawRect covers x and y from 40 up to but not including 160, so photo pixels
        // 40..159 are red and the rest stay grey.
        new Canvas(photo).drawRect(40, 40, 160, 160, red);
        ImageHolder.image = photo;
        FreeCropActivity activity = Robolectric.buildActivity(FreeCropActivity.class).setup().get();
        // Runs anything the activity posted during setup, so the layout sizes read afterwards are
        // final.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static View last(RelativeLayout layout) {
        // The child with the highest index is drawn on top. ViewGroup.getChildAt gives null for an
        // empty layout, because the index is then -1.
        return layout.getChildAt(layout.getChildCount() - 1);
    }

    @Test
    public void freeCropMasksTrimsAndHandsTheCutOutToTheEraser() {
        FreeCropActivity activity = crop();
        RelativeLayout cropIt = activity.findViewById(R.id.crop_it);
        // The container matches the 300x400 photo exactly, which confirms the photo is shown
        // unscaled.
        assertEquals(300, cropIt.getLayoutParams().width);
        assertEquals(400, cropIt.getLayoutParams().height);

        // A loop round a box at 100..240 x 100..300, drawn by finger on the CropView.
        View cropView = last(cropIt);
        assertTrue(cropView instanceof CropView);
        touch(cropView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(cropView, MotionEvent.ACTION_MOVE, 240, 100);
        touch(cropView, MotionEvent.ACTION_MOVE, 240, 300);
        touch(cropView, MotionEvent.ACTION_MOVE, 100, 300);
        touch(cropView, MotionEvent.ACTION_MOVE, 100, 102);
        touch(cropView, MotionEvent.ACTION_UP, 100, 102);
        // Five points come from the down and the four moves. The up at the same spot as the last
        // move adds none. Index 2 being (240, 300) shows the down is stored at index 0: (100,100),
        // (240,100), (240,300).
        assertEquals(5, CropView.points.size());
        assertEquals(240, CropView.points.get(2).x);
        assertEquals(300, CropView.points.get(2).y);

        activity.findViewById(R.id.done).performClick();
        // Gives the done handler 150 ms of looper time for work it posts before the result is
        // read.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        Bitmap cut = ImageHolder.image;
        assertNotNull(cut);
        // Trimmed to the loop's box grown on every side by the same soft edge, nothing towards the corner.
        int edge = (cut.getWidth() - 140) / 2;
        assertTrue(cut.getWidth() + "x" + cut.getHeight(), edge > 0 && edge < 60 && Math.abs(cut.getHeight() - 200 - 2 * edge) <= 1);
        // The cut's origin lies at photo (100-edge, 100-edge), so (50+edge, 50+edge) in the cut is
        // photo (150, 150). That point is inside both the loop and the red square, so it must be
        // opaque red with no green, where grey would have some.
        int inside = cut.getPixel(50 + edge, 50 + edge);
        assertTrue(Color.alpha(inside) > 200 && Color.red(inside) > 200 && Color.green(inside) == 0);
        // Cut (0, 0) is photo (100-edge, 100-edge), which sits outside the loop's box on the soft
        // margin's corner and must be fully transparent.
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditEraseActivity.class.getName(), next.getComponent().getClassName());
        // The erase screen is built from the very intent the crop screen started, and the bitmap
        // it shows must have the trimmed cut's size.
        EditEraseActivity erase = Robolectric.buildActivity(EditEraseActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) erase.findViewById(R.id.iv_erase)).getDrawable()).getBitmap();
        assertEquals(cut.getWidth(), shown.getWidth());
        assertEquals(cut.getHeight(), shown.getHeight());

        // Reset starts a fresh crop view with no points; Rotate turns the photo a quarter and fits it to the screen.
        touch(last(cropIt), MotionEvent.ACTION_DOWN, 50, 50);
        View before = last(cropIt);
        activity.findViewById(R.id.reset).performClick();
        assertTrue(last(cropIt) != before && last(cropIt) instanceof CropView);
        assertEquals(0, CropView.points.size());
        before = last(cropIt);
        activity.findViewById(R.id.rotate).performClick();
        assertTrue(last(cropIt) != before && last(cropIt) instanceof CropView);
        // Turned a quarter, the photo is 400x300. Fitted to the screen it comes out 319 wide and
        // 239 high, which keeps 4:3 within a pixel (319*3/4 = 239.25).
        assertEquals(319, cropIt.getLayoutParams().width);
        assertEquals(239, cropIt.getLayoutParams().height);
        // Exactly two children, the photo and one CropView, show that reset and rotate replace the
        // crop view instead of stacking new ones.
        assertEquals(2, cropIt.getChildCount());

        View hint = activity.findViewById(R.id.closeView);
        hint.performClick();
        assertEquals(View.GONE, hint.getVisibility());

        activity.findViewById(R.id.back).performClick();
        // Back both finishes the screen and clears ImageHolder.image, so no cut-out is handed on.
        assertTrue(activity.isFinishing());
        assertNull(ImageHolder.image);
    }

    @Test
    public void tinyPhotoGrowsToTheScreenKeepingItsShape() {
        // A photo far smaller than the screen, with a 5:8 shape.
        ImageHolder.image = Bitmap.createBitmap(5, 8, Bitmap.Config.ARGB_8888);
        FreeCropActivity activity = Robolectric.buildActivity(FreeCropActivity.class).setup().get();
        RelativeLayout cropIt = activity.findViewById(R.id.crop_it);
        int w = cropIt.getLayoutParams().width, h = cropIt.getLayoutParams().height;
        // The check allows a rounding error of 8 in w*8 against h*5. For example, h = 470 needs
        // w*8 between 2342 and 2358, so w must be 293 or 294.
        assertTrue(w + "x" + h, h >= 410 && Math.abs(w * 8 - h * 5) <= 8);
    }

    @Test
    public void doneWithNothingDrawnAsksToCropAndTrimRulesHold() {
        FreeCropActivity activity = crop();
        Bitmap photo = ImageHolder.image;
        // Done is pressed before any point is drawn.
        activity.findViewById(R.id.done).performClick();
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        // The snackbar text view comes from the material library and is attached to the activity's
        // view tree, so it is found from the decor view.
        TextView snack = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals("Please Crop it", snack.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With nothing drawn, no screen starts and the holder still holds the very same photo
        // instance.
        assertSame(photo, ImageHolder.image);

        // Bounds are inclusive: opaque pixels at x=3 and x=7 (rows 2 and 4) give 5x3.
        Bitmap b = Bitmap.createBitmap(10, 6, Bitmap.Config.ARGB_8888);
        b.setPixel(3, 2, Color.BLUE);
        b.setPixel(7, 4, Color.BLUE);
        Bitmap trimmed = activity.trimTransparent(b);
        assertEquals(5, trimmed.getWidth());
        assertEquals(3, trimmed.getHeight());
        assertEquals(Color.BLUE, trimmed.getPixel(0, 0));
        assertEquals(Color.BLUE, trimmed.getPixel(4, 2));
        // A bitmap with no pixel of non-zero alpha trims to null instead of to an empty bitmap.
        assertNull(activity.trimTransparent(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void dragErasesOnlyUnderTheRingAndDoneHandsOnToEdit() {
        Bitmap cutOut = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cutOut.eraseColor(Color.BLUE);
        ImageHolder.image = cutOut;
        // The erase screen reads its input from ImageHolder.image, which was seeded just above.
        Activity activity = Robolectric.buildActivity(EditEraseActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ImageView ivErase = activity.findViewById(R.id.iv_erase);
        BrushView brush = activity.findViewById(R.id.brush);
        Bitmap bitmap = ((BitmapDrawable) ivErase.getDrawable()).getBitmap();
        // The inverse of the image matrix maps view coordinates to bitmap pixels. It is used to
        // find which pixels lie under the brush ring.
        Matrix inverse = new Matrix();
        ivErase.getImageMatrix().invert(inverse);
        // The finger sits at the brush's centre, moved down by half of offsetY. The ring is drawn
        // offsetY above the finger.
        float x = brush.getWidth() / 2f, y = brush.getHeight() / 2f + brush.offsetY / 2;
        // Before any touch the dot stands at (166, 200) dp; path mode draws the cross where the ring stands.
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Color.RED, EditActivityTest.render(brush).getPixel((int) (166 * density), (int) (200 * density)));
        brush.setMode(3);
        Bitmap cross = EditActivityTest.render(brush);
        // crossEnd is 2 pixels inside the end of the cross's right arm, at the ring's height.
        // Adding the alpha of that row and the row above allows for a line that anti-aliasing
        // spreads over two rows.
        int crossEnd = (int) (brush.centerX + brush.crossHalfSize - 2), crossY = (int) (brush.centerY - brush.offsetY);
        assertTrue(Color.alpha(cross.getPixel(crossEnd, crossY)) + Color.alpha(cross.getPixel(crossEnd, crossY - 1)) > 100);

        // Drags 40 pixels to the right, ending at (x, y). The brush then takes its centre from the
        // last touch.
        touch(brush, MotionEvent.ACTION_DOWN, x - 40, y);
        touch(brush, MotionEvent.ACTION_MOVE, x, y);
        assertEquals(x, brush.centerX, 0);
        assertEquals(y, brush.centerY, 0);
        // The four points are the ring centre at the end, the ring centre at the start, the finger
        // itself, and a point two radii above the ring centre, which is outside the ring.
        float[] ring = {x, y - brush.offsetY, x - 40, y - brush.offsetY, x, y, x, y - brush.offsetY - brush.circleRadius * 2};
        inverse.mapPoints(ring);
        // mapRadius turns the ring's radius into bitmap pixels. Requiring more than 3 pixels makes
        // sure the sampled points fall well inside an erased area.
        float r = inverse.mapRadius(brush.circleRadius);
        assertTrue(r > 3);
        assertEquals(0, Color.alpha(bitmap.getPixel((int) ring[0], (int) ring[1])));
        // The ring's start is cleared as well as its end, so the whole path of the drag is erased
        // and not only where it stopped.
        assertEquals(0, Color.alpha(bitmap.getPixel((int) ring[2], (int) ring[3])));
        // Under the finger itself (offsetY below the ring), just outside the ring and far off: kept.
        assertEquals(Color.BLUE, bitmap.getPixel((int) ring[4], (int) ring[5]));
        assertEquals(Color.BLUE, bitmap.getPixel((int) ring[6], (int) ring[7]));
        assertEquals(Color.BLUE, bitmap.getPixel(99, 99));
        // The source cutOut is unchanged, so the eraser works on a copy of what the holder gave
        // it.
        assertEquals(Color.BLUE, cutOut.getPixel((int) ring[0], (int) ring[1]));

        activity.findViewById(R.id.done).performClick();
        // Done puts the very bitmap the eraser shows into the holder and then opens EditActivity.
        assertSame(bitmap, ImageHolder.image);
        assertEquals(EditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
