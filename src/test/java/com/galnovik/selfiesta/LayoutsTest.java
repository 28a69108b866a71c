/*
 * Inflates every layout listed in LAYOUTS, each into its own empty FrameLayout under a
 * Robolectric-built Host activity, and checks that each id listed after it can be found in the
 * result. Each row of the table is a layout resource followed by the ids looked up in it, and a
 * row holding only a layout checks inflation alone. Failures are not asserted as they occur.
 * Instead they are appended, one line per fault, to a single string, so one run reports every
 * layout that throws and every id that is absent. The test passes only when that string stays
 * empty.
 */
package com.galnovik.selfiesta;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galnovik.selfiesta.app.main.NavigationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout inflates and holds each id that the code looks up in it. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    /** A layout, then the ids that the code looks up in it. */
    private static final int[][] LAYOUTS = {
            {R.layout.activity_splash, R.id.activity_splash_iv_logo, R.id.activity_splash_progress,
                R.id.activity_splash_tv_status, R.id.activity_splash_tv_file_size},
            {R.layout.activity_downloader, R.id.activity_downloader_progress, R.id.statusText,
                R.id.progressAsFraction},
            {R.layout.activity_main, R.id.toolbar, R.id.toolbar_progress, R.id.toolbar_logo,
                R.id.activity_main_drawer_layout, R.id.navigation_drawer,
                R.id.activity_main_rl_style, R.id.activity_main_viewpager,
                R.id.activity_main_ll_select, R.id.activity_main_ll_camera,
                R.id.activity_main_ll_album, R.id.activity_main_ll_circle,
                R.id.activity_main_bt_new, R.id.activity_main_iv_event,
                R.id.activity_main_switch_gender, R.id.activity_main_progress,
                R.id.activity_main_ib_left, R.id.activity_main_ib_right},
            {R.layout.fragment_main, R.id.fragment_style_iv_avatar, R.id.fragment_style_iv_sticker,
                R.id.fragment_style_progress_avatar, R.id.fragment_style_progress_sticker},
            {R.layout.fragment_navigation, R.id.fragment_navigation_lv_menu,
                R.id.fragment_navigation_tv_version},
            {R.layout.row_menu, R.id.row_title},
            {R.layout.activity_demo, R.id.toolbar, R.id.toolbar_progress, R.id.toolbar_logo,
                R.id.activity_demo_ll_demo, R.id.activity_demo_ll_camera,
                R.id.activity_demo_ll_album},
            {R.layout.activity_camera, R.id.activity_camera_textureview,
                R.id.activity_camera_rl_guide, R.id.camera_frame,
                R.id.activity_camera_tv_detect_success, R.id.activity_camera_tv_detect_fail,
                R.id.activity_camera_fl_bottom_menu, R.id.activity_camera_ib_rotate,
                R.id.activity_camera_ib_close, R.id.activity_camera_ib_take,
                R.id.activity_camera_bt_done, R.id.activity_camera_progress},
            {R.layout.activity_manual_control, R.id.activity_manual_control_fl_magnifier,
                R.id.activity_manual_control_bt_close, R.id.activity_manual_control_bt_ok},
            {R.layout.activity_face_edit, R.id.toolbar, R.id.toolbar_progress, R.id.toolbar_logo,
                R.id.fragment_face_edit_rl_avatar, R.id.fragment_face_edit_iv_body,
                R.id.fragment_face_edit_iv_style, R.id.fragment_face_edit_iv_face,
                R.id.fragment_face_edit_iv_userface, R.id.fragment_face_edit_iv_hair,
                R.id.fragment_face_edit_iv_hair_back, R.id.fragment_face_edit_iv_hat,
                R.id.fragment_face_edit_iv_mask, R.id.fragment_face_edit_iv_shadow,
                R.id.fragment_face_edit_iv_glass, R.id.fragment_face_edit_iv_earing,
                R.id.fragment_face_edit_iv_cosmetic, R.id.fragment_face_edit_iv_beard,
                R.id.fragment_face_edit_iv_backpart, R.id.fragment_face_edit_iv_artificial,
                R.id.fragment_face_edit_iv_piercing, R.id.fragment_face_edit_iv_outline,
                R.id.fragment_face_edit_iv_blur, R.id.fragment_face_edit_iv_blur_style,
                R.id.fragment_face_edit_rl_menu, R.id.menu_face_view_hlv_face,
                R.id.menu_face_view_hlv_hair, R.id.menu_face_view_hlv_style,
                R.id.menu_face_view_hlv_accessory, R.id.fragment_face_edit_menu_skin_tone,
                R.id.fragment_face_edit_bt_faces, R.id.fragment_face_edit_bt_hairstyle,
                R.id.fragment_face_edit_bt_style, R.id.fragment_face_edit_bt_acc,
                R.id.fragment_face_edit_bt_tone, R.id.fragment_face_edit_iv_new_face,
                R.id.fragment_face_edit_iv_new_hair, R.id.fragment_face_edit_iv_new_style,
                R.id.fragment_face_edit_iv_new_acc, R.id.fragment_face_edit_progress},
            {R.layout.menu_tone_view, R.id.menu_colour_view_hlv_skin, R.id.menu_colour_view_hlv_hair},
            {R.layout.row_item_tone},
            {R.layout.activity_background_grid, R.id.toolbar, R.id.toolbar_progress,
                R.id.toolbar_logo, R.id.activity_background_grid_gv_item},
            {R.layout.header_background, R.id.header_background_tv_title},
            {R.layout.row_bg_list, R.id.row_bg_progress, R.id.row_bg_iv_image,
                R.id.row_bg_tv_title, R.id.row_bg_list_item_iv_download,
                R.id.row_bg_list_item_download},
            {R.layout.row_bg_grid_item, R.id.row_bg_item_progress, R.id.row_bg_item_iv_image,
                R.id.row_bg_item_iv_download, R.id.row_bg_item_download},
            {R.layout.activity_background_edit, R.id.toolbar, R.id.toolbar_progress,
                R.id.toolbar_logo, R.id.fragment_background_edit_parent,
                R.id.fragment_background_edit_iv_bg, R.id.fragment_background_edit_tv_dimension,
                R.id.fragment_background_edit_iv_blur_total,
                R.id.fragment_background_edit_iv_blur_bottom, R.id.fragment_background_progress,
                R.id.fragment_background_rl_menu, R.id.fragment_background_menu_top,
                R.id.fragment_background_menu_rotate, R.id.fragment_background_menu_crop,
                R.id.fragment_background_menu_filter, R.id.fragment_background_menu_bottom,
                R.id.fragment_background_bt_rotate, R.id.fragment_background_bt_filter,
                R.id.fragment_background_bt_crop, R.id.fragment_background_bt_add_user,
                R.id.fragment_background_bt_text, R.id.fragment_background_bt_sub_rotate_ccw,
                R.id.fragment_background_bt_sub_rotate_cw, R.id.fragment_background_bt_sub_fliph,
                R.id.fragment_background_bt_sub_flipv, R.id.fragment_background_bt_sub_crop_free,
                R.id.fragment_background_bt_sub_crop_fb, R.id.fragment_background_bt_sub_crop_11,
                R.id.fragment_background_bt_sub_crop_32, R.id.fragment_background_bt_sub_crop_43,
                R.id.fragment_background_bt_sub_crop_54, R.id.fragment_background_bt_sub_crop_23,
                R.id.fragment_background_bt_sub_crop_916},
            {R.layout.menu_filter_view, R.id.menu_filter_view_hsv_filter_avatar,
                R.id.menu_filter_view_hsv_filter_bg},
            {R.layout.me_view, R.id.me_view_iv_avatar, R.id.me_view_iv_delete,
                R.id.me_view_iv_resize, R.id.me_view_iv_horizon},
            {R.layout.user_text_view, R.id.user_text_view_tv_auto_resize,
                R.id.user_text_view_iv_delete, R.id.user_text_view_iv_resize,
                R.id.user_text_view_iv_horizon},
            {R.layout.activity_input_text, R.id.toolbar, R.id.toolbar_progress, R.id.toolbar_logo,
                R.id.activity_input_text_ll_parent, R.id.activity_input_text_et_text,
                R.id.activity_input_text_ll_toolbar, R.id.activity_input_text_ib_keyboard,
                R.id.activity_input_text_ib_font, R.id.activity_input_text_ib_font_color,
                R.id.activity_input_text_ib_done, R.id.activity_input_text_ll_content,
                R.id.activity_input_text_lv_font, R.id.activity_input_text_color_picker},
            {R.layout.color_picker_view, R.id.color_picker_view_seek_alpha,
                R.id.color_picker_view_grid_color},
            {R.layout.activity_select_item, R.id.toolbar, R.id.toolbar_progress, R.id.toolbar_logo,
                R.id.sliding_tabs, R.id.activity_select_item_viewpager},
            {R.layout.fragment_portfolio, R.id.fragment_portfolio_gridview,
                R.id.fragment_portfolio_ll_empty},
            {R.layout.row_list_item, R.id.row_list_item_iv_circle},
            {R.layout.activity_share, R.id.toolbar, R.id.toolbar_progress, R.id.toolbar_logo,
                R.id.activity_share_iv_image, R.id.activity_share_gv_apps,
                R.id.activity_share_progress},
            {R.layout.row_share_app, R.id.row_share_app_tv_item},
            {R.layout.activity_webview, R.id.toolbar, R.id.toolbar_progress, R.id.toolbar_logo,
                R.id.activity_about_webview, R.id.activity_about_loading},
            {R.layout.activity_portfolio_viewpager, R.id.toolbar, R.id.toolbar_progress,
                R.id.toolbar_logo, R.id.activity_portfolio_viewpager,
                R.id.activity_portfolio_viewpager_indicator},
            {R.layout.fragment_portfolio_viewpager, R.id.fragment_portfolio_iv_circle,
                R.id.fragment_portfolio_tv_title, R.id.fragment_portfolio_tv_count},
            {R.layout.activity_portfolio_grid, R.id.toolbar, R.id.toolbar_progress,
                R.id.toolbar_logo, R.id.activity_portfolio_grid_gv_item,
                R.id.activity_portfolio_grid_fl_bottom, R.id.fragment_portfolio_grid_bt_all,
                R.id.activity_portfolio_grid_bt_delete, R.id.activity_portfolio_ll_empty,
                R.id.activity_portfolio_grid_bt_new},
            {R.layout.list_item, R.id.list_item_iv_circle, R.id.list_item_iv_selected},
            {R.layout.activity_view_pager, R.id.toolbar, R.id.toolbar_progress, R.id.toolbar_logo,
                R.id.activity_view_pager_vp, R.id.activity_viewpager_bt_delete,
                R.id.activity_viewpager_bt_share},
            {R.layout.activity_explore_view_pager, R.id.toolbar, R.id.toolbar_progress,
                R.id.toolbar_logo, R.id.activity_viewpager_explore_vp,
                R.id.activity_viewpager_explore_progress, R.id.activity_viewpager_bt_share},
            {R.layout.activity_seasonal_card, R.id.toolbar, R.id.toolbar_progress,
                R.id.toolbar_logo, R.id.activity_seasonal_card_lv_cards},
            {R.layout.row_card_list, R.id.row_card_list_progress, R.id.row_card_list_iv_card},
            {R.layout.activity_setting, R.id.toolbar, R.id.toolbar_progress, R.id.toolbar_logo,
                R.id.activity_setting_switch_gallery, R.id.activity_setting_switch_download,
                R.id.activity_setting_tv_about, R.id.activity_setting_tv_reset_tutorial,
                R.id.activity_setting_tv_rate, R.id.activity_setting_ll_facebook,
                R.id.activity_setting_ll_twitter, R.id.activity_setting_ll_instagram,
                R.id.activity_setting_ll_tumblr, R.id.activity_setting_ll_mail},
            {R.layout.activity_about, R.id.toolbar, R.id.toolbar_progress, R.id.toolbar_logo,
                R.id.activity_about_gv_member},
            {R.layout.header_about},
            {R.layout.row_about_member, R.id.row_about_iv_face},
            {R.layout.activity_member, R.id.toolbar, R.id.toolbar_progress, R.id.toolbar_logo,
                R.id.activity_member_iv_face, R.id.activity_member_tv_name,
                R.id.activity_member_tv_title},
            {R.layout.activity_explorer, R.id.toolbar, R.id.toolbar_progress, R.id.toolbar_logo,
                R.id.activity_explorer_progress, R.id.activity_explorer_grid},
            {R.layout.row_explorer_image, R.id.row_explorer_iv_image, R.id.row_explorer_progress},
            {R.layout.activity_faq, R.id.toolbar, R.id.toolbar_progress, R.id.toolbar_logo,
                R.id.activity_faq_lv_faq},
            {R.layout.row_faq_group, R.id.row_faq_group_tv_question},
            {R.layout.activity_sticker, R.id.toolbar, R.id.toolbar_progress, R.id.toolbar_logo,
                R.id.activity_sticker_fl_parent, R.id.activity_sticker_iv_face,
                R.id.activity_sticker_iv_userface, R.id.activity_sticker_iv_body,
                R.id.activity_sticker_iv_userface_outline, R.id.activity_sticker_fl_bottom,
                R.id.activity_sticker_bt_share, R.id.activity_sticker_progress},
            {R.layout.activity_sticker_grid, R.id.toolbar, R.id.toolbar_progress,
                R.id.toolbar_logo, R.id.activity_mini_gv_item, R.id.fragment_mini_grid_bottom,
                R.id.fragment_mini_grid_bt_all, R.id.fragment_mini_grid_bt_save,
                R.id.fragment_mini_grid_progress},
            {R.layout.row_sticker_grid, R.id.row_mini_grid_progress, R.id.row_mini_grid_iv_circle,
                R.id.row_mini_grid_iv_selected},
            {R.layout.fragment_sticker_list, R.id.fragment_mini_list_lv_sticker},
            {R.layout.header_sticker_list, R.id.header_sticker_list_progress,
                R.id.header_sticker_list_iv_icon, R.id.header_sticker_list_iv_new,
                R.id.header_sticker_list_tv_name, R.id.header_sticker_list_tv_author,
                R.id.header_sticker_list_tv_price},
            {R.layout.row_sticker_list, R.id.row_mini_list_tv_name, R.id.row_mini_list_tv_author,
                R.id.row_mini_list_tv_price, R.id.row_mini_list_iv_icon,
                R.id.row_mini_list_progress, R.id.row_mini_list_iv_new},
            {R.layout.activity_tutorial_camera, R.id.activity_tutorial_camera_iv_1,
                R.id.activity_tutorial_camera_iv_2, R.id.activity_tutorial_camera_iv_3,
                R.id.activity_tutorial_camera_iv_eff_1, R.id.activity_tutorial_camera_iv_eff_2,
                R.id.activity_tutorial_camera_iv_txt_1, R.id.activity_tutorial_camera_iv_txt_2,
                R.id.activity_tutorial_camera_iv_txt_3},
            {R.layout.activity_tutorial_edit_bg, R.id.activity_tutorial_edit_bg_iv_view,
                R.id.activity_tutorial_edit_bg_ll_left, R.id.activity_tutorial_edit_bg_ll_right,
                R.id.activity_tutorial_edit_bg_iv_left, R.id.activity_tutorial_edit_bg_iv_right,
                R.id.activity_tutorial_edit_bg_iv_circle_1,
                R.id.activity_tutorial_edit_bg_iv_circle_2, R.id.activity_tutorial_edit_bg_iv_eff},
            {R.layout.activity_tutorial_edit_face, R.id.activity_tutorial_edit_face_iv_1,
                R.id.activity_tutorial_edit_face_iv_2, R.id.activity_tutorial_edit_face_iv_3,
                R.id.activity_tutorial_edit_face_iv_4, R.id.activity_tutorial_edit_face_iv_5,
                R.id.activity_tutorial_edit_face_iv_arrow, R.id.activity_tutorial_edit_face_iv_bg},
            {R.layout.mask_two_circle_view, R.id.mask_view_iv_avatar, R.id.mask_view_iv_sticker},
    };

    /** activity_main holds the drawer fragment, which needs a host that takes its callbacks. */
    public static class Host extends AppCompatActivity implements NavigationFragment.NavigationDrawerCallbacks {
        /**
         * Left empty because the test only inflates layouts and never selects a drawer item, so
         * the host just has to be of the callback type.
         */
        @Override
        public void onNavigationDrawerItemSelected(int position, String title) {
        }
    }

    /**
     * One test walks the whole table, so a single fault anywhere fails it, but the failure message
     * lists every fault found in that run together.
     */
    @Test
    public void everyLayoutInflatesWithTheIdsTheCodeLooksUp() {
        // setup() takes the Host through creation, start and resume, so it is a live activity to
        // inflate against. Its theme resolves the attributes the layouts refer to, and a fragment
        // tag in a layout such as activity_main is inflated with this activity as its host.
        AppCompatActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        // The activity's own inflater is used, so the views are created with the activity's themed
        // context rather than a bare application context.
        LayoutInflater inflater = activity.getLayoutInflater();
        // Collects one line per fault, and stays empty only if every layout inflated and held all
        // of its listed ids.
        StringBuilder faults = new StringBuilder();
        // layout[0] is the layout resource and layout[1] onward are the ids expected in it. Rows
        // such as the ones for row_item_tone and header_about have no ids and only test that
        // inflation succeeds.
        for (int[] layout : LAYOUTS) {
            // The resource entry name, e.g. activity_splash for R.layout.activity_splash, makes
            // the fault lines readable instead of showing raw resource ints.
            String name = activity.getResources().getResourceEntryName(layout[0]);
            // A fresh parent for each layout keeps the id search to this layout's views alone. Ids
            // such as R.id.toolbar recur in many layouts, and a shared parent would let an earlier
            // layout satisfy a later one's check. The parent also gives the inflated root the
            // layout params it is measured with.
            FrameLayout parent = new FrameLayout(activity);
            try {
                // Because attachToRoot is true, the inflated tree is added to parent, which the id
                // search below walks. A layout whose root is a merge tag can only be inflated this
                // way, with a parent and attachToRoot true.
                inflater.inflate(layout[0], parent, true);
            } catch (RuntimeException e) {
                // An InflateException usually wraps the real error, such as a missing view class
                // or an unresolved attribute. So the cause is written when there is one, and the
                // exception itself otherwise, giving a line such as fragment_main: followed by
                // that error.
                faults.append(name).append(": ").append(e.getCause() != null ? e.getCause() : e).append('\n');
                // The id checks are skipped for a layout that failed to inflate, so it is reported
                // once, by its error, rather than again as a run of missing ids. The loop then
                // goes on to the remaining layouts.
                continue;
            }
            // Starts at 1 because index 0 holds the layout itself, not an id.
            for (int i = 1; i < layout.length; i++) {
                // findViewById searches the parent and all its descendants, so an id matches at
                // any depth of the inflated tree, but only within this layout's own parent.
                if (parent.findViewById(layout[i]) == null) {
                    // Both names are resource entry names, giving a line such as activity_main
                    // lacks toolbar_logo.
                    faults.append(name).append(" lacks ")
                            .append(activity.getResources().getResourceEntryName(layout[i])).append('\n');
                }
            }
        }
        // Comparing with the empty string, rather than asserting a count, puts the full list of
        // faults in the failure message, one per line.
        assertEquals("", faults.toString());
    }
}
