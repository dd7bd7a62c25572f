/*
 * Runs the photo editor that stacks cut-out images over a chosen background, adds drawable and
 * text stickers, changes opacity, edge blur and EffectFilters effects, then saves the composed
 * frame as a JPEG and opens a share screen. onCreate wires two groups of views, and onClick
 * handles the bottom tabs: each tab tints itself, shows its panel (backgrounds, adjust sliders,
 * effects or stickers) and hides the others, while the text tab opens a dialog that turns styled
 * text into a sticker bitmap. Each cut-out layer is an ImageView whose id is appended to imageIds
 * while its unblurred bitmap goes to the same index of imageBitmaps; currentImage and the static
 * currentImageId mark the layer that sliders and effects change. Picked images come back through
 * onActivityResult, where request codes chain a gallery pick to a crop screen and then to a new
 * layer. Saving deselects stickers, renders mainFrame, crops transparent borders, writes the file
 * and then shows an interstitial ad or the share screen.
 */
package com.norsalix.app.autocutpaste.AppContent.activity;

import listener.DeselectListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import touch.ImageTouchListener;
import model.FrameItem;
import common.ImageHolder;

import ui.adapter.ColorAdapter;
import ui.adapter.EffectAdapter;
import ui.adapter.FontAdapter;
import ui.adapter.FrameAdapter;
import ui.adapter.StickerAdapter;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.norsalix.app.autocutpaste.R;
import com.norsalix.app.autocutpaste.AppContent.view.EffectFilters;
import com.norsalix.app.autocutpaste.AppContent.view.HorizontalListView;
import com.norsalix.app.autocutpaste.AppContent.view.StickerView;
import com.norsalix.app.autocutpaste.SplashExit.activities.ShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.grantland.widget.AutofitTextView;

/**
 * Implements View.OnClickListener so one onClick handles the back and save buttons and the bottom
 * tabs registered in initMainViews; list rows, dialog buttons and sliders use their own anonymous
 * listeners.
 */
public class EditActivity extends Activity implements View.OnClickListener {

    /**
     * Original bitmap of each cut-out layer, kept at the same index as its id in imageIds; both
     * lists are only appended together, in initMainViews and in the code 12 branch of
     * onActivityResult, so index j of one matches index j of the other. The blur slider reads from
     * here so each blur starts from unblurred pixels.
     */
    private ArrayList<Bitmap> imageBitmaps = new ArrayList<>();
    private ImageView backButton, backgroundIcon, galleryIcon, adjustIcon, saveButton, currentImage;
    private TextView backgroundLabel, galleryLabel, adjustLabel;
    private LinearLayout backgroundTab, adjustTab;
    private FrameLayout mainFrame;
    private RelativeLayout imageContainer;
    private ImageView backgroundImage;
    private HorizontalListView frameListView;
    private ArrayList<FrameItem> frameItems;
    private Bitmap backgroundBitmap;
    private FrameAdapter frameAdapter;
    private LinearLayout seekBarLayout;
    private SeekBar opacitySeekBar, blurSeekBar;
    /**
     * Id of the layer the opacity and blur sliders act on, which is also the id of the newest
     * layer; onActivityResult adds one for each added layer. Being static, it keeps its value
     * across instances of this activity in the same process, and the first layer takes whatever
     * value it holds when initMainViews runs.
     */
    public static int currentImageId;
    /**
     * Radius last applied by the blur slider, which is 1 when the slider sits at 0.
     */
    private int blurRadius;
    private HorizontalListView stickerListView;
    private EffectAdapter effectAdapter;
    private StickerAdapter stickerAdapter;
    /**
     * Sticker currently in edit mode, or null before the first sticker is added.
     */
    private StickerView currentSticker;
    private ImageView textIcon, stickerIcon, effectIcon;
    private TextView textLabel, stickerLabel, effectLabel;
    private FrameLayout stickerContainer;
    private Dialog textDialog;
    private ImageView changeTextButton, changeFontButton, changeColorButton, shadowButton, alignButton;
    private HorizontalListView textOptionsListView;
    private EditText textInput;
    private AutofitTextView textPreview;
    private String[] fontPaths;
    private ImageView closeButton, doneButton;
    public int[] rainbowColors, textColors;
    private Bitmap textBitmap;
    private LinearLayout effectTab, stickerTab;
    private HorizontalListView effectListView;
    /**
     * Static, so they outlive this instance and can be read from other classes without a reference
     * to it; capturedBitmap is overwritten by every captureView call.
     */
    public static Bitmap savedBitmap, capturedBitmap;
    public static String savedImagePath, savedImageRelativePath;
    public static File savedImageFile;
    /**
     * Canvas over capturedBitmap, replaced on every captureView call together with that bitmap.
     */
    public static Canvas captureCanvas;
    /**
     * Replaced by a new instance on every onResume through loadInterstitial.
     */
    public Interstitial interstitial;

