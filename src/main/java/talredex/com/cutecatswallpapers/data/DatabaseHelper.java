/*
 * An ORMLite open helper over the SQLite file cutecats.db at version 1. onCreate makes the
 * DesignDetails table when the database is first created. getDesignDao builds the DAO on first use
 * and keeps it in the helper. Callers get the helper through OpenHelperManager and release it
 * afterwards.
 */
package talredex.com.cutecatswallpapers.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's database, holding the online wallpapers.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "cutecats.db";
    private static final int DATABASE_VERSION = 1;
    private Dao<DesignDetails, Integer> designDao;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, DesignDetails.class);
        } catch (SQLException e) {
            // Rethrown unchecked because this override cannot declare SQLException; opening the
            // database then fails.
            throw new RuntimeException(e);
        }
    }

    /**
     * Does nothing, so raising DATABASE_VERSION leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public Dao<DesignDetails, Integer> getDesignDao() throws SQLException {
        // Caches the DAO so that later calls skip getDao.
        if (designDao == null) {
            designDao = getDao(DesignDetails.class);
        }
        return designDao;
    }
}
