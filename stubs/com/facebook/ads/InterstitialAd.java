// Stand-in for the ad network's SDK, which is not served here and is not rebuilt: an interstitial that
// never fills. loadAd reports an error to its listener, isAdLoaded stays false and show shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    /**
     * Ignores the context and placement id, which the SDK uses to request an ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    /**
     * Calls onError at once on the calling thread and never onAdLoaded; the SDK loads over the
     * network and reports back later.
     */
    public void loadAd(LoadConfig config) {
        if (config.listener != null) {
            config.listener.onError(this, new AdError("No fill"));
        }
    }

    /**
     * Always false, so callers that check it before show never show anything.
     */
    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Shows nothing and returns false; the SDK shows a loaded ad full screen.
     */
    public boolean show() {
        return false;
    }

    public static class LoadConfigBuilder {
        private InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }

    public static class LoadConfig {
        final InterstitialAdListener listener;

        LoadConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
