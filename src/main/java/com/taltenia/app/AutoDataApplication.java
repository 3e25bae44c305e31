/*
 * Holds process-wide state: a static reference to itself, the shared DataStore and one native ad
 * loader, all set up in onCreate. Screens call loadAd with a callback. The loader's listener
 * passes each loaded ad to the most recently stored callback, but only while the adsEnabled flag
 * is false.
 */
package com.taltenia.app;

import android.app.Application;

import com.AutoDataNet.app.R;
import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.taltenia.app.storage.DataStore;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AutoDataApplication extends Application {
    private DataStore dataStore;
    private static AutoDataApplication instance;
    private AdLoader nativeAdLoader;

    private AdLoadListener adListener;
    private boolean adsEnabled;

    /**
     * The flag starts false. That means loadAd sends requests and loaded ads are delivered until
     * setAdsEnabled(true) is called.
     */
    public AutoDataApplication() {
        adsEnabled = false;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static AutoDataApplication getInstance() {
        return instance;
    }

    /**
     * Call this only after onCreate, because nativeAdLoader is built there. Each call replaces the
     * stored callback, so only the latest caller gets the next ad. If a request is already in
     * flight, no second one starts, and its result goes to that latest callback.
     */
    public void loadAd(AdLoadListener adListener) {
        if (!adsEnabled) {
            this.adListener = adListener;
            if (!nativeAdLoader.isLoading()) {
                nativeAdLoader.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    public DataStore getDataStore() {
        return dataStore;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    @Override
    public void onCreate() {
        // The wallet helper gets the application context before super.onCreate runs.
        setApplicationContextSDK();
        super.onCreate();
        instance = this;
        dataStore = DataStore.getInstance(this);
        nativeAdLoader = new AdLoader.Builder(this, getString(R.string.nativeAd))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Ads that arrive while the flag is true, or before any callback is
                        // stored, are dropped.
                        if (!adsEnabled && adListener != null) {
                            adListener.onAdLoaded(ad);
                            System.out.println("Loaded ap from content");
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        System.out.println("failed ap");
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        // This first request starts before any callback exists. If it finishes before the first
        // loadAd call, the check above drops the ad.
        nativeAdLoader.loadAd(new AdRequest.Builder().build());
    }

    public void setApplicationContextSDK() {
        WalletUtils.setContext(getApplicationContext());
    }


    public interface AdLoadListener {
        void onAdLoaded(UnifiedNativeAd ad);
    }

}
