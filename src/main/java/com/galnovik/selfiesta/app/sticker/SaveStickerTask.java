/*
 * Saves the view's composed image as a PNG in the pictures folder, writes gallery metadata that
 * marks it as a sticker with its background, then opens the target activity with the saved file's
 * path. The image is captured in the constructor, before any background work starts. Only the file
 * write runs in doInBackground. startShare then fills the activity's shared args bundle on the
 * main thread and starts the activity.
 */
package com.galnovik.selfiesta.app.sticker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.galnovik.selfiesta.app.common.ShareActivity.ShareType;
import com.galnovik.selfiesta.data.MetaGallery;
import com.galnovik.selfiesta.util.ImageFiles;

import java.io.File;

class SaveStickerTask extends AsyncTask<Void, Void, String> {

    final StickerActivity activity;

    Bitmap image;

    private Class targetClass;

    public SaveStickerTask(StickerActivity activity, Class targetClass) {
        this.activity = activity;
        this.targetClass = targetClass;
        image = activity.view.getImage();
    }

    @Override
    protected String doInBackground(Void... v) {
        return saveStickerFile();
    }

    protected String saveStickerFile() {
        MetaGallery metaGallery = new MetaGallery();
        metaGallery.setSticker(true);
        metaGallery.setBackground(activity.bgPath);

        File savedFile = ImageFiles.saveToPictures(image, Bitmap.CompressFormat.PNG);

        // save configuration of contents
        ImageFiles.writeGalleryMeta(savedFile, metaGallery);

        return savedFile.getAbsolutePath();
    }

    @Override
    protected void onPostExecute(String sticker) {
        startShare(sticker);
    }

    protected void startShare(String sticker) {
        super.onPostExecute(sticker);

        // theme is added only when set; when it is null, any theme entry already in args is left
        // as it was.
        if (activity.theme != null) {
            activity.args.putSerializable("theme", activity.theme);
        }

        activity.args.putString("background", activity.bgPath);
        activity.args.putString("sticker", sticker);

        activity.args.putBoolean("close_sticker", true);
        activity.args.putBoolean("is_seasonal", activity.isSeasonal);
        // The share type is sent as the enum's ordinal, so reordering ShareType's constants
        // changes the int that is sent.
        activity.args.putInt("share_type", ShareType.Sticker.ordinal());

        Intent intent = new Intent(activity, this.targetClass);
        intent.putExtra("args", activity.args);
        activity.startActivity(intent);

        // isClicked is cleared only after the next activity has been started, so it stays set for
        // the whole save.
        activity.isClicked = false;
    }
}
