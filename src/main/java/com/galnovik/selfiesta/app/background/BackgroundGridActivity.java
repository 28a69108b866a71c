/*
 * Lets the user choose a background for the compose flow. initData reads the "args" bundle and
 * builds the item list: two null placeholders for camera and album, two recommended backgrounds
 * taken from the theme, then one Background per element of the "backgrounds" JSON.
 * getLayoutResource uses that list, so initData must have run first. Clicks are routed by position
 * to the camera, the system image picker, the edit screen with a ComposeData, or the gallery
 * screen for one Background. The same args bundle is updated and forwarded to every screen started
 * from here.
 */
package com.galnovik.selfiesta.app.background;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.app.camera.BgCameraActivity;
import com.galnovik.selfiesta.app.common.ShareActivity;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.data.Background;
import com.galnovik.selfiesta.data.ComposeData;
import com.galnovik.selfiesta.data.Theme;
import com.galnovik.selfiesta.util.AnalyticsTracker;
import com.galnovik.selfiesta.util.ImageFiles;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BackgroundGridActivity extends BaseActivity implements
        BackgroundGridView.OnBackgroundItemClickListener {
    /**
     * Request code that marks an image picker result in onActivityResult.
     */
    final private int REQ_GALLERY = 100;
    private Bundle args;
    private List items;
    private BackgroundGridView view;
    
    /**
     * Picks two background names, toon and real, which become items 2 and 3. By default toon is
     * the female background and real is the male background. With no gender, toon is the mini
     * background and real is a random choice between female and male. With any gender other than
     * "female", the two are swapped.
     */
    private List getBackgroundData(Theme theme, String gender) {
        Random random = new Random();
        String toon = null;
        String real = null;
        if (theme != null) {
            toon = theme.getFemaleMe().getBackground();
            real = theme.getMaleMe().getBackground();
            // For example, gender "male" leaves toon as female and real as male here; the else-if
            // branch below then swaps them, giving toon = male and real = female.
            if (gender == null) {
                // 성별 정보가 없는 경우
                toon = theme.getMiniMe().getBackground();
                String[] temp = {theme.getFemaleMe().getBackground(), theme.getMaleMe().getBackground()};
                real = temp[random.nextInt(temp.length)];
            } else if (!gender.equals("female")) {
                // 성별이 선택 되어 있고 여자가 아닌 경우
                String temp = real;
                real = toon;
                toon = temp;
            }
        } else {
            // 테마가 없을 때 랜덤 테마 적용
            List themes = BaseApplication.getInstance().getThemes();
            // nextInt needs a positive bound, so an empty theme list throws
            // IllegalArgumentException.
            int p = random.nextInt(themes.size());
            // Both backgrounds come from the same random theme: male as toon, female as real.
            toon = ((Theme) themes.get(p)).getMaleMe().getBackground();
            real = ((Theme) themes.get(p)).getFemaleMe().getBackground();
        }

        // The locale's language code is passed to each Background built from the JSON.
        String language = getResources().getConfiguration().locale.getLanguage();
        List items = new ArrayList();
        // 카메라 항목
        items.add(null);
        // 앨범 항목
        items.add(null);

        // These become positions 2 and 3, the recommended backgrounds.
        items.add(new Background(toon));
        items.add(new Background(real));

        String json = ImageFiles.readJsonFile("backgrounds");
        // Gson throws if the text is not a JSON array.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (int i = 0; i < array.size(); i++) {
            JsonObject bg = array.get(i).getAsJsonObject();
            Background background = new Background(bg, language);
            items.add(background);
        }
        return items;
    }

    /**
     * Opens BackgroundGalleryActivity with the args bundle, which onClickItem has already filled.
     */
    private void intentData(Bundle args) {
        Intent intent = new Intent(this, BackgroundGalleryActivity.class);
        intent.putExtra("args", args);
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the reverse of the slide used in onCreate.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    protected View getLayoutResource() {
        // Hands over the list built in initData; a null items value would reach setItems.
        view = new BackgroundGridView(this);
        view.setItems(items);
        view.setOnBackgroundItemClickListener(BackgroundGridActivity.this);
        return view;
    }

    @Override
    protected void initData() {
        // Assumes the intent carries "args". A missing "theme" yields null, which
        // getBackgroundData treats as "pick a random theme".
        args = getIntent().getBundleExtra("args");
        Theme theme = (Theme) args.getSerializable("theme");
        // A missing "gender" becomes null, which selects the mini background path.
        String gender = args.containsKey("gender") ? args.getString("gender") : null;
        items = getBackgroundData(theme, gender);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. On RESULT_OK, data is assumed to carry a URI.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQ_GALLERY: {
                    Uri selectedImageUri = data.getData();
                    //선택한 이미지 url 정보를 ComposeData 형태로 변환하여 저장
                    ComposeData compose = new ComposeData(ComposeData.BgType.Gallery, selectedImageUri.toString());
                    args.putSerializable("compose_data", compose);
                    // 배경 편집 화면으로 이동
                    Intent intent = new Intent(BackgroundGridActivity.this, BackgroundEditActivity.class);
                    intent.putExtra("args", args);
                    startActivity(intent);
                    break;
                }
            }
        }
    }

    /**
     * Skips background selection: logs an event and opens ShareActivity with args unchanged.
     */
    public void onClickActionItem() {
        AnalyticsTracker.trackEvent(this, R.string.category_background, R.string.event_skip_background);
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("args", args);
        startActivity(intent);
    }

    public void onClickAlbum() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        // Asks for any image. The result returns to onActivityResult tagged REQ_GALLERY.
        galleryIntent.setType("vnd.android.cursor.dir/image");
        startActivityForResult(galleryIntent, REQ_GALLERY);
    }

    public void onClickCamera() {
        Intent intent = new Intent(this, BgCameraActivity.class);
        intent.putExtra("args", args);
        startActivity(intent);
    }

    @Override
    public void onClickItem(int position, Background bg) {
        // Positions 0 and 1 are the placeholders, 2 and 3 are the recommended backgrounds, and
        // anything higher is a background category.
        if (position == 0) {
            AnalyticsTracker.trackEvent(this, R.string.category_background, R.string.event_select_camera);
            onClickCamera();
        } else if (position == 1) {
            AnalyticsTracker.trackEvent(this, R.string.category_background, R.string.event_select_album);
            onClickAlbum();
        } else if (position == 2 || position == 3) {
            // 추천 배경인 경우
            String url = RemoteUrls.getBackgroundUrlFromThumb(bg.getRecommendBg());
            // ComposeData 형태로 변환
            ComposeData compose = new ComposeData(ComposeData.BgType.Bitmap, url);
            args.putSerializable("compose_data", compose);
            // 배경 편집 화면으로 이동
            Intent intent = new Intent(BackgroundGridActivity.this, BackgroundEditActivity.class);
            intent.putExtra("args", args);
            startActivity(intent);
        } else {
            // The analytics label is the formatted event string with this background's id
            // inserted.
            AnalyticsTracker.trackEventAction(this, R.string.category_background, String.format(getString(R.string.event_select_bg_item), bg.getId()));
            // The selected Background is stored under "backgrounds" so the gallery screen receives
            // it inside args.
            args.putSerializable("backgrounds", bg);
            intentData(args);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        AnalyticsTracker.trackScreen(this, R.string.screen_name_select_bg);
        setToolBarTitle(getString(R.string.title_background));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_skip, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_skip) {
            // Skip is handled here, and the item is still passed to super.
            onClickActionItem();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
