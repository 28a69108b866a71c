/*
 * Full-screen background-editing tutorial driven by a chain of listeners. First the view image
 * fades in, then the left caption layout, then the right one, after which both circle images blink
 * and the effect image slides sideways without end. Only the first fade is started here, and each
 * listener starts the next. Captions are picked by exact Korea, China or Japan locale, else the
 * defaults. A touch on the root view stores tutorial_edit_bg as true and closes the screen with a
 * cross-fade.
 */
package com.galnovik.selfiesta.app.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.ViewAnimations;

import java.util.Locale;

public class TutorialEditBg extends Activity {

    private ImageView viewImage;

    private ImageView effectImage;

    ImageView circleImage1;

    ImageView circleImage2;

    private ImageView leftImage;

    private ImageView rightImage;

    LinearLayout leftLayout;

    LinearLayout rightLayout;

    /**
     * step1Listener is used only in onCreate, while step2Listener and step3Listener are read by
     * the earlier listeners to continue the chain.
     */
    private Animation.AnimationListener step1Listener = new EditBgStep1Listener(this);
    Animation.AnimationListener step2Listener = new EditBgStep2Listener(this);
    Animation.AnimationListener step3Listener = new EditBgStep3Listener(this);

    private void bindViews() {
        viewImage = (ImageView) findViewById(R.id.activity_tutorial_edit_bg_iv_view);
        effectImage = (ImageView) findViewById(R.id.activity_tutorial_edit_bg_iv_eff);
        circleImage1 = (ImageView) findViewById(R.id.activity_tutorial_edit_bg_iv_circle_1);
        circleImage2 = (ImageView) findViewById(R.id.activity_tutorial_edit_bg_iv_circle_2);
        leftImage = (ImageView) findViewById(R.id.activity_tutorial_edit_bg_iv_left);
        rightImage = (ImageView) findViewById(R.id.activity_tutorial_edit_bg_iv_right);
        leftLayout = (LinearLayout) findViewById(R.id.activity_tutorial_edit_bg_ll_left);
        rightLayout = (LinearLayout) findViewById(R.id.activity_tutorial_edit_bg_ll_right);
        // set text drawables
        int leftCaption = R.drawable.info_4_word1;
        int rightCaption = R.drawable.info_4_word2;
        Locale locale = getResources().getConfiguration().locale;
        // Exact-match comparison: only ko_KR, zh_CN and ja_JP get localized captions.
        if (locale.equals(Locale.KOREA)) {
            leftCaption = R.drawable.info_4_word1_kor;
            rightCaption = R.drawable.info_4_word2_kor;
        }
        else if (locale.equals(Locale.CHINA)) {
            leftCaption = R.drawable.info_4_word1_ch;
            rightCaption = R.drawable.info_4_word2_ch;
        }
        else if (locale.equals(Locale.JAPAN)) {
            leftCaption = R.drawable.info_4_word1_jp;
            rightCaption = R.drawable.info_4_word2_jp;
        }
        leftImage.setImageResource(leftCaption);
        rightImage.setImageResource(rightCaption);
    }

    /* package */ final void startEffectAnimation() {
        effectImage.setVisibility(View.VISIBLE);
        effectImage.getX();
        // Horizontal shift from 0 to 5% of the parent's width with no vertical movement; in a
        // 1080-pixel-wide parent the image travels 54 pixels.
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0.05f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        slide.setDuration(500);
        // With REVERSE and INFINITE repeat, each 500 ms pass runs the other way, giving a 1000 ms
        // back-and-forth loop that continues until the animation is cleared.
        slide.setRepeatCount(Animation.INFINITE);
        slide.setRepeatMode(Animation.REVERSE);
        slide.setInterpolator(new LinearInterpolator());
        effectImage.startAnimation(slide);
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
        // Clearing FORCE_NOT_FULLSCREEN keeps it from overriding the fullscreen flag set above.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Set up layout
        View view = View.inflate(this, R.layout.activity_tutorial_edit_bg, null);
        view.setOnTouchListener(new EditBgTouchListener(this));
        setContentView(view);
        // Bind views
        bindViews();
        ViewAnimations.fadeInShort(viewImage, step1Listener);
    }
}
