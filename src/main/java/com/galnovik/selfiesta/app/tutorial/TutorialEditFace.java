/*
 * Full-screen face-editing tutorial that reveals seven images one at a time: face, hair, clothing,
 * accessory, tone, arrow, then the background image, with each fade-in's listener starting the
 * next. Only the face fade is started here, so the step listeners fix the order. Caption drawables
 * are chosen by exact Korea, China or Japan locale, else defaults; the arrow image gets no
 * drawable here and shows whatever the layout gives it. A touch on the root view stores
 * tutorial_edit_face as true and closes the screen with a cross-fade.
 */
package com.galnovik.selfiesta.app.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.ViewAnimations;

import java.util.Locale;

public class TutorialEditFace extends Activity {

    private ImageView faceImage;

    ImageView hairImage;

    ImageView clothingImage;

    ImageView accessoryImage;

    ImageView toneImage;

    ImageView arrowImage;

    ImageView bgImage;

    /**
     * These are built during field initialization with this activity, but they touch the image
     * fields only when an animation ends, after bindViews has run. The step2 to step6 listeners
     * are package-visible because each earlier listener reads the next one.
     */
    private Animation.AnimationListener step1Listener = new EditFaceStep1Listener(this);
    Animation.AnimationListener step2Listener = new EditFaceStep2Listener(this);
    Animation.AnimationListener step3Listener = new EditFaceStep3Listener(this);
    Animation.AnimationListener step4Listener = new EditFaceStep4Listener(this);
    Animation.AnimationListener step5Listener = new EditFaceStep5Listener(this);
    Animation.AnimationListener step6Listener = new EditFaceStep6Listener(this);

    private void bindViews() {
        faceImage = (ImageView) findViewById(R.id.activity_tutorial_edit_face_iv_1);
        hairImage = (ImageView) findViewById(R.id.activity_tutorial_edit_face_iv_2);
        clothingImage = (ImageView) findViewById(R.id.activity_tutorial_edit_face_iv_3);
        accessoryImage = (ImageView) findViewById(R.id.activity_tutorial_edit_face_iv_4);
        toneImage = (ImageView) findViewById(R.id.activity_tutorial_edit_face_iv_5);
        arrowImage = (ImageView) findViewById(R.id.activity_tutorial_edit_face_iv_arrow);
        bgImage = (ImageView) findViewById(R.id.activity_tutorial_edit_face_iv_bg);
        // set text drawables
        int faceCaption = R.drawable.info_3_face;
        int hairCaption = R.drawable.info_3_hair;
        int clothingCaption = R.drawable.info_3_clothing;
        int accessoryCaption = R.drawable.info_3_acc;
        int toneCaption = R.drawable.info_3_tone;
        int nextCaption = R.drawable.info_3_next;
        // Locale.equals needs an exact match, so a ja_JP locale picks the _jp set while plain ja
        // or en_US keeps the defaults.
        Locale locale = getResources().getConfiguration().locale;
        if (locale.equals(Locale.KOREA)) {
            faceCaption = R.drawable.info_3_face_kor;
            hairCaption = R.drawable.info_3_hair_kor;
            clothingCaption = R.drawable.info_3_clothing_kor;
            accessoryCaption = R.drawable.info_3_acc_kor;
            toneCaption = R.drawable.info_3_tone_kor;
            nextCaption = R.drawable.info_3_next_kor;
        }
        else if (locale.equals(Locale.CHINA)) {
            faceCaption = R.drawable.info_3_face_ch;
            hairCaption = R.drawable.info_3_hair_ch;
            clothingCaption = R.drawable.info_3_clothing_ch;
            accessoryCaption = R.drawable.info_3_acc_ch;
            toneCaption = R.drawable.info_3_tone_ch;
            nextCaption = R.drawable.info_3_next_ch;
        }
        else if (locale.equals(Locale.JAPAN)) {
            faceCaption = R.drawable.info_3_face_jp;
            hairCaption = R.drawable.info_3_hair_jp;
            clothingCaption = R.drawable.info_3_clothing_jp;
            accessoryCaption = R.drawable.info_3_acc_jp;
            toneCaption = R.drawable.info_3_tone_jp;
            nextCaption = R.drawable.info_3_next_jp;
        }
        // Drawables are set before onCreate starts the first fade, so every image already shows
        // its caption when it appears.
        faceImage.setImageResource(faceCaption);
        hairImage.setImageResource(hairCaption);
        clothingImage.setImageResource(clothingCaption);
        accessoryImage.setImageResource(accessoryCaption);
        toneImage.setImageResource(toneCaption);
        // bgImage receives the nextCaption drawable and is the last image to appear.
        bgImage.setImageResource(nextCaption);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the fade pair replaces the default exit transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clearing FORCE_NOT_FULLSCREEN keeps it from overriding the fullscreen flag added above.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Set up layout
        View view = View.inflate(this, R.layout.activity_tutorial_edit_face, null);
        view.setOnTouchListener(new EditFaceTouchListener(this));
        setContentView(view);
        // Bind views
        bindViews();
        ViewAnimations.fadeInShort(faceImage, step1Listener);
    }
}
