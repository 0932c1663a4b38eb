// Stand-in for the ad network's SDK, which is not served here and is not rebuilt: the error a load reports.
package com.facebook.ads;

/**
 * Holds only a message, with no getters, unlike the SDK's getErrorCode and getErrorMessage.
 */
public class AdError {
    final String message;

    AdError(String message) {
        this.message = message;
    }
}
