/*
 * Runs a quote-image editor in which a background image, gradient or solid color sits beneath a
 * StickerView of text and drawable stickers. One horizontal menu, controlsHSMV, is refilled for
 * each context, and each menu position is routed through a per-menu click method. Most edits share
 * one path: a menu click opens the color slider, range slider, filter strip or gradient strip, and
 * its listener writes a shared field. A setter then applies that field to the current sticker,
 * replaces the sticker and invalidates the view. Launch extras can preload a background URI and
 * pipe-separated quotes, and later text, quotes, asset backgrounds and stickers arrive through
 * onActivityResult by request code. Filters and blur work from inputBitmap, a private mutable copy
 * of the loaded image, and from modifiedBitmap, the filtered copy that blur reads.
 */
package com.brarolia.writeonpicture.quotescreator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.darwindeveloper.horizontalscrollmenulibrary.custom_views.HorizontalScrollMenuView;
import com.darwindeveloper.horizontalscrollmenulibrary.extras.MenuItem;
import com.emilymack.gradientgenrator.GradientColorSlider;
import com.emilymack.gradientgenrator.GradientTemplatesAdapter;
import com.emilymack.gradientgenrator.Gradients;
import com.emilymack.gradientgenrator.WebGradientDrawable;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.mohammedalaa.seekbar.RangeSeekBarView;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomMenuButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Shadow;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerIconEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.ThumbnailCallback;
import com.zomato.photofilters.ThumbnailItem;
import com.zomato.photofilters.ThumbnailsAdapter;
import com.zomato.photofilters.ThumbnailsManager;
import com.zomato.photofilters.imageprocessors.Filter;

import iammert.com.library.Status;
import iammert.com.library.StatusView;

import java.util.List;

import net.qiujuer.genius.blur.StackBlur;

/**
 * Implements ColorPickerDialogListener so the full color dialog opened from onColorLayoutClick
 * reports back through onColorSelected. That dialog's ID carries the same target code that the
 * inline slider keeps in its tag, so both paths end in setColors.
 */
