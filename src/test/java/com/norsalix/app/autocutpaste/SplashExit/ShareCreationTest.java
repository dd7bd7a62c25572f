/*
 * Checks the screens that show saved pictures: ShareActivity, which displays and shares the
 * picture recorded in EditActivity's static fields, and MyCreationActivity, which lists the save
 * folder and can start a new crop. reset clears those statics, MyCreationActivity.imagePaths and
 * ImageHolder, then empties the external-storage folder named after app_name, so each test starts
 * from known files. picture writes random-pixel images of a chosen size and format into that
 * folder or the cache dir. Native graphics mode lets bitmaps really decode and compress, which the
 * size and pixel checks depend on.
 */
package com.norsalix.app.autocutpaste.SplashExit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.app.autocutpaste.AppContent.activity.EditActivity;
import com.norsalix.app.autocutpaste.AppContent.activity.EditActivityTest;
import com.norsalix.app.autocutpaste.AppContent.activity.FreeCropActivity;
import com.norsalix.app.autocutpaste.R;
import com.norsalix.app.autocutpaste.SplashExit.activities.MyCreationActivity;
import com.norsalix.app.autocutpaste.SplashExit.activities.ShareActivity;

import common.ImageHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareCreationTest {

    /**
     * The save folder, worked out again and emptied in reset.
     */
    private File folder;

    @Before
    public void reset() {
        EditActivity.savedImagePath = null;
        EditActivity.savedImageFile = null;
        MyCreationActivity.imagePaths.clear();
        ImageHolder.image = null;
        // Where EditActivity saves: external storage / app_name.
        folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // mkdirs must run before listFiles, which returns null for a folder that does not exist.
        folder.mkdirs();
        for (File f : folder.listFiles()) {
            f.delete();
        }
    }

    /** A picture of random pixels, so it compresses to well over 1 KB unless it is tiny. */
    private static File picture(File file, int w, int h, Bitmap.CompressFormat format) throws Exception {
        int[] pixels = new int[w * h];
        // The generator is seeded with the width, so the same size gives the same pixels on every
        // run.
        Random random = new Random(w);
        for (int i = 0; i < pixels.length; i++) {
            // The alpha byte is forced to opaque and nextInt(0xffffff) supplies the colour bits.
            pixels[i] = 0xff000000 | random.nextInt(0xffffff);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 affects only JPEG; PNG output is lossless and ignores it.
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        return file;
    }

    @Test
    public void shareScreenShowsAndSharesTheSavedPicture() throws Exception {
        File saved = picture(new File(folder, "20240101_000000.jpg"), 120, 80, Bitmap.CompressFormat.JPEG);
        // Both the File and its path are set, since ShareActivity is started with no extras.
        EditActivity.savedImageFile = saved;
        EditActivity.savedImagePath = saved.getAbsolutePath();
        Activity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        ImageView image = share.findViewById(R.id.iv_saved_image);
        // The intrinsic size must match the 120x80 file, so the picture is shown at its full
        // decoded size.
        assertEquals(120, image.getDrawable().getIntrinsicWidth());
        assertEquals(80, image.getDrawable().getIntrinsicHeight());

        share.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.norsalix.app.autocutpaste.provider", uri.getAuthority());
        // The last path segment keeps the file's own name, so the provider exposes that very file.
        assertEquals(saved.getName(), uri.getLastPathSegment());

        share.findViewById(R.id.iv_back).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void myCreationsListsSavedPicturesNewestFirst() throws Exception {
        File jpg = picture(new File(folder, "20240101_000000.jpg"), 64, 64, Bitmap.CompressFormat.JPEG);
        File png = picture(new File(folder, "20240102_000000.png"), 64, 64, Bitmap.CompressFormat.PNG);
        // Newest name of all, but 1 KB or less; and a large file that is not a picture.
        File tiny = picture(new File(folder, "20240103_000000.png"), 2, 2, Bitmap.CompressFormat.PNG);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "notes.txt"))) {
            // 2000 zero bytes put notes.txt above 1 KB, so only its not being a picture can
            // exclude it.
            out.write(new byte[2000]);
        }
        // Guards the setup: the size filter being tested depends on these file sizes, which the
        // encoder decides.
        assertTrue(jpg.length() > 1024 && png.length() > 1024 && tiny.length() <= 1024);

        Activity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Only png and jpg remain, newest first; tiny is dropped by its size and notes.txt because
        // it is not a picture.
        assertEquals(Arrays.asList(png.getPath(), jpg.getPath()), MyCreationActivity.imagePaths);
        RecyclerView grid = activity.findViewById(R.id.rv_mycreation);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The grid cells load their pictures off the main thread.
        ImageView first = grid.getChildAt(0).findViewById(R.id.iv_creation_image);
        // Up to 50 rounds of 100 ms, idling the looper each time so the loaded picture can reach
        // the view.
        for (int i = 0; i < 50 && first.getDrawable() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(first.getDrawable());
        // The empty-folder message stays hidden once pictures are listed.
        assertEquals(View.GONE, activity.findViewById(R.id.noimage).getVisibility());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(shadows = EditActivityTest.RealMedia.class)
    public void emptyFolderOffersCreateNewWhichCropsThePickedPhoto() throws Exception {
        Activity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // With an empty folder the message shows and the grid has no items.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noimage).getVisibility());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_mycreation)).getAdapter().getItemCount());

        activity.findViewById(R.id.txtcreatenew).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick request targets the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        File photo = picture(new File(activity.getCacheDir(), "photo.png"), 50, 40, Bitmap.CompressFormat.PNG);
        // A picture that cannot be read opens no crop screen.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(activity.getCacheDir(), "gone.png"))));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(50, ImageHolder.image.getWidth());
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(FreeCropActivity.class.getName(), crop.getComponent().getClassName());
        // Building the crop screen with the start intent checks that it comes up with the picked
        // image left in ImageHolder.
        Robolectric.buildActivity(FreeCropActivity.class, crop).setup();
    }
}
