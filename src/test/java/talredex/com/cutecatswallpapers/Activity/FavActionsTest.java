/*
 * Drives FavActivity's buttons and ad callbacks from a real grid launch. Each test checks the
 * effects on files, the database, started intents and dialogs. Fixtures put offline drawable names
 * in PicFile.txt and online rows in the database, sometimes with a stored image file that is sent
 * in place of the URL. The chooser and dialog helpers consume started intents in order, so checks
 * follow the order in which the actions ran. Storage permission is granted first wherever an
 * action writes files.
 */
package talredex.com.cutecatswallpapers.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import talredex.com.cutecatswallpapers.R;

/** Remove, Share, Set as, the storage permission, ad dismissals, download. */
public class FavActionsTest extends AppUser {
    /**
     * The Play Store link the share intent must carry as its text.
     */
    static final String STORE = "http://play.google.com/store/apps/details?id=talredex.com.cutecatswallpapers";

    byte[] drawable(String name) throws Exception {
        // The raw bytes of the drawable's resource file, which the shared copy must match byte for
        // byte.
        try (InputStream in = app.getResources().openRawResource(app.getResources().getIdentifier(name, "drawable", app.getPackageName()))) {
            return in.readAllBytes();
        }
    }

    File stored() {
        // Lies beside the app folder, directly in external storage, so listing the app folder
        // never finds it.
        return new File(appFolder().getParentFile(), "stored.jpg");
    }

    /** Storage granted; a grid of one offline favourite, then an online one whose image is stored. */
    gridViewFavActivity gridWithStoredFile(String drawable) throws Exception {
        grantStorage();
        // The stored file only needs known bytes; it is not a valid image.
        Files.write(stored().toPath(), "stored image".getBytes());
        writePicFile(drawable + "\n");
        // imageaddress points at the stored file, which the online actions use in place of the
        // URL.
        addOnline("http://localhost/a.jpg", true, stored().getPath());
        return (gridViewFavActivity) launch();
    }

    /** Taps the star and answers the dialog. */
    static void remove(FavActivity fav, int button) {
        // The star opens the Remove dialog that answer then reads.
        fav.findViewById(R.id.star).performClick();
        answer(fav, button);
    }

    /** Answers the Remove dialog; checks the dialog's text. */
    static void answer(FavActivity fav, int button) {
        // The message check makes sure the latest dialog is the Remove one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(fav.getString(R.string.favremovemassg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        // Runs the work the answer posts, such as finishing or starting an activity.
        idle();
    }

