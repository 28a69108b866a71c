/*
 * Shows a list of stickers whose rows each display the first item's image, taken from the shared
 * BitmapCache when present and otherwise loaded by a background task, together with the sticker
 * title. Theme stickers also get author, price and a "new" badge. After construction, setData must
 * be called: it reads the Bundle, decodes the user's face bytes, and for theme lists builds a
 * header row for the current sticker before installing StickerAdapter. A click is mapped back past
 * the header to an adapter index, clears the theme sticker's "new" preference, and is passed to
 * OnStickerClickListener.
 */
package com.galnovik.selfiesta.app.sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.data.Sticker;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.BitmapCache;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.ImageUrls;
import com.galnovik.selfiesta.util.PreferenceStore;
import com.galnovik.selfiesta.widget.CircleImageView;

import java.util.List;

public class StickerListView extends BaseView implements AdapterView.OnItemClickListener {
    Activity activity;
    private OnStickerClickListener listener;
    private ListView lvSticker;
    private StickerAdapter adapter;
    /**
     * Set once in setData and read both by the adapter, to choose the row layout, and by
     * onItemClick, to decide whether the "new" flag is cleared.
     */
    boolean isThemeSticker;
    /**
     * Becomes true after removeHeader runs, so onItemClick stops subtracting the header row from
     * click positions.
     */
    private boolean isRemoved;
    /**
     * Stays null unless setData ran for a theme list, and onItemClick treats null as "no header".
     */
    private View header;

    public StickerListView(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.fragment_sticker_list);

