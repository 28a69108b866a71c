/*
 * Shows a grid of images scraped from a remote archive page over a blurred background taken from a
 * random theme, and opens a pager on the tapped image. initData must run before getLayoutResource,
 * because the view reads the chosen background; onCreate then starts ImageListLoadTask.
 * getImageData fetches and parses the page into imageDataList, and onClickImage forwards that same
 * list with the tapped position to ExploreViewPagerActivity.
 */
package com.galnovik.selfiesta.app.setting;

import android.content.Intent;
import android.os.Bundle;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.data.ImageData;
import com.galnovik.selfiesta.data.Theme;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.htmlcleaner.XPatherException;

public class ExploreActivity extends BaseActivity implements ExploreView.OnClickImageListener {
	private static final String URL = "http://gallery.example/archive";
	private static final String XPATH_STATS = "//div[@data-id]";
	private Bundle args;
	ExploreView view;
	private String background;
	private List<ImageData> imageDataList;

	@Override
	public void finish() {
		super.finish();
		// Plays the reverse of the slide-up entry transition set in onCreate.
		overridePendingTransition(R.anim.fade_in_transition, R.anim.slide_down);
	}

	/**
	 * 아카이브 페이지를 크롤링 하여 이미지 정보 가져오는 메소드 <br>
	 * 
	 * @return 각 이미지들의 url 데이터를 담고 있는 ImageData 리스트
	 * @throws IOException
	 * @throws XPatherException
	 */
	public List<ImageData> getImageData() throws IOException, XPatherException {

		// Blocking network fetch and parse, so it has to run off the main thread; each call
		// replaces imageDataList, the list later handed to the pager.
		HtmlCleaner cleaner = new HtmlCleaner();
		CleanerProperties props = cleaner.getProperties();
		props.setAllowHtmlInsideAttributes(false);
		props.setAllowMultiWordAttributes(true);
		props.setRecognizeUnicodeChars(true);
		props.setOmitComments(true);

		TagNode rootNode = cleaner.clean(new URL(URL));
		imageDataList = new ArrayList<ImageData>();

		Object[] nodeSet = rootNode.evaluateXPath(XPATH_STATS);

		// 이미지 url 정보를 가져오기 위해 금광에서 금을 캐는 것 처럼 무지막지하게 파서를 돌린다
		for (Object o : nodeSet) {

			// Matches descendants whose class attribute equals this exact two-word value,
			// searching recursively and case-sensitively.
			TagNode child = ((TagNode) o).findElementByAttValue("class",
					"post_thumbnail_container has_imageurl", true, true);
			String urlString = child.getAttributeByName("data-imageurl");
			String heightAndWidth = child.getAttributeByName("style");

			TagNode detailParent = ((TagNode) o).findElementByAttValue("class",
					"post_glass post_micro_glass", true, true);
			String url = detailParent.findElementByAttValue("class", "hover", false, true)
					.getAttributeByName("href");

			int height, width;
			// Reads pixel sizes from the inline style: "height: 300px; width: 200px;" gives height
			// 300 and width 200. A style of any other shape leaves both at 0, while a matching
			// style with a non-integer value such as 300.5 makes parseInt throw
			// NumberFormatException.
			Matcher matcher = Pattern
					.compile("^height: (.*)px; width: (.*)px;$").matcher(
							heightAndWidth);
			if (matcher.find()) {
				height = Integer.parseInt(matcher.group(1));
				width = Integer.parseInt(matcher.group(2));
			} else {
				height = width = 0;
			}

			ImageData data = new ImageData();
			data.setLink(url);
			data.setUrl(urlString);
			data.setWidth(width);
			data.setHeight(height);

			imageDataList.add(data);
		}
		return imageDataList;
	}

	@Override
	protected Object getLayoutResource() {
		view = new ExploreView(this);
		view.setOnClickImageListener(this);
		view.setBlurBg(background);
		return view;
	}

	@Override
	protected void initData() {
		args = getIntent().getExtras();

		List<Theme> themes = BaseApplication.getInstance().getThemes();
		// Picks one theme uniformly at random; an empty theme list makes nextInt throw
		// IllegalArgumentException.
		Theme theme = themes.get(new Random().nextInt(themes.size()));
		background = theme.getFemaleMe().getBackground();
	}

	@Override
	public void onClickImage(int position) {
		// Reuses the launching intent's extras, so the title and any other keys travel along with
		// the list and position.
		args.putSerializable("image", (Serializable) imageDataList);
		args.putInt("position", position);
		Intent intent = new Intent(this, ExploreViewPagerActivity.class);
		intent.putExtra("args", args);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_up, R.anim.fade_out_transition);
		setToolBarTitle(args.getString("title"));
		setNavigationIcon(R.drawable.btn_gnb_cancel);
		new ImageListLoadTask(this).execute();
	}

}
