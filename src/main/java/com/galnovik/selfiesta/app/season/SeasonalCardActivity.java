/*
 * Shows the first seasonal card pack from the local cards JSON and opens StickerActivity to edit a
 * tapped card. getLayoutResource builds the layout from the sticker and userFace that initData
 * loads; when there is no pack it shows a toast and finishes. A tap stores the card's index and
 * puts the item, pack id, background URL and seasonal flag into the incoming args bundle. The
 * edited item that comes back with request code 1010 replaces the card at the stored index.
 */
package com.galnovik.selfiesta.app.season;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.app.sticker.StickerActivity;
import com.galnovik.selfiesta.data.Sticker;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.AnalyticsTracker;
import com.galnovik.selfiesta.util.ImageFiles;

import java.util.ArrayList;
import java.util.List;

public class SeasonalCardActivity extends BaseActivity implements OnCardClickListener {

    private Sticker sticker;
    private UserFace userFace;
    private Bundle arguments;
    private SeasonalCardLayout cardListView;
    /**
     * Index of the last tapped card. onActivityResult writes the edited item back to this
     * position, so it must hold until the editor returns.
     */
    private int selectedIndex;

    private Sticker loadSeasonalSticker() {
        // The locale's language code, e.g. "en", is handed to each Sticker constructor.
        String language = getResources().getConfiguration().locale.getLanguage();
        List<Sticker> result = new ArrayList<Sticker>();
        String cardString = ImageFiles.readJsonFile("cards");
        JsonArray cards = new JsonParser().parse(cardString).getAsJsonArray();
        final Sticker.StickerType stickerType = Sticker.StickerType.Seasonal;
        for (int i = 0; i < cards.size(); i++) {
            JsonObject packObj = cards.get(i).getAsJsonObject();
            Sticker newSticker = new Sticker(packObj, language, stickerType);
            newSticker.setId(newSticker.getId());
            result.add(newSticker);
        }
        // Every pack is parsed, but only the first is returned. An empty array gives null, which
        // getLayoutResource and onCreate treat as no card.
        Sticker firstSticker = null;
        if (result.size() > 0) {
            firstSticker = result.get(0);
        }
        return firstSticker;
    }

    @Override
    public void onCardClick(int position) {
        selectedIndex = position;
        StickerItem selectedItem = (StickerItem) sticker.getItems().get(position);
        // The args bundle received from the caller is reused, so its userFace entry travels on to
        // StickerActivity together with these keys.
        arguments.putSerializable("item", selectedItem);
        arguments.putString("id", sticker.getId());
        arguments.putString("background", cardListView.getBgUrl());
        arguments.putBoolean("is_seasonal", true);
        AnalyticsTracker.trackEventAction(this, R.string.category_seasonal_card,
                String.format(getString(R.string.event_select_season_item), selectedItem.getId()));
        Intent intent = new Intent(this, StickerActivity.class);
        intent.putExtra("args", arguments);
        startActivityForResult(intent, 1010);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in_transition, R.anim.slide_down);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // override methods of BaseActivity
    @Override
    protected Object getLayoutResource() {
        SeasonalCardLayout layout = null;
        if (null != sticker) {
            cardListView = new SeasonalCardLayout(this, sticker, userFace);
            cardListView.setOnCardClickListener(this);
            layout = cardListView;
        } else {
            // A null layout is paired with finish(), so the screen closes right after the toast.
            Toast.makeText(this, "No Seasonal Card", Toast.LENGTH_SHORT).show();
            finish();
        }
        return layout;
    }

    @Override
    protected void initData() {
        arguments = getIntent().getBundleExtra("args");
        userFace = arguments.getParcelable("userFace");
        sticker = loadSeasonalSticker();
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // override methods of Activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only an OK result from the card editor (request 1010) changes the list. A cancelled
            // edit leaves the card as it was.
            if (requestCode == 1010) {
                StickerItem resultItem = (StickerItem)
                        data.getSerializableExtra("item");
                cardListView.updateItem(resultItem, selectedIndex);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_up, R.anim.fade_out_transition);
        setNavigationIcon(R.drawable.btn_gnb_cancel);
        // no card was found; the activity is already finishing
        if (null == sticker) {
            return;
        }
        setToolBarTitle(sticker.getTitle());
        String screenName = String.format(getString(R.string.screen_name_seasonal_event), sticker.getId());
        AnalyticsTracker.trackScreenName(this, screenName);
    }
}
