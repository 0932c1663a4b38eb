/*
 * Builds one list of favourites and backs a grid with it: offline drawable names come first, then
 * the URLs of database rows marked fav. Each cell is drawn by AdopterFavViewPager.show, so the
 * grid and the pager show a favourite the same way. A tap passes the position, both counts and the
 * online URLs to FavActivity as string extras, which is enough to rebuild the same order there.
 * The running grid is kept in a static field from onCreate to onDestroy and is reachable through
 * getInstance.
 */
package talredex.com.cutecatswallpapers.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;

import talredex.com.cutecatswallpapers.Adopter.AdopterFavViewPager;
import talredex.com.cutecatswallpapers.Check.CheckArraylist;
import talredex.com.cutecatswallpapers.Model.FavModel;
import talredex.com.cutecatswallpapers.Model.ModelFileRead;
import talredex.com.cutecatswallpapers.R;
import talredex.com.cutecatswallpapers.data.DatabaseHelper;
import talredex.com.cutecatswallpapers.data.DesignDetails;

/**
 * The app's start: a grid of the offline favourites (PicFile.txt) followed by the online ones
 * (DesignDetails rows with fav true). A tap opens FavActivity at that favourite.
 */
public class gridViewFavActivity extends AppCompatActivity {
    /**
     * The grid most recently created; it is null before the first onCreate and after that grid's
     * onDestroy.
     */
    private static gridViewFavActivity instance;
    /**
     * Offline entries (online 0) come first, then online ones (online 1); a grid position indexes
     * this list directly and is the same number sent as key1.
     */
    final ArrayList<FavModel> favourites = new ArrayList<>();

    public static gridViewFavActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_grid_view_fav);

        // Reads PicFile.txt only on the first call for this application context; later grids reuse
        // the shared list, including changes made to it in memory since.
        CheckArraylist.readOnce(this);
        for (ModelFileRead read : new CheckArraylist().getFileReads()) {
            favourites.add(new FavModel(read.getImgid(), 0));
        }
        // Taken before the online rows are added, so it counts only the file's entries; for
        // example, two file lines and two fav rows give offlineSize 2 and a list of 4.
        final int offlineSize = favourites.size();
        final ArrayList<String> urls = new ArrayList<>();
        // If the helper or the query throws, the error is logged and not rethrown, and the grid
        // shows only the offline favourites.
        try {
            for (DesignDetails details : OpenHelperManager.getHelper(this, DatabaseHelper.class).getDesignDao().queryForEq("fav", true)) {
                urls.add(details.imageUrl);
                favourites.add(new FavModel(details.imageUrl, 1));
            }
        } catch (Exception e) {
            Log.d("gridViewFavActivity", "online favourites not read: " + e);
        } finally {
            // Balances getHelper in every case, so the shared helper's use count goes back to
            // where it was whether or not the query threw.
            OpenHelperManager.releaseHelper();
        }

        GridView gridView = findViewById(R.id.gridview);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return favourites.size();
            }

            @Override
            public Object getItem(int position) {
                return favourites.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid offers one; only new cells get their layout
                // and scale type set.
                ImageView cell = (ImageView) convertView;
                if (cell == null) {
                    cell = new ImageView(gridViewFavActivity.this);
                    // Cells are 160 dp tall, with density converting to pixels (160 × 2.0 = 320 px
                    // on a density-2 screen); the width fills the column.
                    cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * getResources().getDisplayMetrics().density)));
                    cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                AdopterFavViewPager.show(cell, favourites.get(position));
                return cell;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(gridViewFavActivity.this, FavActivity.class);
                // All extras are strings, not ints; tapping the fourth cell sends key1 "3".
                intent.putExtra("key1", "" + position);
                intent.putExtra("onlinesize", "" + urls.size());
                intent.putExtra("offlinesize", "" + offlineSize);
                intent.putStringArrayListExtra("bitmapurl", urls);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if no newer grid has replaced it, so destroying an old grid after
        // a new one has started leaves the new one reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
