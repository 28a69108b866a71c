/*
 * Drives the main screen in two modes. Style mode pages through themes in a ViewPager with left
 * and right arrows and a gender switch. Select mode offers camera and album entry points.
 * isStyleMode records the current mode, and the new button, the back key, the drawer and a
 * portfolio result move between the two. initData reads the saved gender and the theme list and
 * starts a BackgroundLoadTask. postExecute then builds the pager adapter and swaps in a
 * FixedDurationScroller. Page changes and gender changes start the task again. A picked gallery
 * image is handed to a fresh MainActivity after every registered one has been finished.
 */
package com.galnovik.selfiesta.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.camera.CameraActivity;
import com.galnovik.selfiesta.app.common.BannerActivity;
import com.galnovik.selfiesta.app.common.FaceDetectionActivity;
import com.galnovik.selfiesta.app.portfolio.PortfolioViewPagerActivity;
import com.galnovik.selfiesta.app.season.SeasonalCardActivity;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.config.Gender;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.data.Avatar;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.BitmapBlur;
import com.galnovik.selfiesta.util.AnalyticsTracker;
import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.util.PreferenceStore;
import com.galnovik.selfiesta.util.ViewAnimations;
import com.galnovik.selfiesta.widget.FixedDurationScroller;

import java.lang.reflect.Field;
import java.util.List;

public class MainActivity extends FaceDetectionActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, NavigationFragment.NavigationDrawerCallbacks {

    /**
     * The two request codes let onActivityResult tell a gallery pick apart from a return from the
     * portfolio.
     */
    private static final int REQ_GALLERY = 1011;
    private static final int REQ_PORTFOLIO = 1010;

    /**
     * One-shot guard: showBanner checks the preference at most once per activity instance.
     */
    private boolean isShownBanner;

    private StylePagerAdapter styleAdapter;
    ProgressBar progressBar;
    LinearLayout llCamera;
    LinearLayout llAlbum;
    LinearLayout llSelect;
    private ImageButton btNew;
    private SwitchCompat switchGender;
    private ImageView ivEvent;
    private ImageButton ibLeft;
    private ImageButton ibRight;
    LinearLayout llCircle;
    RelativeLayout rlStyle;

    View view;
    private ViewPager viewPager;
    private int width;
    private int height;

    /**
     * Starts in style mode. Every mode change goes through setSelectMode and setStyleMode, which
     * update this flag.
     */
    private boolean isStyleMode = true;

    Gender gender;
    Avatar femaleAvatar;
    Avatar maleAvatar;

    List<com.galnovik.selfiesta.data.Theme> themeList;
    int themeSize;
    /**
     * Mirrors the pager's current page. The arrow buttons change it before calling setCurrentItem,
     * and onPageSelected then overwrites it with the page the pager reports.
     */
    int position = 0;

    MainFragment.OnSelectStyleListener onSelectStyleListener = new StyleSelectListener(this);

    private DrawerLayout drawerLayout;
    private NavigationFragment navigationFragment;
    /**
     * Becomes true only when showEventButton actually shows the event button. After that, mode
     * changes hide or re-show ivEvent only if this is set.
     */
    private boolean isEvent = false;
    UserFace userFace;

