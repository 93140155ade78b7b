/*
 * Sets up the process-wide ImageLoader singleton with its default configuration once, when the app
 * starts, before any activity or adapter calls the loader.
 */
package com.cybeno.photocollage;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up Universal Image Loader, which every loadImageSync and displayImage call needs.
 */
public class CollageApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