        lvSticker = (ListView) findViewById(R.id.fragment_mini_list_lv_sticker);
        lvSticker.setOnItemClickListener(this);

    }

    /**
     * position indexes sticker.getItems(), not the list, so the header image comes from that item
     * while the text comes from the sticker itself. The cache key is the temp-prefixed URL, the
     * same form the adapter rows use, so an image already loaded for a row is reused here.
     */
    private void setHeaderView(Sticker sticker, int position, UserFace userFace, Bitmap cutFace) {

        header = inflate(activity, R.layout.header_sticker_list, null);
        ProgressBar pb = (ProgressBar) header.findViewById(R.id.header_sticker_list_progress);
        ImageView icon = (ImageView) header.findViewById(R.id.header_sticker_list_iv_icon);
        ImageView isNew = (ImageView) header.findViewById(R.id.header_sticker_list_iv_new);
        TextView tvTitle = (TextView) header.findViewById(R.id.header_sticker_list_tv_name);
        TextView tvAuther = (TextView) header.findViewById(R.id.header_sticker_list_tv_author);
        TextView tvCount = (TextView) header.findViewById(R.id.header_sticker_list_tv_price);

        // Concatenating with "" turns non-String values into text, and a null value shows as the
        // word "null".
        tvTitle.setText(sticker.getTitle() + "");
        tvAuther.setText(sticker.getAuthor() + "");
        tvCount.setText(sticker.getPrice() + "");

        StickerItem item = (StickerItem) sticker.getItems().get(position);

        String path = item.getBodyPath();
        String parentId = item.getParentId();
        String url = RemoteUrls.getStickerUrl(parentId, path);
        String key = ImageUrls.addTempPrefix(url);
        Bitmap image = BitmapCache.getInstance().get(key);
        if (image != null) {
            pb.setVisibility(View.GONE);
            icon.setImageDrawable(null);
            icon.setImageDrawable(new BitmapDrawable(this.getResources(), image));
        } else {
            new StickerListBitmapTask(this, activity, cutFace, item, userFace, key).loadBitmap(url, icon);
            // The preference defaults to true, so the badge shows until onItemClick stores false
            // for this id.
            if (sticker.isNew() && PreferenceStore.getInstance().getBoolean("sticker_new_" + parentId, true)) {
                isNew.setVisibility(View.VISIBLE);
            } else {
                isNew.setVisibility(View.GONE);
            }
        }
        // setData calls this before setAdapter, because on older platform versions ListView only
        // accepts header views added before its adapter is set.
        lvSticker.addHeaderView(header);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Empties the process-wide cache singleton each time this view leaves its window, so
        // images for any list opened later are fetched again by the tasks.
        BitmapCache.getInstance().clear();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (listener != null) {
            // While the header is attached it occupies row 0 of the list
            int truePosition;
            if (isRemoved || header == null) {
                truePosition = position;
            } else {
                // Example with the header present: tapping the third sticker row gives position 3,
                // which maps to adapter index 2. Tapping the header itself (position 0) also maps
                // to index 0, so it reports the first sticker in the list.
                truePosition = (position == 0) ? 0 : position - 1;
            }
            Sticker sticker = adapter.getItem(truePosition);
            // Only theme stickers are marked as seen, and the preference is written only while it
            // still reads true, so repeat taps cause no further writes.
            if (isThemeSticker && sticker.isNew() && (PreferenceStore.getInstance().getBoolean("sticker_new_" + sticker.getId(), true))) {
                PreferenceStore.getInstance().putBoolean("sticker_new_" + sticker.getId(), false);
            }
            listener.onClickSticker(sticker, isThemeSticker);
        }
    }

    /**
     * The isRemoved guard makes repeat calls do nothing and switches onItemClick to unshifted
     * positions.
     */
    public void removeHeader() {
        if (!isRemoved) {
            lvSticker.removeHeaderView(header);
            isRemoved = true;
        }
    }

    /**
     * Expects the keys written by StickerTabActivity, including the misspelt "is_theme_sitcker".
     * userFace must be non-null, because its face data is decoded at once. The "position" value
     * selects which item of "sticker" the header shows.
     */
    public void setData(Bundle bundle) {
        isThemeSticker = bundle.getBoolean("is_theme_sitcker");
        UserFace userFace = bundle.getParcelable("userFace");

        Bitmap cutFace = BitmapUtils.decodeBytes(userFace.getFaceData());
        Sticker sticker = (Sticker) bundle.getSerializable("sticker");
        int position = bundle.getInt("position");
        List stickers = (List) bundle.getSerializable("Stickers");

        if (isThemeSticker) {
            setHeaderView(sticker, position, userFace, cutFace);
        }
        adapter = new StickerAdapter(stickers, userFace, cutFace);
        lvSticker.setAdapter(adapter);
    }

    public void setOnStickerClickListener(OnStickerClickListener listener) {
        this.listener = listener;
    }

    public interface OnStickerClickListener {
        void onClickSticker(Sticker sticker, boolean isThemeSticker);

    }

    /**
     * Holds one row per sticker, and getView inflates a row only when ListView has none to
     * recycle, caching the row's child views in a ViewHolder stored as the view's tag.
     */
    public class StickerAdapter extends BaseAdapter {

        private final List stickers;
        Bitmap cutFace;
        UserFace userFace;
        private LayoutInflater inflater;

        public StickerAdapter(List stickers, UserFace userFace, Bitmap cutFace) {
            this.inflater = LayoutInflater.from(activity);
            this.userFace = userFace;
            this.stickers = stickers;
            this.cutFace = cutFace;
        }

        /**
         * Emotion rows show only the title and the first item's image, so each sticker needs at
         * least one item.
         */
        private void setStickers(ViewHolder holder, Sticker sticker) {
            holder.textPrimary.setText(sticker.getTitle() + "");
            StickerItem item = (StickerItem) sticker.getItems().get(0);

            String path = item.getBodyPath();
            String parentId = item.getParentId();
            String url = RemoteUrls.getStickerUrl(parentId, path);
            String key = ImageUrls.addTempPrefix(url);
            Bitmap image = BitmapCache.getInstance().get(key);
            if (image != null) {
                holder.progressBar.setVisibility(View.GONE);
                holder.faceView.setImageDrawable(null);
                holder.faceView.setImageDrawable(new BitmapDrawable(getResources(), image));
            } else {
                // On a cache miss the task receives the key, which it can use to store the loaded
                // image under the same key checked above.
                new StickerRenderTask(this, activity, item, key).loadBitmap(url, holder.faceView);
            }

        }


        private void setThemeStickers(ViewHolder holder, Sticker sticker) {
            holder.textPrimary.setText(sticker.getTitle() + "");
            holder.textSecondary.setText(sticker.getAuthor() + "");
            holder.textCount.setText(sticker.getPrice() + "");
            StickerItem item = (StickerItem) sticker.getItems().get(0);
            String path = item.getBodyPath();
            String parentId = item.getParentId();
            String url = RemoteUrls.getStickerUrl(parentId, path);
            String key = ImageUrls.addTempPrefix(url);
            Bitmap image = BitmapCache.getInstance().get(key);
            if (image != null) {
                holder.progressBar.setVisibility(View.GONE);
                holder.faceView.setImageDrawable(null);
                holder.faceView.setImageDrawable(new BitmapDrawable(getResources(), image));
            } else {
                new StickerAdapterBitmapTask(this, activity, item, key).loadBitmap(url, holder.faceView);
            }
            // The badge preference key is built from the item's parentId, and the header uses the
            // same key form.
            if (sticker.isNew() && (PreferenceStore.getInstance().getBoolean("sticker_new_" + parentId, true))) {
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
        }


        @Override
        public int getCount() {
            return stickers.size();
        }

        /**
         * ListView wraps this adapter when a header is present, so positions reaching here and
         * getView already exclude the header row.
         */
        @Override
        public Sticker getItem(int position) {
            return (Sticker) stickers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder(this);
                convertView = inflater.inflate(R.layout.row_sticker_list, parent, false);

                holder.textPrimary = (TextView) convertView.findViewById(R.id.row_mini_list_tv_name);
                holder.textSecondary = (TextView) convertView.findViewById(R.id.row_mini_list_tv_author);
                holder.textCount = (TextView) convertView.findViewById(R.id.row_mini_list_tv_price);
                holder.faceView = (CircleImageView) convertView.findViewById(R.id.row_mini_list_iv_icon);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.row_mini_list_progress);
                holder.imageView = (ImageView) convertView.findViewById(R.id.row_mini_list_iv_new);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Sticker sticker = (Sticker) stickers.get(position);
            if (isThemeSticker) {
                setThemeStickers(holder, sticker);
            } else {
                // Hidden on each bind because a recycled row keeps whatever visibility it had
                // before.
                holder.textSecondary.setVisibility(View.GONE);
                holder.textCount.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                setStickers(holder, sticker);

            }
            return convertView;
        }

    }


}
