/*
 * Opens a text editor screen, builds its font and color choices from the app data JSON, and
 * returns the edited font to the caller. initData reads the incoming font, loads system fonts
 * followed by the JSON fonts, and loads the colors. getLayoutResource hands these to an
 * InputTextView and registers the activity as its listener. When the view reports a finished font,
 * onInputText puts it into the result intent and closes the screen with a slide-down animation.
 */
package com.galnovik.selfiesta.app.background;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.data.Font;
import com.galnovik.selfiesta.util.ImageFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InputTextActivity extends BaseActivity implements
        InputTextView.OnInputFontListener {

    private List fontList;
    private List textColors;
    private Font font;
    private InputTextView view;

    /**
     * Scans the top-level array for the entry whose id is fonts, which must be present. It keeps
     * each font whose platform is missing or is anything other than ios. Each kept font points at
     * its file under the app's external files fonts folder, e.g. file a.ttf gives <external
     * files>/fonts/a.ttf.
     */
    private List getFontList() {
        String json = ImageFiles.readJsonFile("appdata");
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(json);
        JsonArray array = element.getAsJsonArray();
        Iterator<JsonElement> it = array.iterator();
        JsonObject item = null;
        while (it.hasNext()) {
            JsonElement jsonElement = it.next();
            item = jsonElement.getAsJsonObject();

            if (item.get("id").getAsString().equals("fonts")) {
                break;
            }
            // Cleared on each miss so that after the loop item refers only to a matching entry.
            item = null;

        }
        List list = new ArrayList();
        array = item.get("fonts").getAsJsonArray();
        File filesDir = BaseApplication.getInstance().getExternalFilesDir(null);
        File fontFolder = new File(filesDir, "fonts/");
        for (JsonElement e : array) {
            JsonObject obj = e.getAsJsonObject();
            String platform = null;
            if (obj.has("platform")) {
                platform = obj.get("platform").getAsString();
            }

            if (platform == null || !platform.equals("ios")) {
                String title = obj.get("title").getAsString();
                String fileName = obj.get("file").getAsString();

                // getAbsolutePath drops the trailing slash of fonts/, so the separator is added
                // here.
                String path = fontFolder.getAbsolutePath() + "/" + fileName;
                list.add(new Font(title, path));
            }
        }
        return list;
    }

    /**
     * Finds the entry with id text_colors and turns each four-float entry, read as red, green,
     * blue and alpha in 0 to 1, into a packed ARGB int. Values are truncated, e.g. [1.0, 0.5, 0.0,
     * 1.0] gives r 255, g 127, b 0, alpha 255.
     */
    private List getTextColors() {
        String json = ImageFiles.readJsonFile("appdata");
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(json);
        JsonArray array = element.getAsJsonArray();
        Iterator<JsonElement> it = array.iterator();
        JsonObject item = null;
        while (it.hasNext()) {
            JsonElement jsonElement = it.next();
            item = jsonElement.getAsJsonObject();

            if (item.get("id").getAsString().equals("text_colors")) {
                break;
            }
            item = null;

        }
        List colors = new ArrayList();
        JsonArray colorArray = item.get("colors").getAsJsonArray();
        for (JsonElement e : colorArray) {
            JsonArray color = e.getAsJsonArray();
            int r = (int) (color.get(0).getAsFloat() * 255);
            int g = (int) (color.get(1).getAsFloat() * 255);
            int b = (int) (color.get(2).getAsFloat() * 255);
            int alpha = (int) (color.get(3).getAsFloat() * 255);

            colors.add(Color.argb(alpha, r, g, b));
        }
        return colors;
    }

    @Override
    public void finish() {
        super.finish();
        // Reverses the slide-up entry animation set in onCreate.
        overridePendingTransition(R.anim.fade_in_transition, R.anim.slide_down);
    }

    /**
     * Uses fontList, textColors and font filled by initData, so initData has to have run first.
     * setFontList must come before setFont because setFont searches the list for the matching
     * name.
     */
    @Override
    protected View getLayoutResource() {
        view = new InputTextView(this, textColors);
        view.setFontList(fontList);
        view.setFont(font);
        view.setOnInputFontListener(this);
        return view;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // May be null, in which case the view selects the first list entry.
        font = (Font) bundle.getSerializable("font");
        // fonts
        fontList = getFontList();
        // System fonts go first, so index 0, the default choice, is the first system font when
        // there is one.
        fontList.addAll(0, Font.getSystemFontList());
        // colors
        textColors = getTextColors();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_up,
                R.anim.fade_out_transition);
        setNavigationIcon(R.drawable.btn_gnb_cancel);
    }

    @Override
    public void onInputText(Font font) {
        Bundle args = new Bundle();
        args.putSerializable("font", font);
        // The launching intent is reused as the result, with the font nested in an args bundle
        // under the key font.
        Intent returnIntent = getIntent();
        returnIntent.putExtra("args", args);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
