/*
 * Composes an avatar bitmap from layered images and can then crop it. The layers are a clothes
 * image, a skin-tinted body, a face with an optional shadow, the user's face photo, front and back
 * hair, and up to five accessory slots. The catalogue constructor looks up face, hair and style by
 * id and loads the accessories the style names. The thumbnail constructor takes the records,
 * colors and target size directly. In the background, the images are loaded and tinted,
 * calculateLocation derives one scale ratio and one Matrix per layer from the style's size and
 * anchor points, and draw paints the layers onto a canvas sized from parentView. getAvatar reads
 * that canvas and the stored positions, so it only makes sense after drawing.
 */
package com.galnovik.selfiesta.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.galnovik.selfiesta.async.AppAsyncTask;
import com.galnovik.selfiesta.config.Gender;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.util.ImageFiles;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DrawAvatarTask extends AppAsyncTask<Void, Integer, Bitmap> {

    /**
     * Scale from source-image pixels to canvas pixels. It is set by calculateLocation and reused
     * by draw, getUserFace and getAvatar, and every layer shares the same value.
     */
    private float ratio;

    private String gender;

    /**
     * Canvas width chosen in draw: the scaled style width plus 30dp for thumbnails, otherwise
     * parentView[0].
     */
    private int width;
    /**
     * centerX and centerY hold the top-left corner of the scaled style image on the canvas, which
     * getAvatar uses as its starting crop box.
     */
    private int centerX;
    private int centerY;

    /**
     * Canvas positions of each layer's top-left corner, computed in calculateLocation. The
     * accessory positions are only updated when the matching point array is non-null.
     */
    private float faceX;
    private float faceY;
    private float userX;
    private float userY;
    /**
     * Ratio of the face art's width to the user's eye distance, recomputed on each getUserFace
     * call.
     */
    private float faceScale;
    private float hairX;
    private float hairY;
    private float maskX;
    private float maskY;
    private float hatX;
    private float hatY;
    private float cosmeticX;
    private float cosmeticY;
    private float earingsX;
    private float earingsY;


    /**
     * style holds the clothes image and avatar holds the composed canvas. The accessory slots stay
     * null unless the style lists a matching accessory.
     */
    private Bitmap style;
    private Bitmap face;
    private Bitmap hair;
    private Bitmap hairBack;
    private Bitmap body;
    private Bitmap mask;
    private Bitmap hat;
    private Bitmap cosmetic;
    private Bitmap earings;
    private Bitmap backpart;
    private Bitmap shadowFace;
    private Bitmap avatar;

    private String hairId;
    private String faceId;
    private String styleId;

    /**
     * Anchor points of the loaded accessories, in their own image pixels. calculateLocation lines
     * each one up with the style's face point.
     */
    private int[] maskPoint;
    private int[] hatPoint;
    private int[] cosmeticPoint;
    private int[] earingsPoint;
    private int[] backpartPoint;

    private UserFace userFace;
    private Face faceData;
    private Hair hairData;
    private Style styleData;
    /**
     * Each Matrix maps image pixel (px, py) to canvas (X + px * ratio, Y + py * ratio), where X
     * and Y are that layer's position.
     */
    private Matrix styleMatrix;
    private Matrix faceMatrix;
    private Matrix hairMatrix;
    private Matrix maskMatrix;
    private Matrix matrixHat;
    private Matrix cosmeticMatrix;
    private Matrix userMatrix;
    private Matrix earingsMatrix;
    private Matrix backpartMatrix;
    private Paint paint;
    private List hairColors;
    private List alphas;

    /**
     * Target area as {width, height}, read by both calculateLocation and draw.
     */
    private int[] parentView;
    /**
     * skinColor tints the body, face, shadow and user photo. skinAlpha sets the shadow's opacity,
     * and hairColor colors both hair layers.
     */
    private int skinAlpha;
    private int skinColor;
    private int hairColor;
    
    private boolean isThumb = false;
    /**
     * Set when a "hat" accessory is loaded, which makes setHair use the hair's alternate image. A
     * "hairband" shares the hat slot but leaves this false.
     */
    private boolean isHatOn;

    /**
     * Catalogue constructor. Order matters here: setAccessory reads styleData, so setStyleData
     * must run first, and setHair reads isHatOn, which setAccessory sets.
     */
    public DrawAvatarTask(Avatar avatar, String gender, Theme.ThemeMe theme) {

        this.gender = gender;
        isThumb = false;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        hairColors = avatar.getHairColors();
        alphas = avatar.getSkinAlphas();
        // The first entry of the avatar's skin alpha list becomes the shadow opacity.
        skinAlpha = (int) alphas.get(0);

        setFaceData(avatar.getFaces(), theme.getFace());
        setHairData(avatar.getHairs(), theme.getHair());
        setStyleData(avatar.getStyles(), theme.getStyle());
        setAccessory(avatar.getAccessories());

        setFace();
        setHair();
        setBodyStyle();

    }

    /**
     * Thumbnail constructor: all image loading waits for doInBackground. The id fields are never
     * set here, so getIds returns null values for such a task.
     */
    public DrawAvatarTask(UserFace userFace, Face faceData, Hair hairData, Style styleData, int faceColor, int alpha, int hairColor, int[] parentView) {

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        this.isThumb = true;
        this.userFace = userFace;

        this.faceData = faceData;
        this.hairData = hairData;
        this.styleData = styleData;

        this.hairColor = hairColor;
        this.skinColor = faceColor;
        this.skinAlpha = alpha;

        this.parentView = parentView;

    }

    /**
     * Runs off the main thread: it reloads face, hair and body with the current colors, lays out
     * and paints the layers, then returns the full canvas for thumbnails or a crop otherwise.
     */
    @Override
    protected Bitmap doInBackground(Void... params) {

        setFace();
        setHair();
        setBodyStyle();
        drawAll();

        return getAvatar();
    }

    /**
     * Derives ratio from the target height and the style image's height, places the style, and
     * anchors every other layer to the style's face point. Example: a 500x800 style in a 1080x1000
     * area (not a thumbnail) gives ratio 950 / 800 = 1.1875, scaled width 593, x = (1080 - 593) /
     * 2 = 243 and y = (1000 - 950) / 2 = 25.
     */
    private void calculateLocation() {

        int backWidth = style.getWidth();
        int backHeight = style.getHeight();

        int x = 0;
        int y = 0;

        if (isThumb) {
            ratio = (float) parentView[1] / (float) backHeight;

        } else {
            // Full-size avatars fill 95% of the target height, leaving a margin above and below.
            ratio = (float) (parentView[1]*0.95) / (float) backHeight;

        }

        int scaledBackWidth = (int) (backWidth * ratio);
        int scaledBackHeight = (int) (backHeight * ratio);

        if (isThumb) {
            // Thumbnails sit 10dp from the left edge instead of being centred horizontally.
            x = DisplayUtils.dpToPx(10.0);

        } else {
            x = (parentView[0] - scaledBackWidth) / 2;

        }
        y = (parentView[1] - scaledBackHeight) / 2;

        styleMatrix = new Matrix();
        // Translating first and then scaling about the same point keeps the layer's top-left at
        // (x, y) while its content is scaled by ratio.
        styleMatrix.setTranslate(x, y);
        styleMatrix.postScale(ratio, ratio, x, y);

        centerX = x;
        centerY = y;

        int[] stylePoint = styleData.getFacePoint();
        // Only the face's horizontal centre is aligned; the face art's top edge sits on the
        // style's face point. With face point (250, 100), a face 200 wide and the numbers above,
        // faceX = round(150 * 1.1875) + 243 = 421 and faceY = round(118.75) + 25 = 144.
        int[] facePointAdjust = new int[]{face.getWidth() / 2, 0};

        faceX = Math.round((stylePoint[0] - facePointAdjust[0]) * ratio) + x;
        faceY = Math.round((stylePoint[1] - facePointAdjust[1]) * ratio) + y;

        faceMatrix = new Matrix();
        faceMatrix.setTranslate(faceX, faceY);
        faceMatrix.postScale(ratio, ratio, faceX, faceY);


        int[] point = hairData.getPoint();

        // The hair's own point lands on the face anchor, so hairX = faceX + (facePointAdjust[0] - point[0]) *
        // ratio.
        hairX = (facePointAdjust[0] * ratio) - (point[0] * ratio) + faceX;
        hairY = (facePointAdjust[1] * ratio) - (point[1] * ratio) + faceY;

        hairMatrix = new Matrix();
        hairMatrix.setTranslate(hairX, hairY);
        hairMatrix.postScale(ratio, ratio, hairX, hairY);

        // Each accessory's own point is placed on the style's face point, so its top-left is the
        // difference of the two points scaled by ratio and offset by the style's corner.
        if (maskPoint != null) {
            maskX = x + ((stylePoint[0] - maskPoint[0]) * ratio);
            maskY = y + ((stylePoint[1] - maskPoint[1]) * ratio);

            maskMatrix = new Matrix();
            maskMatrix.setTranslate(maskX, maskY);
            maskMatrix.postScale(ratio, ratio, maskX, maskY);


        }

        if (hatPoint != null) {
            hatX = x + ((stylePoint[0] - hatPoint[0]) * ratio);
            hatY = y + ((stylePoint[1] - hatPoint[1]) * ratio);

            matrixHat = new Matrix();
            matrixHat.setTranslate(hatX, hatY);
            matrixHat.postScale(ratio, ratio, hatX, hatY);
        }

        if (cosmeticPoint != null) {
            cosmeticX = x + ((stylePoint[0] - cosmeticPoint[0]) * ratio);
            cosmeticY = y + ((stylePoint[1] - cosmeticPoint[1]) * ratio);

            cosmeticMatrix = new Matrix();
            cosmeticMatrix.setTranslate(cosmeticX, cosmeticY);
            cosmeticMatrix.postScale(ratio, ratio, cosmeticX, cosmeticY);
        }

        if (earingsPoint != null) {
            earingsX = x + ((stylePoint[0] - earingsPoint[0]) * ratio);
            earingsY = y + ((stylePoint[1] - earingsPoint[1]) * ratio);

            earingsMatrix = new Matrix();
            earingsMatrix.setTranslate(earingsX, earingsY);
            earingsMatrix.postScale(ratio, ratio, earingsX, earingsY);
        }

        if (backpartPoint != null) {
            // The back part's position is only needed to build its matrix, so it is not kept in a
            // field.
            float backPartX = x + ((stylePoint[0] - backpartPoint[0]) * ratio);
            float backPartY = y + ((stylePoint[1] - backpartPoint[1]) * ratio);

            backpartMatrix = new Matrix();
            backpartMatrix.setTranslate(backPartX, backPartY);
            backpartMatrix.postScale(ratio, ratio, backPartX, backPartY);
        }

    }

    /**
     * Paints every layer onto a new ARGB canvas stored in avatar, back to front, so each later
     * call covers earlier ones. If the width or the target height is not positive, no canvas is
     * created and avatar keeps its previous value.
     */
    private void draw() {

        if (isThumb) {
            width = (int) (style.getWidth() * ratio);
            // The extra 30dp covers the 10dp left offset from calculateLocation plus 20dp on the
            // right.
            width += DisplayUtils.dpToPx(30.0);

        } else {
            width = parentView[0];

        }

        if (width > 0 && parentView[1] > 0) {
            avatar = Bitmap.createBitmap(width, parentView[1], Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(avatar);

            // A top-most style paints the clothes last, over the face, hair and accessories.
            // Otherwise the clothes go right after the body, and the head and accessories cover
            // them.
            if (styleData.isTopMost()) {

                // Back part and back hair go first so the body covers them.
                if(backpart != null) canvas.drawBitmap(backpart, backpartMatrix, paint);
                if(hairBack != null) canvas.drawBitmap(hairBack, hairMatrix, paint);

                canvas.drawBitmap(body, styleMatrix, paint);

                canvas.drawBitmap(face, faceMatrix, paint);
                // Java evaluates getUserFace() before reading userMatrix, so this call uses the
                // matrix that getUserFace has just built.
                canvas.drawBitmap(getUserFace(), userMatrix, paint);

                if (shadowFace != null) canvas.drawBitmap(shadowFace, faceMatrix, paint);

                if(mask != null) canvas.drawBitmap(mask, maskMatrix, paint);
                if(cosmetic != null) canvas.drawBitmap(cosmetic, cosmeticMatrix, paint);
                if(earings != null) canvas.drawBitmap(earings, earingsMatrix, paint);

                canvas.drawBitmap(hair, hairMatrix, paint);

                if(hat != null) canvas.drawBitmap(hat, matrixHat, paint);

                canvas.drawBitmap(style, styleMatrix, paint);

            } else {
                if(backpart != null) canvas.drawBitmap(backpart, backpartMatrix, paint);
                if(hairBack != null) canvas.drawBitmap(hairBack, hairMatrix, paint);

                canvas.drawBitmap(body, styleMatrix, paint);
                canvas.drawBitmap(style, styleMatrix, paint);

                canvas.drawBitmap(face, faceMatrix, paint);
                canvas.drawBitmap(getUserFace(), userMatrix, paint);

                if(shadowFace != null) canvas.drawBitmap(shadowFace, faceMatrix, paint);

                if(mask != null) canvas.drawBitmap(mask, maskMatrix, paint);
                if(cosmetic != null) canvas.drawBitmap(cosmetic, cosmeticMatrix, paint);
                if(earings != null) canvas.drawBitmap(earings, earingsMatrix, paint);

                canvas.drawBitmap(hair, hairMatrix, paint);
                if(hat != null) canvas.drawBitmap(hat, matrixHat, paint);
            }
        }

    }

    /**
     * Linear search that returns the first face whose id equals faceId, or null when none matches.
     * getHair and getStyle search their own types the same way.
     */
    private Face getFace(final List data, String faceId) {
        Face entity = null;

        for (int i = 0; i < data.size(); i++) {
            entity = (Face) data.get(i);

            // A null faceId never matches, because equals(null) is false, so the search ends with
            // null.
            if (entity.getId().equals(faceId))
                return entity;

        }

        return null;
    }

    private Hair getHair(final List data, String hairId) {
        for (Iterator iterator = data.iterator(); iterator.hasNext(); ) {
            Hair entity = (Hair) iterator.next();
            if (entity.getId().equals(hairId))
                return entity;
        }

        return null;
    }

    private Style getStyle(final List data, String styleId) {
        Style entity = null;

        for (int i = 0; i < data.size(); i++) {
            entity = (Style) data.get(i);

            if (entity.getId().equals(styleId)) {
                return entity;
            }
        }

        return null;

    }

    /**
     * Loads the accessories whose ids appear in the style's accessory list, placing each in a slot
     * by its kind. Every slot is cleared first, so a style without that kind shows none. If
     * several matches share a kind, the last one in data wins. Unknown kinds are ignored, and a
     * null accessory list leaves all slots empty.
     */
    private void setAccessory(final List data) {

        String[] accessories = styleData.getAccessories();

        mask = null;
        hat = null;
        cosmetic = null;
        earings = null;
        backpart = null;

        if (accessories != null) {

            for (Iterator iter = data.iterator(); iter.hasNext();) {

                Accessory entity = (Accessory) iter.next();

                for (String styleAccId : accessories) {

                    if (styleAccId.equals(entity.getId())) {

                        String kind = entity.getKind();

                        if (kind.equals("mask")) {

                            mask = ImageLoaderHelper.loadBitmapWithConfig(entity.getPath(), Bitmap.Config.ARGB_8888);
                            maskPoint = entity.getPoint();


                        } else if (kind.equals("hat") || kind.equals("hairband")) {

                            if(kind.equals("hat")) isHatOn = true;

                            hat = ImageLoaderHelper.loadBitmapWithConfig(entity.getPath(), Bitmap.Config.ARGB_8888);
                            hatPoint = entity.getPoint();

                        } else if (kind.equals("cosmetic")) {
                            cosmetic = ImageLoaderHelper.loadBitmapWithConfig(entity.getPath(), Bitmap.Config.ARGB_8888);
                            cosmeticPoint = entity.getPoint();

                        } else if (kind.equals("earings")) {
                            earings = ImageLoaderHelper.loadBitmapWithConfig(entity.getPath(), Bitmap.Config.ARGB_8888);
                            earingsPoint = entity.getPoint();

                        } else if (kind.equals("backpart")) {
                            backpart = ImageLoaderHelper.loadBitmapWithConfig(entity.getPath(), Bitmap.Config.ARGB_8888);
                            backpartPoint = entity.getPoint();
                        }
                    }

                }


            }

        }

    }

    /**
     * Loads the clothes image unchanged and the body image tinted with skinColor. If the body
     * image can't be loaded, body keeps its previous value.
     */
    private void setBodyStyle() {

        String stylePath = styleData.getClothesPath();
        String bodyPath = styleData.getBodyPath();

        style = ImageLoaderHelper.loadBitmap(stylePath);

        Bitmap bodyImage = ImageLoaderHelper.loadBitmap(bodyPath);

        if (bodyImage == null) bodyImage = ImageLoaderHelper.loadBitmap(bodyPath);

        if (bodyImage != null) body = BitmapUtils.tint(bodyImage, skinColor);

    }

    /**
     * Stores the requested id and resolves faceData by searching the full face list; an unknown id
     * leaves faceData null.
     */
    private void setFaceData(final List data, String faceId) {

        List filteredData = new ArrayList();

        for (Iterator iterator = data.iterator(); iterator.hasNext();) {

            Face entity = (Face) iterator.next();

            if (Gender.common.toString().equals(entity.getGender()) || gender.equals(entity.getGender())) {
                filteredData.add(entity);
            }

        }

        this.faceId = faceId;
        faceData = getFace(data, faceId);

    }

    /**
     * Resolves hairData by id and takes its default color from the avatar's hair colors. The id
     * must exist, and its default index must fall within hairColors.
     */
    private void setHairData(final List data, String hairId) {
        List filteredData = new ArrayList();

        for (Iterator iterator = data.iterator(); iterator.hasNext();) {

            Hair entity = (Hair) iterator.next();

            if (gender.equals(entity.getGender())) {
                filteredData.add(entity);
            }

        }

        this.hairId = hairId;
        hairData = getHair(data, hairId);
        hairColor = (int) hairColors.get(hairData.getDefaultColorIndex());

    }

    /**
     * Resolves styleData by id; setAccessory, setBodyStyle and calculateLocation all read it
     * afterwards.
     */
    private void setStyleData(final List data, String styleId) {

        List filteredData = new ArrayList();

        for (Iterator iterator = data.iterator(); iterator.hasNext();) {

            Style entity = (Style) iterator.next();

            if (gender.equals(entity.getGender())) {
                filteredData.add(entity);
            }

        }


        this.styleId = styleId;

        styleData = getStyle(data, this.styleId);
    }

    /**
     * calculateLocation must run before draw, because draw reads the ratio and matrices it sets.
     */
    public void drawAll() {
        calculateLocation();
        draw();
    }

    /**
     * Returns the whole canvas for thumbnails. Otherwise the crop box starts as the scaled style
     * and grows left, up and right to take in hair or hat. The left and top come from the smaller
     * hair or hat coordinate, and the right edge is that left coordinate plus the scaled hair
     * width.
     */
    public Bitmap getAvatar() {

        Bitmap output = null;

        if (isThumb){
            output = avatar;

        } else {

            // Check overflow edge.
            float bx = centerX;
            float by = centerY;

            float cx = hairX;
            float cy = hairY;

            Bitmap hair = this.hair;

            // With a hat, cx and cy take the smaller of the hair and hat coordinates, so a hat
            // reaching above or left of the hair widens the crop.
            if (hat != null) {
                if (hairX < hatX) cx = hairX;
                else cx = hatX;

                if (hairY < hatY) cy = hairY;
                else cy = hatY;
            }

            float hairWidth = hair.getWidth() * ratio;
            float width = style.getWidth() * ratio;
            float height = style.getHeight() * ratio;

            float hairRight = cx + hairWidth;
            float backRight = bx + width;

            if (hairRight > backRight) {
                width = hairRight - bx;

            }

            float left;

            // The four cases: hair inside the style keeps the style box; hair past the right only
            // gives width hairRight - bx; past the left only gives backRight - cx; past both gives
            // hairRight - cx. Example: with bx 243, style width 593.75, hairX 400 and scaled hair
            // width 356.25, hairRight 756.25 stays inside backRight 836.75, so cx becomes 243 and
            // the width stays 593.75.
            if (cx < bx) {
                width = backRight - cx;
                left = cx;
            } else {
                left = bx;
            }

            if (hairRight > backRight && cx < bx) {
                width = hairRight - cx;
            } else {
                cx = left;
            }


            // Only upward growth is handled. Continuing the example, hairY 10 above by 25 keeps cy
            // at 10 and raises the height from 950 to 965.
            if (cy < by) {
                height = height + by - cy;
            } else {
                cy = by;
            }



            AppLog.info(String.format("Crop coordinate : (%.1f, %.1f, %.1f x %.1f)", cx, cy, width, height));

            // A non-positive size returns the uncropped canvas instead of cropping.
            if (width <= 0 || height <= 0) {
                return avatar;
            }

            // Width and height lose the part that a clamped start leaves outside the canvas.
            if (cx < 0) {
                width += cx;
                cx = 0;
            }

            if (cy < 0) {
                height += cy;
                cy = 0;
            }

            // avatar is still null when draw skipped creating the canvas, so there is nothing to
            // crop.
            if (this.avatar == null) {
                return null;
            }

            // Float values are truncated here, so a width of 593.75 crops to 593 pixels.
            output = Bitmap.createBitmap(this.avatar, (int) cx, (int) cy, (int) width, (int) height);

        }
        
        return output;
    }

    /**
     * Builds a new map on each call holding the three selected ids under the keys styleId, faceId
     * and hairId.
     */
    public HashMap getIds() {

        HashMap output = new HashMap();
        output.put("styleId", styleId);
        output.put("faceId", faceId);
        output.put("hairId", hairId);

        return output;
    }

    public String getStyleId() {
        return styleId;
    }

    /**
     * Builds the user's face photo for the face layer and also sets faceScale, userX, userY and
     * userMatrix. It reads faceX, faceY and ratio, so calculateLocation must run first. The photo
     * is scaled so its eye distance matches the face art's width, and placed so its bottom-lip
     * point lands on the face art's bottom-lip point.
     */
    public Bitmap getUserFace() {

        faceScale = (float) faceData.getFaceWidth() / (float) userFace.getDistanceOfEyes();

        int[] faceBottomLip = faceData.getBottomLipPoint();
        int[] userBottomLip = userFace.getBottomLipPoint();

        // Example: face width 120 over eye distance 60 gives faceScale 2. Face lip (100, 150) and
        // user lip (40, 50) give an offset of (20, 50) in face pixels, so with ratio 1.1875 and
        // the face at (421, 144) the photo starts at (444.75, 203.375).
        float userFaceX = faceBottomLip[0] - (userBottomLip[0] * faceScale);
        float userFaceY = faceBottomLip[1] - (userBottomLip[1] * faceScale);

        userFaceX = faceX  + (userFaceX * ratio);
        userFaceY = faceY + (userFaceY * ratio);

        userX = userFaceX;
        userY = userFaceY;

        userMatrix = new Matrix();
        userMatrix.setTranslate(userX, userY);
        userMatrix.postScale(ratio, ratio, userX, userY);

        // Resize the bitmap
        Bitmap original = BitmapUtils.tint(BitmapUtils.decodeBytes(userFace.getFaceData()), 0xFFF0D4BE);
        // The photo is tinted with a fixed color and then resized by faceScale. userMatrix later
        // scales it by ratio as well, so its drawn size is faceScale * ratio times the decoded
        // size.
        Bitmap bitmap = Bitmap.createScaledBitmap(original,
                (int) (original.getWidth() * faceScale),
                (int) (original.getHeight() * faceScale),
                true);

        // The resized photo is tinted again with skinColor, the same color applied to the body and
        // face art.
        return BitmapUtils.tint(bitmap, skinColor);
    }

    @Override
    protected void onPostExecute(Bitmap result) {

        super.onPostExecute(result);
    }

    /**
     * Loads the face art, falling back to a direct decode at sample size 1, and tints it with
     * skinColor. When the face record names a shadow, it is loaded the same way, tinted, and given
     * skinAlpha as its opacity.
     */
    public void setFace() {

        String facePath = faceData.getPath();

        face = ImageLoaderHelper.loadBitmap(facePath);

        if (face == null) {
            face = ImageFiles.decodeSampledStream(facePath, 1);
        }

        face = BitmapUtils.tint(face, skinColor);

        String shadowPath = faceData.getShadow();

        if (shadowPath != null) {
            shadowFace = ImageLoaderHelper.loadBitmap(shadowPath);
            if (shadowFace == null) {
                shadowFace = ImageFiles.decodeSampledStream(shadowPath, 1);
            }

            if (shadowFace != null ) {
                shadowFace = BitmapUtils.tint(shadowFace, skinColor);

            }

            shadowFace = BitmapUtils.withAlpha(shadowFace, skinAlpha);
        }

    }

    /**
     * Loads the optional back hair and the front hair and colors both with hairColor through
     * applyMask. An image that can't be loaded leaves its field unchanged.
     */
    public void setHair() {

        if (hairData.getBack() != null) {
            
            String hairBackPath = hairData.getBack();
            
            Bitmap backHair = ImageLoaderHelper.loadBitmap(hairBackPath);
            
            if (backHair == null) backHair = ImageLoaderHelper.loadBitmap(hairBackPath);

            if (backHair != null) {
                hairBack = BitmapUtils.applyMask(backHair, hairColor);

            }

        }

        String hairPath;
        
        // isHatOn comes from setAccessory, so accessories must be loaded before this runs for the
        // alternate hair to be chosen.
        if(isHatOn) {
            hairPath = hairData.getPathAlt();
        } else {
            hairPath = hairData.getPath();
        }

        Bitmap frontHair = ImageLoaderHelper.loadBitmap(hairPath);
        
        if (frontHair == null) frontHair = ImageLoaderHelper.loadBitmap(hairPath);


        if (frontHair != null) {
            hair = BitmapUtils.applyMask(frontHair, hairColor);

        }
    }

    /**
     * The new photo shows on the next draw, because getUserFace reads this field each time it
     * runs.
     */
    public void setUserFace(UserFace userFace) {
        this.userFace = userFace;
    }
}
