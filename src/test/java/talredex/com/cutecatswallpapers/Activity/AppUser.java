/*
 * Base for the Robolectric tests. Before each test it gives fresh external storage, and after each
 * test it releases Glide and the database helper. Its helpers set up app data the way the app
 * reads it (PicFile.txt and DesignDetails rows), start the launcher activity, tap grid cells into
 * a FavActivity and read the choosers that activity starts. Native graphics mode lets bitmaps and
 * JPEGs really be encoded and decoded.
 */
package talredex.com.cutecatswallpapers.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import talredex.com.cutecatswallpapers.R;
import talredex.com.cutecatswallpapers.data.DatabaseHelper;
import talredex.com.cutecatswallpapers.data.DesignDetails;

/** The app driven as a user drives it: from the launcher, through the grid, into the pager. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppUser {
    /**
     * The application Robolectric creates for each test; the file and database helpers all use it,
     * so a test's data is seen by the activities it launches.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by tap to the last FavActivity built, so a test can drive its lifecycle further; null
     * until the first tap in a test.
     */
    ActivityController<FavActivity> pager;

    /**
     * External storage as on a device: one folder, empty at the start, that holds the public folders.
     * It keeps its path from test to test, as FileProvider keeps the first root it finds.
     */
    @Before
    public void storage() throws IOException {
        Path external = Paths.get("target/external").toAbsolutePath();
        if (Files.exists(external)) {
            try (Stream<Path> paths = Files.walk(external)) {
                // Reverse order visits children before their parents, so each folder is already
                // empty when it is deleted.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(external);
        ShadowEnvironment.setExternalStorageDirectory(external);
        ShadowEnvironment.setExternalStoragePublicDirectory(external);
    }

    @After
    public void release() {
        // Glide keeps a static instance; tearing it down keeps one test's Glide state from
        // reaching the next test.
        Glide.tearDown();
        OpenHelperManager.releaseHelper();
    }

    void writePicFile(String text) throws IOException {
        // Mode 0 is MODE_PRIVATE: the file is replaced, not appended to, in the same private
        // folder that readOnce reads.
        try (FileOutputStream out = app.openFileOutput("PicFile.txt", 0)) {
            out.write(text.getBytes());
        }
    }

    /** The online gallery's row for a URL (written by a part of the app outside this project). */
    void addOnline(String url, boolean fav, String imageaddress) throws Exception {
        DesignDetails details = new DesignDetails();
        details.imageUrl = url;
        details.fav = fav;
        details.imageaddress = imageaddress;
        // Goes through the same helper and DAO as the app, so the grid's query for fav true sees
        // this row; the helper is released at once.
        OpenHelperManager.getHelper(app, DatabaseHelper.class).getDesignDao().create(details);
        OpenHelperManager.releaseHelper();
    }

    /** Opens the app as its launcher icon does. */
    Activity launch() throws Exception {
        // Takes the launcher activity from the manifest, so launch starts whichever class the
        // manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start, postCreate, resume and visible, as a real start does.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs the work posted to the main looper during start-up before the test goes on.
        idle();
        return activity;
    }

    /** Taps cell i of the grid and opens the pager it starts. */
    FavActivity tap(gridViewFavActivity grid, int i) {
        GridView gridView = grid.findViewById(R.id.gridview);
        // Passes the cell view, its position and its id, which the grid adapter sets to the
        // position; getChildAt(i) is null if cell i is not laid out.
        gridView.performItemClick(gridView.getChildAt(i), i, i);
        // Builds the FavActivity from the exact intent the grid sent, so the pager sees the grid's
        // extras.
        pager = Robolectric.buildActivity(FavActivity.class, shadowOf(grid).getNextStartedActivity()).setup();
        return pager.get();
    }

    void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void idle() {
        // Robolectric's paused looper holds posted tasks until idled; this runs all that are due.
        shadowOf(Looper.getMainLooper()).idle();
    }

    File appFolder() {
        // The folder in external storage named by the app_name string, where the tests expect the
        // app's saved images.
        return new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
    }

    Uri contentUri(File file) {
        // The authority must match the app's FileProvider declaration, or getUriForFile throws.
        return FileProvider.getUriForFile(app, "talredex.com.cutecatswallpapers.my.package.name.provider", file);
    }

    /** The intent that the next chooser wraps, checking the chooser's title. */
    static Intent chooser(Activity activity, String title) {
        // Consumes the next started intent, so each call moves on to the next one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Checks that the next chooser is "Set Image As" for the file. */
    void assertSetAs(FavActivity fav, File file) {
        Intent attach = chooser(fav, "Set Image As");
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(contentUri(file), attach.getData());
    }
}
