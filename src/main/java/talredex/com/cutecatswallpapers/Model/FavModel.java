/*
 * Immutable; AdopterFavViewPager.show treats online 0 as a drawable name and any other value as a
 * URL for Glide.
 */
package talredex.com.cutecatswallpapers.Model;

/**
 * A favourite: a drawable name (online 0) or an image URL (online 1).
 */
public class FavModel {
    private final String uri;
    private final int online;

    public FavModel(String uri, int online) {
        this.uri = uri;
        this.online = online;
    }

    public String getUri() {
        return uri;
    }

    public int getOnline() {
        return online;
    }
}
