/*
 * Hosts a background image in a cropping view, with avatar bitmaps and user text views stacked
 * above it inside a CropPreview container. The editMode field decides whether rotate, flip and
 * filter actions go to the current avatar or to the background. Touch callbacks from avatars, text
 * views and the crop view (onBringToFront, onCheckBound) change the mode, enable or disable the
 * menu buttons and start blur tasks. Menu panels slide in and out with 100 ms translate
 * animations. getImage captures the whole stack and cuts out the crop rectangle.
 */
package com.galnovik.selfiesta.app.background;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.rensalor.view.BlurProcessor;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.data.ComposeData;
import com.galnovik.selfiesta.data.Font;
import com.galnovik.selfiesta.util.AnalyticsTracker;
import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.widget.CropPreview;

import java.util.ArrayList;
import java.util.List;

public class BackgroundEditView extends BaseView implements View.OnClickListener,
		CropImageView.OnModeListener, AvatarView.OnMeViewListener, MenuFilterView.OnFilterMenuListener,
		UserTextView.OnUserTextViewListener
{

	public interface OnBackgroundListener
	{
		void onAddMe();

		void onInputText(Font font);
	}

	/**
	 * Values for editMode. The rotate, flip, blur and menu-hiding methods check only for
	 * modeAvatar, so modeBg, modeText and modeNone all send rotate and flip to the background.
	 */
	private final int modeNone = -1;
	private final int modeAvatar = 100;
	private final int modeBg = 200;
	private final int modeText = 300;
	/**
	 * When true, addAvatar keeps the bitmap at full size instead of shrinking it to avatarHeight.
	 */
	public boolean isSticker;
	View rootView;
	/**
	 * View size handed to every new AvatarView and UserTextView; height is also the slide distance
	 * used by slideDownTotal and slideUpTotal.
	 */
	int width;
	int height;
	Bitmap bg;
	CropPreview cropPreview;
	CropImageView ivCropBg;

	ImageView ivBlurTotal, ivBlurBottom;
	/**
	 * bgWidth is set by setColor to 93% of width and is used as both sides of the square color
	 * bitmap.
	 */
	int bgWidth, bgHeight;
	AvatarView avatarView;
	private UserTextView userTextView;
	/**
	 * Rotation angles for the background view, toggled between 0 and 180 degrees; a 180-degree
	 * turn about an axis mirrors the image.
	 */
	private int bgFlipX = 0;
	private int bgFlipY = 0;
	private Activity activity;

	/**
	 * Avatars in the order they were added; a list index matches the number in that avatar's
	 * "avatar_N" tag.
	 */
	private List avatarViewList = new ArrayList();
	private List userTextViewList = new ArrayList();
	private GestureDetector gestureDetector;
	/**
	 * True while an existing text is being edited, so addText re-initialises userTextView instead
	 * of creating a new view; the text button resets it to false.
	 */
	private boolean isEditUserText;
	private OnBackgroundListener listener;

	/**
	 * Pixel sizes of 80dp and 60dp. Their sum is the slide distance of the bottom menu, and h60 is
	 * the gap between the crop rectangle and the dimension label.
	 */
	int h80;
	int h60;


	public BackgroundEditView(FragmentActivity activity)
	{
		super(activity);
		setContentView(R.layout.activity_background_edit);
		setWillNotDraw(false);
		this.activity = activity;
		rootView = getRootView();
		blur = new BlurProcessor(activity);
		// Every touch on this view goes through this detector (see onTouchEvent).
		gestureDetector = new GestureDetector(activity, new BoundGestureListener(this));
		init();
		initMenu();

		// Computed after init and initMenu; only the animations and setModeNone read them.
		h80 = DisplayUtils.dpToPx(80.0);
		h60 = DisplayUtils.dpToPx(60.0);

	}

	private ProgressBar progressBar;
	private ImageButton btText;
	private ImageButton btAddUser;
	private int editMode;
	private TextView tvDimension;
	MenuFilterView menuFilterView;
	/**
	 * Height limit that addAvatar scales non-sticker bitmaps down to.
	 */
	int avatarHeight;
	LinearLayout llRotate;
	HorizontalScrollView hsvCrop;
	ImageButton btRotate;
	ImageButton btFilter;
	ImageButton btCrop;
	RelativeLayout rlMenu;
	FrameLayout flTopMenu;
	FrameLayout flBottomMenu;

	ComposeData.BgType bgType;

	//Блур
	BlurProcessor blur;
	int blurTopY;
	int blurBottomY;
	/**
	 * A button is marked selected only if it is the clicked one and its panel is still GONE,
	 * meaning this click is about to open it. For example, clicking rotate while llRotate is
	 * visible leaves it unselected because the click closes the panel. The other two buttons are
	 * always cleared.
	 */
	private void changeButtonState(final int id)
	{

		btRotate.setSelected((id == btRotate.getId()) && (llRotate.getVisibility() == View.GONE));
		btFilter.setSelected((id == btFilter.getId()) && (menuFilterView.getVisibility() == View.GONE));
		btCrop.setSelected((id == btCrop.getId()) && (hsvCrop.getVisibility() == View.GONE));

	}

	private Animation.AnimationListener getBlurAnimationListener()
	{
		return new BlurAnimationListener(this);
	}

	/**
	 * Binds the crop view and overlays and registers this class for crop mode callbacks before any
	 * touch arrives.
	 */
	private void init()
	{
		cropPreview = (CropPreview) findViewById(R.id.fragment_background_edit_parent);
		ivCropBg = (CropImageView) findViewById(R.id.fragment_background_edit_iv_bg);
		ivCropBg.setGuidelines(0);
		ivCropBg.setOnModeListener(this);
		tvDimension = (TextView) findViewById(R.id.fragment_background_edit_tv_dimension);
		ivBlurTotal = (ImageView) findViewById(R.id.fragment_background_edit_iv_blur_total);
		ivBlurBottom = (ImageView) findViewById(R.id.fragment_background_edit_iv_blur_bottom);
		progressBar = (ProgressBar) findViewById(R.id.fragment_background_progress);

		// The view starts in avatar mode.
		editMode = modeAvatar;

	}

	/**
	 * Every menu button and sub-button routes to onClick, which dispatches on the view id.
	 */
	private void initMenu()
	{
		flBottomMenu = (FrameLayout) findViewById(R.id.fragment_background_menu_bottom);
		llRotate = (LinearLayout) findViewById(R.id.fragment_background_menu_rotate);
		hsvCrop = (HorizontalScrollView) findViewById(R.id.fragment_background_menu_crop);
		menuFilterView = (MenuFilterView) findViewById(R.id.fragment_background_menu_filter);
		menuFilterView.setOnFilterMenuListener(this);
		rlMenu = (RelativeLayout) findViewById(R.id.fragment_background_rl_menu);
		flTopMenu = (FrameLayout) findViewById(R.id.fragment_background_menu_top);
		btRotate = (ImageButton) findViewById(R.id.fragment_background_bt_rotate);
		btFilter = (ImageButton) findViewById(R.id.fragment_background_bt_filter);
		btCrop = (ImageButton) findViewById(R.id.fragment_background_bt_crop);

		btAddUser = (ImageButton) findViewById(R.id.fragment_background_bt_add_user);
		btText = (ImageButton) findViewById(R.id.fragment_background_bt_text);

		btFilter.setOnClickListener(this);
		btRotate.setOnClickListener(this);
		btCrop.setOnClickListener(this);

		btText.setOnClickListener(this);
		btAddUser.setOnClickListener(this);

		findViewById(R.id.fragment_background_bt_sub_rotate_ccw).setOnClickListener(this);
		findViewById(R.id.fragment_background_bt_sub_rotate_cw).setOnClickListener(this);
		findViewById(R.id.fragment_background_bt_sub_fliph).setOnClickListener(this);
		findViewById(R.id.fragment_background_bt_sub_flipv).setOnClickListener(this);
		findViewById(R.id.fragment_background_bt_sub_crop_free).setOnClickListener(this);
		findViewById(R.id.fragment_background_bt_sub_crop_fb).setOnClickListener(this);
		findViewById(R.id.fragment_background_bt_sub_crop_32).setOnClickListener(this);
		findViewById(R.id.fragment_background_bt_sub_crop_43).setOnClickListener(this);
		findViewById(R.id.fragment_background_bt_sub_crop_54).setOnClickListener(this);
		findViewById(R.id.fragment_background_bt_sub_crop_11).setOnClickListener(this);
		findViewById(R.id.fragment_background_bt_sub_crop_23).setOnClickListener(this);
		findViewById(R.id.fragment_background_bt_sub_crop_916).setOnClickListener(this);

	}

	/**
	 * Moves the view down from its own position by h80 + h60 pixels in 100 ms. For example, if
	 * 80dp is 160 px and 60dp is 120 px, the menu moves 280 px. fillAfter keeps it at the end
	 * position until the listener acts.
	 */
	private void slideDownBottom(View v, Animation.AnimationListener listener)
	{

		Animation slide = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0 + h80 + h60);

		slide.setDuration(100);

		slide.setInterpolator(new AccelerateInterpolator());
		slide.setFillAfter(true);
		slide.setAnimationListener(listener);
		v.startAnimation(slide);

	}

	private Animation.AnimationListener slideDownListener(View v)
	{
		return new MenuHideAnimationListener(this, v);
	}

	/**
	 * Same as slideDownBottom, but the distance is the full view height, which takes the whole
	 * menu off the bottom edge.
	 */
	private void slideDownTotal(View v, Animation.AnimationListener listener)
	{
		Animation slide = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, 0 + height);
		slide.setDuration(100);

		slide.setInterpolator(new AccelerateInterpolator());
		slide.setFillAfter(true);
		slide.setAnimationListener(listener);
		v.startAnimation(slide);
	}

	final Animation.AnimationListener slideUpListener(View v)
	{
		return new MenuShowAnimationListener(this, v);
	}


	/**
	 * Visibility is set before the animation starts so the view is drawn while it slides up from
	 * h80 + h60 below to its resting place.
	 */
	final void slideUpTop(View v, Animation.AnimationListener listener)
	{

		v.setVisibility(View.VISIBLE);
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.ABSOLUTE, (h80 + h60), Animation.RELATIVE_TO_SELF, 0f);
		slide.setDuration(100);
		slide.setInterpolator(new AccelerateInterpolator());
		slide.setFillAfter(true);
		slide.setAnimationListener(listener);
		v.startAnimation(slide);
	}

	/**
	 * Same as slideUpTop, but the view starts a full view height below its resting place.
	 */
	final void slideUpTotal(View v, Animation.AnimationListener listener)
	{
		v.setVisibility(View.VISIBLE);
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.ABSOLUTE, height, Animation.RELATIVE_TO_SELF, 0f);
		slide.setDuration(100);
		slide.setInterpolator(new AccelerateInterpolator());
		slide.setFillAfter(true);
		slide.setAnimationListener(listener);
		v.startAnimation(slide);
	}


	//Avatar------------------------------------------------------------------------------
	public void addAvatar(Bitmap bitmap, final boolean restored)
	{
		// For a new (not restored) avatar, every existing avatar's outline is cleared. The filter
		// menu gets the new bitmap together with the filter position of the current avatarView,
		// which is still the previously added avatar at this point.
		if (!restored)
		{
			for (Object avatar : avatarViewList)
			{
				((AvatarView) avatar).setOutline(false);
			}
			menuFilterView.setAvatar(bitmap, true, avatarView.getFilterPosition());
		}

		// Scale down to avatarHeight unless it is a sticker
		Bitmap tempBitmap = bitmap;
		// Scaling keeps the aspect ratio. For example, with avatarHeight 400 a 1000x800 bitmap
		// gets ratio 0.5 and becomes 500x400. Bitmaps already at or below the limit are used as
		// they are.
		if (tempBitmap.getHeight() > avatarHeight && !isSticker)
		{
			float ratio = ((float) avatarHeight / tempBitmap.getHeight());
			tempBitmap = Bitmap.createScaledBitmap(tempBitmap, (int) (tempBitmap.getWidth() * ratio), (int) (tempBitmap.getHeight() * ratio), true);
		}

		AvatarView newAvatar = new AvatarView(activity, tempBitmap, restored, width, height);
		newAvatar.setOnCheckBoundListener(this);
		// The tag uses the list size before insertion, so the first avatar is avatar_0.
		// onBringToFront matches avatars by this tag.
		newAvatar.setTag("avatar_" + avatarViewList.size());

		// The newest avatar becomes the target for rotate, flip and filter actions.
		avatarView = newAvatar;
		cropPreview.addView(newAvatar);
		avatarViewList.add(newAvatar);
		// The blur starts 100 ms later on the main thread's looper, and only for avatars that were
		// not restored.
		if (!restored) new Handler().postDelayed(new BlurStarter(this), 100);

	}
