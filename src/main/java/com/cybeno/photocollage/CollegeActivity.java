/*
 * Builds a photo collage editor. An int extra "grid_item_no" picks one of many grid layouts, which
 * is inflated into a ViewStub inside a square frame; ids 0 to 45 also pick an overlay image from
 * assets. Each grid cell is a PhotoSortrView paired with a selector icon. Tapping an icon stores
 * the cell in pSelected and opens a one-photo album picker, and onActivityResult loads the result
 * into that cell. Bottom-bar buttons open one panel at a time, tracked by flags that resetFlag
 * clears. Saving snapshots the square frame to a PNG and hands its path on.
 */
package com.cybeno.photocollage;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.cybeno.photocollage.widget.AdjustBitmap;
import com.cybeno.photocollage.widget.CircleImageView;
import com.cybeno.photocollage.widget.HorizontalListView;
import com.cybeno.photocollage.widget.PhotoSortrView;
import com.cybeno.photocollage.widget.SquareFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The activity is its own listener: onClick dispatches every tapped button by view id, onItemClick
 * serves the horizontal asset list, and onProgressChanged serves the red, green and blue bars,
 * while the thickness bar gets its own anonymous listener in initilizationView.
 */
public class CollegeActivity extends AppCompatActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {
    HorizontalListView hListView;
    /**
     * Ten slots, but only indexes 0 to 8 are ever filled, one per grid cell that the inflated
     * layout contains; slots for cells the layout lacks stay null, and every loop over the array
     * skips them.
     */
    ImageView[] ivSelectorImage = new ImageView[10];
    TextView tvGrid;
    TextView tvShape;
    TextView tvBG;
    TextView tvFrame;
    TextView tvColors;
    SeekBar redSeekBar;
    SeekBar greenSeekBar;
    SeekBar blueSeekBar;
    SeekBar mSeekBarForDensity;

    ImageView ivSave;
    ImageView ivBack;
    /**
     * Last progress of the thickness bar, written by that bar's listener on every change.
     */
    int preTempShapePos;
    RelativeLayout rlScreenShot;
    RelativeLayout rlSliderShapeView;
    RelativeLayout rlColorPicker;
    /**
     * One field per possible grid cell; a cell and its params stay null when the chosen layout has
     * no matching include view, so code touching a cell checks it or its params first.
     */
    PhotoSortrView pView1, pView2, pView3, pView4, pView5, pView6, pView7, pView8, pView9;
    RelativeLayout.LayoutParams params1, params2, params3, params4, params5, params6, params7, params8, params9;
    PhotoSortrView pStickerView;
    /**
     * Cell that the next album-picker or camera result is loaded into; onClick sets it just before
     * the picker opens, and it keeps that value until another selector icon is tapped.
     */
    PhotoSortrView pSelected;
    CircleImageView cIvOne;
    CircleImageView cIvTwo;
    String[] strArrayAssetFrame;
    /**
     * File path that the camera branch of decodeFileFromUri reads, rotates and overwrites.
     */
    String imgPath;
    Uri cameraUri;
    SquareFrameLayout squareFrameLayout;
    Bitmap croppedImage;
    ViewStub stub;
    /**
     * Layout resource inflated into the ViewStub; setLayoutBasedFromChooser overwrites it for ids
     * 0 to 115, and any other id keeps the value from the previous call, starting with
     * R.layout.one.
     */
    int layout = R.layout.one;
    LinearLayout llBackground;
    ImageView ivFrame;

    /**
     * Initial thickness-bar progress; changeFrameThickNess halves it, so each cell starts with a 5
     * pixel margin on every side and neighbouring cells sit 10 pixels apart.
     */
    static final int DEFAULT_THICKNESS = 10;
    /**
     * Request code for a camera result, matched in onActivityResult.
     */
    final int ACTION_REQUEST_CAMERA = 888888;
    /**
     * Request code sent with the GridActivity launch; a RESULT_OK answer that carries data
     * rebuilds the screen with the newly chosen grid.
     */
    final int CALL_CHOOSER_FROM_GRID_CLICK = 3;
    ShapeDrawable sp;
    /**
     * Panel flags: each panel opener calls resetFlag before setting its own flag, so at most one
     * of these is true, and onBackPressed and the ivSave click treat any of them being true as a
     * panel being open.
     */
    boolean isBGFrameFlag = false;
    boolean isColorPicker = false;
    boolean isFrameFlag = false;
    String[] strArrayAssetStickerLove;
    String[] strArrayAssetBG;
    /**
     * Set by the popup's add-sticker item so generateBitmap opens the sticker screen instead of
     * the result screen; it must be set after resetFlag, because resetFlag clears it.
     */
    boolean isSticker = false;
    boolean isShapeFlag = false;
    boolean isStickerFlag = false;

    int red, blue, green;
    /**
     * Committed colour channels, 255 each at the start; the ivSave click copies the temporary
     * values below into them.
     */
    int preR = 0xff, preB = 0xff, preG = 0xff; // initial white color
    /**
     * Temporary choices made while a panel is open, -1 meaning none yet; onProgressChanged and
     * onItemClick write them, and only the ivSave click copies them into the committed pre*
     * fields.
     */
    int preTempR = -1, preTempB = -1, preTempG = -1;
    int preFramePos = -1, preStickerPos = -1, preBGPos = -1;
    int preTempFramePos = -1, preTempStickerPos = -1, preTempBGPos = -1;

    /**
     * Left padding of the red bar, read once in initilizationView and used to place the red and
     * blue tooltips over their thumbs.
     */
    int seekBarLeft;
    Rect thumbRect;
    TextView redToolTip, greenToolTip, blueToolTip;
    /**
     * Chosen by the popup menu before generateBitmap runs: true sends the snapshot to a share
     * chooser, false opens the result screen.
     */
    boolean isShare;

