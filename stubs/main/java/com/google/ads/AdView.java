// Stand-in for the ad service's Google AdMob SDK (not served): a banner is a plain view that the
// layout holds and shows or hides; there is no ad server, so a request is taken and no ad arrives.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