    private void initDrawer() {
        setSelfieLogoOnToolBar();
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer_layout);
        navigationFragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationFragment.setUp(R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.activity_main_drawer_layout), toolbar);
    }

    private void initView() {
        rlStyle = (RelativeLayout) findViewById(R.id.activity_main_rl_style);
        llSelect = (LinearLayout) findViewById(R.id.activity_main_ll_select);
        llCircle = (LinearLayout) findViewById(R.id.activity_main_ll_circle);
        btNew = (ImageButton) findViewById(R.id.activity_main_bt_new);
        btNew.setOnClickListener(this);
        ivEvent = (ImageView) findViewById(R.id.activity_main_iv_event);
        switchGender = (SwitchCompat) findViewById(R.id.activity_main_switch_gender);
        switchGender.setChecked(!(gender == Gender.female));
        switchGender.setOnCheckedChangeListener(this);
        ivEvent.setOnClickListener(this);
        llCamera = (LinearLayout) findViewById(R.id.activity_main_ll_camera);
        llCamera.setOnClickListener(this);
        llAlbum = (LinearLayout) findViewById(R.id.activity_main_ll_album);
        llAlbum.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.activity_main_progress);
        ibLeft = (ImageButton) findViewById(R.id.activity_main_ib_left);
        ibLeft.setOnClickListener(this);
        ibRight = (ImageButton) findViewById(R.id.activity_main_ib_right);
        ibRight.setOnClickListener(this);
    }

    final void intentPortfolio() {
        AnalyticsTracker.trackEvent(this, R.string.category_main,
                R.string.event_select_portfolio);
        Intent intent = new Intent(this, PortfolioViewPagerActivity.class);
        startActivityForResult(intent, REQ_PORTFOLIO);
    }

    /**
     * Shows the arrows that can still move. For example, with themeSize 5: position 0 hides left,
     * position 4 hides right, and position 2 shows both.
     */
    final void setButtonVisibility() {
        if (position == 0) {
            ibLeft.setVisibility(View.GONE);
            ibRight.setVisibility(View.VISIBLE);
        } else if (position == themeSize - 1) {
            ibLeft.setVisibility(View.VISIBLE);
            ibRight.setVisibility(View.GONE);
        } else {
            ibLeft.setVisibility(View.VISIBLE);
            ibRight.setVisibility(View.VISIBLE);
        }
    }

    final void showArrowButton() {
        // Only an INVISIBLE arrow is faded in. A GONE arrow, which setButtonVisibility sets at the
        // last page, is left untouched.
        if (ibRight.getVisibility() == View.INVISIBLE) {
            ViewAnimations.fadeIn(ibRight, null);
        }
    }

    final void showBanner() {
        // The preference is cleared right after the banner is started, so it is shown once until
        // something sets "show_banner" to true again.
        if (!isShownBanner) {
            isShownBanner = true;
            boolean showBanner = PreferenceStore.getInstance().getBoolean("show_banner", false);
            if (showBanner) {
                Intent intent = new Intent(this, BannerActivity.class);
                startActivity(intent);
                PreferenceStore.getInstance().putBoolean("show_banner", false);
            }
        }
    }

    final void showGenderSwitch() {
        if (switchGender.getVisibility() == View.INVISIBLE) {
            ViewAnimations.fadeIn(switchGender, null);
        }
    }

    /**
     * The inflated root is kept in the view field because setBackground later paints the blurred
     * image onto it. If inflation throws, the error is logged, a GC is requested, and whatever the
     * field already held is returned.
     */
    @Override
    protected View getLayoutResource() {
        try {
            view = View.inflate(this, R.layout.activity_main, null);
        } catch (Exception e) {
            e.printStackTrace();
            System.gc();
        }
        return view;
    }

    @Override
    protected void initData() {
        // Gender is stored as a string and compared in lower case. The default is female, and any
        // value other than "female" maps to male.
        String type = PreferenceStore.getInstance().getString("gender", Gender.female.toString()).toLowerCase();
        gender = (type.equals("female")) ? Gender.female : Gender.male;
        femaleAvatar = new Avatar("female", null);
        maleAvatar = new Avatar("male", null);
        themeList = BaseApplication.getInstance().getThemes();
        themeSize = themeList.size();

        // This is the first background load. onChangeGender and onPageSelected start the same task
        // again later.
        new BackgroundLoadTask(this).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_PORTFOLIO:
                // A successful return from the portfolio switches to select mode only if the
                // screen is still in style mode.
                if (isStyleMode) {
                    setSelectMode();
                }
                break;
            case REQ_GALLERY:
                // The args bundle carries the picked image URI as a string, the gallery image
                // type, the male gender ordinal and the current detection-failure flag.
                Bundle bundle = new Bundle();
                bundle.putInt("imageType", ImageType.GALLERY.ordinal());
                bundle.putString("path", intent.getData().toString());
                bundle.putInt("gender", Gender.male.ordinal());
                bundle.putBoolean("fail_to_detection", isFailToDetection);
                // The incoming intent is replaced only after its data URI has been read above.
                intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("args", bundle);
                BaseApplication application = BaseApplication.getInstance();
                // Every registered MainActivity is finished, this one included, before the new one
                // starts with CLEAR_TOP and SINGLE_TOP. This one then finishes itself as well.
                for (Activity activity : application.entries) {
                    if (activity instanceof MainActivity) {
                        activity.finish();
                    }
                }
                startActivity(intent);
                finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters here: an open drawer is closed first, then select mode falls back to style
        // mode, and only style mode lets the key leave the activity.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
            return;
        }
        if (isStyleMode) {
            super.onBackPressed();
        } else {
            setStyleMode();
        }
    }

    public void onChangeGender() {
        // Does nothing until postExecute has created styleAdapter. After that it reloads through
        // the background task and refreshes the pager's pages.
        if (styleAdapter != null) {
            AnalyticsTracker.trackEvent(this, R.string.category_style,
                    R.string.event_change_gender);
            new BackgroundLoadTask(this).execute();
            styleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means male. This matches initView, which checks the switch for any gender other
        // than female.
        if (isChecked) {
            gender = Gender.male;
        } else {
            gender = Gender.female;
        }
        // Saved so initData restores the same gender the next time the activity loads.
        PreferenceStore.getInstance().putString("gender", gender.toString());
        onChangeGender();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_main_ll_camera:
                AnalyticsTracker.trackEvent(this, R.string.category_main, R.string.event_select_camera);
                onClickCamera();
                break;
            case R.id.activity_main_ll_album:
                AnalyticsTracker.trackEvent(this, R.string.category_main, R.string.event_select_album);
                onClickAlbum();
                break;
            case R.id.activity_main_bt_new:
                AnalyticsTracker.trackEvent(this, R.string.category_main, R.string.event_make_new);
                if (isStyleMode) {
                    setSelectMode();
                } else {
                    setStyleMode();
                }
                break;
            case R.id.activity_main_iv_event:
                onEvent();
                break;
            case R.id.activity_main_ib_left:
                // The arrows move the pager only in style mode. setButtonVisibility hides the
                // arrow at each end, which keeps position inside the theme range.
                if (isStyleMode)
                    viewPager.setCurrentItem(--position, true);
                break;
            case R.id.activity_main_ib_right:
                if (isStyleMode)
                    viewPager.setCurrentItem(++position, true);
                break;
            default:
                return;
        }
    }


    public void onClickAlbum() {
        // Opens an image picker. The chosen URI comes back to onActivityResult under REQ_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        startActivityForResult(intent, REQ_GALLERY);
    }


    public void onClickCamera() {
        // The camera screen receives only the detection-failure flag and is started without
        // waiting for a result.
        Bundle bundle = new Bundle();
        bundle.putBoolean("fail_to_detection", isFailToDetection);
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("args", bundle);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseApplication application = BaseApplication.getInstance();
        // Registering here is what lets the gallery result find and finish this instance later.
        application.entries.add(this);
        width = DisplayUtils.getScreenWidth();
        height = DisplayUtils.getScreenHeight();
        initDrawer();
        initView();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_album, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * userFace stays null until postExecute has run, so the seasonal card screen may receive no
     * face.
     */
    public void onEvent() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("userFace", userFace);
        Intent intent = new Intent(this, SeasonalCardActivity.class);
        intent.putExtra("args", bundle);
        startActivity(intent);
    }

    /**
     * Positions follow the order of the drawer menu. Position 0 returns to style mode, and the
     * other cases post their action on a Handler to run 250 ms later. Only position 2 logs
     * analytics here, and intentPortfolio logs its own event.
     */
    public void onNavigationDrawerItemSelected(int position, String title) {
        switch (position) {
            case 0:
                if (!isStyleMode) {
                    setStyleMode();
                }
                break;
            case 3:
                new Handler().postDelayed(new ExploreRunnable(this, title), 250);
                break;
            case 1:
                new Handler().postDelayed(new PortfolioRunnable(this), 250);
                break;
            case 4:
                new Handler().postDelayed(new FaqRunnable(this, title), 250);
                break;
            case 2:
                AnalyticsTracker.trackEvent(this, R.string.category_main,
                        R.string.event_select_setting);
                new Handler().postDelayed(new SettingRunnable(this), 250);
                break;
        }
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // Without an "args" bundle the new intent changes nothing.
        Bundle bundle = intent.getBundleExtra("args");
        if (bundle == null) {
            return;
        }
        // The flags are checked in order: isCamera, then isGallery, then selectMode, and the first
        // true one wins. An absent key reads as false.
        if (bundle.containsKey("isCamera") && bundle.getBoolean("isCamera")) {
            setSelectMode();
            onClickCamera();
        } else if (bundle.containsKey("isGallery") && bundle.getBoolean("isGallery")) {
            setSelectMode();
            onClickAlbum();
        } else if (bundle.getBoolean("selectMode")) {
            // The portfolio's "new" returns here in select mode.
            setSelectMode();
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_album:
                intentPortfolio();
                break;
            default:
                break;
        }
        // The result of the base class is returned even after the album item has been handled.
        return super.onOptionsItemSelected(menuItem);
    }

    public void onPageScrollStateChanged(int state) {

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * position and the arrows are updated before the range check. Only an in-range page starts
     * another background load.
     */
    public void onPageSelected(int position) {
        this.position = position;
        setButtonVisibility();

        AppLog.debug("포지션 " + position);

        if (position < 0 || position >= themeSize) {
            return;
        }

        new BackgroundLoadTask(this).execute();
    }

    /**
     * Each call creates a new adapter, looks the pager up again and re-attaches this activity as
     * its page listener. So a reload rebuilds the whole pager.
     */
    public void postExecute(UserFace userFace) {
        this.userFace = userFace;
        styleAdapter = new StylePagerAdapter(this);

        viewPager = (ViewPager) findViewById(R.id.activity_main_viewpager);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(styleAdapter);

        try {
            Field mScroller;
            // Replaces the pager's private field mScroller with a FixedDurationScroller. If the
            // field is missing or inaccessible, the error is logged and the pager keeps its own
            // value.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            // The replacement scroller decelerates and is built from the pager's own context.
            FixedDurationScroller scroller = new FixedDurationScroller(viewPager.getContext(), new DecelerateInterpolator());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void preExecute() {
    }

    /**
     * Crops the top-left region of the image to the screen's aspect ratio, blurs it and sets it as
     * the root view's background. For example, a 1080x1920 screen gives a rate of 0.5625, so an
     * 800x1200 bitmap is cut to 675x1200. If the bitmap were only 600 wide, the crop width would
     * stop at 600. The drawable must be a BitmapDrawable, or the cast throws.
     */
    @SuppressLint("NewApi")
    public void setBackground(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        float rate = (float) width / (float) height;
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            return;
        }
        int h = bitmap.getHeight();
        int w = Math.round(rate * (float) h);
        if (bitmap.getWidth() < w) {
            w = bitmap.getWidth();
        }
        if (bitmap.getHeight() < h) {
            h = bitmap.getHeight();
        }
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h);
        bitmap = BitmapBlur.blur(bitmap, -30.0f);
        // Versions newer than JELLY_BEAN use setBackground, and older ones use the older
        // setBackgroundDrawable call. SuppressLint keeps lint from flagging the newer call.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(new BitmapDrawable(getResources(), bitmap));
        } else {
            view.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }

    /**
     * The style controls are hidden at once, and the style area then fades out.
     * ShowMenuAnimationListener is handed the end of that fade.
     */
    public void setSelectMode() {
        super.setSelectMode();
        progressBar.setVisibility(View.GONE);
        isStyleMode = false;
        if (isEvent) {
            ivEvent.setVisibility(View.INVISIBLE);
        }
        switchGender.setVisibility(View.INVISIBLE);
        ibLeft.setVisibility(View.INVISIBLE);
        ibRight.setVisibility(View.INVISIBLE);
        ViewAnimations.rotateClockwise45(btNew, null);
        ViewAnimations.fadeOutAndScaleOut(llCircle, null);
        ViewAnimations.fadeOutAndScaleOut(rlStyle, new ShowMenuAnimationListener(this));
    }

    /**
     * Counterpart of setSelectMode: the style controls fade back in, and the select panel fades
     * out with HideMenuAnimationListener taking over when it ends. It does not call the base
     * class.
     */
    public void setStyleMode() {
        isStyleMode = true;
        if (isEvent) {
            ViewAnimations.fadeInShort(ivEvent, null);
        }
        ViewAnimations.fadeInShort(switchGender, null);
        ViewAnimations.rotateCounterClockwise45(btNew, null);
        ViewAnimations.fadeOutAndScaleOut(llSelect, new HideMenuAnimationListener(this));
    }

    public void showEventButton() {
        // Continues only while the button is still INVISIBLE and the "event" preference is true,
        // so repeated calls load the image at most once.
        if (ivEvent.getVisibility() != View.INVISIBLE) {
            return;
        }
        boolean show = PreferenceStore.getInstance().getBoolean("event", false);
        if (!show) {
            return;
        }

        isEvent = true;
        ImageLoaderHelper.displayNoCache(RemoteUrls.getCardsButtonUrl(), ivEvent);
        ViewAnimations.fadeIn(ivEvent, null);
    }
}
