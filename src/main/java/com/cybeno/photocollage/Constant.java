/*
 * Holds mutable static settings that are read across the app: the ad switch, the ad network and
 * its unit ids. It also has two helpers, a connectivity check and the folder where saved pictures
 * go. The fields are public and not final, so code and tests can change them while the app runs,
 * and a test that changes one must set it back.
 */
package com.cybeno.photocollage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

/**
 * App-wide settings: which ad network runs and its unit ids, and where collages are saved.
 */
public class Constant {
    public static boolean ADS_STATUS = true;
    /**
     * "admob" or "facebook"; any other value loads no ads.
     */
    public static String ADS_TYPE = "admob";
    // The owner's ad unit ids; none exists here, so these are placeholders.
    public static String ADS_ADMOB_BANNER_ID = "admob-banner-id";
    public static String ADS_ADMOB_FULLSCREEN_ID = "admob-fullscreen-id";
    public static String ADS_FACEBOOK_BANNER_ID = "facebook-banner-id";
    public static String ADS_FACEBOOK_FULLSCREEN_ID = "facebook-fullscreen-id";

    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so it counts as offline instead of
        // throwing.
        return info != null && info.isConnected();
    }

    /**
     * The app's own pictures folder, made when missing; the FileProvider's paths cover it.
     */
    public static File getFilePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdirs returns false when the folder already exists. Its result is ignored because only
        // the folder's existence matters here.
        dir.mkdirs();
        return dir;
    }
}
