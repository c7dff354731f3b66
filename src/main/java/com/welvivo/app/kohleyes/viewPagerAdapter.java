/*
 * Supplies ViewPager pages, one for each URL in the given array. instantiateItem inflates a page
 * layout, sets its image view to at least the screen size, asks Picasso to load that page's URL
 * into it and adds the page to the container. The returned view itself is the page key, so
 * destroyItem removes it directly and isViewFromObject compares by identity.
 */
package com.welvivo.app.kohleyes;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class viewPagerAdapter extends PagerAdapter {
    Activity activity;
    String[] images;
    LayoutInflater inflater;
    /**
     * Overwritten by each instantiateItem call, so it refers only to the image view of the most
     * recently created page.
     */
    ImageView image;
    public viewPagerAdapter (Activity activity, String[] images){
        this.activity=activity;
        this.images=images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        inflater = (LayoutInflater)activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, because the page is added to the container explicitly before
        // it is returned.
        View view = inflater.inflate(R.layout.viewpage_item, container,false);
        image = view.findViewById(R.id.imageView);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills the metrics with the display size in pixels, which the next two lines use as the
        // image view's minimum size.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        image.setMinimumHeight(displayMetrics.heightPixels);
        image.setMinimumWidth(displayMetrics.widthPixels);

        // Picasso loads the image in the background, and fit() scales it to the image view's
        // measured size; any exception thrown while setting up the request is caught, and the page
        // is still added.
        try{
            // Load the image from link
            Picasso.get().load(images[position])
                    .fit()
                    .into(image);
        }catch (Exception e){
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that instantiateItem returned, so it can be removed as a view.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Matches only the exact view that instantiateItem returned for that page.
        return view==o;
    }

}
