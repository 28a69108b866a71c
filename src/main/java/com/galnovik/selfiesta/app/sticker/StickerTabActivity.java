/*
 * Builds two sticker lists from bundled JSON, themes and emotions, and shows them in a two-tab
 * pager. initData reads the intent's "args" bundle and calls initStickerData, which loads the
 * emotion stickers and then each theme with its items. It also files every item under the emotion
 * named by its first emotion id. The pager's fragments read the stickers and emotions fields, so
 * initData must fill them before any page is requested. Each page is a StickerListFragment whose
 * Bundle carries the keys that StickerListView.setData reads.
 */
package com.galnovik.selfiesta.app.sticker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.data.Sticker;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.data.Theme;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.ImageFiles;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StickerTabActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private View view;
    private ViewPager viewPager;
    private PagerSlidingTabStrip slidingTabLayout;
    private int position;
    private Bundle args;
    private ItemPagerAdapter adapter;

    List stickers;
    List emotions;
    UserFace userFace;
    int genderPosition;
    Sticker sticker;

    /**
     * Each emotion starts with whatever items its JSON object gives, and setEmotionItems appends
     * theme items to them later.
     */
    private List getStickerEmotions(String locale) {
        List emotions = new ArrayList();
        String json = com.galnovik.selfiesta.util.ImageFiles.readJsonFile("sticker_emotions");
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (int i = 0; i < array.size(); i++) {
            JsonObject obj = array.get(i).getAsJsonObject();
            emotions.add(new Sticker(obj, locale, Sticker.StickerType.Emotion));
        }
        return emotions;
    }


    /**
     * emotions must be built first, because setThemeItems files each parsed item into an emotion
     * as it goes. Example: themes A (new), B, C (id equals excludeId) and D (new) give newStickers
     * [A, D] and stickers [B]. addAll makes [A, D, B], and add(0) makes [C, A, D, B].
     */
    private void initStickerData( String excludeId) {
        String locale = getResources().getConfiguration().locale.getLanguage();
        stickers = new ArrayList();
        emotions = getStickerEmotions(locale);

        String json = ImageFiles.readJsonFile("mini");
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        List newStickers = new ArrayList();
        Sticker excludeSticker = null;
        for (int i = 0; i < array.size(); i++) {
            JsonObject obj = array.get(i).getAsJsonObject();
            Sticker sticker = new Sticker(obj, locale, Sticker.StickerType.Theme);
            String stickerId = sticker.getId();
            sticker.setId(stickerId);
            sticker.setItems(setThemeItems(stickerId));

            if (!stickerId.equals(excludeId)) {
                if (sticker.isNew()) {
                    newStickers.add(sticker);
                } else {
                    stickers.add(sticker);
                }
            } else {
                excludeSticker = sticker;
            }
        }
        // New stickers go first, preceded by the current theme's own sticker
        stickers.addAll(0, newStickers);
        stickers.add(0, excludeSticker);
    }


    /**
     * Only the item's first emotion id is used, and the search stops at the first match. An item
     * whose id matches no emotion is left out of the emotion tab, and the item needs at least one
     * emotion id.
     */
    private void setEmotionItems(StickerItem stickerItem) {
        for (Sticker sticker : (List<Sticker>) emotions) {
            if (stickerItem.getEmotions()[0].equals(sticker.getId())) {
                sticker.getItems().add(stickerItem);
                return;
            }
        }
    }


    /**
     * The same StickerItem object goes into both the theme's list and one emotion's list, so both
     * tabs share it.
     */
    private List setThemeItems(String stickerId) {
        List items = new ArrayList();
        String json = ImageFiles.readStickerJson(stickerId);
        for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
            JsonObject obj = element.getAsJsonObject();
            StickerItem item = new StickerItem(obj, stickerId);
            items.add(item);
            setEmotionItems(item);
        }
        return items;
    }


    @Override
    public void finish() {
        super.finish();
        // Reverses the slide used when the activity opened in onCreate.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }


    @Override
    protected Object getLayoutResource() {
        view = View.inflate(this, R.layout.activity_select_item, null);
        return view;
    }

    @Override
    protected void initData() {
        args = getIntent().getBundleExtra("args");
        userFace = args.getParcelable("userFace");
        sticker = (Sticker) args.getSerializable("sticker");
        genderPosition = args.getInt("position");
        // The current theme's mini sticker id is passed as excludeId, which pins that sticker to
        // the top of the theme tab.
        Theme theme = (Theme) args.get("theme");
        initStickerData(theme.getMiniMe().getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        adapter = new ItemPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.activity_select_item_viewpager);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);

        slidingTabLayout = (PagerSlidingTabStrip) findViewById(R.id.sliding_tabs);
        slidingTabLayout.setViewPager(viewPager);

        setToolBarTitle(getString(R.string.title_sticker));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
    }

    /**
     * FragmentStatePagerAdapter calls getItem only when a page needs a new fragment, so each
     * fragment gets the lists as they stand at that moment.
     */
    public class ItemPagerAdapter extends FragmentStatePagerAdapter {

        public ItemPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int pos) {
            // Only pages 0 and 1 exist, given getCount. Page 1 is the emotion list with
            // isThemeSticker false, so its view builds no header and shows no badges.
            boolean isThemeSticker = true;
            List stickers = null;
            Bundle bundle = new Bundle();
            if (pos == 0) {
                stickers = StickerTabActivity.this.stickers;
            } else if (pos == 1) {
                stickers = StickerTabActivity.this.emotions;
                isThemeSticker = false;
            }
            bundle.putSerializable("Stickers", (Serializable) stickers);
            bundle.putParcelable("userFace", userFace);
            bundle.putBoolean("is_theme_sitcker", isThemeSticker);
            bundle.putSerializable("sticker", sticker);
            // genderPosition travels under "position", and StickerListView uses it to choose which
            // item of "sticker" the header shows.
            bundle.putInt("position", genderPosition);

            StickerListFragment fragment = new StickerListFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title;
            if (position == 0) {
                title = getString(R.string.label_theme);
            } else {
                title = getString(R.string.label_emotion);
            }
            return title;
        }
    }

}
