/*
 * Computes the StickerView's layout in the background step and, on completion, draws the face,
 * body and user face; the progress bar is shown before the task runs and hidden only after
 * drawing.
 */
package com.galnovik.selfiesta.app.sticker;

import android.view.View;

import com.galnovik.selfiesta.async.AppAsyncTask;

class FaceDrawTask extends AppAsyncTask<Void, Void, Void> {

    final StickerView view;

    FaceDrawTask(StickerView view) {
        this.view = view;
    }

    protected Void calculateLayout(Void... params) {
        view.calculate();
        return null;
    }

    protected void showResult(Void result) {
        super.onPostExecute(result);
        view.drawFace();
        view.drawBody();
        view.drawUserFace();
        // The draw calls run only after calculate() has returned, and the seasonal scale-up
        // follows them.
        if (view.isSeasonal) {
            // Seasonal stickers hide the bottom bar and enlarge the sticker
            view.flBottom.setVisibility(View.GONE);
            view.scaleUp();
        }
        view.progressBar.setVisibility(View.GONE);
    }

    @Override
    protected Void doInBackground(Void[] params) {
        return calculateLayout(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        view.progressBar.setVisibility(View.VISIBLE);
    }
}
