/*
 * Supplies a ViewPager with one page per string in the list, inflating slidingimages_layout and
 * letting Glide load that string into the page's ImageView. The pager calls instantiateItem and
 * destroyItem as pages come into or leave range. The page view itself serves as the key object,
 * and isViewFromObject compares against it.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter{


    /**
     * The caller's list is kept, not copied, and getCount reads its size on every call; under
     * PagerAdapter rules, changes to it need notifyDataSetChanged.
     */
    private ArrayList<String> IMAGES;
    private LayoutInflater inflater;
    private Context context;


    public SlidingImage_Adapter(Context context,ArrayList<String> IMAGES) {
        this.context = context;
        this.IMAGES=IMAGES;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {

        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        Glide.with(context)
                .load(IMAGES.get(position))
                .into(imageView);
        // Adding at index 0 is fine because the pager orders pages by position, not by child
        // order.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated view as the key.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores whatever it is given.
        return null;
    }
}
