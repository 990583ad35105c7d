// Stand-in for Facebook Audience Network's InterstitialAd: it never has an ad loaded, so the
// screens that use it go on without one.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    /**
     * loadAd fetches nothing and never calls the listener, so this stays false; the library loads
     * an ad and reports it through the listener.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
