package com.galnovik.selfiesta.app.background;

import com.galnovik.selfiesta.data.Font;

/**
 * Receives the edited font when Done is pressed while a listener is set.
 */
public interface InputTextView$OnInputFontListener {
    public void onInputText(Font font);
}
