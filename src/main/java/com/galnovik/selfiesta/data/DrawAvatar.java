/*
 * Lays out and paints a full-figure avatar from several layers: body art tinted with the skin
 * color, clothing, face art, the user's face bitmap, a face shadow, front and back hair recolored
 * with the hair color, and up to five accessory slots. The first constructor looks up face, hair
 * and style by the ids in a theme preference and picks accessories from the style's accessory ids.
 * The second constructor takes the parts directly and turns on thumbnail mode. Both constructors
 * load every bitmap at construction. Before drawAll, parentView must be set, and after the first
 * constructor setUserFace must also be called. drawAll computes the matrices in calculateLocation
 * and then paints in draw, and getAvatar returns the result, cropped outside thumbnail mode.
 */
package com.galnovik.selfiesta.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.galnovik.selfiesta.config.Gender;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.ImageFiles;
import com.galnovik.selfiesta.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DrawAvatar {
    /**
     * In thumbnail mode the figure fills the parent height and sits 10 dp from the left. Otherwise
     * it fills 95% of the height, is centered, and the result is cropped in getAvatar.
     */
    private boolean isThumb = false;
    private String gender;
    private List hairColors;
    private List alphas;
    private int skinAlpha;
    private UserFace userFace;
    private Face faceData;
    private Hair hairData;
    private Style styleData;
    private Bitmap face;
    private Bitmap hair;
    private Bitmap style;
    private Bitmap body;
    private Bitmap hat;
    private Bitmap mask;
    private Bitmap cosmetic;
    private Bitmap earings;
    private Bitmap backpart;
    private Bitmap hairBack;
    private Bitmap shadowFace;
    private Bitmap avatar;
    /**
     * One anti-aliased, bitmap-filtering paint is shared by every layer.
     */
    private Paint paint;
    private Matrix styleMatrix;
    private Matrix faceMatrix;
    private Matrix hairMatrix;
    private Matrix maskMatrix;
    private Matrix cosmeticMatrix;
    private Matrix earingsMatrix;
    private Matrix matrixHat;
    private Matrix backpartMatrix;
    private Matrix userMatrix;
    private int skinColor;
    private int hairColor;
    /**
     * Output size in pixels, with index 0 the width and index 1 the height.
     */
    private int[] parentView;
    private float faceScale;
    private float facePointOfBodyX;
    private float facePointOfBodyY;
    /**
     * Output position of the style art's top-left corner, which is the origin for every layer's
     * placement.
     */
    private int centerX, centerY;
    /**
     * Scale from style-art pixels to output pixels, shared by every layer matrix so all parts
     * scale together.
     */
    private float ratio;
    private float userX, userY;
    private float faceX, faceY;
    private float hairX, hairY;
    private float maskX, maskY;
    private float cosmeticX, cosmeticY;
    private float earingsX, earingsY;
    private int width;
    /**
     * Set only by a "hat" accessory, and it makes setHair load the hair's alternate path.
     */
    private boolean isHatOn;
    private float hatX, hatY;

    private String faceId;
    private String hairId;

    private String styleId;
    private int[] maskPoint;
    private int[] hatPoint;
    private int[] cosmeticPoint;
    private int[] earingsPoint;
    private int[] backpartPoint;

    /**
     * Call order matters here. setStyleData must run before setAccessory, which reads styleData's
     * accessory ids, and setAccessory must run before setHair, whose hair path depends on isHatOn.
     */
    public DrawAvatar(Avatar avatar, String gender, Theme.ThemeMe preference) {
        this.gender = gender;
        this.isThumb = false;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        hairColors = avatar.getHairColors();
        alphas = avatar.getSkinAlphas();
        // The skin alpha is the first entry of the avatar's skin alphas.
        skinAlpha = (int) alphas.get(0);
        setFaceData(avatar.getFaces(), preference.getFace());
        setHairData(avatar.getHairs(), preference.getHair());
        setStyleData(avatar.getStyles(), preference.getStyle());
        setAccessory(avatar.getAccessories());
        setFace();
        setHair();
        setBodyStyle();
    }

    /**
     * Thumbnail mode: every part and color is given directly and no id lookup happens, so getIds
     * and getStyleId return nulls. setAccessory is never called, so every accessory slot stays
     * empty and isHatOn stays false.
     */
    public DrawAvatar(UserFace userFace, Face face, Hair hair, Style style, int skinColor, int skinAlpha, int hairColor, int[] parentView) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        this.isThumb = true;
        this.userFace = userFace;
        this.faceData = face;
        this.hairData = hair;
        this.styleData = style;
        this.hairColor = hairColor;
        this.skinColor = skinColor;
        this.skinAlpha = skinAlpha;
        this.parentView = parentView;
        setFace();
        setHair();
        setBodyStyle();
    }

    /**
     * Linear search that returns the first item whose id equals faceId, or null when none does.
     * Each item's id must be non-null.
     */
    private Face getFace(List facelist, String faceId) {
        Face face = null;
        for (int i = 0; i < facelist.size(); i++) {
            Face item = (Face) facelist.get(i);
            if (item.getId().equals(faceId)) {
                face = item;
                break;
            }
        }
        return face;
    }

    /**
     * Same first-match search as getFace, walked with an iterator.
     */
    private Hair getHair(List hairList, String hairId) {
        Hair hair = null;
        for (Iterator iterator = hairList.iterator(); iterator.hasNext(); ) {
            Hair item = (Hair) iterator.next();
            if (item.getId().equals(hairId)) {
                hair = item;
                break;
            }
        }
        return hair;
    }

    private Style getStyle(List styleList, String styleId) {
        Style style = null;
        for (int i = 0; i < styleList.size(); i++) {
            Style item = (Style) styleList.get(i);
            if (item.getId().equals(styleId)) {
                style = item;
                break;
            }
        }
        return style;
    }

    /**
     * hairId must match an entry, because the found hair's default color index is read right away
     * to pick hairColor from hairColors.
     */
    private void setHairData(List hairlist, String hairId) {
        List genderHair = new ArrayList();
        for (Iterator iterator = hairlist.iterator(); iterator.hasNext(); ) {
            Hair hair = (Hair) iterator.next();
            if (gender.equals(hair.getGender())) {
                genderHair.add(hair);
            }
        }

        this.hairId = hairId;
        this.hairData = getHair(hairlist, hairId);
        hairColor = (int) hairColors.get(hairData.getDefaultColorIndex());
    }

    private void setFaceData(List facelist, String faceId) {
        List genderFace = new ArrayList();
        for (Iterator iterator = facelist.iterator(); iterator.hasNext(); ) {
            Face face = (Face) iterator.next();
            if (Gender.common.toString().equals(face.getGender()) || gender.equals(face.getGender())) {
                genderFace.add(face);
            }
        }

        this.faceId = faceId;
        this.faceData = getFace(facelist, faceId);
    }

    private void setStyleData(List styleList, String styleId) {
        List genderStyle = new ArrayList();
        for (Iterator iterator = styleList.iterator(); iterator.hasNext(); ) {
            Style style = (Style) iterator.next();
            if (gender.equals(style.getGender())) {
                genderStyle.add(style);
            }
        }
        // styleId must match an entry, because setAccessory, setBodyStyle and calculateLocation
        // all read the style.
        this.styleId = styleId;
        this.styleData = getStyle(styleList, this.styleId);
    }

    /**
     * Clears every accessory bitmap, then walks the catalog in its own order and fills a slot for
     * each accessory whose id is among the style's ids. A later match of the same kind replaces an
     * earlier one, and unknown kinds are ignored.
     */
    private void setAccessory(List accessories) {
        String[] accessoryIds = styleData.getAccessories();
        mask = null;
        hat = null;
        cosmetic = null;
        earings = null;
        backpart = null;
        if (accessoryIds != null) {
            String type;
            for (Iterator iterator = accessories.iterator(); iterator.hasNext(); ) {
                Accessory accessory = (Accessory) iterator.next();
                for (String s : accessoryIds) {
                    if (s.equals(accessory.getId())) {
                        type = accessory.getKind();
                        if (type.equals("mask")) {
                            mask = ImageLoaderHelper.loadBitmapWithConfig(accessory.getPath(), Bitmap.Config.ARGB_8888);
                            maskPoint = accessory.getPoint();
                        } else if (type.equals("hat") || type.equals("hairband")) {
                            if (type.equals("hat")) {
                                isHatOn = true;
                            }
                            hat = ImageLoaderHelper.loadBitmapWithConfig(accessory.getPath(), Bitmap.Config.ARGB_8888);
                            hatPoint = accessory.getPoint();
                        } else if (type.equals("cosmetic")) {
                            cosmetic = ImageLoaderHelper.loadBitmapWithConfig(accessory.getPath(), Bitmap.Config.ARGB_8888);
                            cosmeticPoint = accessory.getPoint();
                        } else if (type.equals("earings")) {
                            earings = ImageLoaderHelper.loadBitmapWithConfig(accessory.getPath(), Bitmap.Config.ARGB_8888);
                            earingsPoint = accessory.getPoint();
                        } else if (type.equals("backpart")) {
                            backpart = ImageLoaderHelper.loadBitmapWithConfig(accessory.getPath(), Bitmap.Config.ARGB_8888);
                            backpartPoint = accessory.getPoint();
                        }
                    }
                }
            }
        }
    }

    /**
     * Clothes and body both come from the style, but only the body is tinted with skinColor. If
     * loading the body returns null, the body field is left unchanged.
     */
    private void setBodyStyle() {
        String pathcloth = styleData.getClothesPath();
        String bodypath = styleData.getBodyPath();

        style = ImageLoaderHelper.loadBitmap(pathcloth);
        Bitmap bodyImage = ImageLoaderHelper.loadBitmap(bodypath);
        if (bodyImage == null) {
            bodyImage = ImageLoaderHelper.loadBitmap(bodypath);
        }
        if (bodyImage != null) {
            body = BitmapUtils.tint(bodyImage, skinColor);
        }
    }

    private void calculateLocation() {
        int w = style.getWidth();
        int h = style.getHeight();
        if (isThumb) {
            // Thumbnails fill the parent height exactly, while otherwise the style is fit to 95%
            // of it. Example: parent height 1000 and style height 800 give 950 / 800 = 1.1875.
            ratio = parentView[1] / (float) h;
        } else {
            ratio = (float) (parentView[1] * 0.95) / h;
        }
        int scaledw = (int) (w * ratio);
        int scaledh = (int) (h * ratio);

        int[] facePointonBody = styleData.getFacePoint();
        // facePointOfBody keeps the style's face point scaled, without the centerX/centerY offset,
        // and getFacePointOfBody returns it.
        facePointOfBodyX = facePointonBody[0] * ratio;
        facePointOfBodyY = facePointonBody[1] * ratio;

        if (isThumb) {
            centerX = DisplayUtils.dpToPx(10.0);
        } else {
            // Centers the scaled style horizontally. The thumbnail instead keeps a fixed 10 dp
            // left margin, and draw widens the thumbnail canvas by 30 dp.
            centerX = (parentView[0] - scaledw) / 2;
        }
        centerY = (parentView[1] - scaledh) / 2;

        styleMatrix = new Matrix();
        // Every layer matrix follows this pattern. Translating to a point and then scaling by
        // ratio about that same point maps an art pixel p to that point plus p * ratio, so the
        // art's top-left corner stays at the point.
        styleMatrix.setTranslate(centerX, centerY);
        styleMatrix.postScale(ratio, ratio, centerX, centerY);

        //set face location at matrix
        int[] facePointOnBodyRatio = styleData.getFacePoint();
        int[] facePointAdjust = {(face.getWidth() / 2), 0};
        // The face art's top-center lands on the style's face point. Example: face point
        // (400,150), face width 200, ratio 0.5 and center (100,50) give faceX = round(300 * 0.5) +
        // 100 = 250 and faceY = round(150 * 0.5) + 50 = 125.
        faceX = Math.round((facePointOnBodyRatio[0] - facePointAdjust[0]) * ratio) + centerX;
        faceY = Math.round((facePointOnBodyRatio[1] - facePointAdjust[1]) * ratio) + centerY;

        faceMatrix = new Matrix();
        faceMatrix.setTranslate(faceX, faceY);
        faceMatrix.postScale(ratio, ratio, faceX, faceY);

        //set hair location at matrix
        int[] hairPoint = hairData.getPoint();
        // The hair's own point lands on the face's top-center, which is the style's face point.
        // Continuing the example with hair point (150,40): hairX = 100 * 0.5 - 150 * 0.5 + 250 =
        // 225 and hairY = 0 - 20 + 125 = 105.
        hairX = facePointAdjust[0] * ratio - hairPoint[0] * ratio + faceX;
        hairY = facePointAdjust[1] * ratio - hairPoint[1] * ratio + faceY;
        hairMatrix = new Matrix();

        hairMatrix.setTranslate(hairX, hairY);
        hairMatrix.postScale(ratio, ratio, hairX, hairY);

        // Each accessory is placed so its own point lands on the style's face point, the same
        // anchor that face and hair use. A matrix is built only when that accessory has a point.
        if (maskPoint != null) {
            maskX = centerX + (facePointOnBodyRatio[0] - maskPoint[0]) * ratio;
            maskY = centerY + (facePointOnBodyRatio[1] - maskPoint[1]) * ratio;
            maskMatrix = new Matrix();
            maskMatrix.setTranslate(maskX, maskY);
            maskMatrix.postScale(ratio, ratio, maskX, maskY);
        }
        if (hatPoint != null) {
            hatX = centerX + (facePointOnBodyRatio[0] - hatPoint[0]) * ratio;
            hatY = centerY + (facePointOnBodyRatio[1] - hatPoint[1]) * ratio;
            matrixHat = new Matrix();
            matrixHat.setTranslate(hatX, hatY);
            matrixHat.postScale(ratio, ratio, hatX, hatY);
        }

        if (cosmeticPoint != null) {
            cosmeticX = centerX + (facePointOnBodyRatio[0] - cosmeticPoint[0]) * ratio;
            cosmeticY = centerY + (facePointOnBodyRatio[1] - cosmeticPoint[1]) * ratio;
            cosmeticMatrix = new Matrix();
            cosmeticMatrix.setTranslate(cosmeticX, cosmeticY);
            cosmeticMatrix.postScale(ratio, ratio, cosmeticX, cosmeticY);
        }

        if (earingsPoint != null) {
            earingsX = centerX + (facePointOnBodyRatio[0] - earingsPoint[0]) * ratio;
            earingsY = centerY + (facePointOnBodyRatio[1] - earingsPoint[1]) * ratio;
            earingsMatrix = new Matrix();
            earingsMatrix.setTranslate(earingsX, earingsY);
            earingsMatrix.postScale(ratio, ratio, earingsX, earingsY);
        }

        if (backpartPoint != null) {
            float backPartPointX = centerX + (facePointOnBodyRatio[0] - backpartPoint[0]) * ratio;
            float backPartPointY = centerY + (facePointOnBodyRatio[1] - backpartPoint[1]) * ratio;
            backpartMatrix = new Matrix();
            backpartMatrix.setTranslate(backPartPointX, backPartPointY);
            backpartMatrix.postScale(ratio, ratio, backPartPointX, backPartPointY);
        }
    }

    private void draw() {
        if (isThumb) {
            // The thumbnail canvas is as wide as the scaled style plus 30 dp, which leaves room
            // for the 10 dp left offset set in calculateLocation. The full-size canvas takes the
            // parent width.
            width = (int) (style.getWidth() * ratio);
            width = width + DisplayUtils.dpToPx(30.0);
        } else {
            width = parentView[0];
        }
        // With a zero or negative size nothing is drawn, and avatar keeps its previous value,
        // which is null before the first successful draw.
        if (width > 0 && parentView[1] > 0) {
            avatar = Bitmap.createBitmap(width, parentView[1], Bitmap.Config.ARGB_8888);
            Canvas avatarCanvas = new Canvas(avatar);
            // Layers are painted back to front, so moving a call changes which layer covers which.
            // When the style is top-most the clothes go last, over hair and hat. Otherwise they go
            // right after the body, under face, hair and accessories.
            if (styleData.isTopMost()) {
                if (backpart != null) {
                    avatarCanvas.drawBitmap(backpart, backpartMatrix, paint);
                }
                if (hairBack != null) {
                    avatarCanvas.drawBitmap(hairBack, hairMatrix, paint);
                }
                avatarCanvas.drawBitmap(this.body, styleMatrix, paint);
                avatarCanvas.drawBitmap(face, faceMatrix, paint);
                // getUserFace sets userMatrix as a side effect, and Java evaluates arguments left
                // to right, so the field is read only after the call has refreshed it. The call
                // relies on faceX, faceY and ratio from calculateLocation.
                avatarCanvas.drawBitmap(getUserFace(), userMatrix, paint);
                if (shadowFace != null) {
                    // The face shadow uses the face art's matrix and is painted over the user's
                    // face.
                    avatarCanvas.drawBitmap(shadowFace, faceMatrix, paint);
                }
                if (mask != null) {
                    avatarCanvas.drawBitmap(mask, maskMatrix, paint);
                }
                if (cosmetic != null) {
                    avatarCanvas.drawBitmap(cosmetic, cosmeticMatrix, paint);
                }
                if (earings != null) {
                    avatarCanvas.drawBitmap(earings, earingsMatrix, paint);
                }
                avatarCanvas.drawBitmap(hair, hairMatrix, paint);
                if (hat != null) {
                    avatarCanvas.drawBitmap(hat, matrixHat, paint);
                }
                avatarCanvas.drawBitmap(style, styleMatrix, paint);
            } else {
                if (backpart != null) {
                    avatarCanvas.drawBitmap(backpart, backpartMatrix, paint);
                }
                if (hairBack != null) {
                    avatarCanvas.drawBitmap(hairBack, hairMatrix, paint);
                }
                avatarCanvas.drawBitmap(this.body, styleMatrix, paint);
                avatarCanvas.drawBitmap(style, styleMatrix, paint);
                avatarCanvas.drawBitmap(face, faceMatrix, paint);
                avatarCanvas.drawBitmap(getUserFace(), userMatrix, paint);
                if (shadowFace != null) {
                    avatarCanvas.drawBitmap(shadowFace, faceMatrix, paint);
                }
                if (mask != null) {
                    avatarCanvas.drawBitmap(mask, maskMatrix, paint);
                }
                if (cosmetic != null) {
                    avatarCanvas.drawBitmap(cosmetic, cosmeticMatrix, paint);
                }
                if (earings != null) {
                    avatarCanvas.drawBitmap(earings, earingsMatrix, paint);
                }
                avatarCanvas.drawBitmap(hair, hairMatrix, paint);
                if (hat != null) {
                    avatarCanvas.drawBitmap(hat, matrixHat, paint);
                }
            }
        }
    }

    /**
     * calculateLocation must run before draw, because draw reads ratio and every matrix that
     * calculateLocation sets. Both need parentView set beforehand.
     */
    public void drawAll() {
        calculateLocation();
        draw();
    }

    public void setParentSize(int[] parentSize) {
        this.parentView = parentSize;
    }

    /**
     * The face art is tinted with skinColor. When the face has a shadow, the shadow is tinted the
     * same way and given skinAlpha; without a shadow path, shadowFace keeps its previous value.
     */
    public void setFace() {
        String pathface = faceData.getPath();
        face = ImageLoaderHelper.loadBitmap(pathface);
        if (face == null) face = ImageFiles.decodeSampledStream(pathface, 1);
        face = BitmapUtils.tint(face, skinColor);
        String pathshadow;
        if (faceData.getShadow() != null) {
            pathshadow = faceData.getShadow();
            shadowFace = ImageLoaderHelper.loadBitmap(pathshadow);
            if (shadowFace == null) {
                shadowFace = ImageFiles.decodeSampledStream(pathshadow, 1);
            }
            if (shadowFace != null) {
                shadowFace = BitmapUtils.tint(shadowFace, skinColor);
            }
            shadowFace = BitmapUtils.withAlpha(shadowFace, skinAlpha);
        }
    }

    /**
     * hairBack is replaced only when the hair has a back image that loads, and hair only when the
     * front image loads, and both take the hair color through applyMask. With a hat on, the
     * alternate front path is used.
     */
    public void setHair() {
        if (hairData.getBack() != null) {
            String hairBackPath = hairData.getBack();
            Bitmap backHair = ImageLoaderHelper.loadBitmap(hairBackPath);
            if (backHair == null) {
                backHair = ImageLoaderHelper.loadBitmap(hairBackPath);
            }
            if (backHair != null) {
                hairBack = BitmapUtils.applyMask(backHair, hairColor);
            }
        }

        String pathhair;
        if (isHatOn) {
            pathhair = hairData.getPathAlt();
        } else {
            pathhair = hairData.getPath();
        }
        Bitmap hairFront = ImageLoaderHelper.loadBitmap(pathhair);
        if (hairFront == null) {
            hairFront = ImageLoaderHelper.loadBitmap(pathhair);
        }
        if (hairFront != null) {
            hair = BitmapUtils.applyMask(hairFront, hairColor);
        }
    }

    public void setUserFace(UserFace userFace) {
        this.userFace = userFace;
    }

    /**
     * Builds the user's face bitmap and, as a side effect, sets faceScale, userX/userY and
     * userMatrix, decoding the stored face bytes on every call. The bitmap is pre-scaled by
     * faceScale, so the matrix only adds ratio. Example: face width 120 and eye distance 40 give
     * faceScale 3, and face lip (100,150) with user lip (20,30) give point (40,60). With ratio
     * 0.5, userX = faceX + 20 and userY = faceY + 30.
     */
    public Bitmap getUserFace() {
        faceScale = (float) faceData.getFaceWidth() / userFace.getDistanceOfEyes();
        int[] facePoint = faceData.getBottomLipPoint();
        int[] userFacePoint = userFace.getBottomLipPoint();
        float pointX = facePoint[0] - userFacePoint[0] * faceScale;
        float pointY = facePoint[1] - userFacePoint[1] * faceScale;
        userX = faceX + pointX * ratio;
        userY = faceY + pointY * ratio;

        userMatrix = new Matrix();
        userMatrix.setTranslate(userX, userY);
        userMatrix.postScale(ratio, ratio, userX, userY);
        Bitmap artBitmap = BitmapUtils.decodeBytes(userFace.getFaceData());
        // The bitmap is tinted with a fixed color before scaling and with skinColor after it.
        artBitmap = BitmapUtils.tint(artBitmap, 0xFFF0D4BE);
        artBitmap = Bitmap.createScaledBitmap(artBitmap, (int) (artBitmap.getWidth() * faceScale), (int) (artBitmap.getHeight() * faceScale), true);

        return BitmapUtils.tint(artBitmap, skinColor);
    }

    /**
     * Thumbnails are returned whole. Otherwise the crop starts from the scaled style rectangle at
     * (centerX, centerY) and grows left, right and up to take in the hair, or the hat when there
     * is one. The bottom edge always stays at the style's bottom.
     */
    public Bitmap getAvatar() {
        if (isThumb) {
            return avatar;
        } else {
            float x = hairX;
            float y = hairY;
            // the crop area starts at whichever of hair and hat lies further up and left
            if (hat != null) {
                if (hairX < hatX) {
                    x = hairX;
                } else {
                    x = hatX;
                }
                if (hairY < hatY) {
                    y = hairY;
                } else {
                    y = hatY;
                }
            }
            float avatarSelectedX = centerX;
            float avatarSelectedY = centerY;
            // toX, the crop's candidate right edge, is x plus the hair's scaled width.
            float offsetX = hair.getWidth() * ratio;
            float width = style.getWidth() * ratio;
            float height = style.getHeight() * ratio;
            float toX = x + offsetX;
            float rightX = avatarSelectedX + width;
            // Example: centerX 100 and scaled style width 400 give rightX 500. Hair at x 80 with
            // scaled width 450 gives toX 530, and since both edges fall outside, the crop is x 80,
            // width 450. With x 120 only the right edge falls outside (toX 570), so the crop is x
            // 100, width 470.
            if (toX > rightX) {
                width = toX - avatarSelectedX;
            }
            float leftX;
            if (x < avatarSelectedX) {
                width = rightX - x;
                leftX = x;
            } else {
                leftX = avatarSelectedX;
            }
            if (toX > rightX && x < avatarSelectedX) {
                width = toX - x;
            } else {
                x = leftX;
            }
            // When hair or hat sits above the style, the top moves up to y and the difference is
            // added to height. Otherwise the top is the style's top.
            if (y < avatarSelectedY) {
                height = height + avatarSelectedY - y;
            } else {
                y = avatarSelectedY;
            }
            AppLog.info(String.format("Crop coordinate : (%.1f, %.1f, %.1f x %.1f)", x, y, width, height));
            // An empty crop returns the uncropped bitmap.
            if (width <= 0 || height <= 0) return avatar;

            // A start clamped to the canvas edge gives up the part that lay outside.
            if (x < 0) { width += x; x = 0; }
            if (y < 0) { height += y; y = 0; }
            return avatar == null ? null : Bitmap.createBitmap(avatar, (int) x, (int) y, (int) width, (int) height);
        }
    }

    /**
     * Values come from the last calculateLocation, and both are 0 before it runs.
     */
    public float[] getFacePointOfBody() {
        return new float[]{facePointOfBodyX, facePointOfBodyY};
    }

    public String getStyleId() {
        return this.styleId;
    }

    /**
     * All three values are null after the thumbnail constructor, which never sets them.
     */
    public HashMap getIds() {
        HashMap ids = new HashMap();
        ids.put("styleId", this.styleId);
        ids.put("faceId", this.faceId);
        ids.put("hairId", this.hairId);
        return ids;
    }
}
