// Stand-in for the ad service's Google AdMob SDK (not served): a request for an ad.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
    }
}
