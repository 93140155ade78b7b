// Stand-in for the second ad service's banner sizes: only the height that the stand-in banner takes.
package com.facebook.ads;

public class AdSize {
    /**
     * Only this size here; the real class has more.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