    /**
     * Include containers for up to nine cells, looked up in the content view; findViewById returns
     * null for ids the chosen layout does not have, which is how the number of cells in a grid is
     * detected.
     */
    View includeView1, includeView2, includeView3;
    View includeView4, includeView5, includeView6;
    View includeView7, includeView8, includeView9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, getString(R.string.select), Toast.LENGTH_LONG).show();
        // Builds the whole screen right after the hint; 0 is used when the launching intent
        // carries no grid id, which gives R.layout.one and the first overlay case.
        setLayoutBasedFromChooser(getIntent().getIntExtra("grid_item_no", 0));

    }

    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    com.google.android.gms.ads.AdView mAdView;
    LinearLayout linearAdsBanner;

    AdView adView;
    InterstitialAd interstitialAd;


    /**
     * Creates and requests the full-screen com.facebook.ads interstitial; its listener ignores
     * every event, so the only later use is the isAdLoaded check in the exit confirmations, which
     * shows the ad only if loading finished.
     */
    void loadFBFullscreenAds() {
        interstitialAd = new InterstitialAd(this, Constant.ADS_FACEBOOK_FULLSCREEN_ID);
        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        interstitialAd.loadAd();

    }

    /**
     * Requests a com.google.android.gms.ads interstitial; the exit confirmations show it only once
     * isLoaded is true, so a slow or failed load simply means no ad on exit.
     */
    void loadFullScreenAds() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Constant.ADS_ADMOB_FULLSCREEN_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Adds a smart banner to linearAdsBanner; nothing is added without a connection, and the
     * child-count check keeps a second banner out of a container that already holds one.
     */
    void addBannnerAds() {
        if (!Constant.isNetworkConnected(this)) {
            return;
        }

        if (this.linearAdsBanner.getChildCount() > 0) {
            return;
        }

        this.mAdView = new com.google.android.gms.ads.AdView(this);
        this.mAdView.setAdSize(AdSize.SMART_BANNER);

        this.mAdView.setAdUnitId(Constant.ADS_ADMOB_BANNER_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.linearAdsBanner.addView(this.mAdView);
        this.mAdView.loadAd(adRequest);
    }


    /**
     * Banner for the facebook ad type, with the same two guards as addBannnerAds but a fixed 50 dp
     * tall banner instead of a smart banner.
     */
    void addFBBannnerAds() {
        if (!Constant.isNetworkConnected(this)) {
            return;
        }

        if (this.linearAdsBanner.getChildCount() > 0) {
            return;
        }

        adView = new AdView(this, Constant.ADS_FACEBOOK_BANNER_ID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        linearAdsBanner.addView(adView);
        adView.loadAd();

    }

    /**
     * Called when leaving the activity
     */
    @Override
    public void onPause() {
        // Only the banner of the admob branch is paused and resumed; the com.facebook.ads objects
        // get no pause or resume calls and are only released in onDestroy.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Releases each ad object that was created; any of them may be null, because ads load only
        // with ADS_STATUS on, a connection, and the matching ADS_TYPE.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Maps the picker id to a layout, then rebuilds the screen with setContentView and
     * initilizationView. It runs at creation and again each time GridActivity returns a new id, so
     * every view field is replaced by a fresh lookup while non-view state such as pSelected and
     * the pre* fields carries over.
     */
    private void setLayoutBasedFromChooser(int selectedId) {
        System.out.println("Selected ID is : - " + selectedId);
        // Worked cases: ids 30 and 96 both give R.layout.two, id 47 gives R.layout.twenty_three,
        // and ids 0 to 29 and 40 to 45 all give R.layout.one, differing only by the overlay chosen
        // in initilizationView. Ids below 0 or above 115 match no case and keep the previous
        // layout.
        switch (selectedId) {

            case 0:
                layout = R.layout.one;
                break;
            case 1:
                layout = R.layout.one;
                break;
            case 2:
                layout = R.layout.one;
                break;
            case 3:
                layout = R.layout.one;
                break;
            case 4:
                layout = R.layout.one;
                break;
            case 5:
                layout = R.layout.one;
                break;
            case 6:
                layout = R.layout.one;
                break;
            case 7:
                layout = R.layout.one;
                break;
            case 8:
                layout = R.layout.one;
                break;
            case 9:
                layout = R.layout.one;
                break;
            case 10:
                layout = R.layout.one;
                break;
            case 11:
                layout = R.layout.one;
                break;
            case 12:
                layout = R.layout.one;
                break;
            case 13:
                layout = R.layout.one;
                break;
            case 14:
                layout = R.layout.one;
                break;
            case 15:
                layout = R.layout.one;
                break;
            case 16:
                layout = R.layout.one;
                break;
            case 17:
                layout = R.layout.one;
                break;
            case 18:
                layout = R.layout.one;
                break;
            case 19:
                layout = R.layout.one;
                break;
            case 20:
                layout = R.layout.one;
                break;
            case 21:
                layout = R.layout.one;
                break;
            case 22:
                layout = R.layout.one;
                break;
            case 23:
                layout = R.layout.one;
                break;
            case 24:
                layout = R.layout.one;
                break;
            case 25:
                layout = R.layout.one;
                break;
            case 26:
                layout = R.layout.one;
                break;
            case 27:
                layout = R.layout.one;
                break;
            case 28:
                layout = R.layout.one;
                break;
            case 29:
                layout = R.layout.one;
                break;
            case 30:
                layout = R.layout.two;
                break;
            case 31:
                layout = R.layout.three;
                break;
            case 32:
                layout = R.layout.three;
                break;
            case 33:
                layout = R.layout.three;
                break;
            case 34:
                layout = R.layout.eleven;
                break;
            case 35:
                layout = R.layout.four;
                break;
            case 36:
                layout = R.layout.four;
                break;
            case 37:
                layout = R.layout.four;
                break;
            case 38:
                layout = R.layout.four;
                break;
            case 39:
                layout = R.layout.four;
                break;
            case 40:
                layout = R.layout.one;
                break;
            case 41:
                layout = R.layout.one;
                break;
            case 42:
                layout = R.layout.one;
                break;
            case 43:
                layout = R.layout.one;
                break;
            case 44:
                layout = R.layout.one;
                break;
            case 45:
                layout = R.layout.one;
                break;
            case 46:
                layout = R.layout.tweenty_two;
                break;
            case 47:
                layout = R.layout.twenty_three;
                break;
            case 48:
                layout = R.layout.twenty_four;
                break;
            case 49:
                layout = R.layout.twenty_five;
                break;
            case 50:
                layout = R.layout.twenty_six;
                break;
            case 51:
                layout = R.layout.twenty_seven;
                break;
            case 52:
                layout = R.layout.twenty_eight;
                break;
            case 53:
                layout = R.layout.twenty_nine;
                break;
            case 54:
                layout = R.layout.thirty;
                break;
            case 55:
                layout = R.layout.thirty_one;
                break;
            case 56:
                layout = R.layout.thirty_two;
                break;
            case 57:
                layout = R.layout.thirty_three;
                break;
            case 58:
                layout = R.layout.thirty_four;
                break;
            case 59:
                layout = R.layout.thirty_five;
                break;
            case 60:
                layout = R.layout.thirty_six;
                break;
            case 61:
                layout = R.layout.thirty_seven;
                break;
            case 62:
                layout = R.layout.thirty_eight;
                break;
            case 63:
                layout = R.layout.thirty_nine;
                break;
            case 64:
                layout = R.layout.fourty;
                break;
            case 65:
                layout = R.layout.fourty_one;
                break;
            case 66:
                layout = R.layout.fourty_two;
                break;
            case 67:
                layout = R.layout.fourty_three;
                break;
            case 68:
                layout = R.layout.fourty_four;
                break;
            case 69:
                layout = R.layout.fourty_five;
                break;
            case 70:
                layout = R.layout.fourty_six;
                break;
            case 71:
                layout = R.layout.fourty_seven;
                break;
            case 72:
                layout = R.layout.fourty_eight;
                break;
            case 73:
                layout = R.layout.fourty_nine;
                break;
            case 74:
                layout = R.layout.fifty;
                break;
            case 75:
                layout = R.layout.fifty_one;
                break;
            case 76:
                layout = R.layout.fifty_two;
                break;
            case 77:
                layout = R.layout.fifty_three;
                break;
            case 78:
                layout = R.layout.fifty_four;
                break;
            case 79:
                layout = R.layout.fifty_five;
                break;
            case 80:
                layout = R.layout.fifty_six;
                break;
            case 81:
                layout = R.layout.fifty_seven;
                break;
            case 82:
                layout = R.layout.fifty_eight;
                break;
            case 83:
                layout = R.layout.fifty_nine;
                break;
            case 84:
                layout = R.layout.sixty;
                break;
            case 85:
                layout = R.layout.sixty_one;
                break;
            case 86:
                layout = R.layout.sixty_two;
                break;
            case 87:
                layout = R.layout.sixty_three;
                break;
            case 88:
                layout = R.layout.sixty_four;
                break;
            case 89:
                layout = R.layout.sixty_five;
                break;
            case 90:
                layout = R.layout.sixty_six;
                break;
            case 91:
                layout = R.layout.sixty_seven;
                break;
            case 92:
                layout = R.layout.sixty_eight;
                break;
            case 93:
                layout = R.layout.sixty_nine;
                break;
            case 94:
                layout = R.layout.seventy;
                break;
            case 95:
                layout = R.layout.one;
                break;
            case 96:
                layout = R.layout.two;
                break;
            case 97:
                layout = R.layout.three;
                break;
            case 98:
                layout = R.layout.four;
                break;
            case 99:
                layout = R.layout.five;
                break;
            case 100:
                layout = R.layout.six;
                break;
            case 101:
                layout = R.layout.seven;
                break;
            case 102:
                layout = R.layout.eight;
                break;
            case 103:
                layout = R.layout.nine;
                break;
            case 104:
                layout = R.layout.ten;
                break;
            case 105:
                layout = R.layout.eleven;
                break;
            case 106:
                layout = R.layout.twelve;
                break;
            case 107:
                layout = R.layout.thrteen;
                break;
            case 108:
                layout = R.layout.fourteen;
                break;
            case 109:
                layout = R.layout.fifteen;
                break;
            case 110:
                layout = R.layout.sixteen;
                break;
            case 111:
                layout = R.layout.seventeen;
                break;
            case 112:
                layout = R.layout.eighteen;
                break;
            case 113:
                layout = R.layout.nineteen;
                break;
            case 114:
                layout = R.layout.tweenty;
                break;
            case 115:
                layout = R.layout.tweenty_one;
                break;
        }
        // The content view must be set first, because every findViewById in initilizationView,
        // including the ViewStub lookup, reads this new hierarchy.
        setContentView(R.layout.college_main);
        initilizationView(selectedId);
    }

    /**
     * Wires the freshly set content view: requests ads, inflates the chosen grid, looks up panels
     * and cells, chooses the overlay for ids 0 to 45, and attaches listeners. It has to follow
     * setContentView each time, because a ViewStub can be inflated only once and the stub found
     * here is the new one.
     */
    private void initilizationView(int selectedId) {
        linearAdsBanner = (LinearLayout) findViewById(R.id.linearAds);
        // Ads are requested only when a connection exists and ADS_STATUS is on; ADS_TYPE picks one
        // network, and any exception from an ad library is printed and ignored so the editor still
        // opens.
        if (Constant.isNetworkConnected(this)) {
            if (Constant.ADS_STATUS) {
                if (Constant.ADS_TYPE.equals("admob")) {
                    try {
                        addBannnerAds();
                        loadFullScreenAds();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                } else if (Constant.ADS_TYPE.equals("facebook")) {
                    try {
                        addFBBannnerAds();
                        loadFBFullscreenAds();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }

            }
        }


        squareFrameLayout = (SquareFrameLayout) findViewById(R.id.squareFrameLayout);
        stub = (ViewStub) findViewById(R.id.changeLayout);
        // The layout resource must be set before inflate; inflate replaces the stub with the grid
        // and returns its root, which is where the background layer llBackground is looked up.
        stub.setLayoutResource(layout);
        View inflated = stub.inflate();
        sp = new ShapeDrawable(new OvalShape());
        llBackground = (LinearLayout) inflated.findViewById(R.id.llBackground);
        pStickerView = (PhotoSortrView) findViewById(R.id.photoSorterStickerView);
        rlScreenShot = (RelativeLayout) findViewById(R.id.rlScreenShot);
        rlSliderShapeView = (RelativeLayout) findViewById(R.id.rlSliderShapeView);
        rlColorPicker = (RelativeLayout) findViewById(R.id.rlColorPicker);
        hListView = (HorizontalListView) findViewById(R.id.hlvCustomList);
        ivSave = (ImageView) findViewById(R.id.ivSave);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvGrid = (TextView) findViewById(R.id.tvGrid);
        tvShape = (TextView) findViewById(R.id.tvShape);
        tvBG = (TextView) findViewById(R.id.tvBG);
        tvFrame = (TextView) findViewById(R.id.tvFrame);
        tvColors = (TextView) findViewById(R.id.tvColorPicker);
        includeView1 = findViewById(R.id.view1);
        includeView2 = findViewById(R.id.view2);
        includeView3 = findViewById(R.id.view3);
        includeView4 = findViewById(R.id.view4);
        includeView5 = findViewById(R.id.view5);
        includeView6 = findViewById(R.id.view6);
        includeView7 = findViewById(R.id.view7);
        includeView8 = findViewById(R.id.view8);
        includeView9 = findViewById(R.id.view9);
        ivFrame = (ImageView) findViewById(R.id.ivFrame);
        mSeekBarForDensity = (SeekBar) findViewById(R.id.seekBarForDensity);
        // This runs before the bar has a listener, so it moves the thumb without resizing any
        // cell; the default sizing is applied further down.
        mSeekBarForDensity.setProgress(DEFAULT_THICKNESS);
        cIvOne = (CircleImageView) findViewById(R.id.cIvOne);
        cIvTwo = (CircleImageView) findViewById(R.id.cIvTwo);

        rlColorPicker.setAlpha(1.0f);

        // Overlay for the predefined designs: ids 0 to 45 load a fixed asset from the frame or
        // multiple folder as ivFrame's background, synchronously on the main thread; ids 46 and
        // higher leave ivFrame as the layout defines it. Several ids share an asset, for example
        // ids 1 and 7 both use frame/15.
        switch (selectedId) {
            case 0:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 14 + ".webp")));
                break;
            case 1:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 15 + ".webp")));
                break;
            case 2:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 44 + ".webp")));
                break;

            case 3:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 16 + ".webp")));
                break;
            case 4:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 11 + ".webp")));
                break;
            case 5:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 24 + ".webp")));
                break;

            case 6:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 48 + ".webp")));
                break;
            case 7:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 15 + ".webp")));
                break;

            case 8:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 33 + ".webp")));
                break;
            case 9:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 9 + ".webp")));
                break;
            case 10:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 12 + ".webp")));
                break;
            case 11:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 17 + ".webp")));
                break;
            case 12:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 13 + ".webp")));
                break;
            case 13:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 45 + ".webp")));
                break;
            case 14:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 44 + ".webp")));
                break;
            case 15:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 46 + ".webp")));
                break;
            case 16:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 47 + ".webp")));
                break;
            case 17:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 34 + ".webp")));
                break;
            case 18:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 38 + ".webp")));
                break;
            case 19:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 35 + ".webp")));
                break;
            case 20:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 4 + ".webp")));
                break;
            case 21:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 26 + ".webp")));
                break;
            case 22:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 28 + ".webp")));
                break;
            case 23:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "multiple/" + 49 + ".webp")));
                break;
            case 24:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "multiple/" + 22 + ".webp")));
                break;
            case 25:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 16 + ".webp")));
                break;
            case 26:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 17 + ".webp")));
                break;
            case 27:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 25 + ".webp")));
                break;
            case 28:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 6 + ".webp")));
                break;
            case 29:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 41 + ".webp")));
                break;
            case 30:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "multiple/" + 12 + ".webp")));
                break;
            case 31:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "multiple/" + 1 + ".webp")));
                break;
            case 32:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "multiple/" + 2 + ".webp")));
                break;
            case 33:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "multiple/" + 5 + ".webp")));
                break;
            case 34:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "multiple/" + 7 + ".webp")));
                break;
            case 35:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "multiple/" + 10 + ".webp")));
                break;
            case 36:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "multiple/" + 6 + ".webp")));
                break;
            case 37:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "multiple/" + 8 + ".webp")));
                break;
            case 38:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "multiple/" + 9 + ".webp")));
                break;
            case 39:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "multiple/" + 11 + ".webp")));
                break;

            case 40:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 65 + ".webp")));
                break;
            case 41:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 66 + ".webp")));
                break;
            case 42:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 67 + ".webp")));
                break;
            case 43:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 68 + ".webp")));
                break;
            case 44:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 69 + ".webp")));
                break;
            case 45:
                ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + "frame/" + 70 + ".webp")));
                break;
        }

        // Each cell block does the same thing: find the PhotoSortrView and selector icon inside
        // the include, give the cell a light grey background until a photo arrives, and keep its
        // LayoutParams so changeFrameThickNess can later change the margins in place. A layout
        // without the include skips the block.
        if (includeView1 != null) {
            pView1 = (PhotoSortrView) includeView1.findViewById(R.id.photoSortrViewOne);
            pView1.setBackgroundColor(Color.LTGRAY);
            params1 = (RelativeLayout.LayoutParams) pView1.getLayoutParams();
            ivSelectorImage[0] = (ImageView) includeView1.findViewById(R.id.ivOne);
        }

        if (includeView2 != null) {
            pView2 = (PhotoSortrView) includeView2.findViewById(R.id.photoSortrViewTwo);
            pView2.setBackgroundColor(Color.LTGRAY);
            params2 = (RelativeLayout.LayoutParams) pView2.getLayoutParams();
            ivSelectorImage[1] = (ImageView) includeView2.findViewById(R.id.ivTwo);
        }

        if (includeView3 != null) {
            pView3 = (PhotoSortrView) includeView3.findViewById(R.id.photoSortrViewThree);
            pView3.setBackgroundColor(Color.LTGRAY);
            params3 = (RelativeLayout.LayoutParams) pView3.getLayoutParams();
            ivSelectorImage[2] = (ImageView) includeView3.findViewById(R.id.ivThree);
        }

        if (includeView4 != null) {
            pView4 = (PhotoSortrView) includeView4.findViewById(R.id.photoSortrViewFour);
            pView4.setBackgroundColor(Color.LTGRAY);
            params4 = (RelativeLayout.LayoutParams) pView4.getLayoutParams();
            ivSelectorImage[3] = (ImageView) includeView4.findViewById(R.id.ivFour);
        }
        if (includeView5 != null) {
            pView5 = (PhotoSortrView) includeView5.findViewById(R.id.photoSortrViewFive);
            pView5.setBackgroundColor(Color.LTGRAY);
            params5 = (RelativeLayout.LayoutParams) pView5.getLayoutParams();
            ivSelectorImage[4] = (ImageView) includeView5.findViewById(R.id.ivFive);
        }
        if (includeView6 != null) {
            pView6 = (PhotoSortrView) includeView6.findViewById(R.id.photoSortrViewSix);
            pView6.setBackgroundColor(Color.LTGRAY);
            params6 = (RelativeLayout.LayoutParams) pView6.getLayoutParams();
            ivSelectorImage[5] = (ImageView) includeView6.findViewById(R.id.ivSix);
        }
        if (includeView7 != null) {
            pView7 = (PhotoSortrView) includeView7.findViewById(R.id.photoSortrViewSeven);
            pView7.setBackgroundColor(Color.LTGRAY);
            params7 = (RelativeLayout.LayoutParams) pView7.getLayoutParams();
            ivSelectorImage[6] = (ImageView) includeView7.findViewById(R.id.ivSeven);
        }
        if (includeView8 != null) {
            pView8 = (PhotoSortrView) includeView8.findViewById(R.id.photoSortrViewEight);
            pView8.setBackgroundColor(Color.LTGRAY);
            params8 = (RelativeLayout.LayoutParams) pView8.getLayoutParams();
            ivSelectorImage[7] = (ImageView) includeView8.findViewById(R.id.ivEight);
        }
        if (includeView9 != null) {
            pView9 = (PhotoSortrView) includeView9.findViewById(R.id.photoSortrViewNine);
            pView9.setBackgroundColor(Color.LTGRAY);
            params9 = (RelativeLayout.LayoutParams) pView9.getLayoutParams();
            ivSelectorImage[8] = (ImageView) includeView9.findViewById(R.id.ivNine);
        }
        ivBack.setOnClickListener(this);
        redSeekBar = (SeekBar) findViewById(R.id.redSeekBar);
        greenSeekBar = (SeekBar) findViewById(R.id.greenSeekBar);
        blueSeekBar = (SeekBar) findViewById(R.id.blueSeekBar);

        redToolTip = (TextView) findViewById(R.id.redToolTip);
        greenToolTip = (TextView) findViewById(R.id.greenToolTip);
        blueToolTip = (TextView) findViewById(R.id.blueToolTip);
        // The colour bars get this activity as listener; whenever a bar actually moves,
        // onProgressChanged repaints llBackground from all three channels.
        redSeekBar.setOnSeekBarChangeListener(this);
        greenSeekBar.setOnSeekBarChangeListener(this);
        blueSeekBar.setOnSeekBarChangeListener(this);
        // initial position of the tooltips
        redSeekBar.setProgress(0);
        greenSeekBar.setProgress(0);
        blueSeekBar.setProgress(0);
        // Padding does not depend on progress, so this one read serves every later tooltip
        // placement.
        seekBarLeft = redSeekBar.getPaddingLeft();
        // Only icons for cells present in this layout get the click listener; null slots are
        // skipped.
        for (int i = 0; i < ivSelectorImage.length; i++) {
            if (ivSelectorImage[i] != null) {
                ivSelectorImage[i].setOnClickListener(this);
            }
        }
        if (cIvOne != null) {
            cIvTwo.setOnClickListener(this);
        }
        if (tvGrid != null) {
            tvGrid.setOnClickListener(this);
        }
        if (tvFrame != null) {
            tvFrame.setOnClickListener(this);
        }

        if (tvBG != null) {
            tvBG.setOnClickListener(this);
        }

        if (tvShape != null) {
            tvShape.setOnClickListener(this);
        }
        if (tvColors != null) {
            tvColors.setOnClickListener(this);
        }
        // Taps on list items go to onItemClick, which acts only while the background, frame or
        // sticker flag is set.
        if (hListView != null) {
            hListView.setOnItemClickListener(this);
        }
        if (ivSave != null) {
            ivSave.setOnClickListener(this);
        }
        // No listener is attached yet, so changeFrameThickNess is called directly to apply the
        // default. With max 100, the per-side margin ranges from 0 to 50 pixels.
        if (mSeekBarForDensity != null) {
            mSeekBarForDensity.incrementProgressBy(DEFAULT_THICKNESS);
            mSeekBarForDensity.setProgress(DEFAULT_THICKNESS);
            mSeekBarForDensity.setMax(100);
            changeFrameThickNess(DEFAULT_THICKNESS);
            mSeekBarForDensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Every drag step resizes all present cells at once; at progress 37 each side
                    // gets 18 pixels, because integer division drops the half.
                    changeFrameThickNess(progress);
                    preTempShapePos = progress;

                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // With a panel open, back closes every panel and restores the save icon instead of
        // leaving; choices made in the panel stay on screen, but only the ivSave click copies them
        // into the committed pre* fields.
        if (isBGFrameFlag || isFrameFlag || isStickerFlag || isColorPicker || isShapeFlag) {
            ivSave.setImageResource(R.drawable.save);
            hListView.setVisibility(View.GONE);
            rlColorPicker.setVisibility(View.GONE);
            rlSliderShapeView.setVisibility(View.GONE);
            resetFlag();
        } else {
            // With no panel open, a non-cancellable confirmation appears; on yes the activity
            // finishes and then shows the interstitial that ADS_TYPE selects, but only if that ad
            // has finished loading.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.back_app).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    finish();
                    if (Constant.ADS_STATUS) {
                        if (Constant.ADS_TYPE.equals("admob")) {
                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            }
                        } else if (Constant.ADS_TYPE.equals("facebook")) {
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            }
                        }

                    }
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            builder.show();
        }

    }

    /**
     * Handles three request codes, all ignored unless the result is RESULT_OK: a new grid from
     * GridActivity, one photo from the album picker, or a camera capture. The two photo results
     * replace whatever pSelected held.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CALL_CHOOSER_FROM_GRID_CLICK:
                    if (data != null) {
                        redSeekBar.setProgress(0);
                        greenSeekBar.setProgress(0);
                        blueSeekBar.setProgress(0);
                        // The rebuild inflates a new hierarchy, so every cell starts empty and
                        // grey again and pSelected still points at a cell of the old hierarchy
                        // until the next icon tap.
                        setLayoutBasedFromChooser(data.getIntExtra("grid_item_no", 0));
                    }
                    break;
                // The album picker started in onGalleryClicked answers under its own request code.
                case FishBun.FISHBUN_REQUEST_CODE:
                    // A list of paths selected in the album picker.
                    ArrayList<Uri> path = data.getParcelableArrayListExtra("intent_path");
                    // onGalleryClicked sets both the minimum and the maximum count to 1, so the
                    // first path is the single picked photo; clearing the cell first leaves it
                    // holding only that photo.
                    if (pSelected != null) {
                        pSelected.removeAllImages();
                        pSelected.loadImages(CollegeActivity.this, LoadImage(path.get(0).toString()), false);
                    }
                    break;
                case ACTION_REQUEST_CAMERA:
                    // A camera result is decoded from imgPath through the camera branch of
                    // decodeFileFromUri, which also rewrites the file upright.
                    if (pSelected != null) {
                        pSelected.removeAllImages();
                        pSelected.loadImages(CollegeActivity.this, decodeFileFromUri(cameraUri, true), false);
                    }
                    break;
            }
        }
    }

    /**
     * Loads the picked photo through AdjustBitmap with the screen height in pixels as the size
     * limit, then turns it into a mutable ARGB_8888 copy. An IOException yields null; a null path
     * leaves croppedImage untouched, so the bitmap from the previous call is returned.
     */
    @SuppressWarnings("deprecation")
    private Bitmap LoadImage(String imgpath) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int maxSize = metrics.heightPixels;
        if (imgpath != null) {
            try {
                croppedImage = AdjustBitmap.getCorrectlyOrientedImage(getApplicationContext(), Uri.parse(imgpath), maxSize);
                if (croppedImage != null) {
                    int imgWidth = croppedImage.getWidth();
                    int imgHeight = croppedImage.getHeight();
                    // Scaling to the bitmap's own width and height keeps its size; the copy on the
                    // next line makes the bitmap mutable with 32 bits per pixel.
                    croppedImage = Bitmap.createScaledBitmap(croppedImage, imgWidth, imgHeight, false);
                    croppedImage = croppedImage.copy(Bitmap.Config.ARGB_8888, true);
                }
            } catch (IOException e) {
                e.printStackTrace();
                croppedImage = null;
            }
        }
        return croppedImage;

    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, reads only the size into options
     * so calculateInSampleSize can pick a power-of-two reduction; the second decodes the reduced
     * pixels. Any exception, including a failed EXIF read or file write, is printed and null is
     * returned.
     */
    private Bitmap decodeFileFromUri(Uri uri, boolean isCameraCaptureImg) {

        try {

            int rotate = 0;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Matrix matrix = null;
            Bitmap btmp = null;
            // EXIF orientation value, kept at 1 when the tag is missing.
            int ord = 1;

            if (isCameraCaptureImg) {
                BitmapFactory.decodeFile(imgPath, options);
                options.inSampleSize = calculateInSampleSize(options);
                options.inJustDecodeBounds = false;
                btmp = BitmapFactory.decodeFile(imgPath, options);
                ExifInterface ei = new ExifInterface(imgPath);
                String orient = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
                if (orient != null) {
                    ord = Integer.parseInt(orient);
                }

                // Only EXIF values 6, 3 and 8 rotate, by 90, 180 and 270 degrees clockwise; every
                // other value leaves rotate at 0, so the bitmap is copied unrotated.
                if (ord == 6) {
                    rotate = 90;
                }
                if (ord == 3) {
                    rotate = 180;
                }
                if (ord == 8) {
                    rotate = 270;
                }
                System.out.println("ROTATION ANGLE  =   " + rotate);
                matrix = new Matrix();
                matrix.setRotate(rotate, btmp.getWidth() / 2f, btmp.getHeight() / 2f);
                // After the second decode, outWidth and outHeight hold the decoded, already
                // reduced size, so the whole bitmap is copied; filtering smooths the rotation. A
                // 90-degree turn swaps the sides, for example 1000x750 becomes 750x1000.
                btmp = Bitmap.createBitmap(btmp, 0, 0, options.outWidth, options.outHeight, matrix, true);
                // Bitmap.compress writes no EXIF data, so the rewritten file carries no
                // orientation tag and later readers see it upright without rotating it again.
                try (FileOutputStream fos = new FileOutputStream(imgPath)) { // overwrite the file with the rotated bitmap as JPEG, quality 90
                    btmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                }
            } else {
                // The Uri's string form is passed as a file path, and this branch neither reads
                // EXIF nor rotates.
                BitmapFactory.decodeFile("" + uri, options);
                options.inSampleSize = calculateInSampleSize(options);
                options.inJustDecodeBounds = false;
                btmp = BitmapFactory.decodeFile("" + uri, options);


            }

            return btmp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks a power-of-two sample size toward a target width a third below the screen width and a
     * target height a third below that. Example, portrait 1080x1920: reqWidth 720, reqHeight 480;
     * for a 4000x3000 photo the halves are 2000 and 1500, the loop doubles to 2 and then 4, and
     * stops because 375 is not above 480, giving about 1000x750.
     */
    private int calculateInSampleSize(BitmapFactory.Options options) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        double heightRatio = 1.5;
        double widthRatio = 1.5;
        int inSampleSize = 1;

        Resources res = this.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        double realScreenWidth;
        // In landscape the longer display side is the width, and in portrait the shorter one, so
        // the target follows the current orientation.
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //Landscape
            realScreenWidth = Math.max(dm.widthPixels, dm.heightPixels);
        } else {
            //portrait
            realScreenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        }

        int reqWidth = (int) (realScreenWidth / widthRatio);
        int reqHeight = (int) (reqWidth / heightRatio);

        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // half dimensions larger than the requested height and width.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Sets a margin of half the progress on all four sides of every present cell, so two
     * neighbouring cells are separated by the full progress value in pixels. Width and height are
     * forced to MATCH_PARENT each time, and setLayoutParams requests a new layout pass, which
     * makes the change visible. Example: progress 7 gives 3 pixels per side.
     */
    private void changeFrameThickNess(int dimenProgress) {
        if (params1 != null) {
            params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params1.setMargins(dimenProgress / 2, dimenProgress / 2, dimenProgress / 2, dimenProgress / 2);
            pView1.setLayoutParams(params1);
            pView1.invalidate();
        }
        if (params2 != null) {
            params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params2.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params2.setMargins(dimenProgress / 2, dimenProgress / 2, dimenProgress / 2, dimenProgress / 2);
            pView2.setLayoutParams(params2);
        }
        if (params3 != null) {
            params3.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params3.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params3.setMargins(dimenProgress / 2, dimenProgress / 2, dimenProgress / 2, dimenProgress / 2);
            pView3.setLayoutParams(params3);
        }
        if (params4 != null) {
            params4.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params4.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params4.setMargins(dimenProgress / 2, dimenProgress / 2, dimenProgress / 2, dimenProgress / 2);
            pView4.setLayoutParams(params4);
        }
        if (params5 != null) {
            params5.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params5.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params5.setMargins(dimenProgress / 2, dimenProgress / 2, dimenProgress / 2, dimenProgress / 2);
            pView5.setLayoutParams(params5);
        }
        if (params6 != null) {
            params6.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params6.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params6.setMargins(dimenProgress / 2, dimenProgress / 2, dimenProgress / 2, dimenProgress / 2);
            pView6.setLayoutParams(params6);
        }
        if (params7 != null) {
            params7.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params7.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params7.setMargins(dimenProgress / 2, dimenProgress / 2, dimenProgress / 2, dimenProgress / 2);
            pView7.setLayoutParams(params7);
        }
        if (params8 != null) {
            params8.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params8.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params8.setMargins(dimenProgress / 2, dimenProgress / 2, dimenProgress / 2, dimenProgress / 2);
            pView8.setLayoutParams(params8);
        }
        if (params9 != null) {
            params9.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params9.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params9.setMargins(dimenProgress / 2, dimenProgress / 2, dimenProgress / 2, dimenProgress / 2);
            pView9.setLayoutParams(params9);
        }

    }

    /**
     * Dispatches by view id. Each selector icon first stores its cell in pSelected and then opens
     * the picker, so the result in onActivityResult lands in that cell; the order of the cases
     * does not matter.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivOne:
                pSelected = pView1;
                onGalleryClicked();
                break;
            case R.id.ivFour:
                pSelected = pView4;
                onGalleryClicked();
                break;
            case R.id.ivTwo:
                pSelected = pView2;
                onGalleryClicked();
                break;
            case R.id.ivThree:
                pSelected = pView3;
                onGalleryClicked();
                break;
            case R.id.ivFive:
                pSelected = pView5;
                onGalleryClicked();
                break;
            case R.id.ivSix:
                pSelected = pView6;
                onGalleryClicked();
                break;
            case R.id.ivSeven:
                pSelected = pView7;
                onGalleryClicked();
                break;
            case R.id.ivNine:
                pSelected = pView9;
                onGalleryClicked();
                break;
            case R.id.ivEight:
                pSelected = pView8;
                onGalleryClicked();
                break;

            // Same confirmation and exit-ad logic as onBackPressed uses when no panel is open.
            case R.id.ivBack:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.back_app).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                        if (Constant.ADS_STATUS) {
                            if (Constant.ADS_TYPE.equals("admob")) {
                                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                }
                            } else if (Constant.ADS_TYPE.equals("facebook")) {
                                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                    interstitialAd.show();
                                }
                            }

                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
                break;
            // Opens the grid chooser; its answer arrives in onActivityResult under
            // CALL_CHOOSER_FROM_GRID_CLICK.
            case R.id.tvGrid:
                Intent intentMenu = new Intent(this, GridActivity.class);
                startActivityForResult(intentMenu, CALL_CHOOSER_FROM_GRID_CLICK);
                break;
            // The save icon has two roles. With a panel open it shows the ok icon and acts as
            // confirm, closing panels and committing the temporary choices; with no panel open it
            // also commits, then offers the save, share and sticker menu.
            case R.id.ivSave:
                ivSave.setImageResource(R.drawable.save);
                hListView.setVisibility(View.GONE);
                rlSliderShapeView.setVisibility(View.GONE);
                rlColorPicker.setVisibility(View.GONE);
                // The temporary choices become the committed ones here and nowhere else in this
                // activity.
                preFramePos = preTempFramePos;
                preStickerPos = preTempStickerPos;
                preBGPos = preTempBGPos;
                preR = preTempR;
                preG = preTempG;
                preB = preTempB;
                // The flags are read before the resetFlag call below clears them, so the menu
                // appears only when the tap was not confirming an open panel.
                if (!isBGFrameFlag && !isColorPicker && !isFrameFlag && !isShapeFlag) {
                    PopupMenu popup = new PopupMenu(this, ivSave, Gravity.NO_GRAVITY, R.attr.actionOverflowMenuStyle, 0);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.popup_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {


                                // Each item clears the flags first, because resetFlag also clears
                                // isSticker, and then sets the mode generateBitmap reads; this
                                // listener runs later, after the resetFlag below has already run.
                                case R.id.action_save:
                                    resetFlag();
                                    isShare = false;
                                    generateBitmap();
                                    break;
                                case R.id.action_share:
                                    resetFlag();
                                    isShare = true;
                                    generateBitmap();
                                    break;
                                case R.id.action_add_sticker:
                                    resetFlag();
                                    isSticker = true;
                                    generateBitmap();
                                    break;

                            }
                            return true;
                        }
                    });
                    popup.show();
                }
                // Clears the panel flags for both roles; menu items tapped later set their own
                // mode flags.
                resetFlag();
                break;
            // Opening a panel swaps the save icon to ok, clears any other panel's flag, then sets
            // this one; loadBG_OR_STICKER_OR_Frame chooses its list by these flags, so the flag
            // must be set before the call.
            case R.id.tvBG:
                setTextOk();
                resetFlag();
                isBGFrameFlag = true;
                loadBG_OR_STICKER_OR_Frame("bg");
                break;

            case R.id.tvFrame:
                setTextOk();
                resetFlag();
                isFrameFlag = true;
                loadBG_OR_STICKER_OR_Frame("frame");
                break;

            // The colour panel needs no list; its bars repaint llBackground directly through
            // onProgressChanged.
            case R.id.tvColorPicker:
                setTextOk();
                resetFlag();
                isColorPicker = true;
                rlColorPicker.setVisibility(View.VISIBLE);
                break;
            // The thickness panel opens only if the layout has it; setTextOk may run twice, which
            // only sets the same icon again.
            case R.id.tvShape:
                if (rlSliderShapeView != null) {
                    rlSliderShapeView.setVisibility(View.VISIBLE);
                    setTextOk();
                    resetFlag();
                    isShapeFlag = true;
                }
                setTextOk();
                break;
        }
    }

    /**
     * Shows the horizontal list and fills it with asset paths for whichever of the frame, sticker
     * or background flags is set; pathName only names the asset folder to list. Each list is read
     * once and cached in its field, so later openings reuse it, and a null result from a failed
     * listing is tried again next time.
     */
    private void loadBG_OR_STICKER_OR_Frame(String pathName) {
        hListView.setVisibility(View.VISIBLE);

        if (isFrameFlag) {
            if (strArrayAssetFrame == null) {
                strArrayAssetFrame = loadImagesFromAssets(pathName);
            }
            hListView.setAdapter(new HorizontalItemAdapter(this, strArrayAssetFrame));
        } else if (isStickerFlag) {
            if (strArrayAssetStickerLove == null) {
                strArrayAssetStickerLove = loadImagesFromAssets(pathName);
            }
            hListView.setAdapter(new HorizontalItemAdapter(this, strArrayAssetStickerLove));
        } else if (isBGFrameFlag) {
            if (strArrayAssetBG == null) {
                strArrayAssetBG = loadImagesFromAssets(pathName);
            }
            hListView.setAdapter(new HorizontalItemAdapter(this, strArrayAssetBG));
        }

    }

    /**
     * Lists an asset folder and returns an array of the same length, where entry i is
     * "folder/name" if the name contains .png, .webp or .jpg and null otherwise, so list positions
     * match asset positions. Example: "bg" holding 1.webp and notes.txt gives {"bg/1.webp", null}.
     * contains is a substring test, and any exception returns null.
     */
    private String[] loadImagesFromAssets(String pathName) {
        try {
            String[] assetArray = getResources().getAssets().list(pathName);

            String[] strImageUrls = new String[assetArray.length];
            if (assetArray == null) {
                return strImageUrls;
            }
            for (int i = 0; i < assetArray.length; i++) {
                if (assetArray[i].contains(".png") || assetArray[i].contains(".webp") || assetArray[i].contains(".jpg")) {
                    strImageUrls[i] = pathName + File.separator + assetArray[i];
                }
                Log.d("", assetArray[i]);
            }
            return strImageUrls;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Works like loadImagesFromAssets but accepts only .png and .webp names; entries for .jpg
     * files stay null.
     */
    private String[] loadImagesFromAssetsFrames(String pathName) {
        try {
            String[] assetArray = getResources().getAssets().list(pathName);

            String[] strImageUrls = new String[assetArray.length];
            if (assetArray == null) {
                return strImageUrls;
            }
            for (int i = 0; i < assetArray.length; i++) {
                if (assetArray[i].contains(".png") || assetArray[i].contains(".webp")) {
                    strImageUrls[i] = pathName + File.separator + assetArray[i];
                }
                Log.d("", assetArray[i]);
            }
            return strImageUrls;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * The ok icon marks an open panel, so the next tap on ivSave confirms it.
     */
    private void setTextOk() {
        ivSave.setImageResource(R.drawable.ok);
    }

    /**
     * Clears every panel flag and the sticker mode; callers set their own flag after calling this,
     * never before.
     */
    private void resetFlag() {
        isBGFrameFlag = false;
        isFrameFlag = false;
        isStickerFlag = false;
        isColorPicker = false;
        isShapeFlag = false;
        isSticker = false;
    }

    /**
     * Opens the FishBun album picker for exactly one photo, with its built-in camera turned off.
     * Its answer arrives in onActivityResult under FishBun.FISHBUN_REQUEST_CODE as an
     * "intent_path" list of Uris.
     */
    private void onGalleryClicked() {
        Toast.makeText(this, getString(R.string.select_instructions), Toast.LENGTH_LONG).show();
        FishBun.with(this)
                .setImageAdapter(new GlideAdapter())
                .setActionBarColor(ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimaryDark), true)
                .setAlbumThumbnailSize(150)
                .setMaxCount(1)
                .setMinCount(1)
                .setCamera(false)
                .textOnImagesSelectionLimitReached(getString(R.string.limit))
                .textOnNothingSelected(getString(R.string.no_photo))
                .setReachLimitAutomaticClose(false)
                .startAlbum();
    }

    /**
     * Renders a laid-out view into a new ARGB_8888 bitmap of its current size. A view with width
     * or height 0 makes Bitmap.createBitmap throw IllegalArgumentException, which the catch in
     * captureImage turns into a null file.
     */
    public Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view  
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it  
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background  
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            //has background drawable, then draw it on the canvas  
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw a transparent background on the canvas  
            canvas.drawColor(Color.TRANSPARENT);
        // draw the view on the canvas  
        view.draw(canvas);
        //return the bitmap  
        return returnedBitmap;
    }

    /**
     * Shows every selector icon present; generateBitmap calls it after a snapshot to undo
     * invisibleSelectorImage.
     */
    public void visibleSelectorImage() {
        for (int i = 0; i < ivSelectorImage.length; i++) {
            if (ivSelectorImage[i] != null) {
                ivSelectorImage[i].setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Hides with GONE every selector icon present, skipping null slots, so the snapshot drawn by
     * getBitmapFromView shows none of them.
     */
    public void invisibleSelectorImage() {
        for (int i = 0; i < ivSelectorImage.length; i++) {
            if (ivSelectorImage[i] != null) {
                ivSelectorImage[i].setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isBGFrameFlag) {
            if (llBackground != null) {
                if (position == 0) {
                    llBackground.setBackgroundColor(Color.WHITE);
                } else {
                    llBackground.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + strArrayAssetBG[position])));
                    preTempBGPos = position;
                }
            }
        } else if (isFrameFlag) {
            // The null check is on squareFrameLayout, but the change goes to ivFrame.
            if (squareFrameLayout != null) {
                if (position == 0) {
                    ivFrame.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    ivFrame.setBackground(new BitmapDrawable(getResources(), ImageLoader.getInstance().loadImageSync("assets://" + strArrayAssetFrame[position])));
                    preTempFramePos = position;
                }
            }
        } else if (isStickerFlag) {
            // Stickers have no reset entry: position 0 loads the first sticker like any other.
            if (pStickerView != null) {
                pStickerView.loadImages(CollegeActivity.this, ImageLoader.getInstance().loadImageSync("assets://" + strArrayAssetStickerLove[position]), false);
                preTempStickerPos = position;
            }
        }
    }

    /**
     * Each branch stores its channel, moves that tooltip over the thumb and pads the number to
     * three characters ("  7", " 42", "200"); the shared tail then repaints llBackground from all
     * three channels. Example: red moved to 200 with the other bars untouched gives Color.rgb(200,
     * 0, 0).
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // here i am using three seekbars
        if (seekBar.getId() == R.id.redSeekBar) {
            red = progress;
            thumbRect = seekBar.getThumb().getBounds(); //Here get bounds of thumb rectangle area from seekbar

            redToolTip.setX(seekBarLeft + thumbRect.left); // update position of red Textview
            if (progress < 10)
                redToolTip.setText("  " + red); //set value of Textview
            else if (progress < 100)
                redToolTip.setText(" " + red); //set value of Textview
            else
                redToolTip.setText(String.valueOf(red)); //set value of Textview
        } else if (seekBar.getId() == R.id.greenSeekBar) {
            green = progress;
            thumbRect = seekBar.getThumb().getBounds(); //Here get bounds of thumb rectangle area from seekbar
            // Green uses its own bar's left padding, while red and blue reuse the red bar's
            // padding stored in seekBarLeft.
            greenToolTip.setX(seekBar.getPaddingLeft() + thumbRect.left); // update position of Green TextView

            if (progress < 10)
                greenToolTip.setText("  " + green); //set value of Textview
            else if (progress < 100)
                greenToolTip.setText(" " + green); //set value of Textview
            else
                greenToolTip.setText(String.valueOf(green)); //set value of Textview
        } else if (seekBar.getId() == R.id.blueSeekBar) {
            blue = progress;
            thumbRect = seekBar.getThumb().getBounds(); //Here get bounds of thumb rectangle area from seekbar
            blueToolTip.setX(seekBarLeft + thumbRect.left); // update position of blue TextView

            if (progress < 10)
                blueToolTip.setText("  " + blue); //set value of Textview
            else if (progress < 100)
                blueToolTip.setText(" " + blue); //set value of Textview
            else
                blueToolTip.setText(String.valueOf(blue)); //set value of Textview
        }
        //Change background color of layout based on position of red, green and blue SeekBar
        preTempR = red;
        preTempG = green;
        preTempB = blue;
        // The new colour shows at once, but it becomes committed only when ivSave copies the
        // temporary channels into preR, preG and preB.
        llBackground.setBackgroundColor(Color.rgb(preTempR, preTempG, preTempB));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Snapshots the collage and routes the PNG by mode: isSticker opens AddStickerActivity with
     * the path, isShare sends it through a share chooser, and otherwise ResultActivity opens.
     * isSticker wins when both are set and is cleared after use.
     */
    private void generateBitmap() {
        File file = captureImage();
        // captureImage hid the selector icons so they stay out of the snapshot; they are shown
        // again whether or not the file was written.
        visibleSelectorImage();
        if (file == null) {
            // Writing failed: nothing is shown, shared or opened.
            return;
        }
        String path = file.getAbsolutePath();
        if (isSticker) {
            Intent intent = new Intent(this, AddStickerActivity.class);
            intent.putExtra("saved_file_path_for_sticker", path);
            startActivity(intent);
            isSticker = false;
        } else if (isShare) {
            String shareBody = getString(R.string.compartir);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            // A content Uri from FileProvider is shared rather than a file path; the authority
            // string must match a provider declared for the app, or getUriForFile throws
            // IllegalArgumentException.
            Uri photoURI = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), file);
            share.putExtra(Intent.EXTRA_STREAM, photoURI);
            share.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(share, getString(R.string.compartir_tarjeta)));

        } else {

            Intent intent = new Intent(CollegeActivity.this, ResultActivity.class);
            intent.putExtra("imagepath", path);
            startActivity(intent);
        }

    }

    /**
     * Writes a PNG snapshot of squareFrameLayout into the folder from Constant.getFilePath and
     * returns that file, or null when writing it failed.
     */
    private File captureImage() {
        // Icons are hidden before the draw and generateBitmap shows them again afterwards, so the
        // two calls must stay paired.
        invisibleSelectorImage();
        String fileName = "image";
        // Appending the current time in milliseconds gives each save its own name, so an earlier
        // file is not overwritten.
        fileName += Calendar.getInstance().getTimeInMillis() + ".png";
        final File file = new File(Constant.getFilePath(this), fileName);

        // try-with-resources closes the stream even when drawing or compressing throws; any
        // exception makes the method return null.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 90 has no effect on the output.
            getBitmapFromView(squareFrameLayout)
                    .compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            // The media scan registers the new file so gallery apps can list it; the empty
            // callback means nothing waits for the scan to finish.
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }


}
