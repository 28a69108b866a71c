/*
 * Pages through the scraped images one at a time, starting at the one tapped in the grid, and lets
 * the user share the current image. initData unpacks the list and start position from the "args"
 * bundle, which onCreate needs for the adapter. Page callbacks keep position current and the
 * toolbar showing a 1-based count, and the pager's lock state is saved and restored across
 * recreation. getImageData scrapes a detail page for its full-resolution image URL.
 */
package com.galnovik.selfiesta.app.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.app.common.ShareActivity;
import com.galnovik.selfiesta.data.ImageData;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.widget.HackyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.htmlcleaner.XPatherException;

public class ExploreViewPagerActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private static final String ISLOCKED_ARG = "isLocked";
	private static final String XPATH_STATS = "//figure[@data-highres]";
	private HackyViewPager viewPager;
	private ImagePagerAdapter adapter;
	private List<ImageData> imageDataList;
	private int position;
	private View view;
	private Bitmap blur;
	ProgressBar progressBar;

	private boolean isViewPagerActive() {
		return (viewPager != null && viewPager instanceof HackyViewPager);
	}

	/**
	 * 현재 보고 있는 아웃피팅의 원본 이미지 URL을 긁어오는 메소드입니다. <br>
	 * 
	 * @param url
	 *            현재 보고 있는 아웃피팅의 원본 이미지 링크주소
	 * @return 현재 보고 있는 아웃피팅의 원본 이미지 URL
	 * @throws IOException
	 * @throws XPatherException
	 */
	public String getImageData(String url) throws IOException, XPatherException {

		HtmlCleaner cleaner = new HtmlCleaner();
		CleanerProperties props = cleaner.getProperties();
		props.setAllowHtmlInsideAttributes(false);
		props.setAllowMultiWordAttributes(true);
		props.setRecognizeUnicodeChars(true);
		props.setOmitComments(true);

		TagNode rootNode = cleaner.clean(new URL(url));

		Object[] nodeSet = rootNode.evaluateXPath(XPATH_STATS);
		// Only the first figure carrying data-highres counts; a page without one yields null.
		if (0 < nodeSet.length) {
			return ((TagNode) nodeSet[0]).getAttributeByName("data-highres");
		}

		return null;
	}

	@Override
	protected Object getLayoutResource() {
		view = LayoutInflater.from(this).inflate(
				R.layout.activity_explore_view_pager, null);
		return view;
	}

	@Override
	protected void initData() {
		Bundle args = getIntent().getBundleExtra("args");
		// ExploreActivity.onClickImage stored this list as a Serializable, and the unchecked cast
		// restores it as a list of ImageData.
		imageDataList = (List<ImageData>) args.getSerializable("image");
		position = args.getInt("position");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_viewpager_bt_share:
			Bundle args = new Bundle();

			// Shares the image loader's disk copy of the current page's list picture, with an empty
			// background.
			args.putString("Gallery", ImageLoader.getInstance().getDiskCache().get(imageDataList.get(position).getUrl()).getPath());
			args.putString("background", "");

			Intent intent = new Intent(this, ShareActivity.class);
			// The share type travels as its enum ordinal, so the receiver must map the int back
			// through the same enum order.
			args.putInt("share_type", ShareActivity.ShareType.Gallery.ordinal());
			intent.putExtra("args", args);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		viewPager = (HackyViewPager) findViewById(R.id.activity_viewpager_explore_vp);
		progressBar = (ProgressBar) findViewById(R.id.activity_viewpager_explore_progress);
		findViewById(R.id.activity_viewpager_bt_share).setOnClickListener(this);
		adapter = new ImagePagerAdapter(this, imageDataList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(position);

		// The lock state exists only after recreation; a fresh launch keeps the pager's default.
		if (savedInstanceState != null) {
			boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG,
					false);
			viewPager.setLocked(isLocked);
		}

		// Shows a 1-based counter: start position 2 with 10 images reads 3/10.
		setToolBarTitle(++position + "/" + adapter.getCount());
	}

	@Override
	public void onDetachedFromWindow() {
		BitmapUtils.recycle(blur);
		super.onDetachedFromWindow();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
		// While dragging, pos is the leftmost page on screen, so position can trail the visible
		// page until onPageSelected settles it.
		this.position = pos;
	}

	@Override
	public void onPageSelected(int pos) {
		this.position = pos;
		// Same 1-based counter as onCreate: page 0 of 5 reads 1/5.
		setToolBarTitle((pos + 1) + "/" + adapter.getCount());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Written only once the pager exists; onCreate reads it back.
		if (isViewPagerActive()) {
			outState.putBoolean(ISLOCKED_ARG, viewPager.isLocked());
		}
		super.onSaveInstanceState(outState);
	}

}
