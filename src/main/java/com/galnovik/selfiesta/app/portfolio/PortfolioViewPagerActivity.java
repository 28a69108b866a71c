/*
 * Portfolio entry screen that shows the Avatars, Stickers and Gallery albums as overlapping pages.
 * initData looks up the first saved avatar's theme background, getLayoutResource blurs and applies
 * it, and onCreate sets up the pager and starts AlbumLoadTask to fill it. A confirmed single tap
 * opens the grid screen for the current album. The album that screen returns replaces the current
 * page. position follows the selected page and is read by the adapter.
 */
package com.galnovik.selfiesta.app.portfolio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.util.BitmapBlur;
import com.galnovik.selfiesta.data.Album;
import com.galnovik.selfiesta.data.Background;
import com.galnovik.selfiesta.data.MetaData;
import com.galnovik.selfiesta.data.Theme;
import com.galnovik.selfiesta.util.AnalyticsTracker;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class PortfolioViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {
	/**
	 * Saved avatar metadata passed unchanged to AlbumLoadTask, so it may be null or empty.
	 */
	private List metaList;
	/**
	 * Loaded in initData and blurred again in getLayoutResource; null means the splash background
	 * is used instead.
	 */
	private Bitmap blurBg;
	ViewPager viewPager;
	CirclePageIndicator indicator;
	AlbumPagerAdapter adapter;
	/**
	 * Index of the selected page, read by the adapter's getCurrentAlbum and setCurrentAlbum; stays
	 * 0 until onPageSelected runs.
	 */
	int position;
	private GestureDetector tapGestureDetector;
	private View view;

	/**
	 * Each album gets its own request code, though onActivityResult handles all three the same
	 * way.
	 */
	private final int REQ_AVATAR = 100;
	private final int REQ_STICKER = 101;
	private final int REQ_GALLERY = 102;

	@Override
	protected void initData() {
		// load meta datas
		metaList = MetaData.getMetaDataList();
		// With no saved avatars there is no theme to match, so blurBg stays null and the splash
		// background is used.
		if (metaList == null || metaList.size() <= 0) {
			return;
		}
		MetaData metaData = (MetaData) metaList.get(0);
		String gender = metaData.getGender();
		String styleId = metaData.getStyleId();
		String background = null;
		// Looks for the theme whose male or female style, chosen by the first avatar's gender
		// ignoring case, equals that avatar's style id; the first match supplies the background
		// path. Example: gender "Female" picks each theme's female style until one matches.
		for (Theme theme : (List<Theme>) BaseApplication.getInstance().getThemes()) {
			Theme.ThemeMe themeMe = null;
			if (gender.toLowerCase().equals("male")) {
				themeMe = theme.getMaleMe();
			} else if (gender.toLowerCase().equals("female")) {
				themeMe = theme.getFemaleMe();
			}
			if (styleId.equals(themeMe.getStyle())) {
				background = Background.getBackgroundPath(themeMe.getBackground());
				break;
			}
		}
		if (background != null) {
			blurBg = ImageLoaderHelper.loadBlurredBitmap(background);
		}
	}

	@Override
	protected Object getLayoutResource() {
		// Kept in the view field so onActivityResult can reset the background later.
		view = View.inflate(this, R.layout.activity_portfolio_viewpager, null);
		if (blurBg == null) {
			view.setBackgroundResource(R.drawable.bg_splash);
		} else {
			// The loaded bitmap is blurred once more before use.
			blurBg = BitmapBlur.blur(blurBg, -30f);
			// setBackground needs API 16 or later; since the test is strictly greater than
			// JELLY_BEAN, API 16 itself still takes the setBackgroundDrawable branch.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackground(new BitmapDrawable(getResources(), blurBg));
			} else {
				view.setBackgroundDrawable(new BitmapDrawable(getResources(), blurBg));
			}
		}
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		AnalyticsTracker.trackScreen(this, R.string.screen_name_portfolio);
		setToolBarTitle(getString(R.string.title_portfolio));
		initView();
		// Starts only after initView, so showAlbums finds viewPager and indicator already set.
		new AlbumLoadTask(this, metaList).execute();
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.activity_portfolio_viewpager);
		viewPager.setOnTouchListener(this);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int pageOverlap;
		// A negative page margin makes neighbouring pages overlap by a density-dependent pixel
		// amount, e.g. 240 px on xxhdpi; densities not listed get 180, the same as xhdpi.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			pageOverlap = 120;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			pageOverlap = 180;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			pageOverlap = 240;
			break;
		case DisplayMetrics.DENSITY_TV:
			pageOverlap = 200;
			break;
		default:
			pageOverlap = 180;
		}
		viewPager.setPageMargin(-pageOverlap);
		// Two pages on each side stay alive, so all three album pages remain built.
		viewPager.setOffscreenPageLimit(2);

		float radius = DisplayUtils.dpToPx(5.0);
		indicator = (CirclePageIndicator) findViewById(R.id.activity_portfolio_viewpager_indicator);
		// The listener is set on the indicator, which forwards page changes once bound to the
		// pager with setViewPager.
		indicator.setOnPageChangeListener(this);
		indicator.setRadius(radius);
		indicator.setFillColor(Color.parseColor("#99FFFFFF"));
		indicator.setPageColor(Color.parseColor("#30FFFFFF"));
		indicator.setStrokeWidth(0f);

		// Taps are detected by this detector, which onTouch feeds with every pager event.
		tapGestureDetector = new GestureDetector(this, new TapGestureListener(this));
	}

	/**
	 * Runs on a confirmed single tap. It logs the choice and opens the grid screen for the current
	 * album, with a request code chosen by album name. An unknown name keeps request code 0, which
	 * onActivityResult ignores.
	 */
	final void intentData() {
		Album album = adapter.getCurrentAlbum();
		String albumName = album.getAlbumName();
		int requestCode = 0;
		if (albumName.equals("Avatars")) {
			AnalyticsTracker.trackEvent(this, R.string.category_portfolio_avatar, R.string.event_select);
			requestCode = REQ_AVATAR;
		} else if (albumName.equals("Stickers")) {
			AnalyticsTracker.trackEvent(this, R.string.category_portfolio_sticker, R.string.event_select);
			requestCode = REQ_STICKER;
		} else if (albumName.equals("Gallery")) {
			AnalyticsTracker.trackEvent(this, R.string.category_portfolio_gallery, R.string.event_select);
			requestCode = REQ_GALLERY;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("album", album);
		Intent intent = new Intent(this, PortfolioGridActivity.class);
		intent.putExtra("args", bundle);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// On an OK result the returned album replaces the current page's album, and
		// notifyDataSetChanged rebuilds the pages.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQ_AVATAR:
			case REQ_STICKER:
			case REQ_GALLERY:
				Album album = (Album) result.getSerializableExtra("album");
				adapter.setCurrentAlbum(album);
				// With no avatars left, the background falls back to the splash image.
				if (album.getAlbumName().equals("Avatars")) {
					if (album.getMetaDatas().size() == 0) {
						view.setBackgroundResource(R.drawable.bg_splash);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The reverse slide animation is applied after finish, mirroring the entrance set in
		// onCreate.
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	public void onPageSelected(int position) {
		this.position = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the pager still receive the same event, so swiping keeps working.
		tapGestureDetector.onTouchEvent(event);
		return false;
	}

}
