/*
 * Lets the user trace a freehand outline over the shared bitmap in ImageHolder.image and turns the
 * traced area into a new cutout bitmap. onCreate scales the image toward the screen limits, and
 * setupCropView places a CropView of the same size in cropLayout; reset and rotate rebuild that
 * view from the current image. The traced points live in the static CropView.points list, which
 * createMaskBitmap reads when Done is pressed. saveImage then writes the trimmed cutout back to
 * ImageHolder.image, starts EditEraseActivity and shows an interstitial if one has loaded.
 * onResume requests a fresh interstitial each time the screen returns.
 */
package com.norsalix.app.autocutpaste.AppContent.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.norsalix.app.autocutpaste.AppContent.view.CropView;
import com.norsalix.app.autocutpaste.R;

import common.ImageHolder;

public class FreeCropActivity extends Activity implements View.OnClickListener {

    private Bitmap image;
    /**
     * Set to 90 on every rotate press, so each press turns the current image a further quarter
     * turn; it is never reset.
     */
    int rotationAngle = 0;
    private ImageView backButton, doneButton, imageView;
    /**
     * maxImageWidth and maxImageHeight are set once in onCreate from the display size and bound
     * both the first scaling and the fit after rotation; screenWidth and screenHeight size the
     * bitmap built in applyMask.
     */
    private int screenWidth, screenHeight, maxImageWidth, maxImageHeight;
    private CropView cropView;

    private RelativeLayout cropLayout, rootLayout;
    private int imageWidth, imageHeight;
    private ProgressDialog progressDialog;

    private LinearLayout rotateButton, resetButton;


    private RelativeLayout closeLayout;

    private TextView rotateText, resetText;
    private ImageView rotateIcon, resetIcon;

