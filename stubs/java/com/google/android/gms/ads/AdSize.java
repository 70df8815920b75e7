// Stand-in for the Google Mobile Ads SDK's AdSize: the banner sizes asked for, in dp; FULL_WIDTH
// marks a banner as wide as the room it is given.
package com.google.android.gms.ads;

public class AdSize {

    static final int FULL_WIDTH = -1;

    public static final AdSize BANNER = new AdSize(320, 50);
    /**
     * The height is fixed at 50 here, while the library's smart banner height is automatic.
     */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
