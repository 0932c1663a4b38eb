// Stand-in for the ad network's SDK, which is not served here and is not rebuilt: the callbacks an ad makes.
package com.facebook.ads;

/**
 * Declares all six callbacks itself; in the SDK four of them come from the parent interface
 * AdListener.
 */
public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
