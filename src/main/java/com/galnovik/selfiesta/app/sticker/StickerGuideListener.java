/*
 * Handles any button of the sticker guide dialog. It stores sticker_view_guide as true in the
 * preferences and then dismisses the dialog, whichever button was pressed.
 */
package com.galnovik.selfiesta.app.sticker;

import android.content.DialogInterface;

import com.galnovik.selfiesta.util.PreferenceStore;

class StickerGuideListener implements DialogInterface.OnClickListener {

    final StickerActivity activity;

    StickerGuideListener(StickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceStore.getInstance().putBoolean("sticker_view_guide", true);

        dialog.dismiss();
    }
}
