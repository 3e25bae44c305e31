// Stand-in for Google Mobile Ads' native ad, with its load listener: no instance is ever created,
// since no ad is ever served.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
