/*
 * Renders a full avatar preview for one style from the adapter's user face, face, hair, skin and
 * hair colour data and parent view. It stores the result in the shared BitmapCache under the key
 * the caller supplies.
 */
package com.galnovik.selfiesta.app.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galnovik.selfiesta.async.ContextBitmapTask;
import com.galnovik.selfiesta.data.DrawAvatar;
import com.galnovik.selfiesta.data.Style;
import com.galnovik.selfiesta.util.BitmapCache;

class StyleAvatarTask extends ContextBitmapTask {
    final StyleAdapter adapter;
    final String cacheKey;
    final Style style;

    StyleAvatarTask(StyleAdapter adapter, Context context, Style style, String cacheKey) {
        super(context);
        this.adapter = adapter;
        this.style = style;
        this.cacheKey = cacheKey;
    }

    @Override
    protected Bitmap decodeBitmap(Object item) {
        Bitmap bitmap = null;

        try {
            DrawAvatar styleAvatarDraw = new DrawAvatar(adapter.userFace,
                    adapter.faceData,
                    adapter.hairData, style,
                    adapter.skinColor,
                    adapter.skinAlpha,
                    adapter.hairColor, adapter.parentView);
            styleAvatarDraw.drawAll();
            bitmap = styleAvatarDraw.getAvatar();
            BitmapCache.getInstance().put(cacheKey, bitmap);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            ImageLoader.getInstance().clearMemoryCache();
            BitmapCache.getInstance().clear();
        }

        return bitmap;
    }
}
