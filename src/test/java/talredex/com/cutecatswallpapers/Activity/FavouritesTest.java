/*
 * Checks the grid built at launch and the pager a tap opens. Favourite lists are compared as text
 * from cells, which renders each entry as its uri followed by offline or online, in list order.
 */
package talredex.com.cutecatswallpapers.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import talredex.com.cutecatswallpapers.Model.FavModel;
import talredex.com.cutecatswallpapers.R;

/** The favourites grid at the start, and the pager a tap opens. */
public class FavouritesTest extends AppUser {

    static String cells(ArrayList<FavModel> models) {
        StringBuilder text = new StringBuilder();
        for (FavModel model : models) {
            // online 0 prints offline and any other value prints online, the same rule show uses.
            text.append(model.getUri()).append(model.getOnline() == 0 ? " offline, " : " online, ");
        }
        return text.toString();
    }

    @Test
    public void gridShowsOfflineThenOnlineFavouritesAndATapOpensThatOne() throws Exception {
        // File order is kept: cat3 before cat1.
        writePicFile("cat3\ncat1\n");
        addOnline("http://localhost/a.jpg", true, null);
        // fav is false, so b.jpg must not appear.
        addOnline("http://localhost/b.jpg", false, null);
        addOnline("http://localhost/c.jpg", true, null);

        gridViewFavActivity grid = (gridViewFavActivity) launch();
        assertSame(grid, gridViewFavActivity.getInstance());
        // Offline entries come first in file order, then the fav rows in the order they were
        // inserted.
        assertEquals("cat3 offline, cat1 offline, http://localhost/a.jpg online, http://localhost/c.jpg online, ",
                cells(grid.favourites));
        assertEquals(4, ((GridView) grid.findViewById(R.id.gridview)).getAdapter().getCount());

        ((GridView) grid.findViewById(R.id.gridview)).performItemClick(null, 3, 3);
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(FavActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("key1"));
        // There are two online and two offline favourites, so key1 3 minus offlinesize 2 is index
        // 1 in bitmapurl, which is c.jpg.
        assertEquals("2", started.getStringExtra("onlinesize"));
        assertEquals("2", started.getStringExtra("offlinesize"));
        assertEquals(Arrays.asList("http://localhost/a.jpg", "http://localhost/c.jpg"), started.getStringArrayListExtra("bitmapurl"));
    }

    @Test
    public void pagerOpensAtTheTappedFavouriteAndUpGoesBack() throws Exception {
        writePicFile("cat2\n");
        addOnline("http://localhost/a.jpg", true, null);

        FavActivity fav = tap((gridViewFavActivity) launch(), 1);
        assertEquals("cat2 offline, http://localhost/a.jpg online, ", cells(fav.favourites));
        assertEquals(2, fav.mViewPager.getAdapter().getCount());
        // The pager starts at the tapped position 1, the online favourite.
        assertEquals(1, fav.mViewPager.getCurrentItem());
        assertEquals("Favourite", fav.getTitle().toString());

        // Up finishes the pager, which returns to the grid beneath it.
        fav.onSupportNavigateUp();
        assertTrue(fav.isFinishing());
    }
}
