/*
 * Decides, off the UI thread, which of four editor tabs shows a new-item badge, then sets the four
 * badge views' visibility. Hairs and styles come from the constructor. Faces and accessories are
 * read from the view's lists when the scan runs.
 */
package com.galnovik.selfiesta.app.edit;

import android.os.AsyncTask;
import android.view.View;

import com.galnovik.selfiesta.data.Accessory;
import com.galnovik.selfiesta.data.Face;
import com.galnovik.selfiesta.data.Hair;
import com.galnovik.selfiesta.data.Style;
import com.galnovik.selfiesta.util.PreferenceStore;

import java.util.List;

/**
 * 放在 background thread 檢查所有 Item 有無 new item
 */
class NewBadgeTask extends AsyncTask {
    final FaceEditView view;
    private final List hairs;
    private final List styles;
    /**
     * Each flag is written only in scanNewItems and read in showNewBadges after that returns.
     */
    private boolean hasNewHair;
    private boolean hasNewStyle;
    private boolean hasNewFace;
    private boolean hasNewAcc;

    public NewBadgeTask(FaceEditView view, List hairs, List styles) {
        this.view = view;
        this.hairs = hairs;
        this.styles = styles;
        hasNewHair = false;
        hasNewStyle = false;
    }

    protected Void scanNewItems(Void... params) {
        // An item counts only if it is marked new and its preference key is true. A key never
        // stored defaults to true, so a new item keeps its badge until false is stored for it. The
        // first match ends the loop.
        for (Object o : this.hairs) {
            Hair hair = (Hair) o;
            if (hair.isNew() && PreferenceStore.getInstance().getBoolean("hair_new_" + hair.getId(), true)) {
                hasNewHair = true;
                break;
            }
        }

        for (Object o : this.styles) {
            Style style = (Style) o;
            if (style.isNew() && PreferenceStore.getInstance().getBoolean("style_new_" + style.getId(), true)) {
                hasNewStyle = true;
                break;
            }
        }

        for (Object o : this.view.faceList) {
            Face face = (Face) o;
            // Faces are looked up under the style_new_ prefix, the same one used for styles, so a
            // face and a style with equal ids share one key.
            if (face.isNew() && PreferenceStore.getInstance().getBoolean("style_new_" + face.getId(), true)) {
                hasNewFace = true;
                break;
            }
        }

        for (Object o : this.view.accessoryList) {
            Accessory acc = (Accessory) o;
            if (acc.isNew() && PreferenceStore.getInstance().getBoolean("acc_new_" + acc.getId(), true)) {
                hasNewAcc = true;
                break;
            }
        }

        return null;
    }

    protected void showNewBadges(Void ignored) {
        super.onPostExecute(ignored);
        // Each flag maps to VISIBLE when true and GONE otherwise.
        this.view.ivNewHair.setVisibility(this.hasNewHair ? View.VISIBLE : View.GONE);
        this.view.ivNewStyle.setVisibility(this.hasNewStyle ? View.VISIBLE : View.GONE);
        this.view.ivNewFace.setVisibility(this.hasNewFace ? View.VISIBLE : View.GONE);
        this.view.ivNewAcc.setVisibility(this.hasNewAcc ? View.VISIBLE : View.GONE);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return scanNewItems();
    }

    @Override
    protected void onPostExecute(Object ignored) {
        showNewBadges((Void) ignored);
    }
}
