// Stand-in for Facebook Audience Network's InterstitialAd (an ad service): it
// has no fill, so loadAd reports onError, unless a test's own call to setFill(true) lets it fill.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private static boolean fill = false;

    private InterstitialAdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context, String placementId) {
    }

    /** For tests only: whether ads loaded from now on fill. */
    public static void setFill(boolean fill) {
        InterstitialAd.fill = fill;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = fill;
        if (loaded) {
            listener.onAdLoaded(this);
        } else {
            listener.onError(this, new AdError());
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
        return true;
    }

    public void destroy() {
    }
}
