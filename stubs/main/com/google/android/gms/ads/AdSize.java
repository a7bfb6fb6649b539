// Stand-in for the Mobile Ads SDK's AdSize (not served by any registry here): an adaptive banner
// size keeps the width in dp that it is given.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    /**
     * The width is all this stub keeps; the SDK also computes a height.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }

    public int getWidth() {
        return width;
    }
}
