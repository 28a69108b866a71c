/*
 * Lets the user type text and style it with a font list, a color and alpha picker and a keyboard
 * toggle, all acting on one shared Font held in currentFont. Picking a font swaps that object for
 * the list entry, the picker writes color and alpha into it, and Done adds the text and pixel size
 * before passing it to the listener. setFontList has to be called before setFont, since setFont
 * selects the list row by name. The style buttons and Done stay disabled while the text is empty.
 */
package com.galnovik.selfiesta.app.background;

import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.data.Font;
import com.galnovik.selfiesta.util.AppUtils;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.widget.ColorPickerView;
import com.galnovik.selfiesta.widget.TextColorListener;

import java.util.List;

public class InputTextView extends BaseView implements TextWatcher,
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
        TextColorListener {

    private final FragmentActivity activity;
    private FontListAdapter fontAdapter;
    List fontList;
    private Font currentFont;
    private ColorPickerView colorPicker;
    private final List textColorList;
    private ImageButton ibDone;
    private ImageButton ibFont;
    private ImageButton ibKeyboard;
    private ImageButton ibColor;
    private ListView lvFont;
    private EditText etText;
    private int toolbarY, toolbarHeight;
    int screenWidth;
    LinearLayout llToolbar;
    LinearLayout llContent;
    int screenHeight, keyBoardHeight;
    boolean isShownKeyboard;
    private InputTextView.OnInputFontListener listener;

    public InputTextView(FragmentActivity activity, List textColorList) {
        super(activity);
        setContentView(R.layout.activity_input_text);
        this.activity = activity;
        this.textColorList = textColorList;
        // Fixed toolbar height of 46 dp, converted to pixels for the current screen.
        toolbarHeight = DisplayUtils.dpToPx(46.0);
        initViews();
    }

    private void changeButtonState() {
        // Runs at start-up and after each edit, so empty text disables the color, font and Done
        // buttons and any text enables them.
        boolean hasText = !TextUtils.isEmpty(etText.getText().toString());
        ibColor.setEnabled(hasText);
        ibFont.setEnabled(hasText);
        ibDone.setEnabled(hasText);
    }

    private void initViews() {
        etText = (EditText) findViewById(R.id.activity_input_text_et_text);
        ibKeyboard = (ImageButton) findViewById(R.id.activity_input_text_ib_keyboard);
        ibColor = (ImageButton) findViewById(R.id.activity_input_text_ib_font_color);
        ibFont = (ImageButton) findViewById(R.id.activity_input_text_ib_font);
        ibDone = (ImageButton) findViewById(R.id.activity_input_text_ib_done);
        llToolbar = (LinearLayout) findViewById(R.id.activity_input_text_ll_toolbar);
        lvFont = (ListView) findViewById(R.id.activity_input_text_lv_font);
        llContent = (LinearLayout) findViewById(R.id.activity_input_text_ll_content);
        colorPicker = (ColorPickerView) findViewById(R.id.activity_input_text_color_picker);
        colorPicker.setData(textColorList);
        colorPicker.setOnClickTextColorListener(this);

        lvFont.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ibKeyboard.setSelected(true);

        lvFont.setOnItemClickListener(this);
        etText.addTextChangedListener(this);
        etText.setOnTouchListener(this);
        ibKeyboard.setOnClickListener(this);
        ibColor.setOnClickListener(this);
        ibFont.setOnClickListener(this);
        ibDone.setOnClickListener(this);
        // The text is still empty here, so the three buttons start disabled.
        changeButtonState();
        RelativeLayout parent = (RelativeLayout) findViewById(R.id.activity_input_text_ll_parent);
        parent.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardLayoutListener(this, parent));
    }

    @Override
    public void afterTextChanged(Editable s) {
        changeButtonState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Catches Back before the input method sees it, so one Back press leaves the screen even while
     * the soft keyboard is open, instead of only hiding the keyboard. A first, unrepeated down
     * press starts tracking, and the matching uncancelled up press calls the activity's
     * onBackPressed; both are consumed. Other keys, or a missing dispatcher state, fall through to
     * the default handling.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (activity != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();

            if (state != null)
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled() && state.isTracking(event)) {
                    activity.onBackPressed();
                    return true;
                }
        }

        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Needs currentFont to have been set by setFont; the alpha is stored on the font and previewed
     * on the field.
     */
    @Override
    public void onChangeTextAlpha(float alpha) {
        currentFont.setAlpha(alpha);
        etText.setAlpha(alpha);
    }

    @Override
    public void onClick(View v) {
        // Any button press brings the content panel back if it was hidden.
        if (llContent.getVisibility() == View.INVISIBLE) {
            llContent.setVisibility(View.VISIBLE);
        }
        // Event button Click
        switch (v.getId()) {
            case R.id.activity_input_text_ib_keyboard:
                // The flag avoids requesting the keyboard again while it is known to be shown; the
                // font and color buttons clear it because they hide the keyboard.
                if (!isShownKeyboard) {
                    isShownKeyboard = true;
                    AppUtils.showKeyboard(etText);
                }
                break;
            case R.id.activity_input_text_ib_font:
                isShownKeyboard = false;
                AppUtils.hideKeyboard(etText);
                // The font list and the color picker replace each other in the panel.
                lvFont.setVisibility(View.VISIBLE);
                colorPicker.setVisibility(View.GONE);
                break;
            case R.id.activity_input_text_ib_font_color:
                isShownKeyboard = false;
                AppUtils.hideKeyboard(etText);
                colorPicker.setVisibility(View.VISIBLE);
                lvFont.setVisibility(View.GONE);
                break;
            case R.id.activity_input_text_ib_done:
                if (listener != null) {
                    String content = etText.getText().toString();
                    // getTextSize is in pixels, matching the pixel unit setFont uses when
                    // restoring the size.
                    currentFont.setSize(etText.getTextSize());
                    currentFont.setContent(content);
                    listener.onInputText(currentFont);
                }
                break;
        }

    }

    /**
     * Stores the color on the current font and previews it on the text.
     */
    @Override
    public void onClickTextColor(int color) {
        currentFont.setColor(color);
        etText.setTextColor(color);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes the soft keyboard so it does not stay up after the view leaves the window.
        AppUtils.hideKeyboard(etText);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list entry itself becomes currentFont and keeps the previous color and alpha. Later
        // size, content and alpha changes are written into that entry.
        Font font = (Font) fontList.get(position);
        font.setColor(currentFont.getColor());
        font.setAlpha(currentFont.getAlpha());
        currentFont = font;
        etText.setTypeface(font.getTypeFace());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Returns false so the field still handles the touch itself, e.g. moving the cursor, after the
     * keyboard is requested.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.activity_input_text_et_text:
                AppUtils.showKeyboard(etText);
                break;

        }
        return false;
    }

    /**
     * Loads an existing font into the editor: typeface, color, text with the cursor at its end,
     * size in pixels, the list row with the same name and the picker's alpha. Only the first row
     * with that name is checked. With a null font the first list entry becomes current, which with
     * the activity's ordering is the first system font. A null font and an empty list leave
     * currentFont null.
     */
    public void setFont(Font font) {
        if (font != null) {
            currentFont = font;
            etText.setTypeface(font.getTypeFace());
            etText.setTextColor(font.getColor());
            String content = font.getContent();
            etText.setText(content);
            etText.setSelection(content.length());
            etText.setTextSize(TypedValue.COMPLEX_UNIT_PX, font.getSize());
            for (int i = 0; i < fontList.size(); i++) {
                if (font.getName()
                        .equals(((Font) fontList.get(i)).getName())) {
                    lvFont.setItemChecked(i, true);
                    break;
                }
            }
            colorPicker.setTextAlpha(font.getAlpha());
        } else if (fontList.size() > 0) {
            currentFont = (Font) fontList.get(0);
            lvFont.setItemChecked(0, true);
        }
    }

    public void setFontList(List fontList) {
        this.fontList = fontList;
        // A new adapter replaces the old one each time a list is set.
        fontAdapter = new FontListAdapter(this);
        lvFont.setAdapter(fontAdapter);
    }


    public void setOnInputFontListener(InputTextView.OnInputFontListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the finished font, carrying text, size, color and alpha, when Done is pressed.
     */
    public interface OnInputFontListener {
        public void onInputText(Font font);
    }
}
