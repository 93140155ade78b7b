// Stand-in for the ad service's banner sizes: only the height that the stand-in banner takes.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Fixed at 50dp here; the real smart banner's height follows the screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