    /**
     * Builds a new bitmap through a rotation matrix with filtering on; for 90 degrees the width
     * and height trade places, e.g. 800x600 becomes 600x800.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Produces the cutout at the size of the given view. A blurred, filled path through the crop
     * points sets the alpha, then the image is drawn with SRC_IN so it appears only where that
     * shape has alpha, fading over the blur's 40 px radius at the edge.
     */
    private Bitmap createMaskBitmap(View view) {
        Bitmap output = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();

        BlurMaskFilter filter = new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(filter);

        paint.setAntiAlias(true);

        Path path = new Path();

        // The path starts at the first crop point. With an empty point list it draws nothing and
        // the output stays fully transparent.
        if (CropView.points.size() > 0) {
            path.moveTo(CropView.points.get(0).x, CropView.points.get(0).y);
        }
        for (int i = 0; i < CropView.points.size(); i++) {
            path.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
        }

        // The paint's default fill style closes the traced outline, so the whole enclosed area
        // becomes opaque, not just its border line.
        canvas.drawPath(path, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The image is drawn at the view's origin, so the crop points and the image must share
        // that coordinate space for the cut to line up.
        canvas.drawBitmap(this.image, 0, 0, paint);

        return output;
    }

    /**
     * Creates a new ad object on every call and starts loading it; the listener clears the field
     * on load failure and in its a() callback, so showInterstitialAd then finds null and shows
     * nothing.
     */
    private void loadInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder().a();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                super.a();
                interstitialAd = null;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                interstitialAd = null;
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + i);
            }

            @Override
            public void c() {
                super.c();
                Log.i("dsityadmobintr", "onAdLeftApplication: ");
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void e() {
                super.e();
            }
        });
    }

    private InterstitialAd interstitialAd;

    private void initViews() {
        cropLayout = findViewById(R.id.crop_it);

        resetButton = findViewById(R.id.reset);
        resetButton.setOnClickListener(this);

        doneButton = findViewById(R.id.done);
        doneButton.setOnClickListener(this);

        closeLayout = findViewById(R.id.closeView);
        closeLayout.setOnClickListener(this);
        imageView = findViewById(R.id.our_image);

        rotateButton = findViewById(R.id.rotate);
        rotateButton.setOnClickListener(this);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(FreeCropActivity.this);

        rootLayout = findViewById(R.id.rootRelative);
        // INVISIBLE, unlike GONE, keeps the root's laid-out size, which createMaskBitmap uses as
        // the size of the cutout bitmap.
        rootLayout.setVisibility(View.INVISIBLE);

        //Reset
        resetText = findViewById(R.id.tv_reset);
        resetIcon = findViewById(R.id.iv_reset);

        //Rotate
        rotateText = findViewById(R.id.tv_rotate);
        rotateIcon = findViewById(R.id.iv_rotate);

        //Icons and text color
        resetIconColors();
    }

    /**
     * Paints both toolbar controls in the background color; the click handlers call this first and
     * then highlight the control that was pressed.
     */
    private void resetIconColors() {
        resetIcon.setColorFilter(getResources().getColor(R.color.background));
        resetText.setTextColor(getResources().getColor(R.color.background));
        rotateIcon.setColorFilter(getResources().getColor(R.color.background));
        rotateText.setTextColor(getResources().getColor(R.color.background));
    }


    private void saveImage() {
        // The dialog is shown first and the mask work is posted 100 ms later on this thread's
        // Handler, so the dialog can draw before that work runs.
        progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                ImageHolder.image = createMaskBitmap(rootLayout);
                // trimTransparent returns null when the traced area left no visible pixel, in
                // which case ImageHolder.image is null when EditEraseActivity starts.
                ImageHolder.image = trimTransparent(ImageHolder.image);

                try {
                    setResult(RESULT_OK);
                    startActivity(new Intent(FreeCropActivity.this, EditEraseActivity.class));
                    showInterstitialAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After the cutout is handed off, the crop view is rebuilt from the current image
                // for a fresh trace; an exception from starting the activity or the ad is only
                // printed, and this cleanup still runs.
                imageView.setImageBitmap(null);
                setupCropView();
                progressDialog.dismiss();
            }
        }, 100);
    }

    /**
     * Sizes cropLayout to the current image's pixel size so the new CropView covers exactly the
     * image.
     */
    private void setupCropView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();
        layoutParams.height = image.getHeight();
        layoutParams.width = image.getWidth();
        cropLayout.setLayoutParams(layoutParams);
        // The earlier CropView is removed first, so reset, rotate and save leave one in cropLayout.
        cropLayout.removeView(cropView);
        cropView = new CropView(FreeCropActivity.this, image);
        cropLayout.addView(cropView);
    }

    private void showInterstitialAd() {
        // Shows the ad only when the field still holds one and its b() check passes; otherwise
        // saving goes on without an ad.
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.c();
        }
    }

    /**
     * function triming empty pixels/transparent pixels from Imported bitmap
     *
     * @param bmp input bitmap
     * @return cropped Bitmap, or null if every pixel is transparent
     */
    Bitmap trimTransparent(Bitmap bmp) {
        // Scans every pixel once, keeping the smallest and largest column and row whose alpha is
        // above zero. Example: a 5x4 bitmap with visible pixels only at (1,1) and (3,2) gives
        // smallX 1, largeX 3, smallY 1, largeY 2, so the result is the 3x2 region starting at
        // (1,1).
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        // The minimums start past the last index and the maximums at -1, so the first visible
        // pixel sets all four; if none is found they stay crossed.
        int smallX = imgWidth;
        int largeX = -1;
        int smallY = imgHeight;
        int largeY = -1;
        for (int i = 0; i < imgHeight; i++) {
            for (int j = 0; j < imgWidth; j++) {
                // getPixel returns a packed ARGB int; shifting right by 24 and masking keeps the
                // top byte, the alpha.
                int alpha = (bmp.getPixel(j, i) >> 24) & 0xff;
                if (alpha > 0) {
                    if (j < smallX) {
                        smallX = j;
                    }
                    if (j > largeX) {
                        largeX = j;
                    }
                    if (i < smallY) {
                        smallY = i;
                    }
                    if (i > largeY) {
                        largeY = i;
                    }
                }
            }
        }

        if (largeY < smallY || largeX < smallX) {
            return null;
        }

        // Both bounds are inclusive, hence the +1 on width and height.
        return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
    }

    /**
     * switchValue picks the blend: SRC_IN keeps the image where the blurred path has alpha,
     * SRC_OUT keeps it only where the path is empty. The bitmap is screen-sized and uses the
     * image's pixel config.
     */
    public void applyMask(boolean switchValue) {
        Bitmap maskBitmap = Bitmap.createBitmap(screenWidth, screenHeight, image.getConfig());
        Canvas canvas = new Canvas(maskBitmap);


        Paint paint = new Paint();
        BlurMaskFilter filter = new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(filter);
        paint.setAntiAlias(true);

        Path path = new Path();

        for (int i = 0; i < CropView.points.size(); i++) {
            path.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
        }
        System.out.println("points" + CropView.points.size());

        canvas.drawPath(path, paint);
        if (switchValue) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        canvas.drawBitmap(this.image, 0, 0, paint);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Clears the shared image after finishing, so ImageHolder no longer holds the bitmap after
        // a cancel.
        setResult(RESULT_CANCELED);
        finish();
        ImageHolder.image = null;
    }

    @Override
    public void onClick(View view) {
        Snackbar snackbar;
        View sbView;
        switch (view.getId()) {
            case R.id.reset:
                //Reset icon and text
                resetIconColors();
                resetIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                resetText.setTextColor(getResources().getColor(R.color.colorAccent));
                rotateIcon.setColorFilter(getResources().getColor(R.color.background));
                rotateText.setTextColor(getResources().getColor(R.color.background));

                imageView.setImageBitmap(null);
                setupCropView();

                break;

            case R.id.rotate:
                resetIconColors();
                //Rotate icon and text
                resetIcon.setColorFilter(getResources().getColor(R.color.background));
                resetText.setTextColor(getResources().getColor(R.color.background));
                rotateIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                rotateText.setTextColor(getResources().getColor(R.color.colorAccent));

                rotationAngle = 90;
                // Rotating swaps width and height, so setupCropView resizes cropLayout to match. A
                // turned image that no longer fits is shrunk to onCreate's limits, keeping its shape.
                image = rotateBitmap(image, rotationAngle);
                // Example with limits 1078x1800: a 1062x531 image turns to 531x1062 and fit is
                // min(1, 2.03, 1.69) = 1, so it is kept; a 900x1500 image turns to 1500x900, fit
                // is 1078/1500, about 0.72, giving about 1078x646.
                float fit = Math.min(1f, Math.min(maxImageWidth / (float) image.getWidth(), maxImageHeight / (float) image.getHeight()));
                image = Bitmap.createScaledBitmap(image, (int) (image.getWidth() * fit), (int) (image.getHeight() * fit), true);

                imageView.setImageBitmap(null);
                setupCropView();
                break;

            case R.id.closeView:
                closeLayout.setVisibility(View.GONE);
                break;

            case R.id.done:
                resetIconColors();
                // With no traced points there is nothing to cut, so only a short message is shown;
                // its text is recolored white through the library's snackbar_text id.
                if (CropView.points.size() == 0) {
                    snackbar = Snackbar.make(rootLayout, "Please Crop it", Snackbar.LENGTH_SHORT);
                    // Changing message text color
                    sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();

                } else {
                    boolean keepInside = CropView.isKeepInside();
                    System.out.println("keepInside" + keepInside);
                    // applyMask runs before saveImage; the cutout that is handed on comes from
                    // createMaskBitmap inside saveImage.
                    applyMask(keepInside);
                    saveImage();
                }
                break;

            case R.id.back:
                onBackPressed();
                break;


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);
        // The image arrives through the static ImageHolder, not the intent, so it must be set
        // before this activity starts, since its size is read right away.
        image = ImageHolder.image;
        initViews();

        imageWidth = image.getWidth();
        imageHeight = image.getHeight();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // The height limit keeps 60 dp free and the width limit 1 dp; with density 2 on a
        // 1080x1920 display that gives 1078x1800.
        float density = getResources().getDisplayMetrics().density;
        maxImageWidth = screenWidth - ((int) (1 * density));
        maxImageHeight = screenHeight - ((int) (60 * density));

        // A smaller image is grown by 10% steps of a scale on its original size until it reaches
        // either limit, which keeps its aspect ratio and also grows sides under 10 px. The width
        // test leaves 20 px of slack, so a step may stop just short of the limit or overshoot it a
        // little.
        if (imageWidth < maxImageWidth && imageHeight < maxImageHeight) {
            double scale = 1;
            while (!(imageWidth >= (maxImageWidth - 20) || imageHeight >= maxImageHeight)) {
                scale = scale * 1.1;
                imageWidth = ((int) (image.getWidth() * scale));
                imageHeight = ((int) (image.getHeight() * scale));
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            image = Bitmap.createScaledBitmap(image, imageWidth, imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        } else {
            // Taken when either side already reaches its limit. Both sides drop by 10% of the
            // current value, truncated at each step, until both fit; 2000x1000 against 1078x1800
            // goes 1800x900, 1620x810, 1458x729, 1312x656, 1180x590, 1062x531. An image that fits
            // with one side equal to its limit loops zero times.
            while (!(imageWidth <= maxImageWidth && imageHeight <= maxImageHeight)) {
                imageWidth = ((int) (imageWidth * 0.9));
                imageHeight = ((int) (imageHeight * 0.9));
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            image = Bitmap.createScaledBitmap(image, imageWidth, imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        }

        setupCropView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new ad is requested on every resume, replacing any earlier one held in interstitialAd.
        loadInterstitial(this);
    }
}
