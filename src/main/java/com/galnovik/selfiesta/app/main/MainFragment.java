/*
 * Backs one themed page. It reads the theme, avatar, gender ordinal and user face from its
 * arguments, decodes the face image, and builds the sticker list from the "mini" JSON using the
 * device language. It creates a MainView for the gender and passes that view's avatar and sticker
 * selections on to whatever listener the host has set. After the activity is created, a
 * LayoutReadyListener is attached to the view's layout pass.
 */
package com.galnovik.selfiesta.app.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galnovik.selfiesta.app.base.BaseFragment;
import com.galnovik.selfiesta.config.Gender;
import com.galnovik.selfiesta.data.Avatar;
import com.galnovik.selfiesta.data.DrawAvatar;
import com.galnovik.selfiesta.data.Sticker;
import com.galnovik.selfiesta.data.Theme;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.ImageFiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainFragment extends BaseFragment implements MainView.OnSelectStyleListener {

    int[] size;
    Bitmap cutFace;
    Handler handler = new FinishLoadingHandler(this);
    /**
     * onSelectAvatar reads whichever of these matches the chosen gender, so it must be set before
     * an avatar can be picked.
     */
    DrawAvatar drawMaleAvatar;
    DrawAvatar drawFemaleAvatar;
    Avatar avatar;
    Gender gender;
    Theme theme;
    List<Sticker> miniList;
    MainView view;
    UserFace userFace;

    public OnSelectStyleListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the LayoutReadyListener on each global layout of the page view, after onCreateView
        // has created it.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold all four keys. gender is stored as an ordinal index into
        // Gender.values(), and a missing userFace fails when its face data is read.
        Bundle bundle = getArguments();
        theme = (Theme) bundle.getSerializable("theme");
        avatar = (Avatar) bundle.getSerializable("avatar");
        gender = Gender.values()[bundle.getInt("gender")];
        userFace = (UserFace) bundle.getParcelable("userFace");
        cutFace = BitmapUtils.decodeBytes(userFace.getFaceData());

        String language;
        miniList = new ArrayList<>();
        String json = ImageFiles.readJsonFile("mini");
        JsonParser parser = new JsonParser();
        // The "mini" file must hold a top-level JSON array whose elements are objects. Each one
        // becomes a theme sticker.
        JsonArray entries = parser.parse(json).getAsJsonArray();
        // The locale's language code is passed to every Sticker, presumably so it can use
        // localized text.
        language = getResources().getConfiguration().locale.getLanguage();
        for (int i = 0; i < entries.size(); i++) {
            JsonObject jsObject = entries.get(i).getAsJsonObject();
            Sticker mini = new Sticker(jsObject, language, Sticker.StickerType.Theme);
            miniList.add(mini);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new MainView(getActivity(), gender);
        view.setOnSelectStyleListener(this);
        return view;
    }

    @Override
    public void onSelectAvatar(Gender gender) {
        // Selections are dropped when the host has not set a listener.
        if (listener != null) {
            HashMap map = gender == Gender.female ? drawFemaleAvatar.getIds() : drawMaleAvatar.getIds();
            listener.onSelectAvatar(gender, map);
        }
    }

    @Override
    public void onSelectSticker() {
        if (listener != null) {
            listener.onSelectSticker(view.getSticker(), view.getGenderPosition());
        }
    }

    public void setOnSelectStyleListener(OnSelectStyleListener onSelectStyleListener) {
        listener = onSelectStyleListener;
    }

    public interface OnSelectStyleListener {

        public abstract void onFinishLoading();

        public abstract void onSelectAvatar(Gender gender, HashMap idSet);

        public abstract void onSelectSticker(Sticker sticker, int position);

    }

}