    /** Opens the grid that the pager started after a removal. */
    static gridViewFavActivity newGrid(FavActivity fav) {
        Intent next = shadowOf(fav).getNextStartedActivity();
        assertEquals(gridViewFavActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(gridViewFavActivity.class, next).setup().get();
    }

    @Test
    public void removeTakesTheFavouriteOutOfTheListFileAndDatabase() throws Exception {
        writePicFile("cat1\ncat2\n");
        addOnline("http://localhost/a.jpg", true, null);
        gridViewFavActivity grid = (gridViewFavActivity) launch();
        FavActivity fav = tap(grid, 0);

        // A negative answer changes nothing: the pager stays open and starts nothing.
        remove(fav, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(fav.isFinishing());
        assertNull(shadowOf(fav).getNextStartedActivity());
        assertEquals("cat1 offline, cat2 offline, http://localhost/a.jpg online, ", FavouritesTest.cells(fav.favourites));

        // A positive answer on position 0 removes cat1, finishes both the pager and the old grid,
        // and starts a new grid.
        remove(fav, DialogInterface.BUTTON_POSITIVE);
        assertTrue(fav.isFinishing());
        assertTrue(grid.isFinishing());
        grid = newGrid(fav);
        // The file is checked only after the pager's pause and stop, so the test does not depend
        // on the write happening any earlier.
        pager.pause().stop();
        // Only cat2 remains, one name per line, as readOnce reads it.
        assertEquals("cat2\n", new String(Files.readAllBytes(app.getFileStreamPath("PicFile.txt").toPath())));
        assertEquals("cat2 offline, http://localhost/a.jpg online, ", FavouritesTest.cells(grid.favourites));

        // Position 1 is now the online row, since one offline entry precedes it; after removal the
        // fav query no longer returns it, leaving only cat2.
        fav = tap(grid, 1);
        remove(fav, DialogInterface.BUTTON_POSITIVE);
        assertEquals("cat2 offline, ", FavouritesTest.cells(newGrid(fav).favourites));
    }

    @Test
    public void shareSendsTheDrawableOrTheStoredFile() throws Exception {
        gridViewFavActivity grid = gridWithStoredFile("cat1");

        FavActivity fav = tap(grid, 0);
        fav.findViewById(R.id.dwonload).performClick();
        // An offline favourite is first copied to Sharing.jpg in the app folder, and that copy is
        // what gets shared.
        assertShared(fav, new File(appFolder(), "Sharing.jpg"));
        assertArrayEquals(drawable("cat1"), Files.readAllBytes(new File(appFolder(), "Sharing.jpg").toPath()));

        fav = tap(grid, 1);
        fav.findViewById(R.id.dwonload).performClick();
        // The online favourite with a stored file shares that file itself.
        assertShared(fav, stored());
    }

    void assertShared(FavActivity fav, File file) {
        // Both kinds use the chooser titled Share Gif.
        Intent send = chooser(fav, "Share Gif");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(contentUri(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void setAsHandsOnANewJpegOrTheStoredFile() throws Exception {
        gridViewFavActivity grid = gridWithStoredFile("cat2");

        FavActivity fav = tap(grid, 0);
        fav.findViewById(R.id.setas).performClick();
        // The app folder starts empty in each test, so its only file is the one Set as just wrote.
        File saved = appFolder().listFiles()[0];
        assertSetAs(fav, saved);
        // The name is digits only, for example 123.jpg.
        assertTrue(saved.getName().matches("\\d+\\.jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        // Decoding with default options fills outMimeType, which shows the file holds JPEG data.
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        assertEquals("image/jpeg", options.outMimeType);

        fav = tap(grid, 1);
        fav.findViewById(R.id.setas).performClick();
        // The stored file is handed on as it is, not written into the app folder.
        assertSetAs(fav, stored());
    }

    @Test
    public void withoutStoragePermissionShareAndSetAsOnlyAskForIt() throws Exception {
        writePicFile("cat1\n");
        FavActivity fav = tap((gridViewFavActivity) launch(), 0);
        for (int button : new int[]{R.id.dwonload, R.id.setas}) {
            fav.findViewById(button).performClick();
            // Request code 1 asks for WRITE_EXTERNAL_STORAGE alone.
            ShadowActivity.PermissionsRequest request = shadowOf(fav).getLastRequestedPermission();
            assertEquals(1, request.requestCode);
            assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
            // Drains every started intent; none may be a chooser, so neither action ran without
            // the permission.
            for (Intent started; (started = shadowOf(fav).getNextStartedActivity()) != null; ) {
                assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
            }
        }
    }

    @Test
    public void adDismissalsDoTheTappedActionOnTheCurrentPage() throws Exception {
        grantStorage();
        writePicFile("cat1\ncat3\n");
        FavActivity fav = tap((gridViewFavActivity) launch(), 0);
        // Moves to cat3 so that the dismissals must act on the current page, not the tapped one.
        fav.mViewPager.setCurrentItem(1);

        // The stub ad never loads, so dismissal callbacks are called directly to reach the actions
        // behind them.
        fav.shareinterstitialAdListener.onInterstitialDismissed(fav.FBshareInterstitialAd);
        chooser(fav, "Share Gif");
        // The shared bytes are cat3's, the current page's.
        assertArrayEquals(drawable("cat3"), Files.readAllBytes(new File(appFolder(), "Sharing.jpg").toPath()));

        fav.setAsInterstitialAdListener.onInterstitialDismissed(fav.setAsInterstitialAd);
        chooser(fav, "Set Image As");

        // This dismissal opens the Remove dialog; answering yes removes the current page's cat3,
        // leaving cat1 as the only entry.
        fav.rateinterstitialAdListener.onInterstitialDismissed(fav.FBrateInterstitialAd);
        answer(fav, DialogInterface.BUTTON_POSITIVE);
        assertEquals("cat1", fav.checkArraylist.getFileReads().get(0).getImgid());
        assertEquals(1, fav.checkArraylist.getFileReads().size());
    }

    @Test
    public void downloadCopiesTheDrawableAndAsksForAMediaScan() throws Exception {
        grantStorage();
        writePicFile("cat3\n");
        FavActivity fav = tap((gridViewFavActivity) launch(), 0);

        // download takes a drawable resource id and returns the saved file's path.
        File file = new File(fav.download(R.drawable.cat3));
        assertEquals(appFolder(), file.getParentFile());
        assertArrayEquals(drawable("cat3"), Files.readAllBytes(file.toPath()));
        // The first broadcast sent is the media scan request for the new file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
    }
}