//UserText-------------------------------------------------------------------
	public void addText(Font font) {

		// Text has no rotate, filter or crop actions, so all panels are hidden and those buttons
		// are disabled before the text view appears.
		flTopMenu.setVisibility(View.GONE);
		llRotate.setVisibility(View.GONE);
		hsvCrop.setVisibility(View.GONE);
		menuFilterView.setVisibility(View.GONE);
		btRotate.setEnabled(false);
		btFilter.setEnabled(false);
		btCrop.setSelected(false);
		btCrop.setEnabled(false);

		// A new text view is added as the last child of cropPreview, above everything else, and
		// becomes the current one. When editing, the current view is re-initialised with the new
		// font instead.
		if (!isEditUserText) {
			UserTextView newUserTextView = new UserTextView(activity, font, width, height);
			newUserTextView.setTag("userTextView_" + userTextViewList.size());
			newUserTextView.setOnCheckBoundListener(this);
			cropPreview.addView(newUserTextView);
			userTextView = newUserTextView;
		} else {
			userTextView.init(font, width, height);
		}

	}


	public Bitmap getBg()
	{
		return bg;
	}

	public Bitmap getImage()
	{
		// The crop rectangle is read before the cache is enabled; its coordinates are used
		// directly as pixel offsets into the cached bitmap.
		RectF cropRect = ivCropBg.getCroppedBounds();
		cropPreview.setDrawingCacheEnabled(true);
		// The drawing cache holds the whole composition: background, avatars and text. It is
		// copied to ARGB_8888 so the result does not depend on the cache, which is disabled again
		// below.
		Bitmap target = cropPreview.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);

		// If the first copy is null, the cache is built explicitly and the copy is repeated.
		if (target == null)
		{
			cropPreview.buildDrawingCache();
			target = cropPreview.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
		}

		int cropWidth = (int) cropRect.width();
		int cropHeight = (int) cropRect.height();
		int left = Math.round(cropRect.left);
		int top = (int) cropRect.top;

		// Width and height are clamped to the bitmap edge. For example, with target width 1000,
		// left 900 and cropWidth 200, the width becomes 100. left is rounded and top is truncated,
		// so the two may differ by one pixel from the float rectangle.
		Bitmap cropped = Bitmap.createBitmap(target, left, top,
				target.getWidth() < left + cropWidth ? target.getWidth() - left : cropWidth,
				target.getHeight() < top + cropHeight ? target.getHeight() - top : cropHeight);
		cropPreview.setDrawingCacheEnabled(false);

		return cropped;
	}

	/**
	 * Removes the selection decorations: the crop overlay, the current avatar outline and the
	 * current text outline if one exists.
	 */
	public void goneOutlineView()
	{
		ivCropBg.setCropOverlayViewEnable(false);
		avatarView.setOutline(false);
		if (userTextView != null) {
			userTextView.setOutline(false);
		}

	}

	/**
	 * Deselects the current text, clears the crop outline and dimension label drawn by
	 * setModeNone, and switches the crop overlay on or off according to mode. An open crop panel
	 * is slid away.
	 */
	public void isAvatarMode(boolean mode)
	{
		if (userTextView != null) {
			userTextView.setOutline(false);
			userTextView.setTouch(false);
		}
		cropPreview.setRectF(null);
		cropPreview.invalidate();
		tvDimension.setVisibility(View.GONE);
		ivCropBg.setCropOverlayViewEnable(mode);
		if (hsvCrop.getVisibility() == View.VISIBLE)
		{
			slideDownBottom(flTopMenu, slideDownListener(hsvCrop));
		}
	}

	@Override
	public void onApplyFilterAvatar(int position) {
		AnalyticsTracker.trackEventWithLabel(
				activity, R.string.category_edit_background,
				R.string.event_select_filter_name, menuFilterView.getAvatarFilterName(position));
		avatarView.setFilterPosition(position);
		// Position 0 restores the unfiltered avatar. Any other position filters the avatar's
		// original image rather than its current, possibly filtered, bitmap.
		if (position == 0)
		{
			avatarView.setOriginalImage();
		} else
		{
			new FilterTask(this, avatarView.getOriginalImage(), true).execute(position);
		}
	}

	@Override
	public void onApplyFilterBg(int position) {

		AnalyticsTracker.trackEventWithLabel(
				activity, R.string.category_edit_background,
				R.string.event_select_filter_name, menuFilterView.getBgFilterName(position));
		// bg itself is never replaced here. Position 0 shows it again, and any other position is
		// filtered from bg on a FilterTask.
		if (position == 0)
		{
			ivCropBg.setImageBitmap(bg);
		} else
		{
			new FilterTask(this, bg, false).execute(position);
		}
	}

	@Override
	public void onBringToFront(AvatarView avatarView)
	{
		int size = avatarViewList.size();

		// The list is walked from newest to oldest. Only the avatar whose tag matches gets outline
		// and touch; every other avatar loses both, so exactly one avatar accepts touches
		// afterwards.
		for (int i = size - 1; i >= 0; i--)
		{
			AvatarView tempAvatar = (AvatarView) avatarViewList.get(i);
			if (tempAvatar.getTag().equals(avatarView.getTag()))
			{
				tempAvatar.setOutline(true);
				tempAvatar.setTouch(true);

				// Avatar mode disables crop and enables rotate and filter. If the filter panel is
				// open it is refreshed with the selected avatar's bitmap and filter.
				editMode = modeAvatar;
				isAvatarMode(false);

				btCrop.setSelected(false);
				btCrop.setEnabled(false);
				btRotate.setEnabled(true);
				btFilter.setEnabled(true);

				avatarView.bringToFront();
				if (menuFilterView.getVisibility() == View.VISIBLE)
				{
					menuFilterView.setFilterVisible(true);
					menuFilterView.setAvatar(avatarView.getBitmap(), true, avatarView.getFilterPosition());
				}

				new BlurTask(this, true).execute();
				// From here on, rotate, flip and filter actions go to the matched avatar.
				this.avatarView = tempAvatar;
				AppLog.debug("Avatar Tag : " + avatarView.getTag());
			} else
			{
				tempAvatar.setOutline(false);
				tempAvatar.setTouch(false);
			}
		}
	}

	@Override
	public void onBringToFront(UserTextView userTextView)
	{
		// Only one text keeps an outline: the previous text is cleared before the new one is
		// stored.
		if (this.userTextView != null) this.userTextView.setOutline(false);
		this.userTextView = userTextView;
		// Text mode turns off every menu button and panel and deselects the avatar. bringToFront
		// makes this text the last child of cropPreview, which onDeleteText relies on.
		editMode = modeText;
		btCrop.setSelected(false);
		btFilter.setSelected(false);
		btRotate.setSelected(false);
		btCrop.setEnabled(false);
		btRotate.setEnabled(false);
		btFilter.setEnabled(false);
		flTopMenu.setVisibility(View.GONE);
		llRotate.setVisibility(View.GONE);
		hsvCrop.setVisibility(View.GONE);
		menuFilterView.setVisibility(View.GONE);

		avatarView.setOutline(false);
		avatarView.setTouch(false);
		isAvatarMode(false);

		userTextView.setOutline(true);
		userTextView.setTouch(true);
		userTextView.bringToFront();

		new BlurTask(this, true).execute();
	}

	@Override
	public boolean onCheckBound(MotionEvent event)
	{
		// Every avatar stops taking touches. The background is then chosen only when the touch
		// point lies inside the cropped bounds; otherwise setModeNone shows the crop outline and
		// its size.
		editMode = modeNone;
		for (Object avatar: avatarViewList)
		{
			((AvatarView) avatar).setTouch(false);
		}
		avatarView.setOutline(false);

		int x = (int) event.getX();
		int y = (int) event.getY();

		if (editMode != modeAvatar)
		{
			// Touch inside the cropped background selects background mode
			if (ivCropBg.getCroppedBounds().contains(x, y))
			{
				editMode = modeBg;
				btCrop.setEnabled(true);
				btRotate.setEnabled(true);
				btFilter.setEnabled(true);
				isAvatarMode(true);
				menuFilterView.setFilterVisible(false);
				new BlurTask(this, true).execute();
				AppLog.debug("Bg Mode");
			} else
			{
				editMode = modeNone;
				isAvatarMode(false);
				setModeNone();
				AppLog.debug("None Mode");
			}
		}
		// Returns false in every case, so the event is never reported as consumed.
		return false;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
			// Each rotate or flip is applied at once, and then the whole menu slides off by the
			// view height with a blur listener attached.
			case R.id.fragment_background_bt_sub_rotate_ccw:
				onRotateCcw();
				slideDownTotal(rlMenu, getBlurAnimationListener());
				break;
			case R.id.fragment_background_bt_sub_rotate_cw:
				onRotateCw();
				slideDownTotal(rlMenu, getBlurAnimationListener());
				break;
			case R.id.fragment_background_bt_sub_fliph:
				onHFlip();
				slideDownTotal(rlMenu, getBlurAnimationListener());
				break;
			case R.id.fragment_background_bt_sub_flipv:
				onVFlip();
				slideDownTotal(rlMenu, getBlurAnimationListener());
				break;
			case R.id.fragment_background_bt_sub_crop_free:
				AnalyticsTracker.trackEventWithLabelRes(activity, R.string.category_edit_background,
					 R.string.event_select_crop_ratio, R.string.label_crop_free);
				ivCropBg.setFixedAspectRatio(false);
				break;
			// The cover preset locks the crop to a 2.7:1 width-to-height ratio; the other presets
			// use the ratio named by their id, and crop_free removes the lock.
			case R.id.fragment_background_bt_sub_crop_fb:
				AnalyticsTracker.trackEventWithLabelRes(activity, R.string.category_edit_background,
					 R.string.event_select_crop_ratio, R.string.label_crop_fb_cover);
				ivCropBg.setFixedAspectRatio(true);
				ivCropBg.setAspectRatio(2.7f,1);
				break;
			case R.id.fragment_background_bt_sub_crop_11:
				AnalyticsTracker.trackEventWithLabelRes(activity, R.string.category_edit_background,
					 R.string.event_select_crop_ratio, R.string.label_crop_1_1);
				ivCropBg.setFixedAspectRatio(true);
				ivCropBg.setAspectRatio(1.0f,1.0f);
				break;
			case R.id.fragment_background_bt_sub_crop_32:
				AnalyticsTracker.trackEventWithLabelRes(activity, R.string.category_edit_background,
					 R.string.event_select_crop_ratio, R.string.label_crop_3_2);
				ivCropBg.setFixedAspectRatio(true);
				ivCropBg.setAspectRatio(3.0f,2.0f);
				break;
			case R.id.fragment_background_bt_sub_crop_43:
				AnalyticsTracker.trackEventWithLabelRes(activity, R.string.category_edit_background,
					 R.string.event_select_crop_ratio, R.string.label_crop_4_3);
				ivCropBg.setFixedAspectRatio(true);
				ivCropBg.setAspectRatio(4.0f,3.0f);
				break;
			case R.id.fragment_background_bt_sub_crop_54:
				AnalyticsTracker.trackEventWithLabelRes(activity, R.string.category_edit_background,
					 R.string.event_select_crop_ratio, R.string.label_crop_5_4);
				ivCropBg.setFixedAspectRatio(true);
				ivCropBg.setAspectRatio(5.0f,4.0f);
				break;
			case R.id.fragment_background_bt_sub_crop_23:
				AnalyticsTracker.trackEventWithLabelRes(activity, R.string.category_edit_background,
					 R.string.event_select_crop_ratio, R.string.label_crop_2_3);
				ivCropBg.setFixedAspectRatio(true);
				ivCropBg.setAspectRatio(2.0f,3.0f);
				break;
			case R.id.fragment_background_bt_sub_crop_916:
				AnalyticsTracker.trackEventWithLabelRes(activity, R.string.category_edit_background,
					 R.string.event_select_crop_ratio, R.string.label_crop_9_16);
				ivCropBg.setFixedAspectRatio(true);
				ivCropBg.setAspectRatio(9.0f,16.0f);
				break;
			case R.id.fragment_background_bt_rotate:
				AnalyticsTracker.trackEvent(activity, R.string.category_edit_background, R.string.event_select_rotate_flip);
				changeButtonState(id);
				// If the panel is open, the blur overlay is hidden and the top menu slides down
				// with a listener for this panel. Otherwise the other two panels are hidden, so at
				// most one is open, and a BlurTask is started.
				if (llRotate.getVisibility() == View.VISIBLE)
				{
					ivBlurTotal.setVisibility(View.GONE);
					slideDownBottom(flTopMenu, slideDownListener(llRotate));
				} else
				{
					hsvCrop.setVisibility(View.GONE);
					menuFilterView.setVisibility(View.GONE);
					new BlurTask(this, false).execute();
				}
				break;
			case R.id.fragment_background_bt_filter:
				AnalyticsTracker.trackEvent(activity, R.string.category_edit_background, R.string.event_select_filter);
				changeButtonState(id);
				if (menuFilterView.getVisibility() == View.VISIBLE)
				{
					ivBlurTotal.setVisibility(View.GONE);
					slideDownBottom(flTopMenu, slideDownListener(menuFilterView));
				} else
				{
					llRotate.setVisibility(View.GONE);
					hsvCrop.setVisibility(View.GONE);
					// The filter panel is told whether avatar mode is active before it is shown.
					menuFilterView.setFilterVisible(editMode == modeAvatar);
					new BlurTask(this, false).execute();
				}
				break;
			case R.id.fragment_background_bt_crop:
				AnalyticsTracker.trackEvent(activity, R.string.category_edit_background, R.string.event_select_crop);
				changeButtonState(id);
				if (hsvCrop.getVisibility() == View.VISIBLE)
				{
					slideDownBottom(flTopMenu, slideDownListener(hsvCrop));
				} else
				{
					llRotate.setVisibility(View.GONE);
					menuFilterView.setVisibility(View.GONE);
					new BlurTask(this, false).execute();
				}
				break;
			case R.id.fragment_background_bt_add_user:
				if (listener != null)
				{
					listener.onAddMe();
				}
				break;
			case R.id.fragment_background_bt_text:
				changeButtonState(id);
				if (userTextView != null) {
					userTextView.setOutline(false);
				}
				// Resetting isEditUserText makes the next addText create a new text view instead
				// of editing the current one.
				isEditUserText = false;
				goneOutlineView();
				ivCropBg.setCropOverlayViewEnable(false);
				listener.onInputText(null);
				new BlurTask(this, false).execute();

				break;
		}


	}

	@Override
	public void onDelete()
	{

		// Removal happens only when the user confirms; OK runs RemoveLastViewClickListener.
		new AlertDialog.Builder(activity)
				.setMessage(R.string.dialog_title_delete)
				.setNegativeButton(android.R.string.cancel, new CancelClickListener(this))
				.setPositiveButton(android.R.string.ok, new RemoveLastViewClickListener(this))
				.show();

	}

	@Override
	public void onDeleteText() {
		btText.setEnabled(true);
		// The removed view is the last child of cropPreview, which is the current text view
		// because selecting or adding a text puts it last.
		int childCount = cropPreview.getChildCount();
		cropPreview.removeViewAt(childCount - 1);
		userTextView = null;
	}


	@Override
	public void onDoBlur()
	{
		// Blur requests from avatars are acted on only in avatar mode.
		if (editMode == modeAvatar)
		{
			new BlurTask(this, true).execute();
		}
	}

	@Override
	public void onGoneView()
	{
		// In avatar mode an open menu slides fully off screen, with no listener attached.
		if (editMode == modeAvatar)
		{
			if (rlMenu.getVisibility() == View.VISIBLE)
			{
				slideDownTotal(rlMenu, null);
			}
		}
	}

	public void onHFlip()
	{
		if (editMode == modeAvatar)
		{
			avatarView.setHFlip();
		} else
		{
			// Toggles 0 and 180 degrees about the Y axis, which mirrors the background left to
			// right. A second call restores it.
			bgFlipY = bgFlipY == 0 ? 180 : 0;
			ivCropBg.setRotationY(bgFlipY);
		}
	}

	@Override
	public void onInputText(Font font) {
		// The flag set here makes the later addText call re-initialise this text view with the
		// returned font.
		isEditUserText = true;
		userTextView.setOutline(false);
		listener.onInputText(font);
	}

	public void onRotateCcw()
	{
		if (editMode == modeAvatar)
		{
			avatarView.setRotateCcw();
		} else
		{
			// The background rotates in 90-degree steps through the crop view; -90 turns it
			// counter-clockwise.
			ivCropBg.rotateImage(-90);
		}

	}

	public void onRotateCw()
	{
		if (editMode == modeAvatar)
		{
			avatarView.setRotateCw();
		} else
		{
			ivCropBg.rotateImage(90);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		return gestureDetector.onTouchEvent(event);
	}

	public void onVFlip()
	{
		if (editMode == modeAvatar)
		{
			avatarView.setVFlip();
		} else
		{
			// Toggles 0 and 180 degrees about the X axis, which mirrors the background top to
			// bottom.
			bgFlipX = bgFlipX == 0 ? 180 : 0;
			ivCropBg.setRotationX(bgFlipX);
		}
	}

	public void setColor(int color)
	{
		// Builds a square solid-color bitmap 93% of the view width, without alpha (RGB_565). For
		// example, width 1080 gives 1004, since 1004.4 is truncated. That bitmap becomes bg, the
		// filter source, the crop image and this view's background.
		bgWidth = (int) (width * 0.93f);
		bg = Bitmap.createBitmap(bgWidth, bgWidth, Bitmap.Config.RGB_565);
		new Canvas(bg).drawColor(color);
		menuFilterView.setBg(bg);
		ivCropBg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		ivCropBg.setImageBitmap(bg);
		setBackground(new BitmapDrawable(getResources(), bg));

	}

	public void setData(String imagePath, ComposeData composeData, boolean isSticker)
	{
		// The work is deferred to a pre-draw listener on cropPreview, which runs after layout; the
		// listener receives the path, data and sticker flag.
		cropPreview.getViewTreeObserver().addOnPreDrawListener(new CropPreDrawListener(this, isSticker, imagePath, composeData));


	}

	public void setModeNone()
	{
		// Does nothing until a background bitmap exists.
		if (bg != null)
		{
			ivCropBg.setCropPreview(true);
			if (rlMenu.getVisibility() == View.VISIBLE)
			{
				slideDownTotal(rlMenu, slideDownListener(rlMenu));
			}
			RectF cropRect = ivCropBg.getCroppedBounds();
			cropPreview.setRectF(cropRect);
			cropPreview.invalidate();
			tvDimension.setVisibility(View.VISIBLE);
			// The label shows the truncated crop size. For example, a 1004 x 564.6 rectangle shows
			// "1004 x 564", placed h60 pixels below the rectangle's bottom edge.
			int w = (int) cropRect.width();
			int h = (int) cropRect.height();
			tvDimension.setText(w + " x " + h);
			tvDimension.setY(cropRect.bottom + h60);
		}
	}

	public void setOnBackgroundListener(OnBackgroundListener listener)
	{
		this.listener = listener;
	}

	public void setProgressBar(boolean show)
	{
		// GONE, rather than INVISIBLE, removes the bar from layout while it is hidden.
		progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}



}