public class TextEditorActivity extends AdBasedActivity
        implements ColorPickerDialogListener {

    private StickerView stickerView;
    private ImageView cakeImageView;
    /**
     * Set to ERROR whenever an edit is aimed at a sticker of the wrong type. onStickerClicked sets
     * it back to COMPLETE.
     */
    private StatusView statusView;
    private GradientColorSlider gradientColorSlider;

    private Typeface defaultTextFont;
    /**
     * Scratch reference to the sticker being edited. Most setters take it from getCurrentSticker
     * and set it to null after replace. openFontPicker leaves it set, so setTextFont, called later
     * from the dialog, edits the sticker that was current when the dialog opened.
     */
    private Sticker modifiedSticker = null;
    /**
     * setShadow copies this object's four values onto the sticker, so editing one field here (for
     * example dx) reapplies the radius, dy and color that are stored with it.
     */
    private Shadow shadow = new Shadow(0, 0, 0, Color.BLACK);

    /**
     * Start at 400 by 100 until initRectangleRangeBar reads the intrinsic size of the selected
     * text sticker's drawable. The width and height sliders use this size as the center of their
     * range.
     */
    private int rectWidth = 400;
    private int rectHeight = 100;
    private boolean rectangleShape = true;
    /**
     * Corner radius and stroke width, in the units GradientDrawable takes. Their sliders run 0 to
     * 200 and 0 to 150.
     */
    private int bgCornerRadius = 0;
    private int bgStrokeWidth = 0;
    /**
     * initWorkspace replaces this with a random color from the slider's default palette.
     */
    private int bgStrokeColor = Color.WHITE;

    private int defaultTextColor = Color.BLACK;
    private int defaultShadowColor = Color.BLACK;
    private int defaultStrokeColor = Color.WHITE;
    /**
     * Shared by the stroke slider and the stroke color case in setColors. Changing the color keeps
     * the last width, and changing the width keeps the last color.
     */
    private int strokeWidth = 0;
    /**
     * Starts transparent, so a text sticker's background rectangle is invisible until a color or
     * alpha is chosen. The alpha slider changes only the alpha of this stored color.
     */
    private int defaultRectangleBackgroundColor = Color.TRANSPARENT;

    private RangeSeekBarView rangeSeekBarView;
    private HorizontalScrollMenuView controlsHSMV;
    private BoomMenuButton bmb;

    /**
     * Camera and gallery results reach callback only because onRequestPermissionsResult and
     * onActivityResult forward to this picker.
     */
    private ImagePicker imagePicker = new ImagePicker();

    static {
        // The static initializer runs once, when the class is first initialized and before any
        // instance exists. If the library is missing, loading fails here with UnsatisfiedLinkError
        // instead of failing later in filter code.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Mutable ARGB_8888 copy of the loaded background. It is the unchanged source for filter
     * thumbnails, filter results and resetBg.
     */
    private Bitmap inputBitmap;
    /**
     * Holds the result of the last filter, or a plain copy of inputBitmap after a load.
     * setImageBlur blurs this bitmap but does not reassign it, so each new radius starts from the
     * filtered image and not from the previous blur. Both bitmaps are recycled before every new
     * load and in onDestroy.
     */
    private Bitmap modifiedBitmap;

    /**
     * Index follows the order of the three arrays in initBoomMenu: 0 new text, 1 quote list, 2
     * favourites, 3 background source menu, 4 reset, 5 save. Request codes 111 and 21 are handled
     * in onActivityResult.
     */
    private OnBMClickListener onBMClickListener = new OnBMClickListener() {
        @Override
        public void onBoomButtonClick(int index) {
            switch (index) {
                case 0:
                    Intent intent0 = new Intent(TextEditorActivity.this,TextInputActivity.class);
                    // editText false marks a new entry. textEdit sends true together with the
                    // existing text.
                    intent0.putExtra("editText",false);
                    startActivityForResult(intent0,111);
                    break;
                case 1:
                    Intent intent1 = new Intent(TextEditorActivity.this,PoetryActivity.class);
                    startActivityForResult(intent1, 21);
                    break;
                case 2:
                    Intent intent2 = new Intent(TextEditorActivity.this,FavouritePoetryActivity.class);
                    intent2.putExtra("title",  "Favourite Quotes");
                    // The favourites list uses the same request code 21 as the quote list, so both
                    // results are split on the pipe character and added the same way.
                    startActivityForResult(intent2,21);
                    break;
                case 3:
                    initControlsView(3);
                    break;
                case 4:
                    confirmReset();
                    break;
                case 5:
                    confirmSaveWork();
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initStickerView must run before initWorkspace, because initWorkspace may add text
        // stickers from launch extras, and those additions call the sticker listeners set up here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stylish_text);
        getSupportActionBar().hide();
        initStickerView();
        initWorkspace();
        initBoomMenu();
    }

    private void initBoomMenu() {
        // icons, title and subTitle are parallel arrays. Position i of each builds button i, and
        // that position is the index that onBMClickListener receives.
        int[] icons = {
                R.drawable.ic_edit_white_24dp,
                R.drawable.ic_list_black_24dp,
                R.drawable.ic_favorite_white_24dp,
                R.drawable.ic_insert_photo_black_24dp,
                R.drawable.ic_restore_page_black_24dp,
                R.drawable.ic_file_download_black_24dp};
        int[] title = {
                R.string.add_text,
                R.string.select_quotes,
                R.string.fav_quotes,
                R.string.quote_background,
                R.string.reset_editor,
                R.string.save_quote};
        int[] subTitle = {
                R.string.sub_add_text,
                R.string.sub_select_quotes,
                R.string.sub_fav_quotes,
                R.string.sub_quote_background,
                R.string.sub_reset_editor,
                R.string.sub_save_quote};
        bmb = (BoomMenuButton) findViewById(R.id.bmb);

        // The number of buttons comes from the piece count configured on the menu view. Each array
        // holds six entries, so a piece count above six throws ArrayIndexOutOfBoundsException in
        // this loop.
        for (int i = 0; i < bmb.getPiecePlaceEnum().pieceNumber(); i++)
            bmb.addBuilder(
                    new HamButton.Builder()
                            .normalImageRes(icons[i])
                            .normalTextRes(title[i])
                            .subNormalTextRes(subTitle[i])
                            .pieceColor(Color.WHITE)
                            .highlightedColorRes(R.color.colorPrimaryDark)
                            .normalColorRes(R.color.colorPrimary)
                            .listener(onBMClickListener));
    }

    private void initStickerView() {
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.configDefaultIcons();
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // The custom corner icon acts only on release. It shows the menu for the current sticker's
        // type through manageOperationLayer.
        stickerView.setCustomIcon(R.drawable.sticker_ic_more_options_white_18dp, new StickerIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {

            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {

            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {
                Sticker sticker = stickerView.getCurrentSticker();
                manageOperationLayer(sticker);
            }
        });
        // Adding, deleting and double-tapping a sticker all rebuild the menu. The other callbacks
        // are empty and leave the menu as it is.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                manageOperationLayer(sticker);
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // Clicking any sticker clears an ERROR status left by a failed edit.
                if (statusView.getStatus() == Status.ERROR) {
                    statusView.setStatus(Status.COMPLETE);
                }
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                manageOperationLayer(sticker);
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                manageOperationLayer(sticker);
            }
        });
    }

    /**
     * Binds the editor views, picks random stroke colors, and then loads whatever the launching
     * intent supplied: a background image URI, pipe-separated quotes, or neither, which leaves a
     * white canvas.
     */
    private void initWorkspace() {
        controlsHSMV = (HorizontalScrollMenuView) findViewById(R.id.controlsHSMV);
        gradientColorSlider = (GradientColorSlider) findViewById(R.id.color_slider_bar);
        gradientColorSlider.setListener(onColorSelectedListener);
        // Each launch picks fresh random defaults for the background stroke color and the text
        // stroke color from the slider's palette.
        int colors[] = GradientColorSlider.initDefaultColors();
        bgStrokeColor = colors[getRandomValue(colors.length)];
        defaultStrokeColor = colors[getRandomValue(colors.length)];

        rangeSeekBarView = (RangeSeekBarView) findViewById(R.id.rangeSlider);
        statusView = (StatusView) findViewById(R.id.statusView);
        cakeImageView = (ImageView) findViewById(R.id.cakeImageView);
        // The tag stores the slider value of the last blur, which is the radius minus 1. Starting
        // at 0 makes the first blur open at radius 1.
        cakeImageView.setTag(0);
        // Text stickers use this default font until the user picks another one.
        defaultTextFont = Typeface.createFromAsset(getAssets(),
                "fonts/english/GABRIOLA.TTF");

        boolean isImageSelected = getIntent().getBooleanExtra("isImageSelected", false);
        if (isImageSelected) {
            String imgUri = getIntent().getStringExtra("imageUri");

            // The load is asynchronous, so the image appears and the background settings menu
            // opens only in the callback. A failed load leaves the canvas without an image.
            ImageLoader.getInstance().loadImage(imgUri, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    cakeImageView.setImageBitmap(loadedImage);
                    if (inputBitmap != null) {
                        inputBitmap.recycle();
                        inputBitmap = null;
                    }
                    if (modifiedBitmap != null) {
                        modifiedBitmap.recycle();
                        modifiedBitmap = null;
                    }
                    // Both bitmaps are mutable ARGB_8888 copies, so later filters and blurs never
                    // touch the bitmap owned by the image loader.
                    inputBitmap = loadedImage.copy(Bitmap.Config.ARGB_8888, true);
                    modifiedBitmap = inputBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    initControlsView(0);
                }
            });
        } else {
            // With no image, a white container background acts as the canvas.
            findViewById(R.id.cakeLinearLayout).setBackgroundColor(Color.WHITE);
        }

        boolean isSelectedQuotes = getIntent().getBooleanExtra("isTextSelected", false);
        if (isSelectedQuotes) {
            String strQuotes = getIntent().getStringExtra("inputText");
            // The pipe is escaped because split takes a regex and a bare pipe means alternation.
            // For example "A|B|C" gives three quotes. Trailing empty parts are dropped, so "A||"
            // gives only "A". A missing extra makes strQuotes null and split throws.
            String[] quotes = strQuotes.split("\\|");
            int quotesLines = quotes.length;
            for (int i = 0; i < quotesLines; i++) {
                if (i == 0) {
                    // The first quote goes through addText, which adds a new sticker unless the
                    // sticker view is in text-replace mode.
                    addText(quotes[i]);
                } else {
                    // Later quotes use the two-argument overload. It ignores the index and always
                    // passes 16 to addSticker.
                    addTextSticker(quotes[i], i);
                }
            }
        }
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Posting to a Handler created on the main thread delays the adapter until the current
        // message, onCreate, has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(new GradientTemplatesAdapter(onGradientClickListener));
            }
        });
    }

    /**
     * The gradient strip and the controls menu swap places, so only one of them is visible at a
     * time.
     */
    private void gradientLayoutVisibility(boolean isVisible) {
        RelativeLayout colorLayout = (RelativeLayout) findViewById(R.id.gradientLayout);
        if (isVisible) {
            colorLayout.setVisibility(View.VISIBLE);
            controlsHSMV.setVisibility(View.GONE);
        } else {
            colorLayout.setVisibility(View.GONE);
            controlsHSMV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the done button is handled. Any other view ID does nothing.
     */
    public void onGradientLayoutClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ivGradientDone:
                gradientLayoutVisibility(false);
                break;
        }
    }

    /**
     * Clears the panels, the stickers, the menu, the image and the container background.
     * inputBitmap and modifiedBitmap are kept until the next load or onDestroy.
     */
    private void resetAll() {
        hideLayouts();
        stickerView.removeAllStickers();
        controlsHSMV.clearItems();
        cakeImageView.setImageDrawable(null);
        findViewById(R.id.cakeLinearLayout).setBackgroundDrawable(null);
    }

    private void confirmReset() {
        // Only btnId 1 resets. Any other result leaves the editor unchanged.
        SmartAdAlert.confirm(TextEditorActivity.this, "Do you want to reset?", false, new SmartAdAlert.SmartAdAlertListener() {
            @Override
            public void result(int btnId) {
                if (btnId == 1) {
                    resetAll();
                }
            }
        });
    }

    /**
     * Camera and gallery images take effect only when cropping returns a URI. onPickImage is
     * empty.
     */
    ImagePicker.Callback callback = new ImagePicker.Callback() {
        @Override
        public void onPickImage(Uri imageUri) {

        }

        @Override
        public void onCropImage(Uri imageUri) {
            if (imageUri != null) {
                // Failure and cancellation callbacks are empty, so the current background stays in
                // place.
                ImageLoader.getInstance().loadImage(imageUri.toString(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        cakeImageView.setImageBitmap(loadedImage);
                        if(inputBitmap != null) {
                            inputBitmap.recycle();
                            inputBitmap = null;
                        }
                        if(modifiedBitmap != null) {
                            modifiedBitmap.recycle();
                            modifiedBitmap = null;
                        }
                        inputBitmap = loadedImage.copy(Bitmap.Config.ARGB_8888, true);
                        modifiedBitmap = inputBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        // Clears any gradient or solid color on the container so the cropped image
                        // is the only background.
                        findViewById(R.id.cakeLinearLayout).setBackgroundDrawable(null);
                        initControlsView(0);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }

        @Override
        public void cropConfig(CropImage.ActivityBuilder builder) {
            // Single-touch rectangular crop with guidelines turned off.
            builder
                    .setMultiTouchEnabled(false)
                    .setGuidelines(CropImageView.Guidelines.OFF)
                    .setCropShape(CropImageView.CropShape.RECTANGLE);
        }

        @Override
        public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
            super.onPermissionDenied(requestCode, permissions, grantResults);
        }
    };

    /**
     * Handles a position in the background source menu: 0 camera, 1 gallery, 2 bundled backgrounds
     * (request 20), 3 gradient strip, 4 solid color (target 7), 5 settings for the current image,
     * 6 close.
     */
    private void bgMenuClick(int menuNum) {
        switch (menuNum) {
            case 0:
                imagePicker.startCamera(getActivityContext(), callback);
                break;
            case 1:
                imagePicker.startGallery(getActivityContext(), callback);
                break;
            case 2:
                Intent intent = new Intent(getActivityContext(), ThumbnailActivity.class);
                intent.putExtra("folder_name", "bg");
                startActivityForResult(intent, 20);
                break;
            case 3:
                gradientLayoutVisibility(true);
                break;
            case 4:
                openColorPicker(7);
                break;
            case 5:
                // The settings menu opens only while an image is shown. Choosing a gradient sets
                // the image drawable to null, so after a gradient this case does nothing.
                if (cakeImageView.getDrawable() != null) {
                    initControlsView(0);
                }
                break;
            case 6:
                controlsHSMV.clearItems();
                break;
        }
    }

    /**
     * Handles a position in the background settings menu: 0 next scale type, 1 filter strip, 2
     * blur slider, 3 restore the original image, 4 close.
     */
    private void bgOperationClick(int menuNum) {
        switch (menuNum) {
            case 0:
                cakeImageView.setScaleType(FileUtil.getImageScaleType(cakeImageView.getScaleType()));
                break;
            case 1:
                filterLayoutVisibility(true);
                break;
            case 2:
                // The blur slider runs from 0 to 50 in steps of 5 and starts at the stored value.
                // The listener blurs at value + 1, so slider 20 gives radius 21, and setImageBlur
                // stores 20 back. The call after the listener reapplies the stored blur as soon as
                // the slider opens.
                rangeSeekBarView.setMinValue(0);
                rangeSeekBarView.setMaxValue(50);
                int preBlur = (int) cakeImageView.getTag();
                rangeSeekBarView.setValue(preBlur);
                rangeSeekBarView.setStepValue(5);
                rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
                    @Override
                    public void onValueChange(int value) {
                        setImageBlur(value + 1);
                    }
                });
                setImageBlur(((int) cakeImageView.getTag()) + 1);
                rangeLayoutVisibility(true);
                break;
            case 3:
                resetBg();
                break;
            case 4:
                controlsHSMV.clearItems();
                break;
        }
    }

    /**
     * Shows inputBitmap directly and leaves modifiedBitmap unchanged, so a later blur still starts
     * from the last filtered image.
     */
    private void resetBg() {
        cakeImageView.setImageBitmap(inputBitmap);
        controlsHSMV.editItem(5, "PIP", R.drawable.ic_add_white_24dp, false, 0);
    }


    /**
     * Builds the filter preview strip. It needs inputBitmap to be loaded, and the background
     * settings menu that leads here is opened after a load.
     */
    private void initImageFilters() {
        final RecyclerView thumbListView = (RecyclerView) findViewById(R.id.thumbnails);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        thumbListView.setLayoutManager(layoutManager);
        thumbListView.setHasFixedSize(true);

        final Context context = getApplication();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Each thumbnail comes from one 300 by 300 copy with nearest-neighbour scaling
                // (filter flag false), whatever the source's aspect ratio.
                Bitmap thumbImage = Bitmap.createScaledBitmap(
                        inputBitmap.copy(Bitmap.Config.ARGB_8888, true),
                        300,
                        300,
                        false);
                // ThumbnailsManager keeps its list between calls, so it is cleared first. Without
                // this, each time the strip opened the previous thumbnails would be added again.
                ThumbnailsManager.clearThumbs();
                List<Filter> filters = FilterPack.getFilterPack(getApplicationContext());

                // add normal bitmap first
                ThumbnailItem thumbItem = new ThumbnailItem();
                thumbItem.image = thumbImage;
                ThumbnailsManager.addThumb(thumbItem);

                // Every item shares the same thumbnail bitmap and differs only by its filter. The
                // unfiltered item added before them stays in the first slot.
                for (Filter filter : filters) {
                    ThumbnailItem item = new ThumbnailItem();
                    item.image = thumbImage;
                    item.filter = filter;
                    ThumbnailsManager.addThumb(item);
                }

                // Runs every filter on the main thread inside the posted runnable, then binds the
                // results. A click calls thumbnailCallback with that item's filter.
                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);

                ThumbnailsAdapter adapter = new ThumbnailsAdapter(thumbs, thumbnailCallback);
                thumbListView.setAdapter(adapter);
            }
        });
    }

    /**
     * Opening the strip also rebuilds the thumbnails, so they always reflect the current
     * inputBitmap.
     */
    private void filterLayoutVisibility(boolean isVisible) {
        RelativeLayout filterLayout = (RelativeLayout) findViewById(R.id.filterLayout);
        if (isVisible) {
            filterLayout.setVisibility(View.VISIBLE);
            controlsHSMV.setVisibility(View.GONE);
            initImageFilters();
        } else {
            filterLayout.setVisibility(View.GONE);
            controlsHSMV.setVisibility(View.VISIBLE);
        }
    }

    public void onFilterLayoutClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ivFilterDone:
                filterLayoutVisibility(false);
                break;
        }
    }

    // Applies the chosen filter to a copy of the input image and shows the result

    ThumbnailCallback thumbnailCallback = new ThumbnailCallback() {
        // Each click starts from a fresh copy of inputBitmap, so filters do not stack: choosing
        // two filters in turn shows only the second.
        @Override
        public void onThumbnailClick(Filter filter) {
            Bitmap bitmap = inputBitmap.copy(Bitmap.Config.ARGB_8888, true);
            modifiedBitmap = filter.processFilter(bitmap);
            cakeImageView.setImageBitmap(modifiedBitmap);
        }
    };

    /**
     * Runs later through the main-thread Handler. It stores radius - 1 in the tag so the blur
     * slider can reopen at the same position, and it shows the blurred result without changing
     * modifiedBitmap.
     */
    public void setImageBlur(final int radius) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                cakeImageView.setTag(radius - 1);
                cakeImageView.setImageBitmap(StackBlur.blurNatively(modifiedBitmap, radius, false));
            }
        });
    }

    /**
     * Chooses the text menu or the sticker menu from the type of the sticker passed in, as long as
     * any stickers remain. On deletion this is the deleted sticker, so the menu follows its type.
     * When none remain, the menu is cleared.
     */
    private void manageOperationLayer(Sticker sticker) {
        if (!stickerView.isNoneSticker()) {
            if (sticker instanceof TextSticker) {
                initControlsView(1);
            } else if (sticker instanceof DrawableSticker) {
                initControlsView(2);
            }
        } else {
            controlsHSMV.clearItems();
        }
    }

    /**
     * Handles a position in the text menu: 0 font, 1 edit text, 2 background submenu, 3 color, 4
     * shadow submenu, 5 stroke width, 6 stroke color, 7 line spacing, 8 opacity, 9 alignment, 10
     * bring to front, 11 close. The positions must match the order of the text menu items.
     */
    private void textOperationClick(int operationNum) {
        switch (operationNum) {
            case 0:
                openFontPicker("fonts/english");
                break;
            case 1:
                textEdit();
                break;
            case 2:
                initControlsView(4);
                break;
            case 3:
                openColorPicker(0);
                break;
            case 4:
                initControlsView(5);
                break;
            case 5:
                initStrokeLayout();
                break;
            case 6:
                openColorPicker(2);
                break;
            case 7:
                initLineSpaceRangeBar();
                break;
            case 8:
                initOpacityRangeBar();
                break;
            case 9:
                // The menu position is passed so toggleAlignmentView can rewrite this same item's
                // label and icon.
                toggleTextAlignment(operationNum);
                break;
            case 10:
                bringToFront(stickerView.getCurrentSticker());
                break;
            case 11:
                controlsHSMV.clearItems();
                break;
        }
    }

    /**
     * Handles a position in the drawable sticker menu: 0 opacity, 1 multiply tint, 2 source-atop
     * tint, 3 bring to front, 4 clear tint and opacity, 5 close.
     */
    private void stickerOperationClick(int operationNum) {
        switch (operationNum) {
            case 0:
                initOpacityRangeBar();
                break;
            case 1:
                openColorPicker(4);
                break;
            case 2:
                openColorPicker(5);
                break;
            case 3:
                bringToFront(stickerView.getCurrentSticker());
                break;
            case 4:
                resetShapeSticker();
                break;
            case 5:
                controlsHSMV.clearItems();
                break;
        }
    }

    /**
     * Reads the selected text sticker's background size into rectWidth and rectHeight, then
     * applies every shared background field to that sticker before opening a control. So opening
     * any background item restyles the sticker with the current shared color, corner and stroke
     * values. The cast requires the text sticker's drawable to be a GradientDrawable.
     */
    private void initRectangleRangeBar(int operationNum) {
        if (stickerView.getStickerCount() > 0) {
            Sticker sticker = stickerView.getCurrentSticker();
            if (sticker instanceof TextSticker) {
                GradientDrawable gradientDrawable = (GradientDrawable) ((TextSticker) sticker).getDrawable();
                rectWidth = gradientDrawable.getIntrinsicWidth();
                rectHeight = gradientDrawable.getIntrinsicHeight();
                setRectangleShapeDrawable();

            } else {
                statusView.setStatus(Status.ERROR);
            }
        }
        // operationNum is the menu position plus 1: 1 fill color, 2 fill alpha, 3 width, 4 height,
        // 5 corner radius, 6 stroke width, 7 stroke color.
        switch (operationNum) {
            case 1:
                openColorPicker(3);
                break;
            case 2:
                rangeSeekBarView.setMinValue(0);
                rangeSeekBarView.setMaxValue(255);
                rangeSeekBarView.setValue(Color.alpha(defaultRectangleBackgroundColor));
                rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
                    @Override
                    public void onValueChange(int value) {
                        // Combines the stored fill color with the slider value (0 to 255) as its
                        // alpha, then rebuilds the drawable.
                        defaultRectangleBackgroundColor = gradientColorSlider.getColorWithAlpha(defaultRectangleBackgroundColor, value);
                        setRectangleShapeDrawable();
                    }
                });
                rangeLayoutVisibility(true);
                setRectangleShapeDrawable();
                break;
            case 3:
                // The range is half the width to one and a half times the width, using integer
                // division. Width 400 gives 200 to 600, and width 101 gives 51 to 151.
                rangeSeekBarView.setMinValue(rectWidth - (rectWidth / 2));
                rangeSeekBarView.setMaxValue(rectWidth + (rectWidth / 2));
                rangeSeekBarView.setValue(rectWidth);
                rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
                    @Override
                    public void onValueChange(int value) {
                        rectWidth = value;
                        setRectangleShapeDrawable();
                    }
                });
                rangeLayoutVisibility(true);
                break;
            case 4:
                // Same rule for height: 100 gives 50 to 150.
                rangeSeekBarView.setMinValue(rectHeight - (rectHeight / 2));
                rangeSeekBarView.setMaxValue(rectHeight + (rectHeight / 2));
                rangeSeekBarView.setValue(rectHeight);
                rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
                    @Override
                    public void onValueChange(int value) {
                        rectHeight = value;
                        setRectangleShapeDrawable();
                    }
                });
                rangeLayoutVisibility(true);
                break;
            case 5:
                rangeSeekBarView.setMinValue(0);
                rangeSeekBarView.setMaxValue(200);
                rangeSeekBarView.setValue(bgCornerRadius);
                rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
                    @Override
                    public void onValueChange(int value) {
                        bgCornerRadius = value;
                        setRectangleShapeDrawable();
                    }
                });
                rangeLayoutVisibility(true);
                break;
            case 6:
                rangeSeekBarView.setMinValue(0);
                rangeSeekBarView.setMaxValue(150);
                rangeSeekBarView.setValue(bgStrokeWidth);
                rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
                    @Override
                    public void onValueChange(int value) {
                        bgStrokeWidth = value;
                        setRectangleShapeDrawable();
                    }
                });
                rangeLayoutVisibility(true);
                break;
            case 7:
                openColorPicker(6);
                break;
        }
    }

    /**
     * Builds a new GradientDrawable from all the shared background fields each time, so one slider
     * change also reapplies the others. setSize sets the intrinsic size that initRectangleRangeBar
     * reads back the next time it opens.
     */
    private void setRectangleShapeDrawable() {
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(rectangleShape ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
            drawable.setCornerRadius(bgCornerRadius);
            drawable.setColor(defaultRectangleBackgroundColor);
            drawable.setSize(rectWidth, rectHeight);
            drawable.setStroke(bgStrokeWidth, bgStrokeColor);


            if (modifiedSticker instanceof TextSticker) {
                ((TextSticker) modifiedSticker).setDrawable(drawable).resizeText();
                stickerView.replace(modifiedSticker);
                stickerView.invalidate();
                modifiedSticker = null;
            } else {
                stickerView.startAnimation(shakeEdit());
                statusView.setStatus(Status.ERROR);
            }
        }
    }


    private void textBgOperationClick(int operationNum) {
        // the last menu item goes back to the text menu
        if (operationNum == (controlsHSMV.numItems() - 1)) {
            initControlsView(1);
        } else {
            // The other positions shift by one to match the cases in initRectangleRangeBar. For
            // example, position 2 opens the width slider (case 3).
            initRectangleRangeBar(operationNum + 1);
        }
    }

    /**
     * Reads the selected text sticker's shadow into the shadow field that all the slider listeners
     * below modify, then reapplies it. With no stickers, the sliders start from 0 and keep editing
     * the shadow read last, or a black one with no radius when none was read yet.
     */
    private void initShadowRangeBar(int operationNum) {
        // The float shadow values are truncated to int for the sliders, so a radius of 4.7 starts
        // the slider at 4.
        int blur = 0, shadowX = 0, shadowY = 0;
        if (stickerView.getStickerCount() > 0) {
            Sticker sticker = stickerView.getCurrentSticker();
            if (sticker instanceof TextSticker) {
                shadow = ((TextSticker) sticker).getShadowLayer();
                blur = (int) shadow.getShadowRadius();
                shadowX = (int) shadow.getShadowDx();
                shadowY = (int) shadow.getShadowDy();
                setShadow();

            } else {
                statusView.setStatus(Status.ERROR);
            }
        }
        switch (operationNum) {
            case 1:
                // The radius slider runs from 1 to 30, and each move rewrites only the radius in
                // the shared shadow before reapplying all four values.
                rangeSeekBarView.setMinValue(1);
                rangeSeekBarView.setMaxValue(30);
                rangeSeekBarView.setValue(blur);
                rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
                    @Override
                    public void onValueChange(int value) {
                        shadow.setShadowRadius(value);
                        setShadow();
                    }
                });
                rangeLayoutVisibility(true);
                break;
            case 2:
                openColorPicker(1);
                break;
            case 3:
                // Both offset sliders run from -20 to 20 around the text.
                rangeSeekBarView.setMinValue(-20);
                rangeSeekBarView.setMaxValue(20);
                rangeSeekBarView.setValue(shadowX);
                rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
                    @Override
                    public void onValueChange(int value) {
                        shadow.setShadowDx(value);
                        setShadow();
                    }
                });
                rangeLayoutVisibility(true);
                break;
            case 4:
                rangeSeekBarView.setMinValue(-20);
                rangeSeekBarView.setMaxValue(20);
                rangeSeekBarView.setValue(shadowY);
                rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
                    @Override
                    public void onValueChange(int value) {
                        shadow.setShadowDy(value);
                        setShadow();
                    }
                });
                rangeLayoutVisibility(true);
                break;
            case 5:
                // Sets the radius to zero and keeps the offsets and color, so raising the radius
                // again restores the same shadow.
                shadow.setShadowRadius(0.0f);
                setShadow();
                break;
        }
    }

    /**
     * Applies all four shared shadow values to the current text sticker. Any other sticker type
     * shakes the view and shows ERROR.
     */
    public void setShadow() {
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof TextSticker) {
                ((TextSticker) modifiedSticker).setShadowLayer(shadow.getShadowRadius(), shadow.getShadowDx(), shadow.getShadowDy(), shadow.getShadowColor());
                stickerView.replace(modifiedSticker);
                stickerView.invalidate();
                modifiedSticker = null;
            } else {
                stickerView.startAnimation(shakeEdit());
                statusView.setStatus(Status.ERROR);
            }
        }
    }

    private void textShadowOperationClick(int operationNum) {
        // The last item returns to the text menu. Other positions shift by one: 0 radius, 1 color,
        // 2 dx, 3 dy, 4 remove.
        if (operationNum == (controlsHSMV.numItems() - 1)) {
            initControlsView(1);
        } else {
            initShadowRangeBar(operationNum + 1);
        }
    }

    /**
     * The slider shows only when a text sticker is selected, but the listener is replaced in every
     * case. The current float spacing is truncated to int for the slider.
     */
    public void initLineSpaceRangeBar() {
        rangeSeekBarView.setMinValue(0);
        rangeSeekBarView.setMaxValue(20);
        if (stickerView.getStickerCount() > 0) {
            Sticker sticker = stickerView.getCurrentSticker();
            if (sticker instanceof TextSticker) {
                float value = ((TextSticker) sticker).getLineSpacingExtra();
                rangeSeekBarView.setValue((int) value);
                rangeLayoutVisibility(true);
            } else {
                statusView.setStatus(Status.ERROR);
            }
        }
        rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
            @Override
            public void onValueChange(int value) {
                setLineSpacing(value);
            }
        });
    }

    private void setLineSpacing(float value) {
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof TextSticker) {
                ((TextSticker) modifiedSticker).setLineSpacing(value, 1.0f).resizeText();
                stickerView.replace(modifiedSticker);
                stickerView.invalidate();
                modifiedSticker = null;
            } else {
                stickerView.startAnimation(shakeEdit());
                statusView.setStatus(Status.ERROR);
            }
        }
    }

    /**
     * Range 0 to 20. The listener stores the width in the shared field and reapplies it with the
     * current stroke color, so a later color change keeps this width.
     */
    private void initStrokeLayout() {
        rangeSeekBarView.setMinValue(0);
        rangeSeekBarView.setMaxValue(20);
        if (stickerView.getStickerCount() > 0) {
            Sticker sticker = stickerView.getCurrentSticker();
            if (sticker instanceof TextSticker) {
                float value = ((TextSticker) sticker).getStrokeWidth();
                rangeSeekBarView.setValue((int) value);
                rangeLayoutVisibility(true);
            } else {
                statusView.setStatus(Status.ERROR);
            }
        }
        rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
            @Override
            public void onValueChange(int value) {
                strokeWidth = value;
                setTextStroke(defaultStrokeColor, strokeWidth);
            }
        });
    }

    private void setTextStroke(int color, float width) {
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof TextSticker) {
                ((TextSticker) modifiedSticker).setTextStroke(color, width).resizeText();
                stickerView.replace(modifiedSticker);
                stickerView.invalidate();
                modifiedSticker = null;
            } else {
                stickerView.startAnimation(shakeEdit());
                statusView.setStatus(Status.ERROR);
            }
        }
    }

    /**
     * Works for both text and drawable stickers and opens at the sticker's current alpha, 0 to
     * 255.
     */
    public void initOpacityRangeBar() {
        rangeSeekBarView.setMinValue(0);
        rangeSeekBarView.setMaxValue(255);
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof TextSticker || modifiedSticker instanceof DrawableSticker) {
                int alpha = modifiedSticker.getAlpha();
                rangeSeekBarView.setValue(alpha);
                rangeLayoutVisibility(true);
            } else {
                statusView.setStatus(Status.ERROR);
            }
        }
        rangeSeekBarView.setValueChangeListener(new RangeSeekBarView.ValueChangeListener() {
            @Override
            public void onValueChange(int value) {
                setAlpha(value);
            }
        });
    }


    private void setAlpha(int value) {
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof TextSticker || modifiedSticker instanceof DrawableSticker) {

                modifiedSticker.setAlpha(value);
                stickerView.replace(modifiedSticker);
                stickerView.invalidate();
                modifiedSticker = null;
            } else {
                stickerView.startAnimation(shakeEdit());
                statusView.setStatus(Status.ERROR);
            }
        }
    }

    /**
     * Removes the color filter and sets alpha back to 255, fully opaque. Only drawable stickers
     * are accepted.
     */
    private void resetShapeSticker() {
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof DrawableSticker) {
                ((DrawableSticker) modifiedSticker).clearColorFilter();
                modifiedSticker.setAlpha(255);
                stickerView.replace(modifiedSticker);
                stickerView.invalidate();
                modifiedSticker = null;
            } else {
                stickerView.startAnimation(shakeEdit());
                statusView.setStatus(Status.ERROR);
            }
        }
    }

    /**
     * Moves the text sticker's alignment one step along the cycle in toggleAlignmentView, then
     * resizes and redraws it.
     */
    private void toggleTextAlignment(int operationNum) {
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof TextSticker) {
                Layout.Alignment alignment = ((TextSticker) modifiedSticker).getTextAlignment();
                ((TextSticker) modifiedSticker).setTextAlign(toggleAlignmentView(alignment, operationNum)).resizeText();
                stickerView.replace(modifiedSticker);
                stickerView.invalidate();
                modifiedSticker = null;
            } else {
                stickerView.startAnimation(shakeEdit());
                statusView.setStatus(Status.ERROR);
            }
        }
    }

    /**
     * Cycles through CENTER, NORMAL and OPPOSITE, and back to CENTER. NORMAL and OPPOSITE mean the
     * start and end of the text direction. Each step rewrites the menu item at operationNum with
     * the label and icon given here. Any other alignment value is returned unchanged and leaves
     * the item as it is.
     */
    private Layout.Alignment toggleAlignmentView(Layout.Alignment alignment, int operationNum) {
        if (alignment == Layout.Alignment.ALIGN_CENTER) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
            controlsHSMV.editItem(operationNum, "Right", R.drawable.ic_format_align_right_black_24dp, false, 0);
        } else if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
            controlsHSMV.editItem(operationNum, "Left", R.drawable.ic_format_align_left_black_24dp, false, 0);
        } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            alignment = Layout.Alignment.ALIGN_CENTER;
            controlsHSMV.editItem(operationNum, "Center", R.drawable.ic_format_align_center_black_24dp, false, 0);
        }
        return alignment;
    }

    private void swapStickerLayer(Sticker sticker) {
        int position = stickerView.getStickerStackPosition(sticker);
        stickerView.swapLayers(position, position - 1);
    }

    /**
     * Turns on replace mode before launching, so the returned text replaces this sticker's text in
     * addText and is not added as a new sticker. A cancelled result turns the mode off again in
     * onActivityResult.
     */
    private void textEdit() {
        Sticker sticker = stickerView.getCurrentSticker();
        if (sticker instanceof TextSticker) {
            String text = ((TextSticker) sticker).getText();
            stickerView.setTextReplacable(true);
            Intent intent = new Intent(TextEditorActivity.this,TextInputActivity.class);
            intent.putExtra("inputText", text);
            intent.putExtra("editText",true);
            startActivityForResult(intent,111);
        } else {
            stickerView.startAnimation(shakeEdit());
            statusView.setStatus(Status.ERROR);
        }
    }

    public void bringToFront(Sticker sticker) {
        final int position = stickerView.getStickerStackPosition(sticker);
        // A position of -1 means the sticker is not in the stack, so nothing moves. Otherwise the
        // sticker goes to the top layer, index count - 1.
        if (position != -1) {
            stickerView.sendToLayer(position, stickerView.getStickerCount() - 1);
        }
    }

    /**
     * The six listeners below only forward the menu position. initControlsView attaches the one
     * that matches the items it loads, so a position has meaning only against that menu's item
     * order.
     */
    private HorizontalScrollMenuView.OnHSMenuClickListener bgHSMV = new HorizontalScrollMenuView.OnHSMenuClickListener() {

        @Override
        public void onHSMClick(MenuItem menuItem, int position) {
            bgMenuClick(position);
        }
    };

    private HorizontalScrollMenuView.OnHSMenuClickListener bgSettingHSMV = new HorizontalScrollMenuView.OnHSMenuClickListener() {

        @Override
        public void onHSMClick(MenuItem menuItem, int position) {
            bgOperationClick(position);
        }
    };

    private HorizontalScrollMenuView.OnHSMenuClickListener textHSMV = new HorizontalScrollMenuView.OnHSMenuClickListener() {

        @Override
        public void onHSMClick(MenuItem menuItem, int position) {
            textOperationClick(position);
        }
    };

    private HorizontalScrollMenuView.OnHSMenuClickListener stickerHSMV = new HorizontalScrollMenuView.OnHSMenuClickListener() {

        @Override
        public void onHSMClick(MenuItem menuItem, int position) {
            stickerOperationClick(position);
        }
    };

    private HorizontalScrollMenuView.OnHSMenuClickListener textBgHSMV = new HorizontalScrollMenuView.OnHSMenuClickListener() {

        @Override
        public void onHSMClick(MenuItem menuItem, int position) {
            textBgOperationClick(position);
        }
    };
    private HorizontalScrollMenuView.OnHSMenuClickListener textShadowHSMV = new HorizontalScrollMenuView.OnHSMenuClickListener() {

        @Override
        public void onHSMClick(MenuItem menuItem, int position) {
            textShadowOperationClick(position);
        }
    };

    private void saveWork() {
        // The folder name is the app name with its spaces removed. For example, "My App" becomes
        // "MyApp". The sticker view renders the canvas to a PNG and returns the file path.
        String path = stickerView.save(getString(R.string.app_name).replace(" ", ""), Bitmap.CompressFormat.PNG);
        // A null or empty path shows an error message.
        if (!TextUtils.isEmpty(path)) {
            showSavedMessage(path);
        } else {
            showMessage("the file is null");
        }


    }

    private void showSavedMessage(final String path) {
        SmartAdAlert.select(TextEditorActivity.this, "saved in " + path, "View", null, true, new SmartAdAlert.SmartAdAlertListener() {
            @Override
            public void result(int btnId) {
                Intent fullScreenImageIntent = new Intent(getActivityContext(), ImageDetailActivity.class);
                fullScreenImageIntent.putExtra("ImgUrl", "file://" + path);
                startActivity(fullScreenImageIntent);
            }
        });
    }

    private void confirmSaveWork() {
        // The work is saved only when btnId is 1.
        SmartAdAlert.confirm(TextEditorActivity.this, "Did you finish work? Save now?", false, new SmartAdAlert.SmartAdAlertListener() {
            @Override
            public void result(int btnId) {
                if (btnId == 1) {
                    saveWork();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the picker can continue a camera or gallery request once permission is
        // granted.
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sees every result first, including results for the editor's own request
        // codes, before the switch below handles them.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 111:
                    // Goes through addText, so whether this replaces or adds text depends on the
                    // replace flag that textEdit sets.
                    String inputText = data.getStringExtra("inputText");
                    addText(inputText);
                    break;
                case 20:
                    String assetUri = "assets://" + data.getStringExtra("ImageNam");
                    ImageLoader.getInstance().loadImage(assetUri, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            cakeImageView.setImageBitmap(loadedImage);
                            if(inputBitmap != null) {
                                inputBitmap.recycle();
                                inputBitmap = null;
                            }
                            if(modifiedBitmap != null) {
                                modifiedBitmap.recycle();
                                modifiedBitmap = null;
                            }
                            inputBitmap = loadedImage.copy(Bitmap.Config.ARGB_8888, true);
                            modifiedBitmap = inputBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            initControlsView(0);
                        }
                    });
                    // Clears the container background at once, before the asynchronous load
                    // finishes.
                    findViewById(R.id.cakeLinearLayout).setBackgroundDrawable(null);
                    break;
                case 21:
                    String strQuotes = data.getStringExtra("inputText");
                    // Same parsing as the launch extras: the first quote goes through addText, and
                    // the rest are added as new stickers.
                    String[] quotes = strQuotes.split("\\|");
                    int quotesLines = quotes.length;
                    for (int i = 0; i < quotesLines; i++) {
                        if (i == 0) {
                            addText(quotes[i]);
                        } else {
                            addTextSticker(quotes[i], i);
                        }
                    }
                    break;
                case 22:
                    boolean isCustom = data.getBooleanExtra("isCustom", false);
                    // Custom stickers arrive as encoded bytes. A missing array throws here, and
                    // undecodable bytes give a null bitmap. The break inside the branch keeps the
                    // asset path below from running as well.
                    if (isCustom) {
                        byte[] byteArray = data.getByteArrayExtra("ImageNam");
                        Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        BitmapDrawable drawable = new BitmapDrawable(bmp);
                        stickerView.addSticker(new DrawableSticker(drawable));
                        break;
                    }
                    String assetName = data.getStringExtra("ImageNam");
                    stickerView.addStickerFromAssets(assetName);
                    break;
            }
        } else if (requestCode == 111) {
            // A cancelled text edit turns replace mode off, so the next text result is added as a
            // new sticker.
            stickerView.setTextReplacable(false);
        }

    }

    /**
     * MULTIPLY tints while keeping the image's shading. SRC_ATOP paints the color flat over every
     * non-transparent pixel.
     */
    private void setShapeColor(int color, PorterDuff.Mode mode) {
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof DrawableSticker) {
                ((DrawableSticker) modifiedSticker).setColorFilter(color, mode);
                stickerView.replace(modifiedSticker);
                stickerView.invalidate();
                modifiedSticker = null;
            } else {
                stickerView.startAnimation(shakeEdit());
                statusView.setStatus(Status.ERROR);
            }
        }
    }

    private void setTextColor(int color) {
        // Stored before the sticker checks, so new text stickers use this color even when no
        // sticker is selected.
        defaultTextColor = color;
        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof TextSticker) {
                ((TextSticker) modifiedSticker).setTextShader(null);
                ((TextSticker) modifiedSticker).setTextColor(color);
                stickerView.replace(modifiedSticker);
                stickerView.invalidate();
                modifiedSticker = null;
            } else {
                stickerView.startAnimation(shakeEdit());
                statusView.setStatus(Status.ERROR);
            }
        }
    }

    private void openFontPicker(final String pathInAssets) {

        if (stickerView.getStickerCount() > 0) {
            modifiedSticker = stickerView.getCurrentSticker();
            if (modifiedSticker instanceof TextSticker) {
                // The preview uses at most the first 20 characters of the sticker's text.
                String text = ((TextSticker) modifiedSticker).getText();
                if (text != null && text.length() > 0) {
                    if (text.length() > 20) {
                        text = text.substring(0, 20);
                    }
                } else {
                    // Empty or missing text falls back to a fixed sample string for the preview.
                    text = "Alex Carter";
                }
                FontPickerDialog fontPickerDialog = new FontPickerDialog();
                Bundle bundle = new Bundle();
                bundle.putString("fonts_dir", pathInAssets);
                fontPickerDialog.setArguments(bundle);
                fontPickerDialog.setFontDisplayText(text);
                // The fonts folder goes both into the arguments bundle and to the setter.
                fontPickerDialog.setFontsDirectory(pathInAssets);
                fontPickerDialog.setOnFontClickListener(new FontPickerDialog.FontPickerDialogListener() {
                    @Override
                    public void onFontSelected(String pathToFont) {
                        setTextFont(pathToFont);
                    }
                });
                fontPickerDialog.show(getSupportFragmentManager(), "fontPicker");
            } else {
                statusView.setStatus(Status.ERROR);
            }
        }
    }

    /**
     * Depends on modifiedSticker, which openFontPicker left set. The chosen font also becomes
     * defaultTextFont, so new stickers with text of 20 characters or fewer use it.
     */
    private void setTextFont(String font) {
        if (modifiedSticker != null && modifiedSticker instanceof TextSticker) {
            defaultTextFont = Typeface.createFromAsset(getAssets(),
                    font);
            ((TextSticker) modifiedSticker).setTypeface(defaultTextFont).resizeText();
            stickerView.replace(modifiedSticker);
            stickerView.invalidate();
            modifiedSticker = null;
        } else {
            stickerView.startAnimation(shakeEdit());
            statusView.setStatus(Status.ERROR);
        }
    }


    /**
     * In replace mode this rewrites the current text sticker and then leaves replace mode.
     * Otherwise it adds a new sticker. In replace mode with no stickers, nothing happens.
     */
    private void addText(String text) {
        if (!stickerView.isTextReplacable()) {
            addTextSticker(text);
        } else {
            if (stickerView.getStickerCount() > 0) {
                modifiedSticker = stickerView.getCurrentSticker();
                if (modifiedSticker instanceof TextSticker) {

                    ((TextSticker) modifiedSticker).setText(text, false).resizeText();
                    stickerView.replace(modifiedSticker);
                    stickerView.setTextReplacable(false);
                    stickerView.invalidate();
                    modifiedSticker = null;
                } else {
                    stickerView.startAnimation(shakeEdit());
                    statusView.setStatus(Status.ERROR);
                }
            }
        }
    }

    private void addTextSticker(String quotes) {
        // Text longer than 20 characters sets the default font back to the bundled one. For
        // example, a 25-character quote uses it even after another font was picked, while a
        // 10-character quote keeps the last pick.
        if (quotes.length() > 20) {
            defaultTextFont = Typeface.createFromAsset(getAssets(),
                    "fonts/english/GABRIOLA.TTF");
        }
        TextSticker sticker = new TextSticker(this);
        sticker.setText(quotes, true);
        sticker.setTextColor(defaultTextColor);
        sticker.setTypeface(defaultTextFont);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.resizeText();
        stickerView.addSticker(sticker);

    }

    /**
     * Builds the same sticker as the one-argument overload. The index is not used, and the sticker
     * is added with the fixed value 16.
     */
    private void addTextSticker(String quotes, int index) {
        if (quotes.length() > 20) {
            defaultTextFont = Typeface.createFromAsset(getAssets(),
                    "fonts/english/GABRIOLA.TTF");
        }
        TextSticker sticker = new TextSticker(this);
        sticker.setText(quotes, true);
        sticker.setTextColor(defaultTextColor);
        sticker.setTypeface(defaultTextFont);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.resizeText();
        stickerView.addSticker(sticker, 16);

    }


    private void openColorPicker(int dialogID) {
        // The slider's tag carries the target: 0 text color, 1 shadow, 2 text stroke, 3 text
        // background fill, 4 multiply tint, 5 source-atop tint, 6 background stroke, 7 container
        // background. Both the slider listener and the full dialog read it back.
        gradientColorSlider.setTag(dialogID);
        colorLayoutVisibility(true);
    }

    @Override
    public void onColorSelected(int dialogID, int color) {
        // The dialog was built with the slider's tag as its ID, so this follows the same routing
        // as the inline slider.
        setColors(color, dialogID);
    }

    @Override
    public void onDialogDismissed(int dialogID) {

    }

    /**
     * The tag is the gradient's position in the templates list. The image is cleared so the
     * gradient set on the container shows through.
     */
    View.OnClickListener onGradientClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            cakeImageView.setImageDrawable(null);

            WebGradientDrawable shape = Gradients.getWebGradientDrawable(position);
            findViewById(R.id.cakeLinearLayout).setBackgroundDrawable(shape);
        }
    };

    public GradientColorSlider.OnColorSelectedListener onColorSelectedListener = new GradientColorSlider.OnColorSelectedListener() {
        @Override
        public void onColorChanged(View v, int position, int color) {
            // Reads the target ID from the tag of the view passed in. Unboxing a null tag would
            // throw.
            int dialogID = (int) v.getTag();
            setColors(color, dialogID);
        }
    };

    /**
     * Routes a picked color by the ID set in openColorPicker. Case 1 uses the shadow field, which
     * initShadowRangeBar reads from the selected text sticker.
     */
    private void setColors(int color, int dialogID) {
        switch (dialogID) {
            case 0:
                setTextColor(color);
                break;
            case 1:
                defaultShadowColor = color;
                // Also copies the color into the shared shadow, so later radius and offset changes
                // keep it.
                shadow.setShadowColor(color);
                setShadow();
                break;
            case 2:
                defaultStrokeColor = color;
                setTextStroke(defaultStrokeColor, strokeWidth);
                break;
            case 3:
                defaultRectangleBackgroundColor = color;
                setRectangleShapeDrawable();
                break;
            case 4:
                setShapeColor(color, PorterDuff.Mode.MULTIPLY);
                break;
            case 5:
                setShapeColor(color, PorterDuff.Mode.SRC_ATOP);
                break;
            case 6:
                bgStrokeColor = color;
                setRectangleShapeDrawable();
                break;
            case 7:
                // Sets only the container's color. Any image drawable stays in place and is drawn
                // above it.
                findViewById(R.id.cakeLinearLayout).setBackgroundColor(color);
                break;
        }
    }


    public void onColorLayoutClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.ivColorDone:
                colorLayoutVisibility(false);
                break;
            case R.id.ivMoreColor:
                // Opens the full preset dialog with the same target ID, custom colors allowed and
                // an alpha slider shown.
                ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder()
                        .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                        .setDialogId((int) gradientColorSlider.getTag())
                        .setAllowCustom(true)
                        .setShowAlphaSlider(true);
                builder.show(this);
                break;

        }
    }


    /**
     * Like the other panels, the color panel replaces the controls menu while it is open.
     */
    private void colorLayoutVisibility(boolean isVisible) {
        RelativeLayout colorLayout = (RelativeLayout) findViewById(R.id.colorSliderLayout);
        if (isVisible) {
            colorLayout.setVisibility(View.VISIBLE);
            controlsHSMV.setVisibility(View.GONE);
        } else {
            colorLayout.setVisibility(View.GONE);
            controlsHSMV.setVisibility(View.VISIBLE);
        }
    }

    private void rangeLayoutVisibility(boolean isVisible) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rangeSliderLayout);
        if (isVisible) {
            linearLayout.setVisibility(View.VISIBLE);
            controlsHSMV.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.GONE);
            controlsHSMV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both buttons behave the same way. Slider changes were already applied as they happened, so
     * closing does not undo them. The step goes back to 1 because the blur slider sets it to 5.
     */
    public void onRangeValueDone(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.closeRange:
                rangeSeekBarView.setStepValue(1);
                findViewById(R.id.rangeSliderLayout).setVisibility(View.GONE);
                controlsHSMV.setVisibility(View.VISIBLE);
                break;
            case R.id.doneRange:
                rangeSeekBarView.setStepValue(1);
                findViewById(R.id.rangeSliderLayout).setVisibility(View.GONE);
                controlsHSMV.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Hides the four editing panels but does not change the controls menu's visibility.
     */
    public void hideLayouts() {
        int[] layoutIds = new int[]{R.id.colorSliderLayout,
                R.id.rangeSliderLayout,
                R.id.gradientLayout,
                R.id.filterLayout};
        final int length = layoutIds.length;
        for (int i = 0; i < length; i++) {
            findViewById(layoutIds[i]).setVisibility(View.GONE);
        }
    }

    /**
     * Menu codes: 0 background settings, 1 text, 2 drawable sticker, 3 background source, 4 text
     * background, 5 text shadow. Each code loads its items and attaches the listener that decodes
     * their positions. Any other code only shows the menu and scrolls it to the start.
     */
    private void initControlsView(int item) {
        controlsHSMV.setVisibility(View.VISIBLE);
        switch (item) {
            case 0:
                controlsHSMV.addItems(MenuManager.getBackgroundMenuItems());
                controlsHSMV.setOnHSMenuClickListener(bgSettingHSMV);
                break;
            case 1:
                controlsHSMV.addItems(MenuManager.getTextMenuItems());
                controlsHSMV.setOnHSMenuClickListener(textHSMV);
                break;
            case 2:
                controlsHSMV.addItems(MenuManager.getStickerMenuItems());
                controlsHSMV.setOnHSMenuClickListener(stickerHSMV);
                break;
            case 3:
                controlsHSMV.addItems(MenuManager.getBackgroundMenu());
                controlsHSMV.setOnHSMenuClickListener(bgHSMV);
                break;
            case 4:
                controlsHSMV.addItems(MenuManager.getTextBackgroundMenu());
                controlsHSMV.setOnHSMenuClickListener(textBgHSMV);
                break;
            case 5:
                controlsHSMV.addItems(MenuManager.getTextShadowMenu());
                controlsHSMV.setOnHSMenuClickListener(textShadowHSMV);
                break;
        }
        controlsHSMV.showItems();
        controlsHSMV.moveToPosition(0);
    }

    @Override
    public void onBackPressed() {
        // Delegates to showExitConfirmation instead of letting the default back action finish the
        // activity.
        showExitConfirmation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees both private bitmaps when the activity is destroyed and sets the fields to null.
        if(inputBitmap != null) {
            inputBitmap.recycle();
            inputBitmap = null;
        }
        if(modifiedBitmap != null) {
            modifiedBitmap.recycle();
            modifiedBitmap = null;
        }
    }
}
