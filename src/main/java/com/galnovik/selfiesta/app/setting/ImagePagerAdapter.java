/*
 * Pager adapter with one PhotoView page per ImageData item. Each page is created and added to the
 * container when the pager instantiates it, and starts its own ImageLoadTask with the item's link;
 * destroyItem removes it again.
 */
package com.galnovik.selfiesta.app.setting;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.selfiesta.data.ImageData;

import java.util.List;
import uk.co.senab.photoview.PhotoView;

class ImagePagerAdapter extends PagerAdapter {
    final ExploreViewPagerActivity activity;
    private List images;

    public ImagePagerAdapter(ExploreViewPagerActivity activity, List images) {
        this.activity = activity;
        this.images = images;
    }

    public View createPage(ViewGroup view, int position) {
        ImageData image = (ImageData) images.get(position);
        PhotoView imageView = new PhotoView(view.getContext());

        // A new task runs on every instantiation, so a page recreated after being destroyed loads
        // its image again.
        new ImageLoadTask(activity, imageView).execute(image.getLink());

        view.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() { return images.size(); }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every page makes the pager recreate all pages on each
        // data-set change.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page object returned by instantiateItem is the view itself, so identity comparison
        // suffices.
        return view == o;
    }
}
