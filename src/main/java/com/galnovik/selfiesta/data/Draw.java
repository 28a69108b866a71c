/*
 * Composes a hair preview bitmap that is drawHeight pixels tall. A face made by drawFace, or
 * reused from the in-memory cache, sits between an optional back-hair layer and the front-hair
 * layer, and both hair layers are recolored with the hair's default color. drawFace builds that
 * face from tinted face art and the user's face bitmap, placed so its bottom lip meets the art's
 * bottom lip and multiplied by the face color, plus an optional shadow. The two getColorFace
 * overloads give drawFace a blank canvas the size of the face art, with one bitmap drawn on it and
 * the whole canvas multiplied by a color.
 */
package com.galnovik.selfiesta.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.ImageFiles;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.util.ImageUrls;

import java.util.List;

public class Draw {
    public static Bitmap drawHair(Hair hair, List hairColors, int color, int skinAlpha, Bitmap userFace, Face face, UserFace userFaceData, String gender, int drawHeight) {
        // The drawn face is cached under the face path with a temp prefix, the color, skinAlpha and
        // the user face, so a later call reuses it only when all of them are the same.
        String faceKey = ImageUrls.addTempPrefix(face.getPath()) + "_" + color + "_" + skinAlpha + "_" + System.identityHashCode(userFace);
        // The cache is checked first, and the face is drawn and stored only on a miss, so a hit
        // skips all the loading and compositing in drawFace.
        Bitmap drawnFaceBitmap = ImageLoaderHelper.getCachedBitmap(faceKey);
        if (drawnFaceBitmap == null) {
            // drawHair passes the same Face as both the art argument and the geometry argument of
            // drawFace.
            drawnFaceBitmap = drawFace(face, face, color, skinAlpha, userFace, userFaceData, drawHeight);
            ImageLoaderHelper.putInMemoryCache(faceKey, drawnFaceBitmap);
        }
        int faceWidth = drawnFaceBitmap.getWidth();
        int faceHeight = drawnFaceBitmap.getHeight();

        //face resize
        float actualFaceHeight = FACE_IMAGE_HEIGHT;
        // faceRate maps the drawn face to a fixed 124-pixel height, and fillRate then stretches
        // that to 40% of drawHeight. Example: faceHeight 248 and drawHeight 500 give faceRate 0.5,
        // fillRate 200 / 124 ≈ 1.613 and a resized face about 200 pixels tall. The int cast in the
        // divisor truncates, so the result can be a pixel off.
        float faceRate = actualFaceHeight / faceHeight;
        float fillRate = (drawHeight * 0.4f) / (int) (faceHeight * faceRate);
        float appliedFaceRate = fillRate;
        final int resizedFaceWidth = (int) (faceWidth * faceRate * fillRate);
        final int resizedFaceHeight = (int) (faceHeight * faceRate * fillRate);

        // The hair is colored with the entry at the hair's default color index, while color and
        // skinAlpha only affect the face.
        int hairColor = (int) hairColors.get(hair.getDefaultColorIndex());
        Bitmap hairBack = null;
        String backHairPath = hair.getBack();
        if (backHairPath != null) {
            // Each hair image is tried first as ARGB_8888 and, if that returns null, through the
            // plain loader.
            Bitmap backHair = ImageLoaderHelper.loadBitmapWithConfig(backHairPath, Bitmap.Config.ARGB_8888);
            if (backHair == null) {
                backHair = ImageLoaderHelper.loadBitmap(backHairPath);
            }
            if (backHair != null) {
                hairBack = BitmapUtils.applyMask(backHair, hairColor);
            }
        }

        String hairPath = hair.getPath();
        Bitmap hairFront = ImageLoaderHelper.loadBitmapWithConfig(hairPath, Bitmap.Config.ARGB_8888);
        if (hairFront == null) {
            hairFront = ImageLoaderHelper.loadBitmap(hairPath);
        }
        if (hairFront != null) {
            hairFront = BitmapUtils.applyMask(hairFront, hairColor);
        }
        // The front hair must have loaded by this point, because its size drives the scale of both
        // hair layers and the width of the output.
        int hairFrontWidth = hairFront.getWidth();
        int hairFrontHeight = hairFront.getHeight();

        if (hairBack != null) {
            // The back hair is resized to the front hair's size times fillRate, not its own, so
            // both layers share one frame and can be drawn at the same origin.
            int backHairWidth = (int)(hairFrontWidth * fillRate);
            int backHairHeight = (int)(hairFrontHeight * fillRate);
            hairBack = Bitmap.createScaledBitmap(hairBack, backHairWidth, backHairHeight, true);
        }
        if (hairFront != null) {
            hairFront = Bitmap.createScaledBitmap(hairFront, (int)(hairFrontWidth * fillRate), (int)(hairFrontHeight * fillRate), true);
        }

        // hairHeight is the row where the hair's anchor point lands: half the space left beside
        // the face, cut to 80% for "female" in any letter case. With drawHeight 500 and a
        // 200-pixel face it is 150, or 120. gender must be non-null.
        int hairHeight = (drawHeight - resizedFaceHeight) / 2;
        if (gender.toLowerCase().equals("female")) {
            hairHeight = (int) (hairHeight * 0.8);
        }
        int[] facePoint = hair.getPoint();
        // Drawing the hair at y = faceStartY puts its scaled anchor point on row hairHeight. The
        // face is then centered on the anchor's x, with resizedFaceWidth / 2 rounded down by
        // integer division.
        float faceStartX = (facePoint[0] * fillRate);
        float faceStartY = (hairHeight - (facePoint[1] * fillRate));
        float hairPointX = faceStartX - resizedFaceWidth / 2;
        float hairPointY = hairHeight;

        Matrix matrix = new Matrix();
        matrix.setTranslate(hairPointX, hairPointY);
        // Translating first and then scaling about the same point keeps the face's top-left corner
        // at (hairPointX, hairPointY) while it grows by faceRate * fillRate to the resized size.
        matrix.postScale(faceRate * appliedFaceRate, faceRate * appliedFaceRate, hairPointX, hairPointY);
        // The canvas is as wide as the scaled front hair and drawHeight tall, so any part of the
        // face placed beyond it is clipped.
        Bitmap artBitmap = Bitmap.createBitmap(hairFront.getWidth(), drawHeight, Bitmap.Config.ARGB_8888);
        Canvas artBitmapCanvas = new Canvas(artBitmap);

        // Layers go back hair, face, front hair, so the front hair covers the edges of the face.
        if (hairBack != null) {
            artBitmapCanvas.drawBitmap(hairBack, 0, faceStartY, null);
        }
        artBitmapCanvas.drawBitmap(drawnFaceBitmap, matrix, null);
        artBitmapCanvas.drawBitmap(hairFront, 0, faceStartY, null);

        return artBitmap;
    }

