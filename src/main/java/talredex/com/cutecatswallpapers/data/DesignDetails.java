/*
 * ORMLite maps each annotated public field to a column of the DesignDetails table and builds rows
 * read back through the no-argument constructor. id is filled in on insert.
 */
package talredex.com.cutecatswallpapers.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An online wallpaper: its URL, whether it is a favourite, and the local file it was stored in.
 */
@DatabaseTable(tableName = "DesignDetails")
public class DesignDetails {
    @DatabaseField(generatedId = true)
    public Integer id;

    /**
     * The column name contains a space, so column queries must use "image url", not imageUrl.
     */
    @DatabaseField(columnName = "image url")
    public String imageUrl;

    @DatabaseField(columnName = "fav")
    public boolean fav;

    @DatabaseField
    public String imageaddress;

    public DesignDetails() {
    }
}
