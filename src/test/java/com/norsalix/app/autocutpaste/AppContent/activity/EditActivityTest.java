/*
 * Robolectric tests of EditActivity, the editor that puts the cut-out over a background and adds
 * effects, stickers and text, then saves the result. setUp seeds a 100x100 image with an opaque
 * square, resets the static fields earlier runs may have set, and builds the activity. Helpers
 * build single- or multi-pointer MotionEvents and replay taps and drags, pick list entries the way
 * a tap would, and render views into bitmaps. A sticker's selection is judged by whether its red
 * delete handle is drawn. The RealMedia shadow lets a picked image come from a real file.
 */
package com.norsalix.app.autocutpaste.AppContent.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsalix.app.autocutpaste.AppContent.view.EffectFilters;
import com.norsalix.app.autocutpaste.AppContent.view.StickerView;
import com.norsalix.app.autocutpaste.R;
import com.norsalix.app.autocutpaste.SplashExit.activities.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import common.ImageHolder;
import ui.adapter.ColorAdapter;
import ui.adapter.FontAdapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EditActivityTest {
    /**
     * Each test builds its own activity in setUp.
     */
    private EditActivity activity;
    /**
     * The first child of rel_img, holding the starting cut-out. Cut-outs added later are placed
     * after it.
     */
    private ImageView cutout;

    @Before
    public void setUp() {
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.TRANSPARENT);
        // Opaque pixels fill 10..89 on both axes inside a 10-pixel transparent border. The
        // soft-edge check reads the first opaque column, x = 10.
        for (int y = 10; y < 90; y++) for (int x = 10; x < 90; x++) image.setPixel(x, y, 0xFF3366CC);
        ImageHolder.image = image;
        // These static fields survive from one test to the next in the same process, so they are
        // set back before the activity is built.
        EditActivity.currentImageId = 0;
        EditActivity.savedImageFile = null;
        EditActivity.savedImagePath = null;
        ColorAdapter.selectedPosition = -1;
        FontAdapter.selectedPosition = -1;
        activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Read after idling, once the activity has added the cut-out to rel_img.
        cutout = (ImageView) ((ViewGroup) activity.findViewById(R.id.rel_img)).getChildAt(0);
    }

    private static void pick(AdapterView<?> list, int position) {
        // Passes a freshly made item view, with position doubling as the id, so the click listener
        // gets the arguments a real tap would. Idling afterwards runs anything the listener
        // posted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Opens the sticker tab and taps an entry; returns the added StickerView. */
    private StickerView addSticker(int position) {
        activity.findViewById(R.id.iv_sticker).performClick();
        pick(activity.findViewById(R.id.hlv_sticker), position);
        ViewGroup container = activity.findViewById(R.id.fl_sticker);
        // The newest sticker is the last child of the container.
        return (StickerView) container.getChildAt(container.getChildCount() - 1);
    }

    private static MotionEvent event(int action, float... xy) {
        // The values are x,y pairs, and each pair becomes one finger pointer with id equal to its
        // index.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times are 0; meta and button state 0; precision 1; device, edge flags and flags 0. Only
        // the action, the pointers and the touchscreen source carry meaning here.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** A tap (down, up) or a drag (down, move, up) at the given points. */
    private static void touch(View v, float... xy) {
        v.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, xy[0], xy[1]));
        // Two values give a tap (down and up at one point). Each further pair adds a move, and the
        // up lands on the last point.
        for (int i = 2; i < xy.length; i += 2) v.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]));
        v.dispatchTouchEvent(event(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]));
        ShadowLooper.idleMainLooper();
    }

    static Bitmap render(View v) {
        // Uses the view's current size, so the view must already be laid out: a zero width or
        // height makes createBitmap throw. Package-private so CropEraseTest can use it too.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static Bitmap bitmapOf(Drawable d) {
        return ((BitmapDrawable) d).getBitmap();
    }

    private Bitmap resource(int id) {
        return BitmapFactory.decodeResource(activity.getResources(), id);
    }

    /** The red delete handle is drawn at the sticker's top-left corner only while it is in edit. */
    private static boolean hasHandle(View sticker, float cornerX, float cornerY) {
        // Samples 4 pixels up and left of the corner, which lies on the handle drawn round that
        // corner.
        return render(sticker).getPixel((int) cornerX - 4, (int) cornerY - 4) == Color.RED;
    }

    /** Lifts Robolectric's MediaStore.Images.Media shadow, whose getBitmap gives a blank 100x100 bitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMedia {
    }

    @Test
    @Config(shadows = RealMedia.class)
    public void backgroundListSetsBuiltInOrGalleryPicture() throws Exception {
        AdapterView<?> list = activity.findViewById(R.id.hlv_frame);
        ImageView background = activity.findViewById(R.id.iv_backgroundimg);
        assertEquals(View.VISIBLE, list.getVisibility());
        // 22 entries. Position 0 opens a picker, and the others set built-in drawables: here 5
        // gives bg4 and 21 gives bg16.
        assertEquals(22, list.getAdapter().getCount());
        pick(list, 5);
        assertTrue(bitmapOf(background.getDrawable()).sameAs(resource(R.drawable.bg4)));
        pick(list, 21);
        assertTrue(bitmapOf(background.getDrawable()).sameAs(resource(R.drawable.bg16)));

        pick(list, 0);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 11 marks a background pick, apart from the gallery tab's 111 and the crop
        // screen's 12.
        assertEquals(11, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent inner = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, inner.getAction());
        assertEquals("image/*", inner.getType());

        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        // Delivers the result to the activity under the chooser's request code, as the system
        // would after a pick.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, picked(photo));
        assertTrue(bitmapOf(background.getDrawable()).sameAs(photo));
    }

    /** The gallery's answer: the photo written to a file, as its Uri. */
    private static Intent picked(Bitmap photo) throws Exception {
        // Writes the photo to the cache directory and answers with a file Uri. With RealMedia in
        // place, the activity decodes this real file rather than getting a blank bitmap.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    @Test
    @Config(shadows = RealMedia.class)
    public void galleryTabAddsASecondCutOutThroughCropAndErase() throws Exception {
        activity.findViewById(R.id.ll_gallery).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(111, chooser.requestCode);
        assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Accepting a gallery photo does not add it directly; it starts the crop screen for a
        // result under request code 12.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, picked(photo));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(12, crop.requestCode);

        FreeCropActivity cropScreen = Robolectric.buildActivity(FreeCropActivity.class, crop.intent).setup().get();
        ViewGroup cropIt = cropScreen.findViewById(R.id.crop_it);
        // Draws a loop round the box 100..200 on both axes, ending 2 pixels short of where it
        // began.
        touch(cropIt.getChildAt(cropIt.getChildCount() - 1), 100, 100, 200, 100, 200, 200, 100, 200, 100, 102);
        cropScreen.findViewById(R.id.done).performClick();
        ShadowLooper.idleMainLooper(150, java.util.concurrent.TimeUnit.MILLISECONDS);
        Activity erase = Robolectric.buildActivity(EditEraseActivity.class, shadowOf(cropScreen).getNextStartedActivity()).setup().get();
        erase.findViewById(R.id.done).performClick();
        // The erase screen's done restarts the editor with clear-top and single-top, which brings
        // back the editor already running instead of stacking a new one.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(flags, shadowOf(erase).getNextStartedActivity().getFlags() & flags);

        // The system closes the crop and erase screens above this one, which hears the crop screen's answer.
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        // The data is null because the new cut-out travels through ImageHolder.image, not through
        // the result intent.
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), null);
        ViewGroup layers = activity.findViewById(R.id.rel_img);
        assertEquals(2, layers.getChildCount());
        ImageView added = (ImageView) layers.getChildAt(1);
        assertSame(ImageHolder.image, bitmapOf(added.getDrawable()));
        ((SeekBar) activity.findViewById(R.id.seek_opacity)).setProgress(20);
        assertEquals(0.5f, added.getAlpha(), 1e-6f);
        assertEquals(1f, cutout.getAlpha(), 0f);

        // A crop left with back adds no layer.
        cropScreen = Robolectric.buildActivity(FreeCropActivity.class, crop.intent).setup().get();
        // Leaving with back must give a result code that the editor ignores, since the layer count
        // stays at 2.
        cropScreen.findViewById(R.id.back).performClick();
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), null);
        assertEquals(2, layers.getChildCount());
    }

    @Test
    public void adjustSetsOpacityAndSoftEdgeFromTheOriginal() {
        activity.findViewById(R.id.ll_adjust).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_seekbar).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seek_opacity)).setProgress(20);
        assertEquals(0.5f, cutout.getAlpha(), 1e-6f);

        SeekBar blur = activity.findViewById(R.id.seek_sideblur);
        // At radius 10 the first opaque column becomes partly transparent, while the centre keeps
        // full alpha. The content description records the radius in use.
        blur.setProgress(10);
        Bitmap soft = bitmapOf(cutout.getDrawable());
        assertEquals("10", cutout.getContentDescription());
        int edge = Color.alpha(soft.getPixel(10, 50));
        assertTrue("edge alpha " + edge, edge > 0 && edge < 200);
        assertEquals(255, Color.alpha(soft.getPixel(50, 50)));
        // Going to 30 and back to 10 gives the same bitmap as the first 10, so each blur starts
        // again from the original instead of piling on top of the last one.
        blur.setProgress(30);
        blur.setProgress(10);
        assertTrue(bitmapOf(cutout.getDrawable()).sameAs(soft));
        // Progress 0 is applied as radius 1, as the description "1" shows, and matches applyBlur
        // on the untouched original.
        blur.setProgress(0);
        assertEquals("1", cutout.getContentDescription());
        assertTrue(bitmapOf(cutout.getDrawable()).sameAs(activity.applyBlur(ImageHolder.image, 1)));
    }

    @Test
    public void effectsApplyTheirOwnFilterAndHighlightTheEntry() throws Exception {
        activity.findViewById(R.id.iv_effect).performClick();
        AdapterView<?> list = activity.findViewById(R.id.hlv_effect);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(19, list.getAdapter().getCount());
        Set<String> filters = new HashSet<>();
        // For each effect k from 1 to 18, the cut-out's colour matrix must equal the one
        // EffectFilters.applyEffectk, found by reflection, sets on a fresh ImageView. A set of 18
        // distinct matrices shows that no two effects are alike.
        for (int k = 1; k < 19; k++) {
            pick(list, k);
            ImageView probe = new ImageView(activity);
            EffectFilters.class.getMethod("applyEffect" + k, ImageView.class).invoke(null, probe);
            String matrix = matrixOf(cutout);
            assertEquals("effect " + k, matrixOf(probe), matrix);
            filters.add(matrix);
            // The picked entry gets the bg_1 background and the one before it falls back to bg_2.
            View item = list.getAdapter().getView(k, null, list);
            assertTrue(bitmapOf(item.getBackground()).sameAs(resource(R.drawable.bg_1)));
            View other = list.getAdapter().getView(k - 1, null, list);
            assertTrue(bitmapOf(other.getBackground()).sameAs(resource(R.drawable.bg_2)));
        }
        assertEquals(18, filters.size());
        pick(list, 0);
        // Entry 0 removes the colour filter altogether.
        assertNull(cutout.getColorFilter());
    }

    private static String matrixOf(ImageView v) {
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) v.getColorFilter()).getColorMatrix(m);
        return Arrays.toString(m.getArray());
    }

    @Test
    public void stickersAddSelectMoveDeleteAndDeselect() {
        StickerView first = addSticker(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hlv_sticker).getVisibility());
        FrameLayout container = activity.findViewById(R.id.fl_sticker);
        // Taking the sticker as 48 pixels square and centred in its view, its top-left corner is
        // at ((width-48)/2, (height-48)/2). A new sticker starts in edit, with its handle drawn.
        float x = (first.getWidth() - 48) / 2f, y = (first.getHeight() - 48) / 2f;
        assertTrue(hasHandle(first, x, y));

        // Starts at the sticker's centre (corner + 24) and moves in two steps to a point 100 left
        // and 120 up of it. The corner shifts by the same (-100, -120).
        touch(container, x + 24, y + 24, x - 56, y - 76, x - 76, y - 96);
        x -= 100;
        y -= 120;
        assertTrue(hasHandle(first, x, y));

        StickerView second = addSticker(1);
        float x2 = (second.getWidth() - 48) / 2f, y2 = (second.getHeight() - 48) / 2f;
        assertTrue(hasHandle(second, x2, y2));
        // Adding a second sticker takes edit away from the first, so only the newest shows a
        // handle.
        assertFalse(hasHandle(first, x, y));

        // The first sticker's corner is only a delete handle while it is in edit: this touch selects it.
        touch(container, x + 1, y + 1);
        assertEquals(2, container.getChildCount());
        assertTrue(hasHandle(first, x, y));
        assertFalse(hasHandle(second, x2, y2));
        // The same tap, now on a sticker in edit, hits the delete handle and removes the first
        // sticker. The second is left as child 0.
        touch(container, x + 1, y + 1);
        assertEquals(1, container.getChildCount());
        assertSame(second, container.getChildAt(0));

        // A tap on the second sticker's centre selects it again. A click on the main frame then
        // takes edit away from every sticker.
        touch(container, x2 + 24, y2 + 24);
        assertTrue(hasHandle(second, x2, y2));
        activity.findViewById(R.id.frm_main).performClick();
        assertFalse(hasHandle(second, x2, y2));
    }

    @Test
    public void textDialogStylesPreviewAndDoneAddsTextSticker() {
        FrameLayout frame = activity.findViewById(R.id.frm_main);
        int children = frame.getChildCount();
        activity.findViewById(R.id.iv_text).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.edtext);
        TextView preview = dialog.findViewById(R.id.afltext);

        // With the input empty, done only shows a toast and the dialog stays open.
        dialog.findViewById(R.id.done).performClick();
        assertEquals("Please Add Text...", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        input.setText("Hi");
        assertEquals("Hi", preview.getText().toString());
        dialog.findViewById(R.id.ivchangefont).performClick();
        AdapterView<?> options = dialog.findViewById(R.id.rvtext);
        assertEquals(View.VISIBLE, options.getVisibility());
        // The font list has a single entry. Picking it changes the preview's typeface to the same
        // one set on the input.
        assertEquals(1, options.getAdapter().getCount());
        android.graphics.Typeface before = preview.getTypeface();
        pick(options, 0);
        assertNotSame(before, preview.getTypeface());
        assertSame(input.getTypeface(), preview.getTypeface());

        dialog.findViewById(R.id.ivchangecolor).performClick();
        // The options list is reused for colours, and entry 8 gives 0xFF2196F3.
        pick(options, 8);
        assertEquals(0xFF2196F3, preview.getCurrentTextColor());

        View shadow = dialog.findViewById(R.id.ivcircle);
        shadow.performClick();
        // The shadow button switches between radius 1.6 and none.
        assertEquals(1.6f, preview.getShadowRadius(), 0f);
        shadow.performClick();
        assertEquals(0f, preview.getShadowRadius(), 0f);

        View align = dialog.findViewById(R.id.ivalign);
        // Each click moves the alignment on one step, cycling left, then right, then centre.
        int[] gravities = {Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL};
        for (int gravity : gravities) {
            align.performClick();
            assertEquals(gravity, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }

        dialog.findViewById(R.id.done).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(children + 1, frame.getChildCount());
        StickerView sticker = (StickerView) frame.getChildAt(children);
        Bitmap drawn = render(sticker);
        // Counts pixels in the text colour, and notes the first red pixel in row order, which is
        // the top of the delete handle.
        int blue = 0, redX = -1, redY = -1;
        for (int y = 0; y < drawn.getHeight(); y++)
            for (int x = 0; x < drawn.getWidth(); x++) {
                int pixel = drawn.getPixel(x, y);
                if (pixel == 0xFF2196F3) blue++;
                if (pixel == Color.RED && redY < 0) {
                    redX = x;
                    redY = y;
                }
            }
        assertTrue("text pixels " + blue, blue > 50);
        // The text sticker is in edit: the top of its red delete handle is found, and a tap there removes it.
        touch(frame, redX, redY + 8);
        assertEquals(children, frame.getChildCount());
    }

    @Test
    public void cutoutMovesWithOneFingerAndScalesWithTwo() {
        View sticker = addSticker(0);
        float x = (sticker.getWidth() - 48) / 2f, y = (sticker.getHeight() - 48) / 2f;
        assertTrue(hasHandle(sticker, x, y));
        // Dragging from (50, 50) to (80, 90) moves the cut-out by (30, 40), and touching the
        // cut-out also takes edit away from the sticker.
        touch(cutout, 50, 50, 80, 90);
        assertFalse(hasHandle(sticker, x, y));
        assertEquals(30f, cutout.getTranslationX(), 0.01f);
        assertEquals(40f, cutout.getTranslationY(), 0.01f);

        // Puts pointer index 1 into the action bits, so POINTER_DOWN and POINTER_UP refer to the
        // second finger.
        int pointer1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        cutout.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 40, 50));
        cutout.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | pointer1, 40, 50, 60, 50));
        // The fingers start 20 pixels apart (40 and 60) and move to 40 apart (30 and 70), which
        // doubles the scale. Their midpoint stays at x = 50, so the translation is unchanged.
        cutout.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 50, 70, 50));
        cutout.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | pointer1, 30, 50, 70, 50));
        cutout.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 30, 50));
        assertEquals(2f, cutout.getScaleX(), 0.01f);
        assertEquals(2f, cutout.getScaleY(), 0.01f);
        assertEquals(30f, cutout.getTranslationX(), 0.01f);
    }

    @Test
    public void backClosesOpenPanelBeforeLeaving() {
        activity.findViewById(R.id.iv_sticker).performClick();
        // With the sticker panel open, the back button only closes the panels. A second back,
        // through onBackPressed, then leaves the screen.
        activity.findViewById(R.id.iv_back).performClick();
        for (int id : new int[]{R.id.hlv_frame, R.id.ll_seekbar, R.id.hlv_effect, R.id.hlv_sticker}) assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesJpegWithoutHandlesAndOpensShare() throws Exception {
        View sticker = addSticker(0);
        int x = (sticker.getWidth() - 48) / 2, y = (sticker.getHeight() - 48) / 2;
        assertTrue(hasHandle(sticker, x, y));

        activity.findViewById(R.id.iv_save).performClick();
        // Rendered after saving, once the handle has been hidden, so it matches what was written
        // to the file.
        View frame = activity.findViewById(R.id.frm_main);
        Bitmap now = render(frame);
        assertFalse(hasHandle(sticker, x, y));
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        File saved = EditActivity.savedImageFile;
        assertTrue(saved.exists());
        assertEquals(dir.getAbsolutePath(), saved.getParentFile().getAbsolutePath());
        assertEquals(saved.getAbsolutePath(), EditActivity.savedImagePath);
        Bitmap picture = BitmapFactory.decodeStream(new java.io.FileInputStream(saved));
        assertEquals(frame.getWidth(), picture.getWidth());
        int expected = now.getPixel(x, y), actual = picture.getPixel(x, y);
        // Lossy compression shifts the colours, so the red and green channels are compared within
        // 40 instead of exactly.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40);

        boolean scanned = false;
        // The saved file must be announced to the media scanner by a broadcast carrying its Uri.
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction())
                    && Uri.fromFile(saved).equals(broadcast.getData());
        assertTrue(scanned);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());

        // Where the folder cannot be made, nothing is written and the share screen stays shut.
        assertTrue(saved.delete() && dir.delete() && dir.createNewFile());
        activity.findViewById(R.id.iv_save).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trimTransparentKeepsInclusiveBoundsAndGivesNullWhenEmpty() {
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        assertNull(activity.trimTransparent(bitmap));
        // Alpha 1 already counts as visible, so (10, 5) widens the bounds.
        bitmap.setPixel(10, 5, 0x01000000);
        bitmap.setPixel(19, 14, Color.RED);
        Bitmap trimmed = activity.trimTransparent(bitmap);
        // The bounds are inclusive: x and y run 10..19 and 5..14, giving 10x10, with the red pixel
        // at (9, 9).
        assertEquals(10, trimmed.getWidth());
        assertEquals(10, trimmed.getHeight());
        assertEquals(Color.RED, trimmed.getPixel(9, 9));
    }
}
