/*
 * Backs the full-screen photo pager for one album. The activity's albumName decides whether items
 * holds MetaData records (Avatars) or plain image paths (Stickers, Gallery), and each method
 * repeats that three-way branch. createItemView builds a zoomable PhotoView per page.
 * deleteCurrentItem removes the file at activity.position and drops it from the list, and
 * getCurrentItem and getCurrentPath read that same position. Since getItemPosition always returns
 * POSITION_NONE, every notifyDataSetChanged makes the pager rebuild its pages, which keeps them in
 * step after a removal.
 */
package com.galnovik.selfiesta.app.portfolio;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.data.Album;
import com.galnovik.selfiesta.data.MetaData;
import com.galnovik.selfiesta.util.ImageFiles;
import com.galnovik.selfiesta.util.ImageLoaderHelper;

import java.util.List;
import uk.co.senab.photoview.PhotoView;

class PortfolioPagerAdapter extends PagerAdapter {

    /**
     * Element type follows albumName: MetaData for Avatars, String paths for the other two. It
     * stays null for any other album name.
     */
    private List items;
    final ViewPagerActivity activity;

    public PortfolioPagerAdapter(ViewPagerActivity activity, Album album) {
        this.activity = activity;
        if (activity.albumName.equals("Avatars")) {
            items = album.getMetaDatas();
        } else if (activity.albumName.equals("Stickers")) {
            items = album.getImages();
        } else if (activity.albumName.equals("Gallery")) {
            items = album.getImages();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because createItemView returns the very view it added to the container, so
        // the page key and the page view are the same object.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public View createItemView(ViewGroup container, int position) {
        String path = null;
        if (activity.albumName.equals("Avatars")) {
            String fileName = ((MetaData) items.get(position)).getThumbnail();
            path = "file://" + BaseApplication.getInstance().getFilesDir() +
                    "/" + activity.albumName + "/" + fileName;
        } else if (activity.albumName.equals("Stickers")) {
            path = (String) items.get(position);
        } else if (activity.albumName.equals("Gallery")) {
            path = (String) items.get(position);
        }
        PhotoView view = new PhotoView(container.getContext());
        ImageLoaderHelper.display(path, view);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    public void deleteCurrentItem() {
        if (activity.albumName.equals("Avatars")) {
            MetaData metaData = (MetaData) items.get(activity.position);
            // For avatars three files are removed: the meta_data record, the thumbnail and the
            // user face. Only the first deletion's result decides isDeleted.
            activity.isDeleted = ImageFiles.deleteInternalFile("meta_data",
                    metaData.getFileName());
            MetaData.deleteAvatarInLocalDir(metaData.getThumbnail());
            MetaData.deleteUserFaceInLocalDir(metaData.getUserFacePath());
        } else if (activity.albumName.equals("Stickers")) {
            activity.isDeleted = ImageFiles.deleteAndScan((String) items.get
                    (activity.position));
        } else if (activity.albumName.equals("Gallery")) {
            activity.isDeleted = ImageFiles.deleteAndScan((String) items.get
                    (activity.position));
        }
        // The list entry is removed only after a successful delete. Removal shifts later items
        // down, so an unchanged activity.position now indexes what was the following item.
        if (activity.isDeleted) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.toast_delete_success,
                    Toast.LENGTH_SHORT).show();
            items.remove(activity.position);
            this.notifyDataSetChanged();
        }
    }

    public Object getCurrentItem() {
        return items.get(activity.position);
    }

    public Object getItems() {
        return items;
    }

    public String getCurrentPath() {
        String path = null;
        if (activity.albumName.equals("Avatars")) {
            MetaData currentItem = (MetaData) items.get(activity.position);
            String fileName = currentItem.getThumbnail();
            path = BaseApplication.getInstance().getFilesDir() +
                    "/" + activity.albumName + "/" + fileName;
        } else if (activity.albumName.equals("Stickers")) {
            path = (String) items.get(activity.position);
        } else if (activity.albumName.equals("Gallery")) {
            path = (String) items.get(activity.position);
        }
        return path;
    }
}
