// Stand-in for the ad network's SDK, which is not served here and is not rebuilt: an ad that never fills.
package com.facebook.ads;

/**
 * Declares no methods, unlike the SDK's Ad, which declares destroy.
 */
public interface Ad {
}
