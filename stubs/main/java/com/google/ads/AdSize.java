// Stand-in for the ad service's Google AdMob SDK (not served): the size of a banner.
package com.google.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
