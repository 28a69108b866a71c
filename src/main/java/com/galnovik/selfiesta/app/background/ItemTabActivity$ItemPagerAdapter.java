package com.galnovik.selfiesta.app.background;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galnovik.selfiesta.R;

/**
 * Always two pages: position 0 is avatars and 1 is stickers, matching the titles.
 */
public class ItemTabActivity$ItemPagerAdapter extends FragmentStatePagerAdapter {

    final ItemTabActivity activity;

    public ItemTabActivity$ItemPagerAdapter(ItemTabActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        boolean isSticker = position != 0;
        args.putBoolean("sticker", isSticker);
        PortfolioFragment fragment = new PortfolioFragment();
        // The state adapter may recreate pages, so the listener is attached on every call.
        fragment.setOnItemSelectListener(activity.listener);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? activity.getString(R.string.title_avatar) : activity.getString(R.string.title_sticker);
    }
}
