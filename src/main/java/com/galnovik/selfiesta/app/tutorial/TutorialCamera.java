/*
 * Full-screen camera tutorial that fades in three frames at once; as each frame's fade ends, its
 * listener shows the matching caption, and the first two also blink an effect image. Caption
 * drawables are picked by locale before any animation starts. A touch anywhere on the root view
 * stores tutorial_camera as true and closes the screen with a cross-fade.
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

public class TutorialCamera extends Activity {

    private ImageView frameImage1;

    ImageView effectImage1;

    ImageView textImage1;

    private ImageView frameImage2;

    ImageView effectImage2;

    ImageView textImage2;

    private ImageView frameImage3;

    ImageView textImage3;

    /**
     * These listeners are built during field initialization, before onCreate, but they read the
     * view fields only when an animation ends, by which time bindViews has filled them.
     */
    private Animation.AnimationListener step1Listener = new CameraStep1Listener(this);
    private Animation.AnimationListener step2Listener = new CameraStep2Listener(this);
    private Animation.AnimationListener step3Listener = new CameraStep3Listener(this);

    private void bindViews() {
        frameImage1 = (ImageView) findViewById(R.id.activity_tutorial_camera_iv_1);
        effectImage1 = (ImageView) findViewById(R.id.activity_tutorial_camera_iv_eff_1);
        textImage1 = (ImageView) findViewById(R.id.activity_tutorial_camera_iv_txt_1);
        frameImage2 = (ImageView) findViewById(R.id.activity_tutorial_camera_iv_2);
        effectImage2 = (ImageView) findViewById(R.id.activity_tutorial_camera_iv_eff_2);
        textImage2 = (ImageView) findViewById(R.id.activity_tutorial_camera_iv_txt_2);
        frameImage3 = (ImageView) findViewById(R.id.activity_tutorial_camera_iv_3);
        textImage3 = (ImageView) findViewById(R.id.activity_tutorial_camera_iv_txt_3);
        // set text drawables
        int frame1Caption = R.drawable.info_1_f1_word;
        int frame2Caption = R.drawable.info_1_f2_word;
        int frame3Caption = R.drawable.info_1_f3_word;
        // Locale.equals needs an exact match: Locale.KOREA is ko_KR, so ko_KR picks the Korean art
        // while plain ko, or zh_TW, keeps the default captions.
        Locale locale = getResources().getConfiguration().locale;
        if (locale.equals(Locale.KOREA)) {
            frame1Caption = R.drawable.info_1_f1_word_kor;
            frame2Caption = R.drawable.info_1_f2_word_kor;
            frame3Caption = R.drawable.info_1_f3_word_kor;
        }
        else if (locale.equals(Locale.CHINA)) {
            frame1Caption = R.drawable.info_1_f1_word_ch;
            frame2Caption = R.drawable.info_1_f2_word_ch;
            frame3Caption = R.drawable.info_1_f3_word_ch;
        }
        else if (locale.equals(Locale.JAPAN)) {
            frame1Caption = R.drawable.info_1_f1_word_jp;
            frame2Caption = R.drawable.info_1_f2_word_jp;
            frame3Caption = R.drawable.info_1_f3_word_jp;
        }
        textImage1.setImageResource(frame1Caption);
        textImage2.setImageResource(frame2Caption);
        textImage3.setImageResource(frame3Caption);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the fade pair replaces the default exit transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clearing FORCE_NOT_FULLSCREEN keeps it from overriding the fullscreen flag; both are set
        // before setContentView so the window starts without the status bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Set up layout
        View view = View.inflate(this, R.layout.activity_tutorial_camera, null);
        view.setOnTouchListener(new CameraTouchListener(this));
        setContentView(view);
        // Bind views
        bindViews();
        // The three fades are started one after another rather than chained, so each listener
        // fires on its own frame's end.
        ViewAnimations.fadeIn(frameImage1, step1Listener);
        ViewAnimations.fadeIn(frameImage2, step2Listener);
        ViewAnimations.fadeIn(frameImage3, step3Listener);
    }
}
