/*
 * Custom view for the seasonal card screen. It inflates the card list, attaches a CardListAdapter
 * for the pack, and starts a BlurBackgroundTask with the pack's background name, which later fills
 * bgUrl. Taps are forwarded to the OnCardClickListener only once the tapped card's image has
 * finished loading.
 */
package com.galnovik.selfiesta.app.season;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.data.Sticker;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.widget.LoadCheckImageView;

public class SeasonalCardLayout extends BaseView implements
        AdapterView.OnItemClickListener {

    private OnCardClickListener cardClickListener;
    private CardListAdapter adapter;
    /**
     * Package-visible so BlurBackgroundTask can set it; it stays null until that task has built
     * the URL.
     */
    String bgUrl;

    protected SeasonalCardLayout(FragmentActivity activity,
                                 Sticker sticker, UserFace userFace) {
        super(activity);
        setContentView(R.layout.activity_seasonal_card);
        ListView listView = (ListView)
                findViewById(R.id.activity_seasonal_card_lv_cards);
        listView.setOnItemClickListener(this);
        adapter = new CardListAdapter(this, sticker, userFace);
        listView.setAdapter(adapter);
        new BlurBackgroundTask(this).execute(sticker.getBackground());
    }

    public void updateItem(StickerItem item, int position) {
        adapter.replaceItem(item, position);
    }

    public String getBgUrl() {
        return bgUrl;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null == cardClickListener) {
            return;
        }
        LoadCheckImageView ivCard = (LoadCheckImageView)
                ((FrameLayout) view).getChildAt(1);
        // Taps on a card that is still rendering are ignored, so the editor is not opened before
        // the card image is shown.
        if (ivCard.isLoaded()) {
            cardClickListener.onCardClick(position);
        }
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.cardClickListener = listener;
    }
}
