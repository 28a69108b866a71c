/*
 * Callback that LiveBlurGridView invokes after each frame it draws with blur enabled.
 */
package com.rensalor.view;

public interface OnDrawFinishListener {

    void onDrawFinish();
}
