// Stand-in for the ad service's Google AdMob SDK (not served): a full-screen ad. There is no ad
// server, so a request is taken and no ad arrives, and show() has nothing to show.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * The listener is dropped, so no callback ever fires, unlike AdMob.
     */
    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}
