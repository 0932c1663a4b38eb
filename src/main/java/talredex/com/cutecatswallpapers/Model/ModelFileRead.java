/*
 * Immutable holder; CheckArraylist stores each trimmed, non-blank line of the file as one imgid.
 */
package talredex.com.cutecatswallpapers.Model;

/**
 * One line of PicFile.txt: the drawable name of an offline favourite.
 */
public class ModelFileRead {
    private final String imgid;

    public ModelFileRead(String imgid) {
        this.imgid = imgid;
    }

    public String getImgid() {
        return imgid;
    }
}
