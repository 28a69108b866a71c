/*
 * Supplies the rows of the seasonal card list, each row showing one StickerItem rendered with the
 * user's face. getView looks the card up in BitmapCache under the card URL with a temp prefix. On
 * a miss it starts a RenderItemTask, which draws the card and stores it under the same key.
 * replaceItem evicts that key before swapping in an edited item, so the next getView redraws the
 * card instead of showing the stale cached image.
 */
package com.galnovik.selfiesta.app.season;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.data.Sticker;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.BitmapCache;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.util.ImageUrls;
import com.galnovik.selfiesta.widget.LoadCheckImageView;

import java.util.List;

class CardListAdapter extends BaseAdapter {

    final SeasonalCardLayout layout;
    private final List<StickerItem> items;
    final UserFace userFace;
    /**
     * Decoded once from the face bytes in the constructor and shared by every RenderItemTask this
     * adapter starts.
     */
    final Bitmap faceBitmap;
    private final int itemWidth;

    public CardListAdapter(SeasonalCardLayout layout, Sticker sticker, UserFace userFace) {
        this.layout = layout;
        this.items = sticker.getItems();
        this.userFace = userFace;
        this.faceBitmap = BitmapUtils.decodeBytes(userFace.getFaceData());
        int listPadding = DisplayUtils.dpToPx(12.0);
        // Rows span the screen width minus 12dp of padding on each side. For example, a 1080px
        // screen at density 3 gives 1080 - 2 * 36 = 1008px.
        this.itemWidth = DisplayUtils.getScreenWidth() - listPadding * 2;
    }

    public StickerItem getStickerItem(int position) {
        return items.get(position);
    }

    public void replaceItem(StickerItem item, int position) {
        String cardFileName = item.getBodyPath();
        String cardUrl = RemoteUrls.getSeasonalCardUrl(item.getParentId(), cardFileName);
        String tempCacheKey = ImageUrls.addTempPrefix(cardUrl);
        BitmapCache.getInstance().remove(tempCacheKey);
        items.set(position, item);
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getStickerItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder = null;
        // Rows are recycled: a new row is inflated only when the list has none to reuse, and its
        // holder is kept in the view's tag.
        if (convertView == null) {
            holder = new CardViewHolder(this);
            convertView = layout.inflate(R.layout.row_card_list, null);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            convertView.setLayoutParams(params);
            holder.image = (LoadCheckImageView)
                    convertView.findViewById(R.id.row_card_list_iv_card);
            holder.progress = (ProgressBar)
                    convertView.findViewById(R.id.row_card_list_progress);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        StickerItem item = getStickerItem(position);
        String cardFileName = item.getBodyPath();
        String cardUrl = RemoteUrls.getSeasonalCardUrl(item.getParentId(), cardFileName);
        String tempCacheKey = ImageUrls.addTempPrefix(cardUrl);
        Bitmap cacheBitmap = BitmapCache.getInstance().get(tempCacheKey);
        // Cleared first so a recycled row does not keep showing the previous card while the new
        // one renders.
        holder.image.setImageDrawable(null);
        if (null != cacheBitmap) {
            holder.image.setImageDrawable(new BitmapDrawable(layout.getResources(), cacheBitmap));
        } else {
            // The task receives the cache key, so its result serves later getView calls without
            // drawing the card again.
            new RenderItemTask(this, layout.getContext(), item, tempCacheKey)
                    .loadBitmap(cardUrl, holder.image);
        }
        return convertView;
    }
}
