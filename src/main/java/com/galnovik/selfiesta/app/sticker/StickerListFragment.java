/*
 * Hosts a StickerListView built from the fragment arguments, and opens StickerGridActivity for a
 * tapped sticker. The arguments must carry "userFace", which onCreate reads before onCreateView
 * passes the arguments on to the view. A tap looks up the matching theme from the application's
 * theme list and sends it, the sticker, the face and the theme flag in a new "args" bundle. When
 * any result comes back, the list's header is removed, whatever the request or result code.
 */
package com.galnovik.selfiesta.app.sticker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseFragment;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.data.Sticker;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.data.Theme;
import com.galnovik.selfiesta.data.Theme.ThemeMiniMe;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.AnalyticsTracker;

import java.util.List;

public class StickerListFragment extends BaseFragment implements StickerListView.OnStickerClickListener {
	
	private static final int REQ_REMOVE_HEADER = 100;
	private StickerListView view;
	
	private FragmentActivity activity;
	
	private Bundle args;
	private UserFace userFace;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every returned request and result code, including cancels.
		view.removeHeader();
	}
	
	@Override
	public void onClickSticker(Sticker sticker, boolean isThemeSticker) {
		AnalyticsTracker.trackEventWithLabel(activity, R.string.category_sticker, R.string.event_select_sticker_list, sticker.getId());
		String stickerId = sticker.getId();
		if(!isThemeSticker) {
			// Stickers that are not theme stickers are matched through the parent id of their
			// first item, so they need at least one item.
			stickerId = ((StickerItem) sticker.getItems().get(0)).getParentId();
		}
		
		Theme theme = null;
		List themes = BaseApplication.getInstance().getThemes();
		for(Object object : themes) {
			Theme t = (Theme) object;
			ThemeMiniMe mini = t.getMiniMe();
			String id = mini.getId();
			// Substring match: the first theme whose mini-me id contains stickerId is taken, and
			// theme stays null when none does. StickerGridActivity.setBlurBg matches with equals
			// instead.
			if(id.contains(stickerId)) {
				theme = t;
				break;
			}
		}
		
		Bundle bundle = new Bundle();
		// The key spelling must match the one StickerGridActivity.initData reads.
		bundle.putBoolean("is_theme_sitcker", isThemeSticker);
		bundle.putSerializable("theme", theme);
		bundle.putSerializable("style", sticker);
		bundle.putParcelable("userFace", userFace);
		
		Intent intent = new Intent(activity, StickerGridActivity.class);
		intent.putExtra("args", bundle);
		startActivityForResult(intent, REQ_REMOVE_HEADER);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		args = getArguments();
		userFace = (UserFace) args.getParcelable("userFace");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = new StickerListView(activity);
		view.setData(args);
		view.setOnStickerClickListener(this);
		return view;
	}

}
