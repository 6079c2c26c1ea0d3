/*
 * Android resource IDs for the core module's animations, attributes, colors, drawables, views,
 * layouts, strings and styles, grouped by resource type into nested constant classes. The values
 * are int literals rather than references to a generated R class, so each one works only while the
 * packaged resources assign that same number. Several view and layout names repeat entries in
 * com.ht.adsdk.ResourceIds with the same values. The StyleableIds array groups the four AttrIds
 * for styled-attribute lookup.
 */
package com.ht.adsdk.core;

public final class CoreResourceIds {
    public static final class AnimIds {
        public static final int com_ht_adsdk_anim_privacy_in = 2131165208;
        public static final int com_ht_adsdk_anim_privacy_out = 2131165209;
    }

    /**
     * These four civ_ attributes, in this order, are exactly the entries of
     * StyleableIds.com_ht_adsdk_circle_image_view. Adding or renumbering one here means updating
     * that array and its index constants as well.
     */
    public static final class AttrIds {
        public static final int civ_border_color = 2131296334;
        public static final int civ_border_overlay = 2131296335;
        public static final int civ_border_width = 2131296336;
        public static final int civ_fill_color = 2131296337;
    }

    /**
     * These five colors take 2131427372 to 2131427376, which sits between
     * ResourceIds.ColorIds.colorPrimaryDark (2131427371) and desc_color (2131427377). So the two
     * color tables never share a value.
     */
    public static final class ColorIds {
        public static final int com_ht_adsdk_black = 2131427372;
        public static final int com_ht_adsdk_blue = 2131427373;
        public static final int com_ht_adsdk_line = 2131427374;
        public static final int com_ht_adsdk_transparent = 2131427375;
        public static final int com_ht_adsdk_white = 2131427376;
    }

    /**
     * The drawable IDs run from 2130772028 to 2130772054 but skip 2130772048, which
     * ResourceIds.AttrIds uses for com_ht_adsdk_red_dian. That class also takes 2130772027 just
     * below this run and 2130772055 to 2130772057 just above it.
     */
    public static final class DrawableIds {
        public static final int com_ht_adsdk_bg_appname = 2130772028;
        public static final int com_ht_adsdk_bg_border_gradient = 2130772029;
        public static final int com_ht_adsdk_bg_rounded_dialog = 2130772030;
        public static final int com_ht_adsdk_bg_splash = 2130772031;
        public static final int com_ht_adsdk_bg_toast = 2130772032;
        public static final int com_ht_adsdk_btn_aggreement = 2130772033;
        public static final int com_ht_adsdk_btn_close = 2130772034;
        public static final int com_ht_adsdk_btn_privacy = 2130772035;
        public static final int com_ht_adsdk_btn_rounded = 2130772036;
        public static final int com_ht_adsdk_btn_rounded_frame = 2130772037;
        public static final int com_ht_adsdk_dialog_game_rewar_claim = 2130772038;
        public static final int com_ht_adsdk_dialog_game_reward_bg = 2130772039;
        public static final int com_ht_adsdk_icon_check = 2130772040;
        public static final int com_ht_adsdk_icon_moregame = 2130772041;
        public static final int com_ht_adsdk_icon_privacy = 2130772042;
        public static final int com_ht_adsdk_icon_privacy_choice = 2130772043;
        public static final int com_ht_adsdk_icon_privacy_logo = 2130772044;
        public static final int com_ht_adsdk_icon_service = 2130772045;
        public static final int com_ht_adsdk_icon_shiling = 2130772046;
        public static final int com_ht_adsdk_icon_uncheck = 2130772047;
        public static final int com_ht_adsdk_rest_bg = 2130772049;
        public static final int com_ht_adsdk_rest_chest = 2130772050;
        public static final int com_ht_adsdk_rest_close = 2130772051;
        public static final int com_ht_adsdk_rest_receive = 2130772052;
        public static final int com_ht_adsdk_shadow = 2130772053;
        public static final int com_ht_adsdk_toast_bg = 2130772054;
    }

