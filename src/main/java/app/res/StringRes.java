/*
 * Gives string resource names fixed int ids as compile-time constants in one rising run, from
 * 2131623936 for ADMOB_APP_ID to 2131624020 for status_bar_notification_info_overflow, with gaps
 * between some neighbours. Upper-case and mixed-case names hold the lower values and lower-case
 * names the higher ones. Because javac copies these constants into the classes that read them, an
 * edited value takes effect only in classes that are compiled again.
 */
package app.res;

public final class StringRes {

    /**
     * ADMOB_APP_ID and ADMOB_APP_ID_DEBUG are adjacent, 2131623936 and 2131623937.
     */
    public static final int ADMOB_APP_ID = 2131623936;

    public static final int ADMOB_APP_ID_DEBUG = 2131623937;

    /**
     * The six _DEBUG ad-unit names take 2131623938 through 2131623943 and match the six ArrayRes
     * names in the same order. The ranges are far apart, for example ArrayRes.AD_UNIT_ID_BANNER is
     * 2130837504 while AD_UNIT_ID_BANNER_DEBUG is 2131623938, so no value in one set equals a
     * value in the other.
     */
    public static final int AD_UNIT_ID_BANNER_DEBUG = 2131623938;

    public static final int AD_UNIT_ID_INTERSTITIAL_DEBUG = 2131623939;

    public static final int AD_UNIT_ID_INTERSTITIAL_VIDEO_DEBUG = 2131623940;

    public static final int AD_UNIT_ID_NATIVE_ADVANCED_DEBUG = 2131623941;

    public static final int AD_UNIT_ID_NATIVE_ADVANCED_VIDEO_DEBUG = 2131623942;

    public static final int AD_UNIT_ID_REWARDED_VIDEO_DEBUG = 2131623943;

    public static final int AGE_VERIFICATION_ACTIVITY_GIVE_US_YOUR_DATE_OF_BIRTH = 2131623944;

    public static final int AGE_VERIFICATION_ACTIVITY_WARNING_YOU_ARE_UNDER_AGE_MESSAGE = 2131623945;

    public static final int EXIT_BUTTON_CYVORIA_CONSENT_FORM = 2131623946;

    public static final int HOW_PARTNERS_COLLECT_DATA = 2131623947;

    public static final int ImageViewContentDescriptionAppIcon = 2131623948;

    public static final int MINIMAL_AGE_PLACEHOLDER = 2131623949;

    public static final int PRELUDE_CYVORIA_CONSENT_FORM = 2131623950;

    public static final int PRIVACY_POLICY_PLACEHOLDER = 2131623951;

    /**
     * This id is 2131623954, three above PRIVACY_POLICY_PLACEHOLDER at 2131623951, and
     * TERMS_AND_CONDITIONS_PLACEHOLDER skips one more value to 2131623956.
     */
    public static final int RESET_PRIVACY_POLICY_TUTORIAL_TOAST = 2131623954;

    public static final int TERMS_AND_CONDITIONS_PLACEHOLDER = 2131623956;

    public static final int TITLE_LIST_OF_AD_PROVIDERS_CYVORIA_CONSENT_FORM_AD_PROVIDERS = 2131623958;

    public static final int USE_NONPERSONALIZED_ADS_BUTTON_CYVORIA_CONSENT_FORM = 2131623959;

    public static final int USE_PERSONALIZED_ADS_BUTTON_CYVORIA_CONSENT_FORM = 2131623960;

    /**
     * As the last upper-case name, this follows USE_PERSONALIZED_ADS_BUTTON_CYVORIA_CONSENT_FORM
     * at 2131623960, so values here follow declaration order, not alphabetical order.
     */
    public static final int CYVORIA_CONTINUE_CONSENT = 2131623961;

    /**
     * The lower-case run starts here at 2131623962, directly after CYVORIA_CONTINUE_CONSENT.
     */
    public static final int abc_action_bar_home_description = 2131623962;

    public static final int abc_action_bar_up_description = 2131623963;

    public static final int abc_action_menu_overflow_description = 2131623964;

    public static final int abc_action_mode_done = 2131623965;

    public static final int abc_activity_chooser_view_see_all = 2131623966;

    public static final int abc_activitychooserview_choose_application = 2131623967;

    public static final int abc_capital_off = 2131623968;

    public static final int abc_capital_on = 2131623969;

    public static final int abc_menu_alt_shortcut_label = 2131623970;

    public static final int abc_menu_ctrl_shortcut_label = 2131623971;

    public static final int abc_menu_delete_shortcut_label = 2131623972;

    public static final int abc_menu_enter_shortcut_label = 2131623973;

    public static final int abc_menu_function_shortcut_label = 2131623974;

    public static final int abc_menu_meta_shortcut_label = 2131623975;

    public static final int abc_menu_shift_shortcut_label = 2131623976;

    public static final int abc_menu_space_shortcut_label = 2131623977;

    public static final int abc_menu_sym_shortcut_label = 2131623978;

    public static final int abc_prepend_shortcut_label = 2131623979;

    public static final int abc_search_hint = 2131623980;

    public static final int abc_searchview_description_clear = 2131623981;

    public static final int abc_searchview_description_query = 2131623982;

    public static final int abc_searchview_description_search = 2131623983;

    public static final int abc_searchview_description_submit = 2131623984;

    public static final int abc_searchview_description_voice = 2131623985;

    public static final int abc_shareactionprovider_share_with = 2131623986;

    public static final int abc_shareactionprovider_share_with_application = 2131623987;

    public static final int abc_toolbar_collapse_description = 2131623988;

    public static final int app_name = 2131623989;

    /**
     * app_name is 2131623989 and this name is 2131623993, leaving three values between them
     * without a name.
     */
    public static final int common_google_play_services_unknown_issue = 2131623993;

    public static final int s1 = 2131624007;

    public static final int s2 = 2131624008;

    public static final int s3 = 2131624009;

    public static final int s4 = 2131624010;

    public static final int s5 = 2131624011;

    public static final int s6 = 2131624012;

    public static final int s7 = 2131624013;

    /**
     * search_menu_title at 2131624016 and status_bar_notification_info_overflow at 2131624020
     * close the run with gaps on both sides.
     */
    public static final int search_menu_title = 2131624016;

    public static final int status_bar_notification_info_overflow = 2131624020;
}