    private static final int FACE_IMAGE_HEIGHT = 124;

    public static Bitmap drawFace(Face faceType, Face face, int faceColor, int shadowAlpha, Bitmap userFace, UserFace userFaceData, int drawHeight) {
        // faceScale converts user-face pixels into face-art pixels by matching the art's face
        // width to the user's eye distance. pointX and pointY are the offsets that move the scaled
        // user lip onto the art's lip. Example: width 120, eye distance 60, art lip (60,100) and
        // user lip (30,40) give scale 2, scaled lip (60,80) and offset (0,20).
        float faceScale = (float) face.getFaceWidth() / userFaceData.getDistanceOfEyes();
        int[] facePoint = face.getBottomLipPoint();
        int[] userFacePoint = userFaceData.getBottomLipPoint();
        int scaledPointX = (int) (userFacePoint[0] * faceScale);
        int scaledPointY = (int) (userFacePoint[1] * faceScale);
        int pointX = facePoint[0] - scaledPointX;
        int pointY = facePoint[1] - scaledPointY;
        float matchedFaceScale = faceScale;

        Bitmap faceImageBitmap, resizedFaceImageBitmap;
        // Only the image paths come from faceType; all geometry comes from face.
        String facePath = faceType.getPath();
        faceImageBitmap = ImageLoaderHelper.loadBitmap(facePath);
        // If the loader returns null, the file is decoded directly with a sample size of 1.
        if (faceImageBitmap == null) {
            faceImageBitmap = ImageFiles.decodeSampledStream(facePath, 1);
        }
        resizedFaceImageBitmap = BitmapUtils.tint(faceImageBitmap, faceColor);

        int resizedFaceImageWidth = resizedFaceImageBitmap.getWidth();
        int resizedFaceImageHeight = resizedFaceImageBitmap.getHeight();
        Matrix matrix = new Matrix();
        // Translating and then scaling about (pointX, pointY) maps a user point u to (pointX,
        // pointY) + faceScale * u, so the user's lip lands exactly on the art's lip: (0,20) + 2 *
        // (30,40) = (60,100).
        matrix.setTranslate(pointX, pointY);
        matrix.postScale(matchedFaceScale, matchedFaceScale, pointX, pointY);
        Paint faceAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The colored face is built at the unscaled art size so that this matrix positions it, and
        // the scale to output size is applied later when it is composited.
        Bitmap faceAreaBitmap = getColorFace(resizedFaceImageWidth, resizedFaceImageHeight, userFace, faceColor, matrix, faceAreaPaint);

        float appliedFaceRate;
        // The art is scaled so its height becomes 70% of drawHeight. Example: a 250-pixel art with
        // drawHeight 500 gets 500 / 250 * 0.7 = 1.4 and becomes 350 pixels tall.
        if (resizedFaceImageHeight > drawHeight * 0.7f || resizedFaceImageHeight < drawHeight) {
            appliedFaceRate = drawHeight / (float) resizedFaceImageHeight * 0.7f;
        } else {
            appliedFaceRate = 1;
        }

        Matrix artBitmapMatrix = new Matrix();
        artBitmapMatrix.setScale(appliedFaceRate, appliedFaceRate);

        int artBitmapWidth = (int)(resizedFaceImageWidth * appliedFaceRate);
        int artBitmapHeight = (int)(resizedFaceImageHeight * appliedFaceRate);
        Bitmap faceImageBitmapScaled = Bitmap.createScaledBitmap(resizedFaceImageBitmap, artBitmapWidth, artBitmapHeight, true);

        Bitmap faceArtBitmap = Bitmap.createBitmap(artBitmapWidth, artBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas artBitmapCanvas = new Canvas(faceArtBitmap);
        // The art is pre-scaled, while the colored face and the shadow are drawn at their original
        // size through artBitmapMatrix, so all three end up at the same scale and origin.
        artBitmapCanvas.drawBitmap(faceImageBitmapScaled, 0, 0, faceAreaPaint);
        artBitmapCanvas.drawBitmap(faceAreaBitmap, artBitmapMatrix, faceAreaPaint);

        String shadowPath = faceType.getShadow();
        if (shadowPath != null) {
            Bitmap shadow = ImageLoaderHelper.loadBitmap(shadowPath);
            if (shadow == null) {
                shadow = ImageFiles.decodeSampledStream(shadowPath, 1);
            }
            if (shadow != null) {
                shadow = BitmapUtils.withAlpha(shadow, shadowAlpha);
                artBitmapCanvas.drawBitmap(shadow, artBitmapMatrix, faceAreaPaint);
            }
        }
        return faceArtBitmap;
    }

    /**
     * Draws bitmap at a plain (x, y) offset on a blank width-by-height canvas, then multiplies
     * every pixel by color.
     */
    private static Bitmap getColorFace(int width, int height, Bitmap bitmap, int color, int x, int y, Paint paint) {
        Bitmap artFaceBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas artFaceBitmapCanvas = new Canvas(artFaceBitmap);
        artFaceBitmapCanvas.drawBitmap(bitmap, x, y, paint);
        artFaceBitmapCanvas.drawColor(color, PorterDuff.Mode.MULTIPLY);
        return artFaceBitmap;
    }

    /**
     * With an opaque color, PorterDuff MULTIPLY keeps each pixel's alpha and multiplies its
     * channels, so transparent areas stay transparent and only the drawn bitmap takes on the
     * color.
     */
    private static Bitmap getColorFace(int width, int height, Bitmap bitmap, int color, Matrix matrix, Paint paint) {
        Bitmap artFaceBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas artFaceBitmapCanvas = new Canvas(artFaceBitmap);
        artFaceBitmapCanvas.drawBitmap(bitmap, matrix, paint);
        artFaceBitmapCanvas.drawColor(color, PorterDuff.Mode.MULTIPLY);
        return artFaceBitmap;
    }
}
