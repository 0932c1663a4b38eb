package talredex.com.cutecatswallpapers;

/**
 * Build settings. The ad placement ids are placeholders: the ad network is not reached from here.
 */
public final class BuildConfig {
    public static final String FBfav_share_interstitial = "FAV_SHARE_PLACEMENT";
    public static final String FBfav_rate_interstitial = "FAV_RATE_PLACEMENT";
    public static final String FBfav_more_interstitial = "FAV_MORE_PLACEMENT";
}
