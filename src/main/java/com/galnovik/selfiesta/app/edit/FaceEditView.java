/*
 * Builds an editable avatar by stacking image layers inside rlAvatar: body, clothing style, a face
 * template, the user's cut-out face, front and back hair, and up to nine accessory slots. Every
 * layer gets its own Matrix, built from one shared scale `ratio` and one body anchor
 * `facePointOfBody`, both computed by calculation(). Setters load data and bitmaps first, and
 * draw() then defers drawAll() to a pre-draw pass. Menu buttons and list taps go through
 * changeMenu() and onItemClick() into onApply* methods, each of which redraws one layer. While
 * face editing is on, drag and pinch gestures move and scale the user-face matrix, and
 * setFaceOffset() stores the result so later redraws keep it. Setup order matters: setUserFace and
 * setColorData must come before setFaceData, then setHairData, then setStyleData, because each one
 * reads state the earlier calls filled.
 */
package com.galnovik.selfiesta.app.edit;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.rensalor.view.BlurProcessor;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.config.LocalPaths;
import com.galnovik.selfiesta.data.Accessory;
import com.galnovik.selfiesta.data.Face;
import com.galnovik.selfiesta.data.Hair;
import com.galnovik.selfiesta.data.Style;
import com.galnovik.selfiesta.data.Theme;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.AnalyticsTracker;
import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.AppUtils;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.util.GeometryUtils;
import com.galnovik.selfiesta.util.ImageFiles;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.util.ImageUrls;
import com.galnovik.selfiesta.util.PreferenceStore;
import com.galnovik.selfiesta.widget.MaskImageView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class FaceEditView extends BaseView implements View.OnClickListener,
		MenuToneView.OnColorListener, AdapterView.OnItemClickListener {

	/**
	 * Corner sizes for the face outline, in dp, taken from the cropper library's paint settings.
	 * The offset is half the difference between corner and line thickness, and the extension adds
	 * half the corner thickness to that offset. For example, a thickness of 6 and a line of 2 give
	 * offset 2 and extension 5.
	 */
	private static final float DEFAULT_CORNER_THICKNESS_DP = com.edmodo.cropper.util.PaintUtil
			.getCornerThickness();
	private static final float DEFAULT_LINE_THICKNESS_DP = com.edmodo.cropper.util.PaintUtil
			.getLineThickness();
	private static final float DEFAULT_CORNER_OFFSET_DP = (DEFAULT_CORNER_THICKNESS_DP) / 2
			- (DEFAULT_LINE_THICKNESS_DP) / 2;

	private static final float DEFAULT_CORNER_EXTENSION_DP = DEFAULT_CORNER_THICKNESS_DP
			/ 2 + DEFAULT_CORNER_OFFSET_DP;

	private static final float DEFAULT_CORNER_LENGTH_DP = 5;
	/**
	 * Exactly 1.0f means "no stored scale": in that case drawUserFace falls back to ratio *
	 * faceScale. Any other value is applied as the absolute user-face scale. setFaceOffset copies
	 * the live matrix scale into it.
	 */
	private float userFaceScale = 1.0f;
	/**
	 * True while rlAvatar is held at the 2x zoom that scaleUp() applies. zoomIn() and zoomOut()
	 * flip it so that a scale animation only runs when the zoom level actually changes.
	 */
	private boolean zoomIn = false;
	private DisplayMetrics displayMetrics = BaseApplication.getInstance()
			.getResources().getDisplayMetrics();
	/**
	 * The dp constants are converted to pixels with the device display metrics. getOutline() later
	 * overwrites cornerLength with twice outlinePadding, so its dp value only lasts until the
	 * first outline is drawn.
	 */
	private float cornerOffset = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CORNER_OFFSET_DP,
			displayMetrics);
	private float cornerExtension = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CORNER_EXTENSION_DP,
			displayMetrics);
	private float cornerLength = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CORNER_LENGTH_DP,
			displayMetrics);
	/**
	 * The screen point of the body's face anchor: centerX/centerY plus facePointOfBody scaled by
	 * ratio. Zoom animations and zoomInBlur() scale around it, so the face stays fixed while the
	 * avatar doubles in size.
	 */
	private float scalePivotX, scalePivotY;
	/**
	 * Pinch-zoom limits for the user face, reset by every drawUserFace() to 0.5x and 1.3x of its
	 * base scale, ratio * faceScale.
	 */
	private float minScale, maxScale;
	private ProgressBar progressBar;
	RelativeLayout rlMenu;
	private ImageButton[] menuButtons;
	private MenuToneView menuToneView;
	private HListView hlvStyle;
	private StyleAdapter styleAdapter;
	private HListView hlvFace;
	private FaceAdapter faceAdapter;
	private HListView hlvHair;
	private HairAdapter hairAdapter;
	private HListView hlvAccessory;
	private AccAdapter accAdapter;
	private ImageView ivStyle, ivFace, ivHat, ivMask, ivShadow, ivGlass,
			ivEarings, ivCosmetic, ivBeard, ivBackPart, ivArtificial,
			ivPiercing, ivOutline;
	private MaskImageView ivUserFace, ivHair, ivHairBack;
	/**
	 * The current colors plus the list indices they came from. skinColorPosition indexes
	 * skinShadowType and picks the eye tint. skinAlpha sets the opacity of the shadow overlay.
	 */
	private int skinColor, hairColor, skinColorPosition, hairColorPosition,
			skinAlpha;
	/**
	 * The centre of the user face at its computed scale, measured from userX/userY rather than the
	 * dragged position. Pinch scaling and the min/max clamp both pivot here.
	 */
	private float pivotX, pivotY;
	private Bitmap style, body, hair, hat, mask, cosmetic, earings, beard,
			backpart, artificial, piercing, glass, face, faceMask, hairBack,
			colorHair, colorHairBack, cutFace, brightenFace, outline,
			cropFace;
	private Path colorPath;
	private ImageView ivBody;
	ImageView ivBlur, ivBlurStyle, ivNewStyle, ivNewAcc, ivNewHair,
			ivNewFace;
	String bgPath, gender;
	private Hair hairData;
	private Accessory hatData, maskData, cosmeticData, earingsData,
			artificialData, backpartData, beardData, glassData, piercingData;
	private Face faceData;
	Theme avatarTheme;
	private String hatId, maskId, cosmeticId, earingsId, artificialId,
			beardId, backpartId, glassId, piercingId;
	/**
	 * Row indices in the list views, filled in as a side effect of the get* lookups and of
	 * setFittingAcc(). They are used to check or uncheck the row of the item currently shown in
	 * each slot, and default to 0 before any lookup.
	 */
	private int posStyle, posFace, posHair, posGlass, posHat, posMask,
			posCosmetic, posEarings, posBeard, posBackPart, posArtificial,
			posPiercing;
	private boolean isMetaData;
	RelativeLayout rlAvatar;
	private Activity activity;
	private List hairColorList, skinColorList, skinAlphaList, skinShadowType;
	List faceList, hairList, styleList, themeList, accessoryList;
	/**
	 * isHatOn makes drawHair pick the alternate hair image. isExclude is the flag that
	 * checkExcludeItem uses. isFaceEditable gates touch handling and the outline. isMove records
	 * whether the finger moved more than 5px.
	 */
	private boolean isHatOn, isExclude, isFaceEditable, isMove;
	Style styleData;
	private float mPosX, mPosY, mLastTouchX, mLastTouchY;
	boolean isAnimating;
	BlurProcessor blur;
	/**
	 * Holds the avatar area size: index 0 is the width used for horizontal centring, index 1 the
	 * height used for ratio. drawAll() does nothing while it is null.
	 */
	int[] parentView;
	/**
	 * width and height size the zoomed bitmap in zoomInBlur(). menuHeight (130dp) and
	 * styleMenuHeight (200dp) are the bottom menu heights for the regular lists and for the style
	 * list.
	 */
	int width, height, menuHeight, styleMenuHeight;
	private PointF moveCheck = new PointF();
	private float dx, dy;
	/**
	 * The box the dragged user face must stay inside, recomputed by setFaceMoveLimit() after each
	 * drawUserFace().
	 */
	private float limitLeft, limitRight, limitTop, limitBottom;
	/**
	 * userX/userY is the base top-left of the user face, and (0,0) means "recompute on the next
	 * drawUserFace". faceX/faceY is the top-left of the face template. centerX/centerY is the
	 * top-left of the scaled body. metaPivot is the body anchor relative to the body's top-left.
	 */
	private float userX, userY, faceX, faceY, centerX, centerY, metaPivotX,
			metaPivotY;
	/**
	 * How far the user face has been dragged from userX/userY. It is added back on every
	 * drawUserFace(), so a redraw keeps the user's placement.
	 */
	private float offsetX, offsetY;
	/**
	 * facePoint is the anchor on the face template, its top-centre pixel. facePointOfBody is the
	 * matching pixel on the style body. Aligning the two places the face on the body.
	 */
	private int facePoint[];
	private int facePointOfBody[];
	/**
	 * ratio scales body-sized pixels to the screen. faceScale is the template face width divided
	 * by the user's eye distance; it stays 0 until the first drawUserFace() computes it.
	 */
	private float ratio, faceScale;
	private final int outlinePadding;
	/**
	 * -1 by default. A value of 0 makes drawUserFace rescale a stored userFaceScale from a fixed
	 * 1500-pixel body basis into the current ratio.
	 */
	private int versionCode = -1;
	/**
	 * When set, the next drawUserFace() ignores userFaceScale and uses the base scale, then clears
	 * the flag. It therefore affects a single draw only.
	 */
	private boolean isSampleMetaData = false;
	private UserFace userFace;
	/**
	 * One matrix per layer. `matrix` positions the user face and matrixOutline its frame. The
	 * saved* copies snapshot both at the start of a gesture, so every move is applied relative to
	 * the gesture's starting state.
	 */
	private Matrix hairMatrix = new Matrix(), styleMatrix = new Matrix(),
			matrixHat = new Matrix(), matrixCosmetic = new Matrix(),
			matrixEarings = new Matrix(), matrixBeard = new Matrix(),
			matrixBackPart = new Matrix(), matrixArtificial = new Matrix(),
			matrixPiercing = new Matrix(), matrix = new Matrix(),
			savedMatrix = new Matrix(), matrixOutline = new Matrix(),
			savedMatrixOutline = new Matrix(), faceMatrix;
	private int eyeColor1, eyeColor2, eyeColor3, eyeColor4, eyeColor5;
	/**
	 * Gesture state for onTouchEvent: NONE when idle, DRAG for one finger, ZOOM once a second
	 * finger lands far enough away.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;
	/**
	 * oldDist is the finger spacing when the pinch started, and scale factors are computed against
	 * it. start is the first touch point of a drag. mid receives the midpoint of the two fingers.
	 */
	private float oldDist = 1f;
	private PointF start = new PointF();
	private float initialAngle = 0f;
	private float newRot = 0f;
	private PointF mid = new PointF();

	/**
	 * setContentView must run before init(), because init() finds every child view by id. The
	 * pixel sizes are derived from dp so the menus and outline keep their physical size on any
	 * screen density.
	 */
	public FaceEditView(FragmentActivity activity, boolean isMetaData) {
		super(activity);
		setContentView(R.layout.activity_face_edit);
		themeList = BaseApplication.getInstance().getThemes();
		this.activity = activity;
		this.isMetaData = isMetaData;
		blur = new BlurProcessor(activity);
		menuHeight = DisplayUtils.dpToPx(130.0);
		styleMenuHeight = DisplayUtils.dpToPx(200.0);
		outlinePadding = DisplayUtils.dpToPx(10.0);
		eyeColor1 = getResources().getColor(R.color.eye_color_1);
		eyeColor2 = getResources().getColor(R.color.eye_color_2);
		eyeColor3 = getResources().getColor(R.color.eye_color_3);
		eyeColor4 = getResources().getColor(R.color.eye_color_4);
		eyeColor5 = getResources().getColor(R.color.eye_color_5);
		init();
	}

	/**
	 * Shows the template's dark shadow over the face. The bitmap comes from the image cache first,
	 * with a full-size stream decode as fallback, and is faded to skinAlpha. It reuses faceMatrix,
	 * so it must run after drawFace() has built that matrix. A missing path hides the layer. A
	 * path that decodes to nothing leaves the layer visible with its previous image.
	 */
	private void applyDarkShadow() {
		final String path = faceData.getDarkShadow();
		if (path == null) {
			ivShadow.setVisibility(View.GONE);
		} else {
			ivShadow.setVisibility(View.VISIBLE);
			Bitmap bitmap = ImageLoaderHelper.loadBitmap(path);
			if (bitmap == null) {
				bitmap = ImageFiles.decodeSampledStream(path, 1);
			}

			if (bitmap != null) {
				Bitmap shadow = BitmapUtils.withAlpha(bitmap, skinAlpha);
				ivShadow.setImageMatrix(faceMatrix);
				ivShadow.setImageDrawable(new BitmapDrawable(getResources(),
						shadow));
			}
		}
	}

	/**
	 * Same steps as applyDarkShadow(), but it reads the template's light shadow path. drawFace()
	 * chooses between the two from skinShadowType.
	 */
	private void applyLightShadow() {
		final String path = faceData.getShadow();
		if (path == null) {
			ivShadow.setVisibility(View.GONE);
		} else {
			ivShadow.setVisibility(View.VISIBLE);

			Bitmap bitmap = ImageLoaderHelper.loadBitmap(path);
			if (bitmap == null) {
				bitmap = ImageFiles.decodeSampledStream(path, 1);
			}

			if (bitmap != null) {
				Bitmap shadow = BitmapUtils.withAlpha(bitmap, skinAlpha);
				ivShadow.setImageMatrix(faceMatrix);
				ivShadow.setImageDrawable(new BitmapDrawable(getResources(),
						shadow));
			}
		}
	}

	/**
	 * Shows a pre-rendered blurred strip behind the menu that was opened. The file is picked by
	 * menu and zoom state: the face menu uses the "_zoomIn" variant because opening it zooms the
	 * avatar. The style menu uses the taller strip in its own ivBlurStyle view. For example, the
	 * style list loads root + "blur_" + styleId + "_197_zoomOut.jpg". zoomInBlur() writes the
	 * zoom-in file.
	 */
	final void blur(int view) {
		String blurType = null;
		ImageView ivBlur = this.ivBlur;
		if (view == R.id.menu_face_view_hlv_face) {
			blurType = "_123_zoomIn";
		} else if (view == R.id.menu_face_view_hlv_hair) {
			blurType = "_123_zoomOut";
		} else if (view == R.id.menu_face_view_hlv_accessory) {
			blurType = "_123_zoomOut";
		} else if (view == R.id.menu_face_view_hlv_style) {

			blurType = "_197_zoomOut";
			ivBlur = ivBlurStyle;
		} else if (view == R.id.fragment_face_edit_menu_skin_tone) {
			blurType = "_123_zoomOut";
		}

		ivBlur.setVisibility(View.VISIBLE);
		ImageLoaderHelper.display(
				LocalPaths.root + "blur_" + styleData.getId() + blurType
						+ ".jpg", ivBlur);
	}

	/**
	 * Fits the body to 95% of the parent height and centres it horizontally, then derives every
	 * anchor the draw methods use. Example: parent 720x1000 and body 800x1900 give ratio 0.5, a
	 * body of 400x950, centerX 160 and centerY 25. With facePointOfBody (400,300) and a face 200
	 * wide, faceX = 160 + (400-100)*0.5 = 310, faceY = 25 + 150 = 175, and the scale pivot is
	 * (360,175).
	 */
	private void calculation() {
		ratio = (float) (parentView[1] * 0.95) / body.getHeight();
		float bodyWidth = ratio * body.getWidth();
		float bodyHeight = ratio * body.getHeight();
		centerX = (parentView[0] - bodyWidth) / 2;
		centerY = (parentView[1] - bodyHeight) / 2;

		if (centerY < 0)
			centerY = 0;
		facePointOfBody = styleData.getFacePoint();

		// The face template is anchored at its top-centre pixel, so facePointOfBody marks where
		// the top of the face meets the body.
		facePoint = new int[] { face.getWidth() / 2, 0 };
		faceX = centerX + (facePointOfBody[0] - facePoint[0]) * ratio;
		faceY = centerY + (facePointOfBody[1] - facePoint[1]) * ratio;
		scalePivotX = centerX + facePointOfBody[0] * ratio;
		scalePivotY = centerY + facePointOfBody[1] * ratio;
		metaPivotX = facePointOfBody[0] * ratio;
		metaPivotY = facePointOfBody[1] * ratio;
	}

	/**
	 * An accessory with excludes clears the glasses slot when "glasses" is listed and sets
	 * isExclude. The next accessory without excludes, while the flag is set, unchecks and hides
	 * the hat slot and its id and clears the flag.
	 */
	private void checkExcludeItem(Accessory accessory) {
		String[] excludes = accessory.getExcludes();
		if (excludes != null) {
			isExclude = true;
			final int length = excludes.length;
			int i;
			for (i = 0; i < length; i++) {
				String exclude = excludes[i];
				// Only the "glasses" entry acts here; any other exclude name is skipped by this
				// loop.
				if (exclude.equals("glasses")) {
					hlvAccessory.setItemChecked(posGlass, false);
					ivGlass.setVisibility(View.GONE);
					glassId = null;
				}
			}
		} else {
			if (isExclude) {
				hlvAccessory.setItemChecked(posHat, false);
				ivHat.setVisibility(View.GONE);
				isHatOn = false;
				hatId = null;
				isExclude = false;
			}
		}
	}

	/**
	 * Without a theme list the view falls back to a static background resource. Otherwise the
	 * themed background is built by an async task, so it appears after drawAll() returns.
	 */
	private void drawBlurBg() {
		if (themeList == null) {
			setBackgroundResource(R.drawable.bg_avatar);
		} else {
			new ThemeBackgroundTask(this).execute();
		}
	}

	private Animation.AnimationListener getAnimationListener(View view) {
		return new MenuHideListener(this, view);
	}

	/**
	 * Linear search of accessoryList by id. On a match it stores the row index in posArtificial,
	 * so the list row can later be checked or unchecked. It returns null when nothing matches,
	 * leaving posArtificial unchanged.
	 */
	private Accessory getArtificial(String id) {
		int i;
		for (i = 0; i < accessoryList.size(); i++) {
			Accessory accessory = (Accessory) accessoryList.get(i);
			if (accessory.getId().equals(id)) {
				posArtificial = i;
				return accessory;
			}
		}
		return null;
	}

	/**
	 * Same lookup as getArtificial(), but it records the row in posBackPart.
	 */
	private Accessory getBackPart(String id) {
		int i;
		for (i = 0; i < accessoryList.size(); i++) {
			Accessory accessory = (Accessory) accessoryList.get(i);
			if (accessory.getId().equals(id)) {
				posBackPart = i;
				return accessory;
			}
		}
		return null;
	}

	/**
	 * Same lookup as getArtificial(), but it records the row in posBeard.
	 */
	private Accessory getBeard(String id) {
		int i;
		for (i = 0; i < accessoryList.size(); i++) {
			Accessory accessory = (Accessory) accessoryList.get(i);
			if (accessory.getId().equals(id)) {
				posBeard = i;
				return accessory;
			}
		}
		return null;
	}

	/**
	 * Same lookup as getArtificial(), but it records the row in posCosmetic.
	 */
	private Accessory getCosmetic(String id) {
		int i;
		for (i = 0; i < accessoryList.size(); i++) {
			Accessory accessory = (Accessory) accessoryList.get(i);
			if (accessory.getId().equals(id)) {
				posCosmetic = i;
				return accessory;
			}
		}
		return null;
	}

	/**
	 * Same lookup as getArtificial(), but it records the row in posEarings.
	 */
	private Accessory getEarings(String id) {
		int i;
		for (i = 0; i < accessoryList.size(); i++) {
			Accessory accessory = (Accessory) accessoryList.get(i);
			if (accessory.getId().equals(id)) {
				posEarings = i;
				return accessory;
			}
		}
		return null;
	}

	/**
	 * Searches faceList by id and records the match in posFace. drawFace() relies on posFace,
	 * because only rows above 8 get a shadow overlay.
	 */
	private Face getFace(String id) {
		int i;
		for (i = 0; i < faceList.size(); i++) {
			Face face = (Face) faceList.get(i);
			if (face.getId().equals(id)) {
				posFace = i;
				return face;
			}
		}
		return null;
	}

	/**
	 * Same lookup as getArtificial(), but it records the row in posGlass.
	 */
	private Accessory getGlass(String id) {
		int i;
		for (i = 0; i < accessoryList.size(); i++) {
			Accessory accessory = (Accessory) accessoryList.get(i);
			if (accessory.getId().equals(id)) {
				posGlass = i;
				return accessory;
			}
		}
		return null;
	}

	/**
	 * Searches hairList by id, recording the row in posHair, and returns null when nothing
	 * matches.
	 */
	private Hair getHair(String id) {
		int i;
		for (i = 0; i < hairList.size(); i++) {
			Hair hair = (Hair) hairList.get(i);
			if (hair.getId().equals(id)) {
				posHair = i;
				return hair;
			}
		}
		return null;
	}

	/**
	 * Same lookup as getArtificial(), but it records the row in posHat, which hats and hairbands
	 * share.
	 */
	private Accessory getHat(String id) {
		int i;
		for (i = 0; i < accessoryList.size(); i++) {
			Accessory accessory = (Accessory) accessoryList.get(i);
			if (accessory.getId().equals(id)) {
				posHat = i;
				return accessory;
			}
		}
		return null;
	}

	/**
	 * Same lookup as getArtificial(), but it records the row in posMask.
	 */
	private Accessory getMask(String id) {
		int i;
		for (i = 0; i < accessoryList.size(); i++) {
			Accessory accessory = (Accessory) accessoryList.get(i);
			if (accessory.getId().equals(id)) {
				posMask = i;
				return accessory;
			}
		}
		return null;
	}

	/**
	 * Same lookup as getArtificial(), but it records the row in posPiercing.
	 */
	private Accessory getPiercing(String id) {
		int i;
		for (i = 0; i < accessoryList.size(); i++) {
			Accessory accessory = (Accessory) accessoryList.get(i);
			if (accessory.getId().equals(id)) {
				posPiercing = i;
				return accessory;
			}
		}
		return null;
	}

	/**
	 * Draws the selection frame as eight short stroke segments, two per corner, on a transparent
	 * bitmap. The caller sizes that bitmap to the face plus outlinePadding on each side. Right and
	 * bottom are pushed out by twice the padding so the frame encloses the padded area. For
	 * example, a 200x260 face with padding 10 gives a 220x280 bitmap with corners at x 0 and 220.
	 */
	private Bitmap getOutline(MaskImageView view, int width, int height) {
		Rect bound = view.getDrawable().getBounds();
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#9F30D1"));
		paint.setStrokeWidth(outlinePadding);
		paint.setStyle(Paint.Style.STROKE);
		Canvas canvas = new Canvas(bitmap);
		// Draw corner lines
		int left = bound.left;
		int right = bound.right + outlinePadding * 2;
		int top = bound.top;
		int bottom = bound.bottom + outlinePadding * 2;
		// Ties the corner arm length to the padding, so the frame scales with the same dp value as
		// the stroke width.
		cornerLength = outlinePadding * 2;
		canvas.drawLine(left - cornerOffset, top - cornerExtension, left
				- cornerOffset, top + cornerLength, paint);
		canvas.drawLine(left, top - cornerOffset, left + cornerLength, top
				- cornerOffset, paint);
		canvas.drawLine(right + cornerOffset, top - cornerExtension, right
				+ cornerOffset, top + cornerLength, paint);
		canvas.drawLine(right, top - cornerOffset, right - cornerLength, top
				- cornerOffset, paint);

		canvas.drawLine(left - cornerOffset, bottom + cornerExtension, left
				- cornerOffset, bottom - cornerLength, paint);
		canvas.drawLine(left, bottom + cornerOffset, left + cornerLength,
				bottom + cornerOffset, paint);
		canvas.drawLine(right + cornerOffset, bottom + cornerExtension, right
				+ cornerOffset, bottom - cornerLength, paint);
		canvas.drawLine(right, bottom + cornerOffset, right - cornerLength,
				bottom + cornerOffset, paint);
		return bitmap;
	}

	private Animation.AnimationListener getScaleAnimationListener(View view) {
		return new ScaleAnimationListener(this, view);
	}

	/**
	 * Searches styleList by id and records the row in posStyle for hlvStyle's single-choice check.
	 */
	private Style getStyle(String id) {
		int i;
		for (i = 0; i < styleList.size(); i++) {
			Style style = (Style) styleList.get(i);
			if (style.getId().equals(id)) {
				posStyle = i;
				return style;
			}
		}
		return null;
	}

	/**
	 * Looks up every layer and menu view and wires the listeners. The face, hair and style lists
	 * allow a single checked row. The accessory list allows several, so each accessory slot can
	 * keep its own row checked at the same time.
	 */
	private void init() {
		rlMenu = (RelativeLayout) findViewById(R.id.fragment_face_edit_rl_menu);
		progressBar = (ProgressBar) findViewById(R.id.fragment_face_edit_progress);
		ivBody = (ImageView) findViewById(R.id.fragment_face_edit_iv_body);
		ivStyle = (ImageView) findViewById(R.id.fragment_face_edit_iv_style);
		ivFace = (ImageView) findViewById(R.id.fragment_face_edit_iv_face);

		ivUserFace = (MaskImageView) findViewById(R.id.fragment_face_edit_iv_userface);

		ivHair = (MaskImageView) findViewById(R.id.fragment_face_edit_iv_hair);

		ivHairBack = (MaskImageView) findViewById(R.id.fragment_face_edit_iv_hair_back);

		ivHat = (ImageView) findViewById(R.id.fragment_face_edit_iv_hat);
		ivMask = (ImageView) findViewById(R.id.fragment_face_edit_iv_mask);
		ivShadow = (ImageView) findViewById(R.id.fragment_face_edit_iv_shadow);
		ivGlass = (ImageView) findViewById(R.id.fragment_face_edit_iv_glass);
		ivEarings = (ImageView) findViewById(R.id.fragment_face_edit_iv_earing);
		ivCosmetic = (ImageView) findViewById(R.id.fragment_face_edit_iv_cosmetic);
		ivBeard = (ImageView) findViewById(R.id.fragment_face_edit_iv_beard);
		ivBackPart = (ImageView) findViewById(R.id.fragment_face_edit_iv_backpart);
		ivArtificial = (ImageView) findViewById(R.id.fragment_face_edit_iv_artificial);
		ivPiercing = (ImageView) findViewById(R.id.fragment_face_edit_iv_piercing);
		ivBlur = (ImageView) findViewById(R.id.fragment_face_edit_iv_blur);
		ivBlurStyle = (ImageView) findViewById(R.id.fragment_face_edit_iv_blur_style);

		ivNewStyle = (ImageView) findViewById(R.id.fragment_face_edit_iv_new_style);
		ivNewHair = (ImageView) findViewById(R.id.fragment_face_edit_iv_new_hair);
		ivNewFace = (ImageView) findViewById(R.id.fragment_face_edit_iv_new_face);
		ivNewAcc = (ImageView) findViewById(R.id.fragment_face_edit_iv_new_acc);

		rlAvatar = (RelativeLayout) findViewById(R.id.fragment_face_edit_rl_avatar);
		hlvFace = (HListView) findViewById(R.id.menu_face_view_hlv_face);
		// Single choice
		hlvFace.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		hlvFace.setOnItemClickListener(this);
		faceAdapter = new FaceAdapter(activity);

		hlvFace.setAdapter(faceAdapter);

		hlvHair = (HListView) findViewById(R.id.menu_face_view_hlv_hair);
		hlvHair.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		hlvHair.setOnItemClickListener(this);
		hairAdapter = new HairAdapter(activity);
		hlvHair.setAdapter(hairAdapter);

		hlvStyle = (HListView) findViewById(R.id.menu_face_view_hlv_style);
		hlvStyle.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		hlvStyle.setOnItemClickListener(this);
		styleAdapter = new StyleAdapter(activity);

		hlvStyle.setAdapter(styleAdapter);

		// The accessory list holds every kind of accessory in one list. The pos* fields record
		// which of its rows belong to which slot.
		hlvAccessory = (HListView) findViewById(R.id.menu_face_view_hlv_accessory);
		// Multiple choice
		hlvAccessory.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		hlvAccessory.setOnItemClickListener(this);
		accAdapter = new AccAdapter(activity);

		hlvAccessory.setAdapter(accAdapter);

		menuToneView = (MenuToneView) findViewById(R.id.fragment_face_edit_menu_skin_tone);
		menuToneView.setOnColorListener(this);

		ivOutline = (ImageView) findViewById(R.id.fragment_face_edit_iv_outline);

		ImageButton faceBt = (ImageButton) findViewById(R.id.fragment_face_edit_bt_faces);
		ImageButton hairBt = (ImageButton) findViewById(R.id.fragment_face_edit_bt_hairstyle);
		ImageButton styleBt = (ImageButton) findViewById(R.id.fragment_face_edit_bt_style);
		ImageButton accessoryBt = (ImageButton) findViewById(R.id.fragment_face_edit_bt_acc);
		ImageButton skinToneBt = (ImageButton) findViewById(R.id.fragment_face_edit_bt_tone);
		faceBt.setOnClickListener(this);
		hairBt.setOnClickListener(this);
		styleBt.setOnClickListener(this);
		accessoryBt.setOnClickListener(this);
		skinToneBt.setOnClickListener(this);
		// onClick() walks this array to keep exactly the tapped button in the selected state.
		menuButtons = new ImageButton[] { faceBt, hairBt, styleBt, accessoryBt,
				skinToneBt };
	}

	/**
	 * Resets all nine accessory slots: clears the ids, hides the layers and unchecks the rows the
	 * pos* fields point at. randomStyle() calls it so that no accessory from the previous look is
	 * left over.
	 */
	private void initAccessoryData() {
		glassId = null;
		maskId = null;
		hatId = null;
		cosmeticId = null;
		earingsId = null;
		beardId = null;
		backpartId = null;
		artificialId = null;
		piercingId = null;
		isHatOn = false;
		ivGlass.setVisibility(View.GONE);
		ivMask.setVisibility(View.GONE);
		ivHat.setVisibility(View.GONE);
		ivCosmetic.setVisibility(View.GONE);
		ivEarings.setVisibility(View.GONE);
		ivBeard.setVisibility(View.GONE);
		ivBackPart.setVisibility(View.GONE);
		ivArtificial.setVisibility(View.GONE);
		ivPiercing.setVisibility(View.GONE);
		hlvAccessory.setItemChecked(posGlass, false);
		hlvAccessory.setItemChecked(posMask, false);
		hlvAccessory.setItemChecked(posHat, false);
		hlvAccessory.setItemChecked(posCosmetic, false);
		hlvAccessory.setItemChecked(posEarings, false);
		hlvAccessory.setItemChecked(posBeard, false);
		hlvAccessory.setItemChecked(posBackPart, false);
		hlvAccessory.setItemChecked(posArtificial, false);
		hlvAccessory.setItemChecked(posPiercing, false);
	}

	/**
	 * bringToFront() moves a child to the top of rlAvatar, so the last call here ends up on top. A
	 * top-most style places body and clothing above the face and hair layers; otherwise they sit
	 * at the bottom. Skinned hair goes under the glasses, other hair over them. The outline is
	 * raised last in both branches so the edit frame is never hidden.
	 */
	private void reorderLayer() {

		if (styleData.isTopMost()) {
			ivFace.bringToFront();
			ivUserFace.bringToFront();
			ivArtificial.bringToFront();
			ivShadow.bringToFront();
			ivMask.bringToFront();
			ivEarings.bringToFront();
			ivBeard.bringToFront();
			if (hairData.isSkinned()) {
				ivHair.bringToFront();
				ivGlass.bringToFront();
			} else {
				ivGlass.bringToFront();
				ivHair.bringToFront();
			}
			ivHat.bringToFront();
			ivCosmetic.bringToFront();
			ivPiercing.bringToFront();
			ivBody.bringToFront();
			ivStyle.bringToFront();
			ivOutline.bringToFront();
		} else {
			ivBody.bringToFront();
			ivStyle.bringToFront();
			ivFace.bringToFront();
			ivUserFace.bringToFront();
			ivArtificial.bringToFront();
			ivShadow.bringToFront();
			ivMask.bringToFront();
			ivEarings.bringToFront();
			ivBeard.bringToFront();
			if (hairData.isSkinned()) {
				ivHair.bringToFront();
				ivGlass.bringToFront();
			} else {
				ivGlass.bringToFront();
				ivHair.bringToFront();
			}
			ivHat.bringToFront();
			ivCosmetic.bringToFront();
			ivPiercing.bringToFront();
			ivOutline.bringToFront();
		}
	}

	/**
	 * Animates rlAvatar from 2x back to 1x around the face anchor over 200ms. fillAfter keeps the
	 * final transform once the animation ends, and the listener receives the menu view to show
	 * next.
	 */
	private void scaleDown(View view) {
		Animation scaleDown = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f,
				ScaleAnimation.ABSOLUTE, scalePivotX, ScaleAnimation.ABSOLUTE,
				scalePivotY);
		scaleDown.setDuration(200);
		scaleDown.setInterpolator(new AccelerateDecelerateInterpolator());
		scaleDown.setFillAfter(true);
		scaleDown.setAnimationListener(getScaleAnimationListener(view));

		rlAvatar.startAnimation(scaleDown);
	}

	/**
	 * The reverse of scaleDown(): scales from 1x to 2x around the face anchor so the face fills
	 * more of the screen for editing.
	 */
	private void scaleUp(View view) {
		Animation scaleUp = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,
				ScaleAnimation.ABSOLUTE, scalePivotX, ScaleAnimation.ABSOLUTE,
				scalePivotY);
		scaleUp.setDuration(200);
		scaleUp.setInterpolator(new AccelerateDecelerateInterpolator());
		scaleUp.setFillAfter(true);
		scaleUp.setAnimationListener(getScaleAnimationListener(view));

		rlAvatar.startAnimation(scaleUp);
	}

	/**
	 * Routes a tapped accessory to its slot by kind. Before applying, it unchecks the row of the
	 * item already in that slot, so the multiple-choice list shows only one row per slot. The
	 * onApply* call then toggles: tapping the item already shown hides it. Hairbands share the hat
	 * slot but clear isHatOn, so the full hair image is kept. Unrecognised kinds are ignored.
	 */
	private void setAccessoryData(Accessory accessory) {
		String id = accessory.getId();
		String kind = accessory.getKind();
		if (kind.equals("glasses")) {
			hlvAccessory.setItemChecked(posGlass, false);
			onApplyGlass(id);
		} else if (kind.equals("mask")) {
			hlvAccessory.setItemChecked(posMask, false);
			onApplyMask(id);
		} else if (kind.equals("hat") || kind.equals("hairband")) {
			if (kind.equals("hat")) {
				isHatOn = true;
			} else {
				isHatOn = false;
			}
			hlvAccessory.setItemChecked(posHat, false);
			onApplyHat(id);
		} else if (kind.equals("cosmetic")) {
			hlvAccessory.setItemChecked(posCosmetic, false);
			onApplyCosmetic(id);
		} else if (kind.equals("earings")) {
			hlvAccessory.setItemChecked(posEarings, false);
			onApplyEarings(id);
		} else if (kind.equals("beard")) {
			hlvAccessory.setItemChecked(posBeard, false);
			onApplyBeard(id);
		} else if (kind.equals("backpart")) {
			hlvAccessory.setItemChecked(posBackPart, false);
			onApplyBackpart(id);
		} else if (kind.equals("artificialpart")) {
			hlvAccessory.setItemChecked(posArtificial, false);
			onApplyArtificial(id);
		} else if (kind.equals("piercing")) {
			hlvAccessory.setItemChecked(posPiercing, false);
			onApplyPiercing(id);
		}
	}

	/**
	 * Loads the clothing and body bitmaps for a style. getStyle() also updates posStyle.
	 * calculation() must run afterwards, because ratio depends on the new body height.
	 */
	private void setBodyStyle(String id) {
		styleData = getStyle(id);
		style = ImageLoaderHelper.loadBitmapWithConfig(
				styleData.getClothesPath(), Bitmap.Config.ARGB_8888);
		body = ImageLoaderHelper.loadBitmapWithConfig(styleData.getBodyPath(),
				Bitmap.Config.ARGB_8888);
	}

	/**
	 * Bounds the user face to the scaled template face, with 20px of extra room above userY.
	 * Example: faceX 310, a template 200 wide and ratio 0.5 allow x from 310 to 410.
	 */
	private void setFaceMoveLimit() {
		limitLeft = faceX;
		limitRight = faceX + brightenFace.getWidth() * ratio;
		limitTop = userY - 20f;
		limitBottom = faceY + brightenFace.getHeight() * ratio;
	}

	/**
	 * Turns the live user-face matrix into an offset from the base point and records its scale.
	 * Callers run it before zeroing userX/userY, so the next drawUserFace() computes a new base
	 * and re-adds the same displacement.
	 */
	private void setFaceOffset() {
		float[] face = getFacePosition();
		offsetX = face[0] - userX;
		offsetY = face[1] - userY;
		// Save old face position
		userFaceScale = getFaceMatrixScale();
	}

	/**
	 * Shown by changeMenu() when the face menu opens, for as long as the "face_edit_view_guide"
	 * preference is still false.
	 */
	private void showGuide() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.dialot_title_tip)
				.setMessage(R.string.dialog_msg_drag_face)
				.setPositiveButton(android.R.string.ok, new GuideOkListener(this))
				.show();
	}

	/**
	 * Slides the menu down from its place and keeps it there with fillAfter. It always moves by
	 * styleMenuHeight, the larger of the two menu heights, so both the 130dp and the 200dp menus
	 * leave the screen.
	 */
	private void slideDownBottom(View view) {
		Animation slideDown = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.ABSOLUTE, styleMenuHeight);
		slideDown.setDuration(200);
		slideDown.setInterpolator(new DecelerateInterpolator());
		slideDown.setFillAfter(true);
		slideDown.setAnimationListener(getAnimationListener(view));

		rlMenu.startAnimation(slideDown);
	}

	/**
	 * Slides the menu up into place from menuHeight below. SlideUpListener receives the panel and
	 * the blur flag.
	 */
	final void slideUpTop(View view, boolean menuBlur) {
		Animation slideUp = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
				TranslateAnimation.ABSOLUTE, menuHeight,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		slideUp.setDuration(200);
		slideUp.setInterpolator(new DecelerateInterpolator());
		slideUp.setFillAfter(true);
		slideUp.setAnimationListener(new SlideUpListener(this, menuBlur, view));

		rlMenu.startAnimation(slideUp);
	}

	/**
	 * Renders the avatar at 2x around the face anchor, the same transform scaleUp() applies. It
	 * then cuts the bottom menuHeight strip, blurs it and saves it as the zoom-in file that blur()
	 * loads. For example, height 1280 and menuHeight 390 take rows 890 to 1279.
	 */
	final void zoomInBlur(Bitmap bitmap) {

		Matrix matrix = new Matrix();
		matrix.setScale(2.0f, 2.0f, scalePivotX, scalePivotY);
		Bitmap zoomBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(zoomBitmap);
		canvas.drawBitmap(bitmap, matrix, null);

		// Crop bitmap from the bottom

		bitmap = Bitmap.createBitmap(zoomBitmap, 0, (height - menuHeight),
				width, menuHeight);
		bitmap = blur.blurBitmap(bitmap, true);

		// Save bitmap
		String filename = LocalPaths.root + "blur_" + styleData.getId()
				+ "_123_zoomIn.jpg";
		// Evicts the cached image first, so blur() does not keep showing the previous style's
		// strip from cache.
		ImageLoaderHelper.removeCachedImage(filename);
		ImageLoaderHelper.saveBitmapAsync(filename, bitmap);

	}

	/**
	 * Restores a saved drag offset, which must have the layout of getFaceOffset(): x first, then
	 * y.
	 */
	public void applyFaceOffset(float[] offset) {
		offsetX = offset[0];
		offsetY = offset[1];
	}

	/**
	 * Sets isAnimating so onClick() ignores taps while a transition runs. It hides every panel
	 * except the chosen one, then sizes the menu container, using the taller height only for
	 * styles. Tapping the button of an open panel slides it away. The face menu zooms in and turns
	 * on face dragging; every other menu zooms out and turns dragging off.
	 */
	public void changeMenu(int id) {
		isAnimating = true;
		if (R.id.fragment_face_edit_bt_tone != id) {
			menuToneView.setVisibility(View.GONE);
		}
		if (R.id.fragment_face_edit_bt_acc != id) {
			hlvAccessory.setVisibility(View.GONE);
		}
		if (R.id.fragment_face_edit_bt_faces != id) {
			hlvFace.setVisibility(View.GONE);
		}
		if (R.id.fragment_face_edit_bt_hairstyle != id) {
			hlvHair.setVisibility(View.GONE);
		}
		if (R.id.fragment_face_edit_bt_style != id) {
			hlvStyle.setVisibility(View.GONE);
		}
		int height = menuHeight;
		if (id == R.id.fragment_face_edit_bt_style) {
			height = styleMenuHeight;
		}
		rlMenu.getLayoutParams().height = height;
		switch (id) {
		case R.id.fragment_face_edit_bt_faces:
			if (!PreferenceStore.getInstance().getBoolean(
					"face_edit_view_guide", false)) {
				showGuide();
			}
			AnalyticsTracker.trackEvent(activity, R.string.category_avatar,
					R.string.event_select_face_menu);
			// Visibility is read after the other panels were hidden, so GONE here means this panel
			// was closed and should open.
			if (hlvFace.getVisibility() == View.GONE) {
				setFaceEditable(true);
				zoomIn(hlvFace);
			} else {
				setFaceEditable(false);
				slideDownBottom(hlvFace);
			}
			break;
		case R.id.fragment_face_edit_bt_hairstyle:

			AnalyticsTracker.trackEvent(activity, R.string.category_avatar,
					R.string.event_select_hair_menu);
			setFaceEditable(false);
			if (hlvHair.getVisibility() == View.GONE) {
				zoomOut(hlvHair);
				// Hair thumbnails are rendered with the current face, so the adapter gets faceData
				// each time the panel opens.
				hairAdapter.changeData(faceData);
			} else {
				slideDownBottom(hlvHair);
			}
			break;
		case R.id.fragment_face_edit_bt_style:

			AnalyticsTracker.trackEvent(activity, R.string.category_avatar,
					R.string.event_select_style_menu);
			setFaceEditable(false);
			if (hlvStyle.getVisibility() == View.GONE) {
				zoomOut(hlvStyle);
				styleAdapter.changeData(faceData, hairData);
			} else {
				slideDownBottom(hlvStyle);
			}
			break;
		case R.id.fragment_face_edit_bt_acc:

			AnalyticsTracker.trackEvent(activity, R.string.category_avatar,
					R.string.event_select_acc_menu);
			setFaceEditable(false);
			if (hlvAccessory.getVisibility() == View.GONE) {
				zoomOut(hlvAccessory);
			} else {
				slideDownBottom(hlvAccessory);
			}
			break;
		case R.id.fragment_face_edit_bt_tone:

			AnalyticsTracker.trackEvent(activity, R.string.category_avatar,
					R.string.event_select_tone_menu);
			setFaceEditable(false);
			if (menuToneView.getVisibility() == View.GONE) {
				zoomOut(menuToneView);
			} else {
				slideDownBottom(menuToneView);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Hands the two flags to a PreDrawListener registered on rlAvatar's view tree observer, so the
	 * drawing happens in a pre-draw pass.
	 */
	public void draw(boolean setAccessory, boolean brightness) {

		rlAvatar.getViewTreeObserver().addOnPreDrawListener(
				new PreDrawListener(this, setAccessory, brightness));
	}

	/**
	 * Runs the full redraw in a set order. calculation() comes first because every draw method
	 * reads ratio and the anchors. drawFace() comes before drawUserFace(), which uses brightenFace
	 * for the move limits. The glasses use userY and faceScale, so they come after the user face.
	 * Hair is drawn after the accessories because the hat slot decides which hair image to use,
	 * and reorderLayer() restacks everything last.
	 */
	public void drawAll(boolean setAccessory, boolean brightness) {
		if (parentView != null && body != null) {
			if (brightness) {
				drawBlurBg();
			}

			calculation();
			drawStyle();
			drawBody();
			drawFace();
			drawUserFace();

			// The flag lets a style change replace slot contents with the accessories the style
			// itself lists.
			if (setAccessory) {
				setFittingAcc();
			}

			if (maskId != null) {
				drawMask();
			}
			if (hatId != null) {
				drawHat();
			}

			if (cosmeticId != null) {
				drawCosmetic();
			}

			if (earingsId != null) {
				drawEarings();
			}
			if (beardId != null) {
				drawBeard();
			}
			if (backpartId != null) {
				drawBackPart();
			}

			if (artificialId != null) {
				drawArtificialPart();
			}

			// The glasses can follow the user's own eye line, which is only known after
			// drawUserFace() has set userY and faceScale.
			if (glassId != null) {
				drawGlass();
			}

			if (piercingId != null) {
				drawPiercing();
			}

			// Hair is always drawn, and its image depends on isHatOn as left by the accessory
			// steps above.
			drawHair();

			reorderLayer();
		}
	}

	/**
	 * Accessory placement: x0 = centerX + (facePointOfBody - point) * ratio, with the image then
	 * scaled by ratio about (x0,y0). This puts the accessory's own anchor pixel on the body
	 * anchor. Example: centerX 160, ratio 0.5, facePointOfBody x 400 and point x 150 give x0 =
	 * 285, and pixel 150 lands at 285 + 75 = 360, the body anchor.
	 */
	public void drawArtificialPart() {
		int artificialPoint[] = artificialData.getPoint();
		float x0, y0;
		x0 = centerX
				+ (facePointOfBody[0] - artificialPoint[0]) * ratio;
		y0 = centerY
				+ (facePointOfBody[1] - artificialPoint[1]) * ratio;
		matrixArtificial.setTranslate(x0, y0);
		matrixArtificial.postScale(ratio, ratio, x0, y0);

		// Artificial parts flagged as skin coloured are tinted to the current skin tone. That is
		// why onSkinColor() redraws this layer.
		Bitmap bitmap = artificial;
		// Check skin color
		if (artificialData.isSkinColor()) {
			bitmap = BitmapUtils.tint(artificial, skinColor);
		}
		ivArtificial
				.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
		ivArtificial.setImageMatrix(matrixArtificial);

		invalidate();
	}

	/**
	 * Same anchor placement as drawArtificialPart(), without tinting.
	 */
	public void drawBackPart() {
		int backPartPoint[] = backpartData.getPoint();
		float x0, y0;
		x0 = centerX
				+ (facePointOfBody[0] - backPartPoint[0]) * ratio;
		y0 = centerY
				+ (facePointOfBody[1] - backPartPoint[1]) * ratio;
		matrixBackPart.setTranslate(x0, y0);
		matrixBackPart.postScale(ratio, ratio, x0, y0);

		ivBackPart.setImageDrawable(new BitmapDrawable(getResources(), backpart));
		ivBackPart.setImageMatrix(matrixBackPart);

		invalidate();
	}

	// Draw Accessories
	public void drawBeard() {

		// Same anchor placement as drawArtificialPart(), without tinting.
		int beardPoint[] = beardData.getPoint();
		float x0, y0;
		x0 = centerX
				+ (facePointOfBody[0] - beardPoint[0]) * ratio;
		y0 = centerY
				+ (facePointOfBody[1] - beardPoint[1]) * ratio;
		matrixBeard.setTranslate(x0, y0);
		matrixBeard.postScale(ratio, ratio, x0, y0);
		ivBeard.setImageDrawable(new BitmapDrawable(getResources(), beard));
		ivBeard.setImageMatrix(matrixBeard);

		invalidate();
	}

	/**
	 * Tints the body to the skin colour and reuses styleMatrix, so drawStyle() must have updated
	 * that matrix first.
	 */
	public void drawBody() {
		Bitmap bitmap = BitmapUtils.tint(body, skinColor);
		ivBody.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
		ivBody.setImageMatrix(styleMatrix);
	}

	/**
	 * Same anchor placement as drawArtificialPart(), without tinting.
	 */
	public void drawCosmetic() {
		int cosPoint[] = cosmeticData.getPoint();
		float x0, y0;
		x0 = centerX + (facePointOfBody[0] - cosPoint[0]) * ratio;
		y0 = centerY + (facePointOfBody[1] - cosPoint[1]) * ratio;
		matrixCosmetic.setTranslate(x0, y0);
		matrixCosmetic.postScale(ratio, ratio, x0, y0);

		ivCosmetic.setImageDrawable(new BitmapDrawable(getResources(), cosmetic));
		ivCosmetic.setImageMatrix(matrixCosmetic);

		invalidate();
	}

	/**
	 * Same anchor placement as drawArtificialPart(), without tinting.
	 */
	public void drawEarings() {
		int earPoint[] = earingsData.getPoint();
		float x0, y0;
		x0 = centerX
				+ (facePointOfBody[0] - earPoint[0]) * ratio;
		y0 = centerY
				+ (facePointOfBody[1] - earPoint[1]) * ratio;
		matrixEarings.setTranslate(x0, y0);
		matrixEarings.postScale(ratio, ratio, x0, y0);
		ivEarings.setImageDrawable(new BitmapDrawable(getResources(), earings));
		ivEarings.setImageMatrix(matrixEarings);
		invalidate();
	}

	/**
	 * Tints the face template and builds a fresh faceMatrix placing its top-left at (faceX,
	 * faceY). The same matrix and the template overlay become the mask of the user-face view,
	 * which keeps the user face aligned with the template.
	 */
	public void drawFace() {

		brightenFace = BitmapUtils.tint(face, skinColor);
		faceMatrix = new Matrix();
		faceMatrix.setTranslate(faceX, faceY);
		faceMatrix.postScale(ratio, ratio, faceX, faceY);
		ivFace.setImageMatrix(faceMatrix);
		ivFace.setImageDrawable(new BitmapDrawable(getResources(),
				brightenFace));
		ivUserFace.setMaskMatrix(faceMatrix);
		ivUserFace.setMaskBitmap(faceMask);
		// Face rows 0 to 8 never show a shadow. Higher rows pick the light or dark variant from
		// the shadow type of the current skin colour.
		if (posFace > 8) {
			if (skinShadowType.get(skinColorPosition).equals("light")) {
				applyLightShadow();
			} else {
				applyDarkShadow();
			}
		} else {
			ivShadow.setVisibility(View.GONE);
		}
	}

	/**
	 * When the glasses have no anchor point of their own, they follow the user's eyes instead of
	 * the body.
	 */
	public void drawGlass() {
		int glassPoint[] = glassData.getPoint();
		float x0, y0;

		int userGlassPoint[] = userFace.getGlassPoint();
		// Without a specified point, place the glass on the user's face
		if (glassPoint == null) {
			// Centers the glasses horizontally on the face template. Vertically they go to the
			// user's glass point, lifted by 40% of their height. Example: userGlassPoint[1] 100,
			// faceScale 2, ratio 0.5 and a glass height of 50 give y0 = userY + 100 - 8.
			float sizeX, sizeY;
			sizeX = glass.getWidth() * ratio;
			sizeY = glass.getHeight() * ratio;
			x0 = faceX + face.getWidth() * ratio / 2f - sizeX / 2f;
			y0 = userY + userGlassPoint[1] * faceScale * ratio - 0.4f * sizeY;

		} else {
			// When the glasses have an anchor point, they use the same body-anchor placement as
			// the other accessories.
			x0 = centerX
					+ (facePointOfBody[0] - glassPoint[0]) * ratio;
			y0 = centerY
					+ (facePointOfBody[1] - glassPoint[1]) * ratio;
		}
		Matrix matrix = new Matrix();
		matrix.setTranslate(x0, y0);
		matrix.postScale(ratio, ratio, x0, y0);

		ivGlass.setImageDrawable(new BitmapDrawable(getResources(), glass));
		ivGlass.setImageMatrix(matrix);
		invalidate();
	}

	/**
	 * Chooses the alternate hair image while a hat is on. It recolours the hair with hairColor and
	 * uses the uncoloured image as the view's mask. The back layer shares the front layer's matrix
	 * so the two stay aligned.
	 */
	public void drawHair() {
		String path;
		if (isHatOn == true) {
			path = hairData.getPathAlt();
		} else {
			path = hairData.getPath();
		}

		hair = ImageLoaderHelper.loadBitmap(path);

		// Load hair back bitmap
		String back = hairData.getBack();
		if (back != null) {
			hairBack = ImageLoaderHelper.loadBitmap(back);
		}

		// Hair is anchored to the face template rather than to the body: the hair's anchor pixel
		// is placed on facePoint, the template's top centre. Hair therefore follows faceX/faceY.
		int pathPoint[] = hairData.getPoint();
		float x0 = faceX
				+ (facePoint[0] - pathPoint[0]) * ratio;
		float y0 = faceY
				+ (facePoint[1] - pathPoint[1]) * ratio;

		if (hair != null) {
			colorHair = BitmapUtils.applyMask(hair, hairColor);
		}

		hairMatrix.setTranslate(x0, y0);
		hairMatrix.postScale(ratio, ratio, x0, y0);

		// Draw hair front
		ivHair.setImageDrawable(new BitmapDrawable(getResources(), colorHair));
		ivHair.setImageMatrix(hairMatrix);
		ivHair.setMaskBitmap(hair);
		ivHair.setMaskMatrix(hairMatrix);

		// The back layer is cleared first, so a hair without a back part shows nothing from the
		// previous hair.
		ivHairBack.setImageBitmap(null);
		if (hairData.getBack() != null) {
			colorHairBack = BitmapUtils.applyMask(hairBack, hairColor);
			// Draw hair back
			ivHairBack.setImageDrawable(new BitmapDrawable(getResources(),
					colorHairBack));
			ivHairBack.setImageMatrix(hairMatrix);
			ivHairBack.setMaskBitmap(hairBack);
			ivHairBack.setMaskMatrix(hairMatrix);
		}
		invalidate();
	}

	public void drawHat() {

		int bandPoint[] = hatData.getPoint();
		float x0, y0;
		x0 = centerX + (facePointOfBody[0] - bandPoint[0]) * ratio;
		y0 = centerY + (facePointOfBody[1] - bandPoint[1]) * ratio;
		matrixHat.setTranslate(x0, y0);
		matrixHat.postScale(ratio, ratio, x0, y0);

		ivHat.setImageDrawable(new BitmapDrawable(getResources(), hat));
		ivHat.setImageMatrix(matrixHat);

		invalidate();
	}

	public void drawMask() {
		int maskPoint[] = maskData.getPoint();
		float x0, y0;

		x0 = centerX
				+ (facePointOfBody[0] - maskPoint[0]) * ratio;
		y0 = centerY
				+ (facePointOfBody[1] - maskPoint[1]) * ratio;
		Matrix matrix = new Matrix();
		matrix.setTranslate(x0, y0);
		matrix.postScale(ratio, ratio, x0, y0);
		ivMask.setImageDrawable(new BitmapDrawable(getResources(), mask));
		ivMask.setImageMatrix(matrix);

		invalidate();
	}

	public void drawPiercing() {
		int piercingPoint[] = piercingData.getPoint();
		float x0, y0;
		x0 = centerX
				+ (facePointOfBody[0] - piercingPoint[0]) * ratio;
		y0 = centerY
				+ (facePointOfBody[1] - piercingPoint[1]) * ratio;
		matrixPiercing.setTranslate(x0, y0);
		matrixPiercing.postScale(ratio, ratio, x0, y0);

		ivPiercing
				.setImageDrawable(new BitmapDrawable(getResources(), piercing));
		ivPiercing.setImageMatrix(matrixPiercing);

		invalidate();
	}

	public void drawStyle() {
		styleMatrix.setTranslate(centerX, centerY);
		styleMatrix.postScale(ratio, ratio, centerX, centerY);

		ivStyle.setImageDrawable(new BitmapDrawable(getResources(), style));
		ivStyle.setImageMatrix(styleMatrix);
	}

	/**
	 * Colours the user's cut-out face: the outside path takes the skin tone, the inside path an
	 * eye colour picked from the skin position. Positions 0–5 use colour 1, 6–7 colour 2, 8–9
	 * colour 3, 10 and 12 upward colour 4, and 11 colour 5. It then scales the face to the
	 * template, aligns the lips, applies the drag offset and rebuilds the outline.
	 */
	public void drawUserFace() {
		Bitmap outside = BitmapUtils.tintWithPath(cutFace, skinColor,
				userFace.getColorOutsidePath());
		int eye = eyeColor1;

		if (skinColorPosition > 5 && skinColorPosition < 8) {
			eye = eyeColor2;
		} else if (skinColorPosition > 7 && skinColorPosition < 10) {
			eye = eyeColor3;
		} else if (skinColorPosition == 10 || skinColorPosition > 11) {
			eye = eyeColor4;
		} else if (skinColorPosition == 11) {
			eye = eyeColor5;
		}

		Bitmap inside = BitmapUtils.tintWithPath(outside, eye,
				userFace.getColorInsidePath());

		// faceScale is computed once, as template face width over the user's eye distance. For
		// example, 180 / 60 gives 3. Later calls keep that value.
		if (faceScale == 0) {
			// Scale the user face by the distance of the eyes
			faceScale = (float) faceData.getFaceWidth()
					/ userFace.getDistanceOfEyes();
			// Converts a stored scale measured against a 1500-pixel body into the current ratio.
			// Example: parent height 1000 gives oldRatio 0.633; with ratio 0.5, faceScale 3 and a
			// stored 0.8, the result is 0.5*3*0.8/0.633 ≈ 1.89.
			if (versionCode == 0) {
				float oldRatio = (float) (parentView[1] * 0.95) / 1500f;
				userFaceScale = ratio * faceScale * userFaceScale / oldRatio;
			}

		}
		// The offset puts the user's bottom lip on the template's bottom lip. Example: template
		// lip (100,220), user lip (30,60) and faceScale 3 give (10,40), which becomes (5,20) on
		// screen at ratio 0.5.
		int[] templateLipPoint = faceData.getBottomLipPoint();
		int[] userLipPoint = userFace.getBottomLipPoint();
		float cX = templateLipPoint[0] - faceScale * userLipPoint[0];
		float cY = templateLipPoint[1] - faceScale * userLipPoint[1];
		int width = inside.getWidth();
		int height = inside.getHeight();

		// The base is only recomputed when both coordinates are 0. Callers zero them on purpose to
		// force it after a style or skin change.
		if (userX == 0 && userY == 0) {
			userX = faceX + cX * ratio;
			userY = faceY + cY * ratio;
		}
		float x0 = userX + offsetX;
		float y0 = userY + offsetY;

		float scale;

		// The 1.0 sentinel, or the one-shot sample flag, selects the base scale ratio * faceScale.
		// Any other stored scale is used as is.
		if (userFaceScale == 1.0f || isSampleMetaData) {
			isSampleMetaData = false;
			scale = ratio * faceScale;
		} else {
			scale = userFaceScale;
		}

		// With ratio 0.5 and faceScale 3 the base scale is 1.5, so pinching is held between 0.75
		// and 1.95.
		minScale = faceScale * ratio * 0.5f;
		maxScale = faceScale * ratio * 1.3f;

		pivotX = userX + width * scale / 2f;
		pivotY = userY + height * scale / 2f;

		cropFace = inside;

		matrix.setTranslate(x0, y0);
		matrix.postScale(scale, scale, x0, y0);
		ivUserFace.setImageMatrix(matrix);
		ivUserFace.setImageDrawable(new BitmapDrawable(getResources(),
				cropFace));

		// Set outline
		matrixOutline.setTranslate(x0 - outlinePadding, y0 - outlinePadding);
		// The outline is shifted up and left by the padding, then scaled about the face's own
		// origin, so the frame surrounds the face at the same scale.
		matrixOutline.postScale(scale, scale, x0, y0);

		outline = getOutline(ivUserFace, width + outlinePadding * 2, height
				+ outlinePadding * 2);

		ivOutline.setImageDrawable(new BitmapDrawable(getResources(), outline));
		ivOutline.setImageMatrix(matrixOutline);

		invalidate();
		// Must follow the face redraw, since the limits use the new userY and brightenFace.
		setFaceMoveLimit();
	}

	public String getArtificialId() {
		return artificialId;
	}

	/**
	 * Snapshots rlAvatar and crops it to the body rectangle. The crop is widened left or right to
	 * include the hat image when a hat is set, otherwise the front hair image. It is extended
	 * upward when that image rises above the body top. It returns null when no drawing cache is
	 * available.
	 */
	public Bitmap getAvatar() {
		rlAvatar.setDrawingCacheEnabled(true);
		Bitmap avatar = rlAvatar.getDrawingCache().copy(
				Bitmap.Config.ARGB_8888, false);

		// getImageBounds supplies the screen x and y of the chosen image in its first two values
		// and its width in the third.
		Matrix matrix = null;
		Bitmap bitmap = null;
		if (hatId != null) {
			matrix = matrixHat;
			bitmap = hat;
		} else {
			matrix = hairMatrix;
			bitmap = hair;
		}

		float[] bounds = AppUtils.getImageBounds(matrix, bitmap);
		float x = bounds[0];
		float y = bounds[1];
		float left = centerX;
		float top = centerY;
		float width = bounds[2];

		// Example: body from x 160 to 560 and hair from 140, 460 wide (right edge 600). Both sides
		// overflow, so the crop starts at 140 with width 460. When only one side overflows, the
		// crop spans the body edge on one side and the image edge on the other.
		float bWidth = body.getWidth();
		float rWidth = ratio * bWidth;
		float rHeight = body.getHeight() * ratio;
		float right = x + width;
		float bodyRight = left + rWidth;
		if (right > bodyRight) {
			rWidth = right - left;
		}

		float cropX;
		if (x < left) {
			rWidth = bodyRight - x;
			cropX = x;
		} else {
			cropX = left;
		}

		if (right > bodyRight && x < left) {
			rWidth = right - x;
		} else {
			x = cropX;
		}

		// Example: body top 25 and hair top 10 make the crop start at 10, with 15px added to its
		// height.
		if (y < top) {
			rHeight = rHeight + top - y;
		} else {
			y = top;
		}

		AppLog.info(String.format("Crop coordinate : (%.1f, %.1f, %.1f x %.1f)",
				x, y, rWidth, rHeight));

		if (avatar != null) {
			Bitmap result = Bitmap.createBitmap(avatar, (int) x, (int) y,
					(int) rWidth, (int) rHeight);
			rlAvatar.setDrawingCacheEnabled(false);
			return result;
		} else {
			return null;
		}
	}

	public Theme getAvatarTheme() {
		return avatarTheme;
	}

	public String getBackpartId() {
		return backpartId;
	}

	public String getBeardId() {
		return beardId;
	}

	public String getBgPath() {
		return bgPath;
	}

	public String getCosmeticId() {
		return cosmeticId;
	}

	public String getEaringsId() {
		return earingsId;
	}

	public String getFaceId() {
		return faceData.getId();
	}

	/**
	 * Returns the x scale of the user-face matrix, the value setFaceOffset() stores as
	 * userFaceScale.
	 */
	public float getFaceMatrixScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	public float[] getFaceOffset() {
		float[] offset = new float[2];
		offset[0] = offsetX;
		offset[1] = offsetY;
		return offset;
	}

	/**
	 * The translation of the user-face matrix, which is the face's current top-left on screen.
	 * setFaceOffset() compares it with userX/userY.
	 */
	public float[] getFacePosition() {
		float[] position = new float[2];
		float[] values = new float[9];
		matrix.getValues(values);

		position[0] = values[Matrix.MTRANS_X];
		position[1] = values[Matrix.MTRANS_Y];
		return position;
	}

	public String getGlassId() {
		return glassId;
	}

	public int getHairColor() {
		return hairColor;
	}

	public String getHairId() {
		return hairData.getId();
	}

	public String getHatId() {
		return hatId;
	}

	public String getMaskId() {
		return maskId;
	}

	/**
	 * The body anchor measured from the body's top-left in screen pixels, so it does not depend on
	 * where the body is centred.
	 */
	public float[] getMetaPivot() {
		float[] metaPivot = new float[2];
		metaPivot[0] = metaPivotX;
		metaPivot[1] = metaPivotY;
		return metaPivot;
	}

	public String getPiercingId() {
		return piercingId;
	}

	public int getSkinColor() {
		return skinColor;
	}

	public String getStyleId() {
		return styleData.getId();
	}

	public boolean isExclude() {
		return isExclude;
	}

	/**
	 * Toggles the slot. Tapping the item already shown hides it and unchecks its row. Anything
	 * else loads the item, checks its row, recomputes the geometry and draws it.
	 */
	public void onApplyArtificial(String id) {
		if (ivArtificial.getVisibility() == View.VISIBLE
				&& id.equals(artificialId)) {
			artificialId = null;
			ivArtificial.setVisibility(View.GONE);
			hlvAccessory.setItemChecked(posArtificial, false);
		} else {
			artificialId = id;
			ivArtificial.setVisibility(View.VISIBLE);
			artificialData = null;
			artificialData = getArtificial(id);
			hlvAccessory.setItemChecked(posArtificial, true);
			artificial = ImageLoaderHelper.loadBitmapWithConfig(
					artificialData.getPath(), Bitmap.Config.ARGB_8888);
			calculation();
			drawArtificialPart();
		}
	}

	/**
	 * Toggles the back-part slot the same way as onApplyArtificial().
	 */
	public void onApplyBackpart(String id) {
		if (ivBackPart.getVisibility() == View.VISIBLE
				&& id.equals(backpartId)) {
			backpartId = null;
			ivBackPart.setVisibility(View.GONE);
			hlvAccessory.setItemChecked(posBackPart, false);
		} else {
			backpartId = id;
			ivBackPart.setVisibility(View.VISIBLE);
			backpartData = null;
			backpartData = getBackPart(id);
			hlvAccessory.setItemChecked(posBackPart, true);
			backpart = ImageLoaderHelper.loadBitmapWithConfig(
					backpartData.getPath(), Bitmap.Config.ARGB_8888);
			calculation();
			drawBackPart();
		}
	}

	/**
	 * Toggles the beard slot the same way as onApplyArtificial().
	 */
	public void onApplyBeard(String id) {
		if (ivBeard.getVisibility() == View.VISIBLE && id.equals(beardId)) {
			beardId = null;
			ivBeard.setVisibility(View.GONE);
			hlvAccessory.setItemChecked(posBeard, false);
		} else {
			beardId = id;
			ivBeard.setVisibility(View.VISIBLE);
			beardData = null;
			beardData = getBeard(id);
			hlvAccessory.setItemChecked(posBeard, true);
			beard = ImageLoaderHelper.loadBitmapWithConfig(beardData.getPath(),
					Bitmap.Config.ARGB_8888);
			calculation();
			drawBeard();
		}
	}

	/**
	 * Toggles the cosmetic slot the same way as onApplyArtificial().
	 */
	public void onApplyCosmetic(String id) {
		if (ivCosmetic.getVisibility() == View.VISIBLE
				&& id.equals(cosmeticId)) {
			cosmeticId = null;
			ivCosmetic.setVisibility(View.GONE);
			hlvAccessory.setItemChecked(posCosmetic, false);
		} else {
			cosmeticId = id;
			ivCosmetic.setVisibility(View.VISIBLE);
			cosmeticData = null;
			cosmeticData = getCosmetic(id);
			hlvAccessory.setItemChecked(posCosmetic, true);
			cosmetic = ImageLoaderHelper.loadBitmapWithConfig(
					cosmeticData.getPath(), Bitmap.Config.ARGB_8888);
			calculation();
			drawCosmetic();
		}
	}

	/**
	 * Toggles the earrings slot the same way as onApplyArtificial().
	 */
	public void onApplyEarings(String id) {
		if (ivEarings.getVisibility() == View.VISIBLE
				&& id.equals(earingsId)) {
			earingsId = null;
			ivEarings.setVisibility(View.GONE);
			hlvAccessory.setItemChecked(posEarings, false);
		} else {
			earingsId = id;
			ivEarings.setVisibility(View.VISIBLE);
			earingsData = null;
			earingsData = getEarings(id);
			hlvAccessory.setItemChecked(posEarings, true);
			earings = ImageLoaderHelper.loadBitmapWithConfig(
					earingsData.getPath(), Bitmap.Config.ARGB_8888);
			calculation();
			drawEarings();
		}
	}

	// Keep old face position
	public void onApplyFace(String id) {
		// Captures the current drag offset and scale before switching templates. userX/userY are
		// not zeroed here, so the new face draws at the same base plus the same offset.
		setFaceOffset();
		faceData = null;
		faceData = getFace(id);
		face = ImageLoaderHelper.loadBitmapWithConfig(faceData.getPath(),
				Bitmap.Config.ARGB_8888);
		faceMask = ImageLoaderHelper.loadBitmapWithConfig(
				faceData.getOverlay(), Bitmap.Config.ALPHA_8);
		calculation();
		drawFace();
		drawUserFace();
	}

	/**
	 * Toggles the glasses slot the same way as onApplyArtificial(). drawGlass() may then place the
	 * glasses from the user's eyes.
	 */
	public void onApplyGlass(String id) {
		if (ivGlass.getVisibility() == View.VISIBLE && id.equals(glassId)) {
			glassId = null;
			ivGlass.setVisibility(View.GONE);
			hlvAccessory.setItemChecked(posGlass, false);
		} else {
			glassId = id;
			ivGlass.setVisibility(View.VISIBLE);
			glassData = null;
			glassData = getGlass(id);
			hlvAccessory.setItemChecked(posGlass, true);
			glass = ImageLoaderHelper.loadBitmapWithConfig(
					glassData.getPath(), Bitmap.Config.ARGB_8888);
			calculation();
			drawGlass();
		}
	}

	/**
	 * Swaps the hair data only; drawHair() loads the image, which depends on the hat state.
	 */
	public void onApplyHair(String id) {
		hairData = null;
		hairData = getHair(id);
		calculation();
		drawHair();
	}

	/**
	 * Removing the hat clears isHatOn. Adding one leaves isHatOn as setAccessoryData() set it for
	 * a hat or hairband.
	 */
	public void onApplyHat(String id) {
		if (ivHat.getVisibility() == View.VISIBLE && id.equals(hatId)) {
			isHatOn = false;
			hatId = null;
			ivHat.setVisibility(View.GONE);
			hlvAccessory.setItemChecked(posHat, false);
		} else {
			hatId = id;
			ivHat.setVisibility(View.VISIBLE);
			hatData = null;
			hatData = getHat(id);
			hlvAccessory.setItemChecked(posHat, true);
			hat = ImageLoaderHelper.loadBitmapWithConfig(hatData.getPath(),
					Bitmap.Config.ARGB_8888);
			calculation();
			drawHat();
		}
	}

	/**
	 * Toggles the mask slot the same way as onApplyArtificial().
	 */
	public void onApplyMask(String id) {
		if (ivMask.getVisibility() == View.VISIBLE && id.equals(maskId)) {
			maskId = null;
			ivMask.setVisibility(View.GONE);
			hlvAccessory.setItemChecked(posMask, false);
		} else {
			maskId = id;
			ivMask.setVisibility(View.VISIBLE);
			maskData = null;
			maskData = getMask(id);
			hlvAccessory.setItemChecked(posMask, true);
			mask = ImageLoaderHelper.loadBitmapWithConfig(maskData.getPath(),
					Bitmap.Config.ARGB_8888);
			calculation();
			drawMask();
		}
	}

	/**
	 * Toggles the piercing slot the same way as onApplyArtificial().
	 */
	public void onApplyPiercing(String id) {
		if (ivPiercing.getVisibility() == View.VISIBLE
				&& id.equals(piercingId)) {
			piercingId = null;
			ivPiercing.setVisibility(View.GONE);
			hlvAccessory.setItemChecked(posPiercing, false);
		} else {
			piercingId = id;
			ivPiercing.setVisibility(View.VISIBLE);
			piercingData = null;
			piercingData = getPiercing(id);
			hlvAccessory.setItemChecked(posPiercing, true);
			piercing = ImageLoaderHelper.loadBitmapWithConfig(
					piercingData.getPath(), Bitmap.Config.ARGB_8888);
			calculation();
			drawPiercing();
		}
	}

	/**
	 * Stores the drag offset and zeroes the base so drawUserFace() realigns the face to the new
	 * body. drawAll(true, true) then swaps in the accessories the style lists, and a background
	 * blur task is started.
	 */
	public void onApplyStyle(String id) {
		setFaceOffset();
		userX = 0f;
		userY = 0f;
		setBodyStyle(id);
		drawAll(true, true);
		new BlurBackgroundTask(this, true, true).execute();
	}

	/**
	 * Taps are dropped while isAnimating is set. The tapped button toggles its selected state and
	 * all others are deselected, so at most one menu button looks selected.
	 */
	@Override
	public void onClick(View v) {
		if (!isAnimating) {
			int id = v.getId();
			changeMenu(id);
			int length = menuButtons.length;
			for (int i = 0; i < length; i++) {
				ImageButton button = menuButtons[i];
				if (button.getId() == id) {
					button.setSelected(!button.isSelected());
				} else {
					button.setSelected(false);
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		faceAdapter.clear();
		hairAdapter.clear();
		styleAdapter.clear();
		super.onDetachedFromWindow();
	}

	/**
	 * The position indexes hairColorList. Only the hair layers are redrawn.
	 */
	@Override
	public void onHairColor(int position) {
		hairColor = (Integer) hairColorList.get(position);
		hairColorPosition = position;
		drawHair();
	}

	/**
	 * Routes list taps by list id. The row index is stored before applying because the position
	 * fields mark the row to uncheck later. For accessories the exclude rule runs before the item
	 * is applied. Hair is redrawn afterwards because a hat changes which hair image is used, and
	 * the layers are restacked every time.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.menu_face_view_hlv_hair:
			hairAdapter.setNew(position);
			String hairId = hairAdapter.getItem(position).getId();
			posHair = position;
			onApplyHair(hairId);
			reorderLayer();
			break;
		case R.id.menu_face_view_hlv_face:
			faceAdapter.setNew(position);
			String faceId = faceAdapter.getItem(position).getId();
			posFace = position;

			onApplyFace(faceId);
			reorderLayer();
			break;
		case R.id.menu_face_view_hlv_style:

			styleAdapter.setNew(position);

			String styleId = styleAdapter.getItem(position).getId();
			posStyle = position;

			onApplyStyle(styleId);
			reorderLayer();

			break;
		case R.id.menu_face_view_hlv_accessory:
			accAdapter.setNew(position);
			Accessory accessory = accAdapter.getItem(position);
			checkExcludeItem(accessory);
			setAccessoryData(accessory);
			drawHair();
			reorderLayer();
			break;
		default:
			break;
		}
	}

	/**
	 * Skin colour, shadow alpha and shadow type are parallel lists indexed by the same position.
	 * Changing the skin zeroes the base point, so the face is realigned and then re-offset.
	 */
	@Override
	public void onSkinColor(int position) {
		skinColorPosition = position;
		skinColor = (Integer) skinColorList.get(position);
		skinAlpha = (Integer) skinAlphaList.get(position);
		setFaceOffset();
		userX = 0f;
		userY = 0f;
		drawBody();
		drawFace();
		drawUserFace();

		// Redraw artificial part
		if (artificialId != null) {
			// The artificial part is the only accessory that can take the skin tint, so it is the
			// only accessory redrawn here.
			drawArtificialPart();
		}
		new BlurBackgroundTask(this, true, false).execute();
	}

	/**
	 * Handles touches in two passes. The first records the down point and marks isMove after more
	 * than 5px of motion. The second moves or scales the user face, but only when a face is loaded
	 * and editing is on. Events are consumed only in that case.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		// Track whether the touch has moved
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			moveCheck.set(event.getX(), event.getY());
			isMove = false;
			break;

		case MotionEvent.ACTION_UP:

			break;

		case MotionEvent.ACTION_MOVE:
			float dX = event.getX() - moveCheck.x;
			float dY = event.getY() - moveCheck.y;
			// The test compares signed differences, so only motion to the right or downward past
			// 5px sets isMove.
			if (dX > 5 || dY > 5) {
				isMove = true;
			}
			break;
		default:
			break;
		}
		if (cutFace != null && isFaceEditable) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(matrix);
				savedMatrixOutline.set(matrixOutline);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				break;
			// A second finger starts a pinch only when the two fingers are more than 5px apart,
			// which guards against dividing by a near-zero distance.
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = GeometryUtils.pointerDistance(event);
				if (oldDist > 5f) {
					savedMatrix.set(matrix);
					savedMatrixOutline.set(matrixOutline);
					GeometryUtils.setMidpoint(mid, event);
					mode = ZOOM;
				}
				initialAngle = GeometryUtils.pointerAngle(event);
				break;
			// Lifting the last finger after a drag stores the new position as an offset, so later
			// redraws keep it.
			case MotionEvent.ACTION_UP:
				if (mode == DRAG) {
					mode = NONE;
					setFaceOffset();
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				if (mode == ZOOM) {
					mode = NONE;
					setFaceOffset();
				}
				break;
			case MotionEvent.ACTION_MOVE:

				// Each move restarts from the snapshot taken at ACTION_DOWN, so the displacement
				// is measured from where the gesture began rather than accumulated per event.
				if (mode == DRAG) {
					matrix.set(savedMatrix);
					matrixOutline.set(savedMatrixOutline);
					float[] values = new float[9];
					matrix.getValues(values);
					float scaleX = values[Matrix.MSCALE_X];
					float scaleY = values[Matrix.MSCALE_Y];
					float tX = values[Matrix.MTRANS_X];
					float tY = values[Matrix.MTRANS_Y];
					// Finger motion is damped to 20%: a 50px swipe moves the face 10px. The clamps
					// then trim that step to the limit box. For example, a face at x 255 that is
					// 150 wide, with limitRight 410, can only move 5px right.
					float currW = cropFace.getWidth() * scaleX;
					float currH = cropFace.getHeight() * scaleY;
					// Keep the face inside the move limits
					dx = (event.getX() - start.x) * 0.2f;
					dy = (event.getY() - start.y) * 0.2f;
					if (dx + tX < limitLeft) {
						dx = limitLeft - tX;
					}
					if (dx + tX + currW > limitRight) {
						dx = limitRight - tX - currW;
					}
					if (dy + tY < limitTop) {
						dy = limitTop - tY;
					}
					if (dy + tY + currH > limitBottom) {
						dy = limitBottom - tY - currH;
					}
					matrix.postTranslate(dx, dy);
					matrixOutline.postTranslate(dx, dy);
				} else if (mode == ZOOM) {
					// The scale is the current finger spacing over the spacing at pinch start,
					// applied to the snapshot. Spacings of 10px or less leave the matrices
					// unchanged.
					float newDist = GeometryUtils.pointerDistance(event);
					if (newDist > 10f) {
						matrix.set(savedMatrix);
						float scale = newDist / oldDist;
						matrix.postScale(scale, scale, pivotX, pivotY);

						matrixOutline.set(savedMatrixOutline);
						matrixOutline.postScale(scale, scale, pivotX, pivotY);

					}

					float[] values = new float[9];
					matrixOutline.getValues(values);

					float scaleX = values[Matrix.MSCALE_X];
					float scaleY = values[Matrix.MSCALE_Y];

					// Clamp the scale between minScale and maxScale
					if (scaleX <= minScale) {
						// Example: a scale of 2.2 with a maximum of 1.95 is post-scaled by
						// 1.95/2.2 ≈ 0.886, so both matrices land exactly on the limit.
						matrix.postScale(minScale / scaleX, minScale / scaleY,
								pivotX, pivotY);
						matrixOutline.postScale(minScale / scaleX, minScale
								/ scaleY, pivotX, pivotY);
					} else if (scaleX >= maxScale) {
						matrix.postScale(maxScale / scaleX, maxScale / scaleY,
								pivotX, pivotY);
						matrixOutline.postScale(maxScale / scaleX, maxScale
								/ scaleY, pivotX, pivotY);
					}
				}
				
				break;
			}
			// Both views are updated on every event, including DOWN and UP, so the outline always
			// follows the face.
			ivUserFace.setImageMatrix(matrix);
			ivOutline.setImageMatrix(matrixOutline);
			ret = true;
		}

		return ret;
	}

	/**
	 * Applies a complete look in one call. It clears every accessory, looks up and checks the
	 * face, hair and style rows, keeps the drag offset while zeroing the base, loads all bitmaps
	 * and sets both colours. It then redraws without style-fitted accessories and finally applies
	 * the single given accessory.
	 */
	public void randomStyle(String faceId, String hairId, String styleId,
			Accessory accessoryData, int hairColor, int skinColor) {
		initAccessoryData();
		faceData = getFace(faceId);
		hairData = getHair(hairId);
		styleData = getStyle(styleId);
		// Face, Hair and Style position
		hlvFace.setItemChecked(posFace, true);
		hlvHair.setItemChecked(posHair, true);
		hlvStyle.setItemChecked(posStyle, true);

		// Must run before userX/userY are zeroed, because the offset is measured from the old
		// base.
		setFaceOffset();
		userX = 0f;
		userY = 0f;

		face = ImageLoaderHelper.loadBitmapWithConfig(faceData.getPath(),
				Bitmap.Config.ARGB_8888);
		faceMask = ImageLoaderHelper.loadBitmapWithConfig(
				faceData.getOverlay(), Bitmap.Config.ALPHA_8);
		style = ImageLoaderHelper.loadBitmapWithConfig(
				styleData.getClothesPath(), Bitmap.Config.ARGB_8888);
		body = ImageLoaderHelper.loadBitmapWithConfig(styleData.getBodyPath(),
				Bitmap.Config.ARGB_8888);
		// These setters also check the matching swatches in the tone menu when the colour appears
		// in its list.
		setHairColor(hairColor);
		setSkinColor(skinColor);
		drawAll(false, true);
		// The exclude rule runs before the accessory is applied, the same order onItemClick()
		// uses.
		checkExcludeItem(accessoryData);
		setAccessoryData(accessoryData);

	}

	/**
	 * Sends one analytics event each for face, hair, style, skin and hair colour, labelling assets
	 * by their paths without the .png extension. Accessories are reported only when their layer is
	 * visible and their data is loaded.
	 */
	public void sendEvent() {
		String faceId = ImageUrls.removePngExtension(faceData.getPath());
		String hairId = ImageUrls.removePngExtension(hairData.getPath());
		String styleId = ImageUrls.removePngExtension(styleData.getBodyPath());

		AnalyticsTracker.trackEventWithLabel(activity,
				R.string.category_avatar, R.string.event_select_face_id,
				faceId);

		AnalyticsTracker.trackEventWithLabel(activity,
				R.string.category_avatar, R.string.event_select_hair_id,
				hairId);

		AnalyticsTracker.trackEventWithLabel(activity,
				R.string.category_avatar, R.string.event_select_style_id,
				styleId);
		AnalyticsTracker.trackEventWithLabel(activity,
				R.string.category_avatar, R.string.event_select_skin_color,
				Integer.toString(skinColorPosition));

		AnalyticsTracker.trackEventWithLabel(activity,
				R.string.category_avatar, R.string.event_select_hair_color,
				Integer.toString(hairColorPosition));

		if (ivGlass.getVisibility() == View.VISIBLE && glassData != null) {
			String accId = ImageUrls.removePngExtension(glassData.getPath());
			AnalyticsTracker.trackEventWithLabel(activity,
					R.string.category_avatar, R.string.event_select_acc_id,
					accId);
		}

		if (ivHat.getVisibility() == View.VISIBLE && hatData != null) {
			String accId = ImageUrls.removePngExtension(hatData.getPath());
			AnalyticsTracker.trackEventWithLabel(activity,
					R.string.category_avatar, R.string.event_select_acc_id,
					accId);
		}

		if (ivMask.getVisibility() == View.VISIBLE && maskData != null) {
			String accId = ImageUrls.removePngExtension(maskData.getPath());
			AnalyticsTracker.trackEventWithLabel(activity,
					R.string.category_avatar, R.string.event_select_acc_id,
					accId);
		}

		if (ivCosmetic.getVisibility() == View.VISIBLE && cosmeticData != null) {
			String accId = ImageUrls.removePngExtension(cosmeticData.getPath());
			AnalyticsTracker.trackEventWithLabel(activity,
					R.string.category_avatar, R.string.event_select_acc_id,
					accId);
		}

		if (ivBeard.getVisibility() == View.VISIBLE && beardData != null) {
			String accId = ImageUrls.removePngExtension(beardData.getPath());
			AnalyticsTracker.trackEventWithLabel(activity,
					R.string.category_avatar, R.string.event_select_acc_id,
					accId);
		}

		if (ivArtificial.getVisibility() == View.VISIBLE
				&& artificialData != null) {
			String accId = ImageUrls.removePngExtension(artificialData
					.getPath());
			AnalyticsTracker.trackEventWithLabel(activity,
					R.string.category_avatar, R.string.event_select_acc_id,
					accId);
		}

		if (ivBackPart.getVisibility() == View.VISIBLE
				&& backpartData != null) {
			String accId = ImageUrls.removePngExtension(backpartData.getPath());
			AnalyticsTracker.trackEventWithLabel(activity,
					R.string.category_avatar, R.string.event_select_acc_id,
					accId);
		}

		if (ivEarings.getVisibility() == View.VISIBLE && earingsData != null) {
			String accId = ImageUrls.removePngExtension(earingsData.getPath());
			AnalyticsTracker.trackEventWithLabel(activity,
					R.string.category_avatar, R.string.event_select_acc_id,
					accId);
		}
	}

	/**
	 * The adapter receives gender here, so setGender() has to run first for the list to use it.
	 */
	public void setAccData(List accessoryList) {
		this.accessoryList = accessoryList;
		accAdapter.setItems(accessoryList, gender);
	}

	/**
	 * The restore setters load an accessory and check its row without drawing it. A null id is
	 * ignored. drawAll() draws the slot later because its id is now set.
	 */
	public void setArtificial(String id) {
		if (id != null) {
			artificialId = id;
			ivArtificial.setVisibility(View.VISIBLE);
			artificialData = getArtificial(id);
			artificial = ImageLoaderHelper.loadBitmapWithConfig(
					artificialData.getPath(), Bitmap.Config.ARGB_8888);
			hlvAccessory.setItemChecked(posArtificial, true);
		}

	}

	public void setAvatarTheme(Theme theme) {
		this.avatarTheme = theme;
	}

	public void setBackPart(String id) {
		if (id != null) {
			backpartId = id;
			ivBackPart.setVisibility(View.VISIBLE);
			backpartData = getBackPart(id);
			backpart = ImageLoaderHelper.loadBitmapWithConfig(
					backpartData.getPath(), Bitmap.Config.ARGB_8888);
			hlvAccessory.setItemChecked(posBackPart, true);
		}

	}

	public void setBeard(String id) {
		if (id != null) {
			beardId = id;
			ivBeard.setVisibility(View.VISIBLE);
			beardData = getBeard(id);
			beard = ImageLoaderHelper.loadBitmapWithConfig(beardData.getPath(),
					Bitmap.Config.ARGB_8888);
			hlvAccessory.setItemChecked(posBeard, true);
		}

	}

	public void setBgPath(String path) {
		this.bgPath = path;
	}

	/**
	 * The first entry of each skin list becomes the starting skin colour and alpha. The hair
	 * colour is set later by setHairData().
	 */
	public void setColorData(List hairColor, List skinColor,
			List skinColorAlpha, List shadowList) {
		this.hairColorList = hairColor;
		this.skinColorList = skinColor;
		this.skinAlphaList = skinColorAlpha;
		this.skinColor = (Integer) skinColor.get(0);
		this.skinAlpha = (Integer) skinColorAlpha.get(0);
		this.skinShadowType = shadowList;
		menuToneView.setColorData(hairColor, skinColor);

	}

	public void setCosmetic(String id) {
		if (id != null) {
			// Map the old cosmetic id to its replacement
			if (id.equals("23_acc_rednose")) {
				id = "83_acc_xmas1";
			}
			// From here on the replacement id is used for both the lookup and the stored
			// cosmeticId.
			cosmeticId = id;
			ivCosmetic.setVisibility(View.VISIBLE);
			cosmeticData = getCosmetic(id);
			cosmetic = ImageLoaderHelper.loadBitmapWithConfig(
					cosmeticData.getPath(), Bitmap.Config.ARGB_8888);
			hlvAccessory.setItemChecked(posCosmetic, true);
		}

	}

	public void setEarings(String id) {
		if (id != null) {
			earingsId = id;
			ivEarings.setVisibility(View.VISIBLE);
			earingsData = getEarings(id);
			earings = ImageLoaderHelper.loadBitmapWithConfig(
					earingsData.getPath(), Bitmap.Config.ARGB_8888);
			hlvAccessory.setItemChecked(posEarings, true);
		}

	}

	public void setExclude(boolean isExclude) {
		this.isExclude = isExclude;
	}

	/**
	 * Must run after setUserFace() and setColorData(), because the adapter renders thumbnails from
	 * cutFace, userFace, skinColor and the first skin alpha.
	 */
	public void setFaceData(List faceList, String faceId) {
		this.faceList = faceList;
		faceData = getFace(faceId);
		face = ImageLoaderHelper.loadBitmapWithConfig(faceData.getPath(),
				Bitmap.Config.ARGB_8888);
		faceMask = ImageLoaderHelper.loadBitmapWithConfig(
				faceData.getOverlay(), Bitmap.Config.ALPHA_8);
		faceAdapter.setItems(faceList);

		// Pass bitmap to the adapter
		faceAdapter.setData(cutFace, faceData, userFace, skinColor,
				(Integer) skinAlphaList.get(0));

		hlvFace.setItemChecked(posFace, true);
	}

	/**
	 * The outline frame is shown exactly while dragging is enabled, so the user sees when the face
	 * can be moved.
	 */
	public void setFaceEditable(boolean isEditable) {
		if (isEditable) {
			isFaceEditable = true;
			ivOutline.setVisibility(View.VISIBLE);
		} else {
			isFaceEditable = false;
			ivOutline.setVisibility(View.GONE);
		}
	}

	/**
	 * Restores a saved face scale. A versionCode of 0 makes the first drawUserFace() convert it to
	 * the current ratio.
	 */
	public void setFaceMatrixScale(float userFaceScale, int versionCode) {
		this.userFaceScale = userFaceScale;
		this.versionCode = versionCode;
	}

	/**
	 * On a style change, it first hides the mask, hat, back-part, earrings, artificial and
	 * piercing slots. If the style lists accessory ids, it unchecks every row and then loads each
	 * matching accessory into its slot, recording its row, data and id. This step does not draw;
	 * drawAll() draws the slots afterwards because their ids are set.
	 */
	public void setFittingAcc() {
		if (ivMask.getVisibility() == View.VISIBLE) {
			ivMask.setVisibility(View.GONE);
			maskId = null;
			hlvAccessory.setItemChecked(posMask, false);
		}

		if (ivHat.getVisibility() == View.VISIBLE) {
			ivHat.setVisibility(View.GONE);
			isHatOn = false;
			hatId = null;
			hlvAccessory.setItemChecked(posHat, false);
		}

		if (ivBackPart.getVisibility() == View.VISIBLE) {
			ivBackPart.setVisibility(View.GONE);
			backpartId = null;
			hlvAccessory.setItemChecked(posBackPart, false);
		}

		if (ivEarings.getVisibility() == View.VISIBLE) {
			ivEarings.setVisibility(View.GONE);
			earingsId = null;
			hlvAccessory.setItemChecked(posEarings, false);
		}

		if (ivArtificial.getVisibility() == View.VISIBLE) {
			ivArtificial.setVisibility(View.GONE);
			artificialId = null;
			hlvAccessory.setItemChecked(posArtificial, false);
		}

		if (ivPiercing.getVisibility() == View.VISIBLE) {
			ivPiercing.setVisibility(View.GONE);
			piercingId = null;
			hlvAccessory.setItemChecked(posPiercing, false);
		}

		// Only kinds handled in the chain below are placed; a listed accessory of any other kind
		// is skipped.
		String accessories[] = styleData.getAccessories();

		if (accessories != null) {
			int accessoryCount = accessoryList.size();
			for (int i = 0; i < accessoryCount; i++) {
				Accessory accessory = (Accessory) accessoryList.get(i);
				// Clearing every row first means only the style's accessories appear checked once
				// the loop ends.
				hlvAccessory.setItemChecked(i, false);
				// Check whether item is fitting or not
				for (String acc : accessories) {
					if (acc.equals(accessory.getId())) {
						String kind = accessory.getKind();
						if (kind.equals("mask")) {
							mask = ImageLoaderHelper.loadBitmapWithConfig(
									accessory.getPath(), Bitmap.Config.ARGB_8888);
							posMask = i;
							maskData = accessory;
							maskId = accessory.getId();
							ivMask.setVisibility(View.VISIBLE);
							hlvAccessory.setItemChecked(i, true);
						} else if (kind.equals("hat")
								|| kind.equals("hairband")) {
							if (kind.equals("hat")) {
								isHatOn = true;
							} else {
								isHatOn = false;
							}
							hat = ImageLoaderHelper.loadBitmapWithConfig(
									accessory.getPath(), Bitmap.Config.ARGB_8888);
							posHat = i;
							hatData = accessory;
							hatId = accessory.getId();
							ivHat.setVisibility(View.VISIBLE);
							hlvAccessory.setItemChecked(i, true);
						} else if (kind.equals("cosmetic")) {
							cosmetic = ImageLoaderHelper.loadBitmapWithConfig(
									accessory.getPath(), Bitmap.Config.ARGB_8888);
							posCosmetic = i;
							cosmeticData = accessory;
							cosmeticId = accessory.getId();
							ivCosmetic.setVisibility(View.VISIBLE);
							hlvAccessory.setItemChecked(i, true);
						} else if (kind.equals("earings")) {
							earings = ImageLoaderHelper.loadBitmapWithConfig(
									accessory.getPath(), Bitmap.Config.ARGB_8888);
							posEarings = i;
							earingsData = accessory;
							earingsId = accessory.getId();
							ivEarings.setVisibility(View.VISIBLE);
							hlvAccessory.setItemChecked(i, true);
						} else if (kind.equals("artificialpart")) {
							artificial = ImageLoaderHelper
									.loadBitmapWithConfig(accessory.getPath(),
											Bitmap.Config.ARGB_8888);
							posArtificial = i;
							artificialData = accessory;
							artificialId = accessory.getId();
							ivArtificial.setVisibility(View.VISIBLE);
							hlvAccessory.setItemChecked(i, true);
						} else if (kind.equals("piercing")) {
							piercing = ImageLoaderHelper.loadBitmapWithConfig(
									accessory.getPath(), Bitmap.Config.ARGB_8888);
							posPiercing = i;
							piercingData = accessory;
							piercingId = accessory.getId();
							ivPiercing.setVisibility(View.VISIBLE);
							hlvAccessory.setItemChecked(i, true);
						} else if (kind.equals("backpart")) {
							backpart = ImageLoaderHelper
									.loadBitmapWithConfig(accessory.getPath(),
											Bitmap.Config.ARGB_8888);
							posBackPart = i;
							backpartData = accessory;
							backpartId = accessory.getId();
							ivBackPart.setVisibility(View.VISIBLE);
							hlvAccessory.setItemChecked(i, true);

						}
					}
				}
			}
		}
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGlass(String id) {
		if (id != null) {
			glassId = id;
			ivGlass.setVisibility(View.VISIBLE);
			glassData = getGlass(id);
			glass = ImageLoaderHelper.loadBitmapWithConfig(glassData.getPath(),
					Bitmap.Config.ARGB_8888);
			hlvAccessory.setItemChecked(posGlass, true);

		}
	}

	/**
	 * Finds the colour's index so the tone menu can check it. When the colour is not in the list,
	 * the stored position stays as it was, but the colour is still applied.
	 */
	public void setHairColor(int color) {
		int length = hairColorList.size();

		// Get hair color position
		int i;
		for (i = 0; i < length; i++) {
			if (((Integer) hairColorList.get(i)) == color) {
				hairColorPosition = i;
				menuToneView.checkHairColor(i);
				break;
			}
		}
		hairColor = color;
	}

	/**
	 * Needs setColorData() for the colour list and setFaceData() for faceData, because the hair
	 * adapter renders thumbnails with the current face.
	 */
	public void setHairData(List hairList, String hairId) {
		this.hairList = hairList;
		hairData = getHair(hairId);
		hair = ImageLoaderHelper.loadBitmapWithConfig(hairData.getPath(),
				Bitmap.Config.ARGB_8888);

		String back = hairData.getBack();
		if (back != null) {
			hairBack = ImageLoaderHelper.loadBitmapWithConfig(back,
					Bitmap.Config.ARGB_8888);
		}

		// The starting hair colour is the hair's own default entry in the colour list, not the
		// first entry.
		hairColor = (Integer) hairColorList.get(hairData.getDefaultColorIndex());
		
		hairAdapter.setHairColors(hairColorList);
		hairAdapter.setItems(hairList);
		// Pass bitmap to the adapter
		hairAdapter.setData(cutFace, skinColor, (Integer) skinAlphaList.get(0),
				faceData, userFace, gender);

		hlvHair.setItemChecked(posHair, true);
		menuToneView.setDefaultColorIndex(hairData.getDefaultColorIndex());

	}

	public void setHat(String id) {
		if (id != null) {
			hatId = id;
			ivHat.setVisibility(View.VISIBLE);
			hatData = getHat(id);
			hat = ImageLoaderHelper.loadBitmapWithConfig(hatData.getPath(),
					Bitmap.Config.ARGB_8888);
			// Only a real hat switches to the alternate hair image; a hairband restored here
			// leaves isHatOn unchanged.
			if (hatData.getKind().equals("hat")) {
				isHatOn = true;
			}
			hlvAccessory.setItemChecked(posHat, true);
		}

	}

	public void setMask(String id) {
		if (id != null) {
			maskId = id;
			ivMask.setVisibility(View.VISIBLE);
			maskData = getMask(id);
			mask = ImageLoaderHelper.loadBitmapWithConfig(maskData.getPath(),
					Bitmap.Config.ARGB_8888);
			hlvAccessory.setItemChecked(posMask, true);
		}

	}

	public void setPiercing(String id) {
		if (id != null) {
			piercingId = id;
			ivPiercing.setVisibility(View.VISIBLE);
			piercingData = getPiercing(id);
			piercing = ImageLoaderHelper.loadBitmapWithConfig(
					piercingData.getPath(), Bitmap.Config.ARGB_8888);
			hlvAccessory.setItemChecked(posPiercing, true);
		}

	}

	public void setProgressBar(int visibility) {
		progressBar.setVisibility(visibility);
	}

	public void setSampleMetaData(boolean isSample) {
		this.isSampleMetaData = isSample;
	}

	// Get skin color position
	public void setSkinColor(int color) {
		// Same search as setHairColor(), over the skin list and the skin swatches.
		int length = skinColorList.size();
		int i;
		for (i = 0; i < length; i++) {
			if (((Integer) skinColorList.get(i)) == color) {
				skinColorPosition = i;
				menuToneView.checkSkinColor(i);
				break;
			}
		}
		// skinAlpha and the shadow type are not updated here, so they keep the values of the
		// previous position.
		skinColor = color;
	}

	/**
	 * Needs the user face, face data, hair data and both colour lists already set. Style
	 * thumbnails use the first skin colour and the hair's default colour.
	 */
	public void setStyleData(List styleList, String styleId) {
		this.styleList = styleList;
		setBodyStyle(styleId);
		styleAdapter.setItems(styleList);
		styleAdapter.setData(userFace, faceData, hairData,
				(Integer) skinColorList.get(0), skinAlpha, (Integer) hairColorList.get(hairData.getDefaultColorIndex()));
		hlvStyle.setItemChecked(posStyle, true);

	}

	/**
	 * Decodes the user's face bytes and tints the result with one fixed base colour.
	 * drawUserFace() later recolours it by path.
	 */
	public void setUserFace(UserFace userFace) {
		this.userFace = userFace;
		colorPath = userFace.getColorOutsidePath();
		byte[] faceData = userFace.getFaceData();
		cutFace = BitmapUtils.decodeBytes(faceData);

		cutFace = BitmapUtils.tint(cutFace, 0xFFF0D4BE);
	}

	/**
	 * Hides both blur strips before the transition. If the avatar is not yet zoomed, it scales up;
	 * if it already is, only the menu slides in.
	 */
	public void zoomIn(View view) {
		ivBlur.setVisibility(View.GONE);
		ivBlurStyle.setVisibility(View.GONE);
		if (!zoomIn) {
			zoomIn = true;
			scaleUp(view);
		} else {
			slideUpTop(view, true);
		}
	}

	/**
	 * Mirrors zoomIn(): it scales back down only when the avatar is zoomed, and otherwise only
	 * slides the menu in.
	 */
	public void zoomOut(View view) {
		ivBlur.setVisibility(View.GONE);
		ivBlurStyle.setVisibility(View.GONE);
		if (zoomIn) {
			zoomIn = false;
			scaleDown(view);
		} else {
			slideUpTop(view, true);
		}
	}
}
