/*
 * Android resource IDs for this module's colors, dimensions, attributes, views, layouts and XML
 * files, grouped into nested constant classes. The values are int literals rather than references
 * to a generated R class, so each one works only while the packaged resources assign that same
 * number. HTTestActivity passes ViewIds and LayoutIds straight to findViewById and setContentView.
 */
package com.ht.adsdk;

public final class ResourceIds {
    /**
     * These colors share one numeric run with CoreResourceIds.ColorIds. That class's five entries
     * fill the gap between colorPrimaryDark and desc_color, so the two tables share no number.
     */
    public static final class ColorIds {
        public static final int action_bn_text_color = 2131427354;
        public static final int colorAccent = 2131427369;
        public static final int colorPrimary = 2131427370;
        public static final int colorPrimaryDark = 2131427371;
        public static final int desc_color = 2131427377;
        public static final int reply_font = 2131427413;
        public static final int splash_bg_color = 2131427420;
        public static final int tag_font = 2131427427;
        public static final int title_color = 2131427428;
    }

    public static final class DimenIds {
        public static final int action_bn_size = 2131492945;
        public static final int content_item_padding = 2131492953;
        public static final int desc_size = 2131492954;
        public static final int title_size = 2131492989;
    }

    /**
     * These numbers sit in the same run as CoreResourceIds.DrawableIds without colliding. For
     * example, 2130772048 falls between that class's com_ht_adsdk_icon_uncheck (2130772047) and
     * com_ht_adsdk_rest_bg (2130772049).
     */
    public static final class AttrIds {
        public static final int com_ad_adsdk_ads_close_img = 2130772027;
        public static final int com_ht_adsdk_red_dian = 2130772048;
        public static final int com_reward_one = 2130772055;
        public static final int com_reward_tow = 2130772056;
        public static final int com_vivo_privileg_icon = 2130772057;
    }

    /**
     * The names boban, btn_claim, but1, chapin, cjgg, cjgg_et, com_ht_adsdk_btn_introduce,
     * com_ht_adsdk_privacy_root, jzmb, quanping, zxr1 and zxr2 also appear in
     * CoreResourceIds.ViewIds with the same numbers. Changing one side alone would split them.
     */
    public static final class ViewIds {
        public static final int banner = 2130837571;
        public static final int boban = 2130837574;
        public static final int btn_action = 2130837576;
        public static final int btn_chest = 2130837580;
        public static final int btn_claim = 2130837581;
        public static final int btn_close = 2130837582;
        public static final int btn_rest_close = 2130837584;
        public static final int but1 = 2130837586;
        public static final int chapin = 2130837593;
        /**
         * HTTestActivity binds cjgg to triggerScene, which reads its text from cjgg_et, and binds
         * jzmb to exitApp.
         */
        public static final int cjgg = 2130837598;
        public static final int cjgg_et = 2130837599;
        public static final int com_ht_adsdk_banner_close = 2130837605;
        public static final int com_ht_adsdk_banner_container = 2130837606;
        public static final int com_ht_adsdk_btn_introduce = 2130837607;
        public static final int com_ht_adsdk_native_express_container = 2130837616;
        public static final int com_ht_adsdk_privacy_root = 2130837628;
        public static final int customizedhide = 2130837640;
        public static final int customizedshow = 2130837641;
        public static final int jzmb = 2130837675;
        public static final int patch_ad_view = 2130837698;
        public static final int patch_content = 2130837699;
        public static final int patch_linear_layout = 2130837700;
        public static final int patch_reward = 2130837701;
        public static final int patch_title = 2130837702;
        public static final int quanping = 2130837712;
        public static final int red_dot = 2130837715;
        public static final int reward_one = 2130837719;
        public static final int reward_two = 2130837720;
        public static final int tpgg = 2130837780;
        public static final int tv_tip = 2130837809;
        public static final int zxr1 = 2130837823;
        public static final int zxr2 = 2130837824;
    }

    public static final class LayoutIds {
        public static final int com_ht_adsdk_layout_banner = 2130903081;
        public static final int com_ht_adsdk_layout_native = 2130903083;
        public static final int com_ht_adsdk_layout_native_express = 2130903084;
        public static final int com_ht_adsdk_layout_native_patch = 2130903085;
        /**
         * This is the layout HTTestActivity inflates. CoreResourceIds.LayoutIds holds the same
         * value, 2130903088.
         */
        public static final int com_ht_adsdk_layout_test = 2130903088;
        public static final int com_ht_adsdk_layout_vivo_privileg = 2130903089;
        public static final int com_ht_adsdk_layout_vivo_reward = 2130903090;
    }

    public static final class XmlIds {
        public static final int file_paths = 2131689472;
        public static final int gdt_file_path = 2131689473;
        public static final int mimo_file_paths = 2131689474;
        public static final int network_security_config = 2131689475;
    }

}
