/*
 * Builds a sticker image from a user's face photo and the sticker's face and body art. The photo
 * is scaled so its eye distance matches the sticker's face width, moved so its bottom-lip point
 * meets the sticker's, rotated by the sticker's face angle, and kept only where the face art is
 * opaque. The art paths come from RemoteUrls for download items and from Sticker otherwise. The
 * output layers the face art, the blended photo and the body art, in that order.
 */
package com.galnovik.selfiesta.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.util.ImageLoaderHelper;

public class DrawSticker {

    /**
     * The second bitmap is drawn through the matrix, then the first is multiplied over it.
     * MULTIPLY gives alpha Sa * Da, so the result shows only where both are opaque, and it takes
     * the first bitmap's size.
     */
    private static Bitmap drawFaceColor(Bitmap userFace, Bitmap faceSticker, Matrix matrix) {

        Bitmap output = Bitmap.createBitmap(userFace.getWidth(), userFace.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        canvas.drawBitmap(faceSticker, matrix, null);
        canvas.drawBitmap(userFace, 0, 0, paint);

        return output;
    }

    /**
     * Draws the sticker item with the user's face placed at its bottom-lip point.
     */
    public static Bitmap generateItem(Bitmap userFace, StickerItem stickerItem, UserFace faceData, boolean isDownloadItem) {

        // Example: face width 90 over eye distance 60 gives scale 1.5. With the sticker lip at
        // (200, 300) and the user lip at (40, 50), the photo's top-left goes to (200 - 60, 300 -
        // 75) = (140, 225).
        float scale = (float) stickerItem.getFaceWidth() / (float) faceData.getDistanceOfEyes();


        Bitmap faceColor = Bitmap.createScaledBitmap(userFace,
                (int) (userFace.getWidth() * scale),
                (int) (userFace.getHeight() * scale),
                true);

        // Face bitmap location
        float[] item = (stickerItem.getBottomLipPoint());
        int[] user = faceData.getBottomLipPoint();


        float[] faceLocation = item.clone();


        faceLocation[0] = item[0] - Math.round(user[0] * scale);
        faceLocation[1] = item[1] - Math.round(user[1] * scale);

        int angle = stickerItem.getFaceAngle();

        Matrix matrix = new Matrix();
        matrix.setTranslate(faceLocation[0], faceLocation[1]);

        // The rotation pivots on the sticker's lip point, so the two lip points stay together at
        // any angle.
        matrix.postRotate(angle, item[0], item[1]);

        String parentId = stickerItem.getParentId();
        String face = stickerItem.getFacePath();
        String body = stickerItem.getBodyPath();

        String facePath;
        String bodyPath;

        if (isDownloadItem) {
            facePath = RemoteUrls.getSeasonalCardUrl(parentId, face);
            bodyPath = RemoteUrls.getSeasonalCardUrl(parentId, body);

        } else {
            facePath = Sticker.getStickerPath(parentId, face);
            bodyPath = Sticker.getStickerPath(parentId, body);


        }

        Bitmap downloadFace = ImageLoaderHelper.loadBitmap(facePath);

        if (downloadFace == null)
            downloadFace = ImageLoaderHelper.loadBitmap(facePath);

        Bitmap downloadBody = ImageLoaderHelper.loadBitmap(bodyPath);

        if (downloadBody == null)
            downloadBody = ImageLoaderHelper.loadBitmap(bodyPath);

        // A part that can't be loaded gives no sticker, which the callers show as none.
        if (downloadFace == null || downloadBody == null)
            return null;

        // The output takes the face art's size, and each layer is drawn at its origin without
        // scaling.
        Bitmap output = Bitmap.createBitmap(downloadFace.getWidth(), downloadFace.getHeight(), Bitmap.Config.ARGB_8888);

        Bitmap faceSticker = drawFaceColor(downloadFace, faceColor, matrix);
        Canvas canvas = new Canvas(output);

        canvas.drawBitmap(downloadFace, 0, 0, null);
        canvas.drawBitmap(faceSticker, 0, 0, null);
        canvas.drawBitmap(downloadBody, 0, 0, null);

        return output;
    }
}
