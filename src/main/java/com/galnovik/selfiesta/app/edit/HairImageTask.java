/*
 * Produces the preview bitmap for one hair item and puts it into that item's ImageView. The bitmap
 * is looked up in the shared BitmapCache under a temp-prefixed form of the hair's path. On a miss
 * it is drawn in the background from the adapter's colours, face data, gender and height, then
 * cached so later requests for the same path reuse it.
 */
package com.galnovik.selfiesta.app.edit;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.galnovik.selfiesta.async.AppAsyncTask;
import com.galnovik.selfiesta.data.Draw;
import com.galnovik.selfiesta.data.Hair;
import com.galnovik.selfiesta.util.BitmapCache;
import com.galnovik.selfiesta.util.ImageUrls;

class HairImageTask extends AppAsyncTask {
    final HairAdapter adapter;
    private final ImageView imageView;
    private final Hair hair;
    private final String cacheKey;

    public HairImageTask(HairAdapter adapter, ImageView image, Hair hair) {
        this.adapter = adapter;
        this.imageView = image;
        this.hair = hair;
        cacheKey = ImageUrls.addTempPrefix(hair.getPath());
    }

    protected Bitmap drawHairImage(Void... params) {
        // The cache check runs on the background thread, so even a hit reaches the view through
        // onPostExecute.
        Bitmap bitmap = BitmapCache.getInstance().get(cacheKey);
        if (bitmap == null) {
            bitmap = Draw.drawHair(hair,
                    adapter.hairColorList,
                    adapter.skinColor,
                    adapter.skinAlpha,
                    adapter.cutFace,
                    adapter.faceData,
                    adapter.userFace,
                    adapter.gender,
                    adapter.height);
            BitmapCache.getInstance().put(cacheKey, bitmap);
        }
        return bitmap;
    }

    protected void showHairImage(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        imageView.setImageDrawable(new BitmapDrawable(adapter.activity.getResources(), bitmap));
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return drawHairImage();
    }

    @Override
    protected void onPostExecute(Object bitmap) {
        showHairImage((Bitmap) bitmap);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Clears the view first so that it shows nothing, rather than an earlier image, while
        // drawing runs.
        imageView.setImageDrawable(null);
    }
}
