// Stand-in for the album-picker library (not served here), written from this app's calls: the
// builder keeps the counts and texts, and startAlbum() opens PickerActivity, which hands on to the
// system's image picker. It has no album screen, so the look settings go unused.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

import com.sangcomz.fishbun.adapter.image.ImageAdapter;

public class FishBun {
    /**
     * The request code that the picker's result comes back under.
     */
    public static final int FISHBUN_REQUEST_CODE = 27;

    private final Activity activity;
    private final Intent intent;

    private FishBun(Activity activity) {
        this.activity = activity;
        this.intent = new Intent(activity, PickerActivity.class);
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    /**
     * The adapter is dropped here; the real library loads its album thumbnails with it.
     */
    public FishBun setImageAdapter(ImageAdapter imageAdapter) {
        return this;
    }

    public FishBun setActionBarColor(int actionBarColor, int statusBarColor, boolean isStatusBarLight) {
        return this;
    }

    public FishBun setAlbumThumbnailSize(int size) {
        return this;
    }

    public FishBun setMaxCount(int count) {
        intent.putExtra(PickerActivity.EXTRA_MAX_COUNT, count);
        return this;
    }

    public FishBun setMinCount(int count) {
        intent.putExtra(PickerActivity.EXTRA_MIN_COUNT, count);
        return this;
    }

    /**
     * The system's picker offers what it has; no camera is added here.
     */
    public FishBun setCamera(boolean isCamera) {
        return this;
    }

    public FishBun textOnImagesSelectionLimitReached(String text) {
        intent.putExtra(PickerActivity.EXTRA_LIMIT_TEXT, text);
        return this;
    }

    public FishBun textOnNothingSelected(String text) {
        intent.putExtra(PickerActivity.EXTRA_NOTHING_TEXT, text);
        return this;
    }

    /**
     * With no album screen there is nothing to close when the limit is reached.
     */
    public FishBun setReachLimitAutomaticClose(boolean isAutomaticClose) {
        return this;
    }

    public void startAlbum() {
        activity.startActivityForResult(intent, FISHBUN_REQUEST_CODE);
    }
}
