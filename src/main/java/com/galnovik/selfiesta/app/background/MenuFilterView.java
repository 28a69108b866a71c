/*
 * Shows two horizontal filter strips, one for the avatar and one for the background, and
 * setFilterVisible keeps exactly one of them on screen. setAvatar and setBg give each strip's
 * adapter a shrunken copy of the image and the list of filter names. The adapters then fill
 * thumbnails from the shared BitmapCache or start a BitmapFilterTask for missing ones. A tap
 * checks the row and sends its index to the OnFilterMenuListener, and getAvatarFilterName or
 * getBgFilterName turns that index back into a name.
 */
package com.galnovik.selfiesta.app.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.BitmapCache;
import com.galnovik.selfiesta.widget.RowFilterView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

public class MenuFilterView extends FrameLayout implements
        AdapterView.OnItemClickListener {

    private MenuFilterView.HorizontalAdapter avatarAdapter;
    private MenuFilterView.HorizontalAdapter bgAdapter;
    private HListView hsvAvatar;
    private HListView hsvBg;
    private MenuFilterView.OnFilterMenuListener listener;
    private int filterPosition;

    public MenuFilterView(Context context) {
        super(context);
        init(context);
    }

    public MenuFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MenuFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ctx) {
        // Skipped in the layout editor preview, so the strips and adapters stay null there.
        if (!isInEditMode()) {
            View v = inflate(ctx, R.layout.menu_filter_view, this);
            hsvAvatar = (HListView) v.findViewById(R.id.menu_filter_view_hsv_filter_avatar);
            hsvAvatar.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            hsvAvatar.setOnItemClickListener(this);

            hsvBg = (HListView) v.findViewById(R.id.menu_filter_view_hsv_filter_bg);
            hsvBg.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            hsvBg.setOnItemClickListener(this);

            avatarAdapter = new MenuFilterView.HorizontalAdapter(this, getContext());
            hsvAvatar.setAdapter(avatarAdapter);

            bgAdapter = new MenuFilterView.HorizontalAdapter(this, getContext());
            hsvBg.setAdapter(bgAdapter);
        }
    }

    public String getAvatarFilterName(int position) {
        return avatarAdapter.getFilterName(position);
    }

    public String getBgFilterName(int position) {
        return bgAdapter.getFilterName(position);
    }


    /**
     * The two strips are told apart by view id; the listener must be set before the first tap.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.menu_filter_view_hsv_filter_avatar:
                hsvAvatar.setItemChecked(position, true);
                listener.onApplyFilterAvatar(position);
                break;
            case R.id.menu_filter_view_hsv_filter_bg:
                hsvBg.setItemChecked(position, true);
                listener.onApplyFilterBg(position);
                break;
        }
    }

    public void setAvatar(Bitmap avatar, boolean clearCache, int position) {
        // clear empties the single shared cache, so background thumbnails are dropped too, not
        // only avatar ones.
        if (clearCache) {
            avatarAdapter.clear();
        }

        avatarAdapter.setAvatarItem(avatar);
        hsvAvatar.setItemChecked(position, true);
        // The checked index is kept in filterPosition as well as on the strip.
        filterPosition = position;
    }

    public void setBg(Bitmap bg) {
        bgAdapter.setBgItem(bg);
        // A new background always starts with the first filter checked.
        hsvBg.setItemChecked(0, true);
    }

    public void setFilterVisible(boolean visible) {
        // True shows only the avatar strip, false only the background strip.
        hsvAvatar.setVisibility(visible ? View.VISIBLE : View.GONE);
        hsvBg.setVisibility(!visible ? View.VISIBLE : View.GONE);
    }

    public void setOnFilterMenuListener(MenuFilterView.OnFilterMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Serves filter names as rows; items is empty, and getCount is 0, until setAvatarItem or
     * setBgItem is called.
     */
    public static class HorizontalAdapter extends BaseAdapter {

        private Context context;
        private String[] items;
        private String prefix;
        private boolean isAvatar;
        private Bitmap scaled;
        final MenuFilterView menuView;

        public HorizontalAdapter(MenuFilterView menuView, Context context) {
            this.menuView = menuView;
            this.context = context;
            items = new String[]{};
        }

        public void clear() {
            BitmapCache.getInstance().clear();
        }

        @Override
        public int getCount() {
            return items.length;
        }

        public String getFilterName(int pos) {
            return items[pos];
        }

        @Override
        public Object getItem(int pos) {
            return items[pos];
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowFilterView row;
            if (convertView == null) {
                row = new RowFilterView(context);
            } else {
                row = (RowFilterView) convertView;
            }
            row.setName(items[position]);

            String cacheKey = prefix + "_" + position;
            ImageView ivBitmap = row.getFilterView();
            Bitmap bitmap = BitmapCache.getInstance().get(cacheKey);
            if (bitmap == null) {
                // On a miss the task gets the strip type, the index, the row's image view and the
                // scaled preview.
                new BitmapFilterTask(menuView, isAvatar, position, ivBitmap, scaled)
                        .execute(cacheKey);
            } else {
                // Clears the recycled row's old drawable before the cached bitmap is set.
                ivBitmap.setImageDrawable(null);
                ivBitmap.setImageDrawable(new BitmapDrawable(menuView
                        .getResources(), bitmap));
            }

            return row;
        }

        public void setAvatarItem(Bitmap avatar) {
            // Works on a 30 percent copy with fractions truncated, e.g. 1000x800 becomes 300x240.
            scaled = Bitmap.createScaledBitmap(avatar, (int) (avatar.getWidth() * 0.3),
                    (int) (avatar.getHeight() * 0.3), true);
            isAvatar = true;
            prefix = "file://avatar";
            items = context.getResources().getStringArray(R.array.avatar_filters);
        }

        public void setBgItem(Bitmap bg) {
            // Backgrounds are shrunk to 20 percent, e.g. 1000x800 becomes 200x160.
            scaled = Bitmap.createScaledBitmap(bg, (int) (bg.getWidth() * 0.2),
                    (int) (bg.getHeight() * 0.2), true);
            isAvatar = false;
            prefix = "file://bg";
            items = context.getResources().getStringArray(R.array.bg_filters);
        }
    }

    /**
     * Positions are indexes into the avatar_filters or bg_filters arrays.
     */
    public interface OnFilterMenuListener {
        void onApplyFilterAvatar(int position);
        void onApplyFilterBg(int position);
    }
}
