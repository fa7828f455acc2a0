// Stand-in for the ad service's Google AdMob SDK (not served): an ad, banner or interstitial.
package com.google.ads;

public interface Ad {
}