    /**
     * Draws the view at its current width and height into a new ARGB bitmap, so the view must
     * already be laid out: Bitmap.createBitmap throws on a zero width or height. exportImage uses
     * it on mainFrame.
     */
    private Bitmap viewToBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Adds a sticker from the drawable list to stickerContainer, tracks it in stickers and puts it
     * in edit mode; its listener keeps the list, the container and currentSticker in step when it
     * is removed, selected or raised.
     */
    private void addSticker(int resId) {
        final StickerView sticker = new StickerView(this);
        sticker.setImageResource(resId);
        sticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onRemove() {
                // Removes it from both the tracking list and the container so neither keeps a
                // stale entry.
                stickers.remove(sticker);
                stickerContainer.removeView(sticker);
            }

            @Override
            public void onSelect(StickerView view) {
                // Edit mode is turned off on the old sticker before switching, so only one sticker
                // is in edit mode at a time.
                currentSticker.setInEdit(false);
                currentSticker = view;
                currentSticker.setInEdit(true);
            }

            @Override
            public void onRaise(StickerView view) {
                // Moves the sticker to the end of the stickers list: with [a, b, c], raising a
                // gives [b, c, a], and raising c returns at once. Only the list is reordered here.
                int index = stickers.indexOf(view);
                if (index == stickers.size() - 1) return;
                // remove(int) removes by position and returns the element, cast back to
                // StickerView because the list holds View.
                StickerView raised = (StickerView) stickers.remove(index);
                stickers.add(stickers.size(), raised);
            }
        });
        // Added to the container and the list before selectSticker, so the new sticker enters edit
        // mode and the previous one leaves it.
        stickerContainer.addView(sticker);
        stickers.add(sticker);
        selectSticker(sticker);
    }

    /**
     * Builds the interstitial with the placement id from the appnext_inter string and wires its
     * callbacks; loading starts separately in loadAd. Appnext.init in onCreate has already run,
     * since onResume follows onCreate.
     */
    private void loadInterstitial(Context context) {
        interstitial = new Interstitial(context, getString(R.string.appnext_inter));
        interstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {

            }
        });
        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                // When showAdThenShare showed a loaded ad, the share screen opens here on close,
                // so the user reaches it on the ad path as well.
                startActivity(new Intent(EditActivity.this, ShareActivity.class));
            }
        });
        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                // Errors are only logged; apart from this close callback, only showAdThenShare
                // opens the share screen.
                Log.e("Dsityyyy", "adError: " + s);
            }
        });
        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s) {
                Log.e("Dsityyyy", "adLoaded: " + s);

            }
        });
    }

    /**
     * Makes the given sticker the only one in edit mode, clearing edit mode on the previous one
     * first if there is one; activateSticker does the same steps.
     */
    private void selectSticker(StickerView view) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = view;
        currentSticker.setInEdit(true);
    }

    /**
     * Renders a view into the static capturedBitmap and returns it. A view with no measured
     * height, such as the new unattached ImageView built in the text dialog, is first measured and
     * then laid out at the origin at its measured size; otherwise its current size and bounds are
     * used.
     */
    public static Bitmap captureView(View view) {
        if (view.getMeasuredHeight() <= 0) {
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            capturedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            captureCanvas = new Canvas(capturedBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        } else {
            capturedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            captureCanvas = new Canvas(capturedBitmap);
            // Laying out again at its own bounds leaves an attached view where it is before it is
            // drawn.
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        // draw works in the view's local coordinates, so the capture starts at the view's own
        // top-left corner whichever branch ran.
        view.draw(captureCanvas);
        return capturedBitmap;
    }

    /**
     * Writes the bitmap as a JPEG named by the current second into a folder named after the app
     * under external storage, and records the path in the static fields read by other screens.
     * Returns false when the file could not be written.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        // The folder and the three path strings below are all built from the external storage root
        // plus the app_name string, so the folder name follows that resource.
        File sd = Environment.getExternalStorageDirectory();
        File dest = new File(sd.getAbsolutePath() + "/" + this.getResources().getString(R.string.app_name));
        // mkdirs returns false when the folder already exists, and its result is not checked; a
        // folder that can't be made shows up as the FileOutputStream failure caught below.
        dest.mkdirs();

        Date date = new Date();
        // The name has one-second resolution, so two saves in the same second get the same name
        // and the second write replaces the first file.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");

        String fileName = df.format(date) + ".jpeg";
        savedImageFile = new File(dest, fileName);

        // cachePath is only logged; savedPath is the absolute file path and contentPath the part
        // below the storage root.
        final String cachePath = "file://" + sd.getAbsolutePath() + "/" + this.getResources().getString(R.string.app_name) + "/" + fileName;
        String savedPath = sd.getAbsolutePath() + "/" + this.getResources().getString(R.string.app_name) + "/" + fileName;
        String contentPath = this.getResources().getString(R.string.app_name) + "/" + fileName;
        // These static fields are set before the write, so they hold the new path even when the
        // write fails and false is returned.
        savedImagePath = savedPath;
        savedImageRelativePath = contentPath;
        Log.d("cache uri=", cachePath);

        // try-with-resources closes the stream on both the success and the failure path.
        try (OutputStream fOutStream = new FileOutputStream(savedImageFile)) {
            // Quality 100 is the highest JPEG setting; JPEG has no alpha channel, so transparency
            // in the cropped frame is not kept in the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutStream);
            fOutStream.flush();
            // The media scanner broadcast makes the new file show up in gallery apps.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(savedPath))));
            return true;
        } catch (final Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same steps as selectSticker; the text dialog's done button calls it after setting the new
     * sticker's edit mode.
     */
    private void activateSticker(StickerView sticker) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = sticker;
        currentSticker.setInEdit(true);
    }

    /**
     * The order matters: render the frame, crop away transparent edges, write the file, then show
     * the ad or the share screen, which reads the static saved fields. A failed write stops there.
     */
    private void exportImage() {
        // mainFrame must be laid out; onClick deselects stickers before calling this, so no
        // sticker is in edit mode when the frame is drawn.
        savedBitmap = viewToBitmap(mainFrame);
        savedBitmap = trimTransparent(savedBitmap);

        if (!saveBitmap(savedBitmap)) {
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }

        showAdThenShare();
    }

    /**
     * Sets up the sticker and effect lists and looks up the tab icons and labels that
     * initMainViews does not; onCreate calls it second, and onClick needs fields from both
     * methods.
     */
    private void initSecondaryViews() {

        stickerListView = findViewById(R.id.hlv_sticker);
        // The ids are filled before the adapter is built on the same list.
        loadStickers();
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerListView.setAdapter(stickerAdapter);
        stickerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position indexes stickerIds directly, so the row order is the
                // order set in loadStickers.
                addSticker(stickerIds.get(position));
            }
        });

        effectListView = findViewById(R.id.hlv_effect);
        setupEffects();

        // iv3 was already looked up into adjustIcon in initMainViews; this finds the same view
        // again.
        adjustIcon = findViewById(R.id.iv3);
        stickerIcon = findViewById(R.id.iv4);
        effectIcon = findViewById(R.id.iv7);
        textIcon = findViewById(R.id.iv8);
        textLabel = findViewById(R.id.tv3);
        stickerLabel = findViewById(R.id.tv4);
        effectLabel = findViewById(R.id.tv7);
    }

    /**
     * Finds the main controls and seeds the image container with the first cutout from
     * ImageHolder.image, under the id held in currentImageId.
     */
    private void initMainViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        saveButton = findViewById(R.id.iv_save);
        saveButton.setOnClickListener(this);
        stickerContainer = findViewById(R.id.fl_sticker);
        mainFrame = findViewById(R.id.frm_main);
        // A tap on empty space in the frame takes the current sticker out of edit mode through
        // deselectListener.
        mainFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deselectListener.deselect();
            }
        });
        backgroundImage = findViewById(R.id.iv_backgroundimg);
        backgroundTab = findViewById(R.id.ll_background);
        backgroundTab.setOnClickListener(this);
        adjustTab = findViewById(R.id.ll_adjust);
        adjustTab.setOnClickListener(this);
        effectTab = findViewById(R.id.iv_effect);
        effectTab.setOnClickListener(this);
        stickerTab = findViewById(R.id.iv_sticker);
        stickerTab.setOnClickListener(this);
        LinearLayout textTab = findViewById(R.id.iv_text);
        textTab.setOnClickListener(this);

        backgroundIcon = findViewById(R.id.iv1);
        galleryIcon = findViewById(R.id.iv2);
        adjustIcon = findViewById(R.id.iv3);
        backgroundLabel = findViewById(R.id.txt1);
        galleryLabel = findViewById(R.id.txt2);
        adjustLabel = findViewById(R.id.txt3);
        // The background tab starts tinted with the accent colour and its frame list starts
        // visible, the same state the background branch of onClick sets.
        backgroundIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
        backgroundLabel.setTextColor(getResources().getColor(R.color.colorAccent));
        frameListView = findViewById(R.id.hlv_frame);
        frameListView.setVisibility(View.VISIBLE);
        loadFrames();
        frameAdapter = new FrameAdapter(this, frameItems);
        frameListView.setAdapter(frameAdapter);
        frameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is stored in the adapter and the list redrawn so the
                // selection mark moves.
                frameAdapter.setSelectedIndex(position);
                frameAdapter.notifyDataSetChanged();
                // Row 0 is the gallery entry from loadFrames and opens the picker with request
                // code 11; any other row shows that entry's drawable as the background at once.
                if (position == 0)
                    pickImage(11);
                else
                    backgroundImage.setImageDrawable(getResources().getDrawable(frameItems.get(position).getDrawableRes()));
            }
        });


        imageContainer = findViewById(R.id.rel_img);

        currentImage = new ImageView(this);
        currentImage.setId(currentImageId);
        // Id and bitmap are appended together, giving the first layer index 0 in both lists, which
        // the blur slider relies on.
        imageIds.add(currentImageId);
        imageBitmaps.add(ImageHolder.image);
        imageContainer.addView(currentImage);
        currentImage.setImageBitmap(ImageHolder.image);
        currentImage.setOnTouchListener(new ImageTouchListener(this));
        seekBarLayout = findViewById(R.id.ll_seekbar);

        opacitySeekBar = findViewById(R.id.seek_opacity);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is shifted by 30 before scaling, so the layer never goes fully clear:
                // progress 0 gives alpha 0.3, progress 20 gives 0.5 and progress 70 gives 1.0.
                float alpha = (progress + 30) / 100f;

                // Walks the layer ids and changes only the view whose id equals currentImageId;
                // the instanceof check skips a view that is absent or not an ImageView, since
                // findViewById returns null for an id it can't find.
                for (int j = 0; j < imageIds.size(); j++) {
                    View view = imageContainer.findViewById(imageIds.get(j));
                    if (imageIds.get(j) == currentImageId) {
                        if (view instanceof ImageView) {
                            view.setAlpha(alpha);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        blurSeekBar = findViewById(R.id.seek_sideblur);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Finds the current layer the same way as the opacity slider, but replaces its
                // bitmap instead of its alpha.
                for (int j = 0; j < imageIds.size(); j++) {
                    ImageView view = imageContainer.findViewById(imageIds.get(j));
                    if (imageIds.get(j) == currentImageId) {
                        if (view instanceof ImageView) {
                            // BlurMaskFilter needs a radius above zero, so progress 0 is treated
                            // as radius 1; the return then ends the listener, while the other
                            // branch lets the loop run on over the remaining ids.
                            if (progress == 0) {
                                view.setImageBitmap(applyBlur(imageBitmaps.get(j), 1));
                                view.setContentDescription("" + 1);
                                blurRadius = 1;
                                return;
                            } else {
                                // The source is always the original bitmap at the same index j, so
                                // blurs never stack: moving the slider to 10 and back to 5 leaves
                                // a radius 5 blur of the untouched image.
                                view.setImageBitmap(applyBlur(imageBitmaps.get(j), progress));
                                // The radius is also kept as the view's content description text.
                                view.setContentDescription("" + progress);
                                blurRadius = progress;
                            }
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void hideKeyboard() {
        // Hide the keyboard if a view has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            // The focused view's window token picks the window whose keyboard is hidden; flag 0
            // hides it however it was shown.
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Starts loading only when loadInterstitial has created the ad; onResume calls the two in that
     * order.
     */
    private void loadAd() {
        if (interstitial != null) {
            interstitial.loadAd();
        }
    }

    /**
     * Fills the dialog's shared options list with swatches from textColors, replacing its adapter
     * and click listener; showTextDialog has run loadColorArrays before any button can call this.
     */
    private void setupColorPicker() {

        final ColorAdapter colorAdapter = new ColorAdapter(EditActivity.this, textColors);
        textOptionsListView.setAdapter(colorAdapter);

        textOptionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The shader is cleared first because a shader on the paint takes the place of the
                // plain text colour.
                textPreview.getPaint().setShader(null);
                textPreview.setTextColor(textColors[position]);
                textPreview.setHintTextColor(textColors[position]);
                // selectedPosition is a static field of ColorAdapter, so the highlighted swatch
                // carries over between dialogs until another is tapped.
                ColorAdapter.selectedPosition = position;
                colorAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Lists the files in the assets fonts folder on each call and shows them in the same options
     * list the colour picker uses, replacing its adapter and click listener.
     */
    private void setupFontPicker() {
        try {
            // On an IOException the stack trace is printed, and if fontPaths is still null the
            // list below is left as it was.
            fontPaths = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fontPaths != null) {
            for (int i = 0; i < fontPaths.length; i++) {
                // Names become paths from the assets root, e.g. a listed Roboto-Light.ttf becomes
                // fonts/Roboto-Light.ttf, the form Typeface.createFromAsset takes.
                fontPaths[i] = "fonts/" + fontPaths[i];
            }

            final FontAdapter fontAdapter = new FontAdapter(this, fontPaths);
            textOptionsListView.setAdapter(fontAdapter);

            textOptionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A new Typeface is created from the asset on each tap.
                    textPreview.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[position]));
                    FontAdapter.selectedPosition = position;
                    fontAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Request code 11 marks a background image pick and 111 the photo for a new cut-out, both
     * handled in onActivityResult.
     */
    private void pickImage(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
    }

    /**
     * Clears before adding so a repeat call doesn't duplicate rows; the list ends with 35 drawable
     * ids, numbers 21 to 35 first and then 1 to 20, and that order is the row order.
     */
    private void loadStickers() {
        stickerIds.clear();
        stickerIds.add(R.drawable.sticker_00021);
        stickerIds.add(R.drawable.sticker_00022);
        stickerIds.add(R.drawable.sticker_00023);
        stickerIds.add(R.drawable.sticker_00024);
        stickerIds.add(R.drawable.sticker_00025);
        stickerIds.add(R.drawable.sticker_00026);
        stickerIds.add(R.drawable.sticker_00027);
        stickerIds.add(R.drawable.sticker_00028);
        stickerIds.add(R.drawable.sticker_00029);
        stickerIds.add(R.drawable.sticker_00030);
        stickerIds.add(R.drawable.sticker_00031);
        stickerIds.add(R.drawable.sticker_00032);
        stickerIds.add(R.drawable.sticker_00033);
        stickerIds.add(R.drawable.sticker_00034);
        stickerIds.add(R.drawable.sticker_00035);

        stickerIds.add(R.drawable.sticker_00001);
        stickerIds.add(R.drawable.sticker_00002);
        stickerIds.add(R.drawable.sticker_00003);
        stickerIds.add(R.drawable.sticker_00004);
        stickerIds.add(R.drawable.sticker_00005);
        stickerIds.add(R.drawable.sticker_00006);
        stickerIds.add(R.drawable.sticker_00007);
        stickerIds.add(R.drawable.sticker_00008);
        stickerIds.add(R.drawable.sticker_00009);
        stickerIds.add(R.drawable.sticker_00010);
        stickerIds.add(R.drawable.sticker_00011);
        stickerIds.add(R.drawable.sticker_00012);
        stickerIds.add(R.drawable.sticker_00013);
        stickerIds.add(R.drawable.sticker_00014);
        stickerIds.add(R.drawable.sticker_00015);
        stickerIds.add(R.drawable.sticker_00016);
        stickerIds.add(R.drawable.sticker_00017);
        stickerIds.add(R.drawable.sticker_00018);
        stickerIds.add(R.drawable.sticker_00019);
        stickerIds.add(R.drawable.sticker_00020);

    }

    /**
     * Nineteen thumbnails are added, positions 0 to 18, one for each filter in EffectFilters.
     */
    private void setupEffects() {
        // Every row uses the same thumbnail drawable, so only the position tells the effects
        // apart; the list is appended to without clearing.
        for (int i = 0; i < 19; i++) {
            effectThumbs.add(R.drawable.effect_thumb);
        }
        effectAdapter = new EffectAdapter(this, effectThumbs);
        effectListView.setAdapter(effectAdapter);
        effectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                effectAdapter.setSelectedPosition(position);
                effectAdapter.notifyDataSetChanged();

                // Each position calls the EffectFilters method with the same number on
                // currentImage, which is the newest layer added.
                if (position == 0) {
                    EffectFilters.applyEffect0(currentImage);
                } else if (position == 1) {
                    EffectFilters.applyEffect1(currentImage);
                } else if (position == 2) {
                    EffectFilters.applyEffect2(currentImage);
                } else if (position == 3) {
                    EffectFilters.applyEffect3(currentImage);
                } else if (position == 4) {
                    EffectFilters.applyEffect4(currentImage);
                } else if (position == 5) {
                    EffectFilters.applyEffect5(currentImage);
                } else if (position == 6) {
                    EffectFilters.applyEffect6(currentImage);
                } else if (position == 7) {
                    EffectFilters.applyEffect7(currentImage);
                } else if (position == 8) {
                    EffectFilters.applyEffect8(currentImage);
                } else if (position == 9) {
                    EffectFilters.applyEffect9(currentImage);
                } else if (position == 10) {
                    EffectFilters.applyEffect10(currentImage);
                } else if (position == 11) {
                    EffectFilters.applyEffect11(currentImage);
                } else if (position == 12) {
                    EffectFilters.applyEffect12(currentImage);
                } else if (position == 13) {
                    EffectFilters.applyEffect13(currentImage);
                } else if (position == 14) {
                    EffectFilters.applyEffect14(currentImage);
                } else if (position == 15) {
                    EffectFilters.applyEffect15(currentImage);
                } else if (position == 16) {
                    EffectFilters.applyEffect16(currentImage);
                } else if (position == 17) {
                    EffectFilters.applyEffect17(currentImage);
                } else if (position == 18) {
                    EffectFilters.applyEffect18(currentImage);
                }
            }
        });
    }

    /**
     * Builds 22 background entries, each passing the same drawable for both constructor arguments.
     * Entry 0 uses the gallery icon and the frame click listener treats it as the gallery pick;
     * the rest are shown as they are. The list position, not the number in a drawable's name, is
     * what a click uses.
     */
    private void loadFrames() {
        frameItems = new ArrayList<>();
        frameItems.add(new FrameItem(R.drawable.ic_galleryim_black, R.drawable.ic_galleryim_black));
        frameItems.add(new FrameItem(R.drawable.bg1, R.drawable.bg1));
        frameItems.add(new FrameItem(R.drawable.bg2, R.drawable.bg2));
        frameItems.add(new FrameItem(R.drawable.bg19, R.drawable.bg19));
        frameItems.add(new FrameItem(R.drawable.bg3, R.drawable.bg3));
        frameItems.add(new FrameItem(R.drawable.bg4, R.drawable.bg4));
        frameItems.add(new FrameItem(R.drawable.bg20, R.drawable.bg20));
        frameItems.add(new FrameItem(R.drawable.bg5, R.drawable.bg5));
        frameItems.add(new FrameItem(R.drawable.bg6, R.drawable.bg6));
        frameItems.add(new FrameItem(R.drawable.bg21, R.drawable.bg21));
        frameItems.add(new FrameItem(R.drawable.bg7, R.drawable.bg7));
        frameItems.add(new FrameItem(R.drawable.bg8, R.drawable.bg8));
        frameItems.add(new FrameItem(R.drawable.bg18, R.drawable.bg18));
        frameItems.add(new FrameItem(R.drawable.bg9, R.drawable.bg9));
        frameItems.add(new FrameItem(R.drawable.bg10, R.drawable.bg10));
        frameItems.add(new FrameItem(R.drawable.bg11, R.drawable.bg11));
        frameItems.add(new FrameItem(R.drawable.bg17, R.drawable.bg17));
        frameItems.add(new FrameItem(R.drawable.bg12, R.drawable.bg12));
        frameItems.add(new FrameItem(R.drawable.bg13, R.drawable.bg13));
        frameItems.add(new FrameItem(R.drawable.bg14, R.drawable.bg14));
        frameItems.add(new FrameItem(R.drawable.bg15, R.drawable.bg15));
        frameItems.add(new FrameItem(R.drawable.bg16, R.drawable.bg16));
    }

    /**
     * Shows the interstitial only when it exists and reports itself loaded, leaving the share
     * screen to onAdClosed; otherwise the share screen opens at once, so a missing or unloaded ad
     * never holds up the flow.
     */
    private void showAdThenShare() {
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.showAd();
        } else {
            startActivity(new Intent(this, ShareActivity.class));
        }
    }

    /**
     * Builds a new dialog on every call, so its controls start over each time, with the shadow tag
     * at 0 and the align tag at 1. Done turns the preview into a trimmed bitmap and adds it to
     * mainFrame as a StickerView.
     */
    private void showTextDialog() {
        textDialog = new Dialog(this);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.setContentView(R.layout.text_dialog);
        // A transparent window background leaves only the layout's own drawing visible.
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textInput = textDialog.findViewById(R.id.edtext);
        textPreview = textDialog.findViewById(R.id.afltext);
        // Colour arrays are loaded before any button can open the colour picker, which reads
        // textColors.
        loadColorArrays();

        // Only the input field gets this font; the preview takes its font from the font picker.
        textInput.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each edit is copied to the preview, and the preview is what done captures, so
                // its font, colour, shadow and alignment are what end up in the sticker.
                textPreview.setText(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        textOptionsListView = textDialog.findViewById(R.id.rvtext);
        changeTextButton = textDialog.findViewById(R.id.ivchangetext);
        changeTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT asks for the keyboard on the input field; showSoftInput expects
                // that view to have focus.
                imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        changeFontButton = textDialog.findViewById(R.id.ivchangefont);
        changeFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The font button makes the options list visible before filling it; the colour
                // button reuses the list as it stands.
                textOptionsListView.setVisibility(View.VISIBLE);
                setupFontPicker();
            }
        });
        changeColorButton = textDialog.findViewById(R.id.ivchangecolor);
        changeColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                setupColorPicker();
            }
        });

        shadowButton = textDialog.findViewById(R.id.ivcircle);
        // Tag 0 means no shadow and 1 means shadow; the tag is the only record of the toggle, so
        // both branches update it along with the icon.
        shadowButton.setTag(0);
        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shadowButton.getTag().equals(0)) {
                    shadowButton.setImageResource(R.drawable.iccirclepressed);
                    shadowButton.setTag(1);
                    // Blur radius 1.6 with a 4-pixel offset right and down, in white; the
                    // zero-radius call in the other branch removes the shadow layer.
                    textPreview.setShadowLayer(1.6f, 4.0f, 4.0f, Color.WHITE);
                } else if (shadowButton.getTag().equals(1)) {
                    shadowButton.setTag(0);
                    shadowButton.setImageResource(R.drawable.iccircle);
                    textPreview.setShadowLayer(0f, 0.0f, 0.0f, Color.WHITE);
                }
            }
        });
        alignButton = textDialog.findViewById(R.id.ivalign);
        // Tags cycle 1, 2, 3, 1: a tap on tag 1 sets left, on 2 right and on 3 centre, and each
        // branch sets the icon for the gravity just applied.
        alignButton.setTag(1);
        alignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alignButton.getTag().equals(1)) {
                    textPreview.setGravity(Gravity.LEFT);
                    alignButton.setImageResource(R.drawable.icalignleft);
                    alignButton.setTag(2);
                } else if (alignButton.getTag().equals(2)) {
                    textPreview.setGravity(Gravity.RIGHT);
                    alignButton.setImageResource(R.drawable.icalignright);
                    alignButton.setTag(3);
                } else if (alignButton.getTag().equals(3)) {
                    textPreview.setGravity(Gravity.CENTER);
                    alignButton.setImageResource(R.drawable.iccentertextalignment);
                    alignButton.setTag(1);
                }
            }
        });
        closeButton = textDialog.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing drops the typed text and adds nothing.
                textDialog.dismiss();
            }
        });

        doneButton = textDialog.findViewById(R.id.done);
        // The drawing cache must be on before buildDrawingCache in the done handler can produce a
        // bitmap of the preview.
        textPreview.setDrawingCacheEnabled(true);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a toast and leaves the dialog open.
                if (!textPreview.getText().toString().isEmpty()) {
                    ImageView imageView = new ImageView(EditActivity.this);
                    // The preview's cached bitmap goes into a new unattached ImageView,
                    // captureView measures and renders that view, and trimTransparent crops the
                    // empty margins, leaving a bitmap sized to the text.
                    textPreview.buildDrawingCache();
                    imageView.setImageBitmap(textPreview.getDrawingCache());
                    Bitmap renderedText = captureView(imageView);
                    textBitmap = trimTransparent(renderedText);
                    // The cache is turned off after use; the next dialog builds a new preview and
                    // turns it on again.
                    textPreview.setDrawingCacheEnabled(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                    setResult(RESULT_OK);
                    textDialog.dismiss();

                    final StickerView sticker = new StickerView(EditActivity.this);
                    sticker.setBitmap(textBitmap);

                    // Text stickers fill mainFrame and sit centred, and they go into mainFrame
                    // rather than stickerContainer, which is why their remove listener below
                    // removes them from mainFrame.
                    FrameLayout.LayoutParams slp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    mainFrame.addView(sticker, slp);
                    stickers.add(sticker);

                    sticker.setInEdit(true);
                    // activateSticker clears edit mode on the previous sticker and sets it again
                    // on this one.
                    activateSticker(sticker);
                    sticker.setOperationListener(new StickerView.OperationListener() {
                        @Override
                        public void onRemove() {
                            stickers.remove(sticker);
                            mainFrame.removeView(sticker);
                        }

                        @Override
                        public void onSelect(StickerView view) {
                            currentSticker.setInEdit(false);
                            currentSticker = view;
                            currentSticker.setInEdit(true);
                        }

                        @Override
                        public void onRaise(StickerView view) {
                            // Same list-only reordering as the drawable stickers in addSticker.
                            int index = stickers.indexOf(view);
                            if (index == stickers.size() - 1) return;
                            StickerView raised = (StickerView) stickers.remove(index);
                            stickers.add(stickers.size(), raised);
                        }
                    });
                } else {
                    Toast.makeText(EditActivity.this, "Please Add Text...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Window attributes are copied and changed after show so the full-size width and height
        // apply to the window as shown.
        textDialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = textDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height matches the parent too, so the dialog fills the screen in both directions.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Returns the smallest sub-bitmap holding every pixel whose alpha is above zero, or null when
     * there is none. Each pixel is read with getPixel, so the cost grows with width times height.
     * Example: a 100 by 100 bitmap whose only visible pixels lie in columns 20 to 29 and rows 40
     * to 59 gives a 10 by 20 bitmap taken from (20, 40).
     */
    Bitmap trimTransparent(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = 0;
        int largeX = -1;
        int smallY = 0;
        int largeY = -1;
        int i, j;
        // Minimums start at the full size and maximums at -1, so the first visible pixel sets all
        // four bounds; if none is found they stay crossed and the check below returns null.
        smallX = imgWidth;
        smallY = imgHeight;
        for (i = 0; i < bmp.getHeight(); ++i) {
            for (j = 0; j < bmp.getWidth(); ++j) {
                // ARGB packs alpha in the top byte; shifting right by 24 and masking with 255
                // extracts it, e.g. 0x80FF0000 gives 128. The mask is needed because the shift
                // keeps the sign bit.
                int alpha = (bmp.getPixel(j, i) >> 24) & 255;
                if (alpha > 0) {
                    // pixel is not 100% transparent
                    if (j < smallX)
                        smallX = j;
                    if (j > largeX)
                        largeX = j;
                    if (i < smallY)
                        smallY = i;
                    if (i > largeY)
                        largeY = i;
                }
            }
        }

        // Bounds are inclusive, hence the +1: columns 20 to 29 give a width of 10.
        imgHeight = largeY - smallY + 1;
        imgWidth = largeX - smallX + 1;
        if (smallX <= largeX && smallY <= largeY) {
            return Bitmap.createBitmap(bmp, smallX, smallY, imgWidth, imgHeight);
        } else
            return null;
    }

    /**
     * Returns a copy of src whose edges fade out: a rectangle inset by radius on every side is
     * drawn with a blur mask, giving an opaque centre and a soft border, then src is drawn with
     * SRC_IN so it shows only where that shape has alpha. Example: for a 200 by 100 source and
     * radius 10 the rectangle runs from (10, 10) to (190, 90) before blurring. Larger radii shrink
     * the opaque centre.
     */
    Bitmap applyBlur(Bitmap src, int radius) {
        // The output keeps the source's size and config so the result drops into the same
        // ImageView.
        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));

        Path path = new Path();
        path.moveTo(radius, radius);
        path.lineTo(canvas.getWidth() - radius, radius);
        path.lineTo(canvas.getWidth() - radius, canvas.getHeight() - radius);
        path.lineTo(radius, canvas.getHeight() - radius);
        path.lineTo(radius, radius);
        path.close();
        canvas.drawPath(path, paint);

        // SRC_IN keeps the source's colour but scales it by the alpha already on the canvas, which
        // is the blurred rectangle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return output;
    }

    /**
     * Reads two colour arrays from resources into int arrays; textColors feeds the colour picker.
     */
    public void loadColorArrays() {
        TypedArray rainbowArray = getApplication().getResources().obtainTypedArray(R.array.rainbow);
        rainbowColors = new int[rainbowArray.length()];
        for (int i = 0; i < rainbowArray.length(); i++) {
            // An entry that is not a colour reads as 0, which is fully transparent black.
            rainbowColors[i] = rainbowArray.getColor(i, 0);
        }
        // recycle hands the TypedArray back to the system and must come after the last read from
        // it.
        rainbowArray.recycle();

        TypedArray textColorArray = getApplication().getResources().obtainTypedArray(R.array.textcolorarr);
        textColors = new int[textColorArray.length()];
        for (int i = 0; i < textColorArray.length(); i++) {
            textColors[i] = textColorArray.getColor(i, 0);
        }
        textColorArray.recycle();
    }


    /**
     * Ids of all cut-out layers in imageContainer in the order added, at the same indexes as
     * imageBitmaps.
     */
    private ArrayList<Integer> imageIds = new ArrayList<>();
    /**
     * One drawable id per effect row, filled by setupEffects.
     */
    private ArrayList<Integer> effectThumbs = new ArrayList<>();
    /**
     * Drawable ids shown in the sticker list; a tapped position indexes straight into this list.
     */
    private ArrayList<Integer> stickerIds = new ArrayList<>();
    /**
     * Takes the current sticker, if there is one, out of edit mode; called on taps on the empty
     * frame, on the effect, sticker and text tabs and before saving.
     */
    public DeselectListener deselectListener = new DeselectListener() {
        @Override
        public void deselect() {
            if (currentSticker != null)
                currentSticker.setInEdit(false);
        }
    };
    /**
     * Every sticker added, both drawable stickers in stickerContainer and text stickers in
     * mainFrame, in the order added and as reordered by raise.
     */
    private ArrayList<View> stickers = new ArrayList<>();
    private ArrayList<View> IV = new ArrayList<>();

    /**
     * Handles the pick and crop chain: 11 sets the background, 111 stores the photo and opens the
     * crop screen with 12, 12 adds the cropped cut-out as a layer, and 112 closes this screen. 11
     * and 111 need RESULT_OK and data with a Uri, 12 needs only RESULT_OK, and 112 needs neither.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 11 && resultCode == RESULT_OK && null != data && data.getData() != null) {
            Uri filepath = data.getData();
            try {
                backgroundBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filepath);
                // Clearing the drawable first drops any background chosen from the frame list
                // before the picked photo is shown.
                backgroundImage.setImageDrawable(null);
                backgroundImage.setImageBitmap(backgroundBitmap);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 111 && resultCode == RESULT_OK && null != data && data.getData() != null) {
            Uri filepath = data.getData();
            try {
                // The photo goes into the shared ImageHolder.image before the crop screen starts;
                // when code 12 returns, that same field is read as the cropped cut-out.
                ImageHolder.image = MediaStore.Images.Media.getBitmap(getContentResolver(), filepath);
                Intent cropIntent = new Intent(this, FreeCropActivity.class);
                startActivityForResult(cropIntent, 12);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Code 12 adds the cropped image as a new layer with the next id, and that layer becomes
        // the current one for opacity, blur and effects; a crop left with back adds nothing.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            currentImage = new ImageView(this);
            currentImageId = currentImageId + 1;
            currentImage.setId(currentImageId);
            imageIds.add(currentImageId);
            imageContainer.addView(currentImage);
            currentImage.setOnTouchListener(new ImageTouchListener());
            currentImage.setImageBitmap(ImageHolder.image);
            imageBitmaps.add(ImageHolder.image);
        }
        // Code 112 finishes this screen with RESULT_OK whatever result the started screen gave.
        if (requestCode == 112) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Back first closes any open bottom panel, hiding all four at once; only when none is visible
     * does it leave the screen. The toolbar back button goes through here too.
     */
    @Override
    public void onBackPressed() {
        if (frameListView.getVisibility() == View.VISIBLE || seekBarLayout.getVisibility() == View.VISIBLE || effectListView.getVisibility() == View.VISIBLE || stickerListView.getVisibility() == View.VISIBLE) {
            frameListView.setVisibility(View.GONE);
            seekBarLayout.setVisibility(View.GONE);
            effectListView.setVisibility(View.GONE);
            stickerListView.setVisibility(View.GONE);
        } else
            super.onBackPressed();
    }

    /**
     * Each tab branch tints its own icon and label with colorAccent and other tabs with the
     * background colour, then shows its panel and hides others.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // Returns to the state initMainViews sets up: background tab tinted and the frame list
            // shown.
            case R.id.ll_background:
                textIcon.setColorFilter(getResources().getColor(R.color.background));
                textLabel.setTextColor(getResources().getColor(R.color.background));

                adjustIcon.setColorFilter(getResources().getColor(R.color.background));
                adjustLabel.setTextColor(getResources().getColor(R.color.background));
                backgroundIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                galleryIcon.setColorFilter(getResources().getColor(R.color.background));
                adjustIcon.setColorFilter(getResources().getColor(R.color.background));
                backgroundLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                galleryLabel.setTextColor(getResources().getColor(R.color.background));
                adjustLabel.setTextColor(getResources().getColor(R.color.background));
                effectIcon.setColorFilter(getResources().getColor(R.color.background));
                effectLabel.setTextColor(getResources().getColor(R.color.background));
                stickerListView.setVisibility(View.GONE);
                effectListView.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.GONE);
                frameListView.setVisibility(View.VISIBLE);
                break;
            // Hides the frame list and sliders and opens the picker with code 111, which leads
            // through cropping to a new layer.
            case R.id.ll_gallery:
                effectIcon.setColorFilter(getResources().getColor(R.color.background));
                effectLabel.setTextColor(getResources().getColor(R.color.background));
                textIcon.setColorFilter(getResources().getColor(R.color.background));
                textLabel.setTextColor(getResources().getColor(R.color.background));
                backgroundIcon.setColorFilter(getResources().getColor(R.color.background));
                galleryIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                adjustIcon.setColorFilter(getResources().getColor(R.color.background));
                backgroundLabel.setTextColor(getResources().getColor(R.color.background));
                galleryLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                adjustLabel.setTextColor(getResources().getColor(R.color.background));
                frameListView.setVisibility(View.GONE);
                seekBarLayout.setVisibility(View.GONE);
                pickImage(111);
                break;
            // Shows the opacity and blur sliders, which act on the layer whose id is
            // currentImageId.
            case R.id.ll_adjust:
                effectIcon.setColorFilter(getResources().getColor(R.color.background));
                effectLabel.setTextColor(getResources().getColor(R.color.background));
                textIcon.setColorFilter(getResources().getColor(R.color.background));
                textLabel.setTextColor(getResources().getColor(R.color.background));
                backgroundIcon.setColorFilter(getResources().getColor(R.color.background));
                galleryIcon.setColorFilter(getResources().getColor(R.color.background));
                adjustIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                backgroundLabel.setTextColor(getResources().getColor(R.color.background));
                galleryLabel.setTextColor(getResources().getColor(R.color.background));
                adjustLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                seekBarLayout.setVisibility(View.VISIBLE);
                frameListView.setVisibility(View.GONE);
                stickerListView.setVisibility(View.GONE);
                effectListView.setVisibility(View.GONE);
                break;
            // Shows the effect list and takes the current sticker out of edit mode.
            case R.id.iv_effect:
                textIcon.setColorFilter(getResources().getColor(R.color.background));
                textLabel.setTextColor(getResources().getColor(R.color.background));
                adjustIcon.setColorFilter(getResources().getColor(R.color.background));
                adjustLabel.setTextColor(getResources().getColor(R.color.background));
                stickerIcon.setColorFilter(getResources().getColor(R.color.background));
                stickerLabel.setTextColor(getResources().getColor(R.color.background));
                effectIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                effectLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                seekBarLayout.setVisibility(View.GONE);
                frameListView.setVisibility(View.GONE);
                stickerListView.setVisibility(View.GONE);
                effectListView.setVisibility(View.VISIBLE);
                deselectListener.deselect();
                break;
            case R.id.iv_sticker:
                textIcon.setColorFilter(getResources().getColor(R.color.background));
                textLabel.setTextColor(getResources().getColor(R.color.background));
                adjustIcon.setColorFilter(getResources().getColor(R.color.background));
                adjustLabel.setTextColor(getResources().getColor(R.color.background));
                stickerIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                stickerLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                effectIcon.setColorFilter(getResources().getColor(R.color.background));
                effectLabel.setTextColor(getResources().getColor(R.color.background));
                deselectListener.deselect();
                seekBarLayout.setVisibility(View.GONE);
                effectListView.setVisibility(View.GONE);
                frameListView.setVisibility(View.GONE);
                stickerListView.setVisibility(View.VISIBLE);
                break;
            // All panels close before the text dialog opens over the screen.
            case R.id.iv_text:
                backgroundIcon.setColorFilter(getResources().getColor(R.color.background));
                backgroundLabel.setTextColor(getResources().getColor(R.color.background));
                textIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                textLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                adjustIcon.setColorFilter(getResources().getColor(R.color.background));
                adjustLabel.setTextColor(getResources().getColor(R.color.background));
                stickerIcon.setColorFilter(getResources().getColor(R.color.background));
                stickerLabel.setTextColor(getResources().getColor(R.color.background));
                effectIcon.setColorFilter(getResources().getColor(R.color.background));
                effectLabel.setTextColor(getResources().getColor(R.color.background));
                deselectListener.deselect();
                seekBarLayout.setVisibility(View.GONE);
                frameListView.setVisibility(View.GONE);
                stickerListView.setVisibility(View.GONE);
                effectListView.setVisibility(View.GONE);
                showTextDialog();
                break;
            // The current sticker leaves edit mode and all panels close before exportImage draws
            // mainFrame.
            case R.id.iv_save:
                deselectListener.deselect();
                seekBarLayout.setVisibility(View.GONE);
                frameListView.setVisibility(View.GONE);
                stickerListView.setVisibility(View.GONE);
                effectListView.setVisibility(View.GONE);
                exportImage();
                break;
        }
    }

    /**
     * setContentView must come before both init methods because they look up views; initMainViews
     * runs first, then initSecondaryViews. Appnext.init runs here, before the Interstitial that
     * onResume creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        Appnext.init(this);

        initMainViews();
        initSecondaryViews();
    }

    /**
     * Each resume builds a new interstitial and starts loading it, so returning to this screen
     * prepares a fresh ad for the next save.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadInterstitial(this);
        loadAd();
    }

}