    /**
     * The entries boban, btn_claim, but1, chapin, cjgg, cjgg_et, com_ht_adsdk_btn_introduce,
     * com_ht_adsdk_privacy_root, jzmb, quanping, zxr1 and zxr2 hold the same numbers as in
     * ResourceIds.ViewIds. Code using either class therefore finds the same view.
     */
    public static final class ViewIds {
        public static final int boban = 2130837574;
        public static final int btn_agree = 2130837577;
        public static final int btn_back = 2130837578;
        public static final int btn_cancel = 2130837579;
        public static final int btn_claim = 2130837581;
        public static final int btn_decline = 2130837583;
        public static final int btn_retry = 2130837585;
        public static final int but1 = 2130837586;
        public static final int chapin = 2130837593;
        /**
         * cjgg and cjgg_et match the scene button and text field that HTTestActivity binds through
         * ResourceIds.
         */
        public static final int cjgg = 2130837598;
        public static final int cjgg_et = 2130837599;
        public static final int com_ht_adsdk_aggree_choice_text = 2130837603;
        public static final int com_ht_adsdk_app_name = 2130837604;
        public static final int com_ht_adsdk_btn_introduce = 2130837607;
        public static final int com_ht_adsdk_main_advice = 2130837608;
        public static final int com_ht_adsdk_main_permission_intro = 2130837609;
        public static final int com_ht_adsdk_main_progressbar = 2130837610;
        public static final int com_ht_adsdk_main_progressbar_container = 2130837611;
        public static final int com_ht_adsdk_main_splash_container = 2130837612;
        public static final int com_ht_adsdk_main_splash_logo = 2130837613;
        public static final int com_ht_adsdk_main_splash_logo_img = 2130837614;
        public static final int com_ht_adsdk_main_splash_logo_wrapper = 2130837615;
        public static final int com_ht_adsdk_network_btn_retry = 2130837617;
        public static final int com_ht_adsdk_network_content = 2130837618;
        public static final int com_ht_adsdk_network_line1 = 2130837619;
        public static final int com_ht_adsdk_network_line2 = 2130837620;
        public static final int com_ht_adsdk_privacy_btn_agree = 2130837621;
        public static final int com_ht_adsdk_privacy_btn_cancel = 2130837622;
        public static final int com_ht_adsdk_privacy_btn_close = 2130837623;
        public static final int com_ht_adsdk_privacy_choice = 2130837624;
        public static final int com_ht_adsdk_privacy_content = 2130837625;
        public static final int com_ht_adsdk_privacy_line1 = 2130837626;
        public static final int com_ht_adsdk_privacy_line2 = 2130837627;
        public static final int com_ht_adsdk_privacy_root = 2130837628;
        public static final int com_ht_adsdk_service_copy = 2130837629;
        public static final int com_ht_adsdk_service_email = 2130837630;
        public static final int com_ht_adsdk_splash_LinearLayout = 2130837631;
        public static final int com_ht_adsdk_splash_progressbar_container = 2130837632;
        public static final int com_ht_adsdk_web_container = 2130837633;
        public static final int custom_toast_container = 2130837639;
        public static final int icon_lin = 2130837663;
        public static final int icon_re = 2130837664;
        public static final int jzmb = 2130837675;
        public static final int privacy_close = 2130837704;
        public static final int privacy_content = 2130837705;
        public static final int privacy_logo = 2130837706;
        public static final int privacy_sltx = 2130837707;
        public static final int privacy_title = 2130837708;
        public static final int quanping = 2130837712;
        public static final int refuse_agreement = 2130837716;
        public static final int remind_agree = 2130837717;
        public static final int remind_title = 2130837718;
        public static final int splash_rz = 2130837745;
        public static final int text = 2130837768;
        public static final int tp = 2130837779;
        public static final int tv_agreement = 2130837797;
        public static final int tv_message = 2130837806;
        public static final int tv_title = 2130837810;
        public static final int webView_close = 2130837819;
        public static final int webView_title = 2130837820;
        public static final int zxr1 = 2130837823;
        public static final int zxr2 = 2130837824;
    }

    /**
     * Layout IDs rise from 2130903070. The gaps at 2130903081, 2130903083 to 2130903085, and
     * 2130903089 to 2130903090 hold the layouts that ResourceIds.LayoutIds defines, such as
     * com_ht_adsdk_layout_banner.
     */
    public static final class LayoutIds {
        public static final int com_ht_adsdk_activity_main = 2130903070;
        public static final int com_ht_adsdk_activity_splash = 2130903071;
        public static final int com_ht_adsdk_activity_web = 2130903072;
        public static final int com_ht_adsdk_dialog_game_reward = 2130903073;
        public static final int com_ht_adsdk_dialog_gdpr = 2130903074;
        public static final int com_ht_adsdk_dialog_network = 2130903075;
        public static final int com_ht_adsdk_dialog_network_refuse = 2130903076;
        public static final int com_ht_adsdk_dialog_privacy = 2130903077;
        public static final int com_ht_adsdk_dialog_privacy_refuse = 2130903078;
        public static final int com_ht_adsdk_dialog_service = 2130903079;
        public static final int com_ht_adsdk_dialog_sltx = 2130903080;
        public static final int com_ht_adsdk_layout_more_game = 2130903082;
        public static final int com_ht_adsdk_layout_privacy = 2130903086;
        public static final int com_ht_adsdk_layout_service = 2130903087;
        /**
         * Same value, 2130903088, as ResourceIds.LayoutIds.com_ht_adsdk_layout_test, the layout
         * that HTTestActivity passes to setContentView.
         */
        public static final int com_ht_adsdk_layout_test = 2130903088;
        public static final int com_ht_adsdk_toast = 2130903091;
        public static final int com_ht_adsdk_toast_countdown = 2130903092;
    }

    public static final class StringIds {
        public static final int app_name = 2131034112;
    }

    /**
     * Five consecutive style IDs, 2131100006 to 2131100010. Each is a literal that has to match
     * the packaged resources.
     */
    public static final class StyleIds {
        public static final int com_ht_adsdk_anim_privacy = 2131100006;
        public static final int com_ht_adsdk_base_theme = 2131100007;
        public static final int com_ht_adsdk_dialog_common_theme = 2131100008;
        public static final int com_ht_adsdk_privacy_theme = 2131100009;
        public static final int com_ht_adsdk_splash_theme = 2131100010;
    }

    /**
     * The index constants 0 to 3 are positions in the array below, not resource IDs. For example,
     * index 2 selects slot 2, which holds 2131296336, the value of AttrIds.civ_border_width.
     */
    public static final class StyleableIds {
        public static final int com_ht_adsdk_circle_image_view_civ_border_color = 0;
        public static final int com_ht_adsdk_circle_image_view_civ_border_overlay = 1;
        public static final int com_ht_adsdk_circle_image_view_civ_border_width = 2;
        public static final int com_ht_adsdk_circle_image_view_civ_fill_color = 3;
        /**
         * Lists the four AttrIds values in ascending order, entry for entry. Each slot lines up
         * with the index constant above that has the same civ_ suffix.
         */
        public static final int[] com_ht_adsdk_circle_image_view = new int[]{2131296334, 2131296335, 2131296336, 2131296337};
    }

}
