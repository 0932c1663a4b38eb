/*
 * Builds a new centre-cropped ImageView for each page and removes it when the pager drops that
 * page, so no page views are reused. The static show method draws one favourite into any image
 * view and is shared with the favourites grid.
 */
package talredex.com.cutecatswallpapers.Adopter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import talredex.com.cutecatswallpapers.Model.FavModel;

/**
 * Pages over the favourites: offline ones by drawable name, online ones loaded by Glide.
 */
public class AdopterFavViewPager extends PagerAdapter {
    private final Context context;
    /**
     * Held as given, not copied; the page count follows this list, so any caller that changes it
     * must notify the adapter.
     */
    private final ArrayList<FavModel> favModels;

    public AdopterFavViewPager(Context context, ArrayList<FavModel> favModels) {
        this.context = context;
        this.favModels = favModels;
    }

    /** Shows a favourite in an image view; the favourites grid shows its cells the same way. */
    public static void show(ImageView imageView, FavModel model) {
        Context context = imageView.getContext();
        // Any online value other than 0 goes to Glide, not only 1.
        if (model.getOnline() == 0) {
            // getIdentifier returns 0 when no drawable of that name exists in this package.
            imageView.setImageResource(context.getResources().getIdentifier(model.getUri(), "drawable", context.getPackageName()));
        } else {
            Glide.with(context).load(model.getUri()).into(imageView);
        }
    }

    @Override
    public int getCount() {
        return favModels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        show(imageView, favModels.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added; without this, dropped pages would stay in
        // the container.
        container.removeView((View) object);
    }
}
