/*
 * Shows avatars and stickers as two tabbed pages and reports the picked item through a shared
 * selection listener. The sticker flag in the args extra picks the starting page, 0 for avatars
 * and 1 for stickers, and the toolbar title follows the current page. Each page is a
 * PortfolioFragment that receives the activity's listener from the pager adapter.
 */
package com.galnovik.selfiesta.app.background;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;

public class ItemTabActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ItemTabActivity.ItemPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip slidingTabLayout;
    private int position;

    /**
     * Page 0 is titled as avatars and every other page as stickers.
     */
    private void setTitle() {
        setToolBarTitle(position == 0 ? getString(R.string.title_avatar) : getString(R.string.title_sticker));
    }

    @Override
    public void finish() {
        super.finish();
        // Mirrors the slide-up entry animation from onCreate.
        overridePendingTransition(R.anim.fade_in_transition, R.anim.slide_down);
    }

    @Override
    protected Integer getLayoutResource() {
        return R.layout.activity_select_item;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_up,
                R.anim.fade_out_transition);

        // The caller must supply an args bundle; a missing sticker key reads as false and opens
        // the avatar page.
        Bundle args = getIntent().getBundleExtra("args");
        boolean isSticker = args.getBoolean("sticker");

        pagerAdapter = new ItemTabActivity.ItemPagerAdapter(this,
                getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.activity_select_item_viewpager);
        viewPager.setAdapter(pagerAdapter);
        slidingTabLayout = (PagerSlidingTabStrip) findViewById(R.id.sliding_tabs);
        slidingTabLayout.setViewPager(viewPager);
        // The strip takes the pager's listener for itself and hands page changes on to this one.
        slidingTabLayout.setOnPageChangeListener(this);
        position = isSticker ? 1 : 0;
        viewPager.setCurrentItem(position);
        setNavigationIcon(R.drawable.btn_gnb_cancel);
        setTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps position in step with the shown page so the title stays correct after swipes and tab
     * taps.
     */
    @Override
    public void onPageSelected(int pos) {
        position = pos;
        setTitle();
    }

    /**
     * Created in the field initializer, so it exists before onCreate builds the adapter that
     * passes it to each fragment.
     */
    PortfolioFragment.OnItemSelectListener listener = new ItemTabSelectListener(this);

    /**
     * Builds a fresh PortfolioFragment for each page it is asked for, with a sticker flag of false
     * for position 0 and true for position 1.
     */
    public static class ItemPagerAdapter extends FragmentStatePagerAdapter {

        final ItemTabActivity activity;

        public ItemPagerAdapter(ItemTabActivity activity, FragmentManager fm) {
            super(fm);
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // Fixed page count: avatars at 0, stickers at 1.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            boolean isSticker = position != 0;
            args.putBoolean("sticker", isSticker);
            PortfolioFragment fragment = new PortfolioFragment();
            fragment.setOnItemSelectListener(activity.listener);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels use the same two strings as setTitle.
            return position == 0 ? activity.getString(R.string.title_avatar) : activity.getString(R.string.title_sticker);
        }
    }
}
