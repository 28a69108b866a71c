package com.galnovik.selfiesta.app.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.BitmapCache;
import com.galnovik.selfiesta.widget.RowFilterView;

/**
 * Lists filter names with one preview per filter, each built from a downscaled copy of the source
 * bitmap.
 */
public class MenuFilterView$HorizontalAdapter extends BaseAdapter {

    private Context context;
    private String[] items;
    private String prefix;
    private boolean isAvatar;
    private Bitmap scaled;
    final MenuFilterView menuView;

    public MenuFilterView$HorizontalAdapter(MenuFilterView menuView, Context context) {
        this.menuView = menuView;
        this.context = context;
        // Stays empty, with a count of 0, until setAvatarItem or setBgItem runs.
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
            // On a cache miss, a task renders the preview into this row's ImageView.
            new BitmapFilterTask(menuView, isAvatar, position, ivBitmap, scaled)
                    .execute(cacheKey);
        } else {
            ivBitmap.setImageDrawable(null);
            ivBitmap.setImageDrawable(new BitmapDrawable(menuView
                    .getResources(), bitmap));
        }

        return row;
    }

    public void setAvatarItem(Bitmap avatar) {
        // Avatar previews are 30% of the source size, truncated, so 1000x800 becomes 300x240.
        scaled = Bitmap.createScaledBitmap(avatar, (int) (avatar.getWidth() * 0.3),
                (int) (avatar.getHeight() * 0.3), true);
        isAvatar = true;
        prefix = "file://avatar";
        items = context.getResources().getStringArray(R.array.avatar_filters);
    }

    public void setBgItem(Bitmap bg) {
        // Background previews are 20% of the source size, so 1080x1920 becomes 216x384.
        scaled = Bitmap.createScaledBitmap(bg, (int) (bg.getWidth() * 0.2),
                (int) (bg.getHeight() * 0.2), true);
        isAvatar = false;
        prefix = "file://bg";
        items = context.getResources().getStringArray(R.array.bg_filters);
    }
}
