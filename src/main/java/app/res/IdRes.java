/*
 * Gives view and layout-attribute names fixed int ids as compile-time constants, so other code can
 * refer to them by name and use them wherever Java needs a constant expression. Values rise with
 * each declaration, from 2131230720 for ALT to 2131230980 for wrap_content, but not every integer
 * in that span has a name. Because javac copies static final int constants with constant
 * initializers into the classes that read them, a changed value here reaches only callers that are
 * compiled again.
 */
package app.res;

/**
 * The class holds only static constants and declares no constructor, so Java still supplies a
 * public no-argument one; being final, it cannot be subclassed.
 */
public final class IdRes {

    /**
     * The six upper-case names take the first six values, ALT at 2131230720 through SYM at
     * 2131230725, ahead of every lower-case name, matching character-code order where upper-case
     * letters come first.
     */
    public static final int ALT = 2131230720;

    public static final int CTRL = 2131230721;

    public static final int FUNCTION = 2131230722;

    public static final int META = 2131230723;

    public static final int SHIFT = 2131230724;

    public static final int SYM = 2131230725;

    /**
     * This name takes 2131230726, the value directly after SYM, so the run stays contiguous here.
     */
    public static final int accessibility_action_clickable_span = 2131230726;

    /**
     * Suffixes are ordered as text, not as numbers: _1 is 2131230728, then _10 through _19 take
     * 2131230729 to 2131230738, and only then does _2 come at 2131230739. Adding n to the value of
     * _0 therefore does not give _n; for n = 2 it gives 2131230729, which is _10.
     */
    public static final int accessibility_custom_action_0 = 2131230727;

    public static final int accessibility_custom_action_1 = 2131230728;

    public static final int accessibility_custom_action_10 = 2131230729;

    public static final int accessibility_custom_action_11 = 2131230730;

    public static final int accessibility_custom_action_12 = 2131230731;

    public static final int accessibility_custom_action_13 = 2131230732;

    public static final int accessibility_custom_action_14 = 2131230733;

    public static final int accessibility_custom_action_15 = 2131230734;

    public static final int accessibility_custom_action_16 = 2131230735;

    public static final int accessibility_custom_action_17 = 2131230736;

    public static final int accessibility_custom_action_18 = 2131230737;

    public static final int accessibility_custom_action_19 = 2131230738;

    public static final int accessibility_custom_action_2 = 2131230739;

    public static final int accessibility_custom_action_20 = 2131230740;

    public static final int accessibility_custom_action_21 = 2131230741;

    public static final int accessibility_custom_action_22 = 2131230742;

    public static final int accessibility_custom_action_23 = 2131230743;

    public static final int accessibility_custom_action_24 = 2131230744;

    public static final int accessibility_custom_action_25 = 2131230745;

    public static final int accessibility_custom_action_26 = 2131230746;

    public static final int accessibility_custom_action_27 = 2131230747;

    public static final int accessibility_custom_action_28 = 2131230748;

    public static final int accessibility_custom_action_29 = 2131230749;

    /**
     * _3 sits at 2131230750, followed by _30 and _31 at 2131230751 and 2131230752; _4 to _9 then
     * go up one value at a time to 2131230758.
     */
    public static final int accessibility_custom_action_3 = 2131230750;

    public static final int accessibility_custom_action_30 = 2131230751;

    public static final int accessibility_custom_action_31 = 2131230752;

    public static final int accessibility_custom_action_4 = 2131230753;

    public static final int accessibility_custom_action_5 = 2131230754;

    public static final int accessibility_custom_action_6 = 2131230755;

    public static final int accessibility_custom_action_7 = 2131230756;

    public static final int accessibility_custom_action_8 = 2131230757;

    public static final int accessibility_custom_action_9 = 2131230758;

    /**
     * action0 follows directly after accessibility_custom_action_9, so suffixes 0 to 31 fill
     * exactly 32 values: 2131230758 - 2131230727 + 1 = 32.
     */
    public static final int action0 = 2131230759;

    public static final int action_bar = 2131230760;

    public static final int action_bar_activity_content = 2131230761;

    public static final int action_bar_container = 2131230762;

    public static final int action_bar_root = 2131230763;

    public static final int action_bar_spinner = 2131230764;

    public static final int action_bar_subtitle = 2131230765;

    public static final int action_bar_title = 2131230766;

    public static final int action_container = 2131230767;

    public static final int action_context_bar = 2131230768;

    public static final int action_divider = 2131230769;

    public static final int action_image = 2131230770;

    public static final int action_menu_divider = 2131230771;

    public static final int action_menu_presenter = 2131230772;

    public static final int action_mode_bar = 2131230773;

    public static final int action_mode_bar_stub = 2131230774;

    public static final int action_mode_close_button = 2131230775;

    public static final int action_text = 2131230776;

    public static final int actions = 2131230777;

    public static final int activity_chooser_view_content = 2131230778;

    public static final int add = 2131230779;

    public static final int alertTitle = 2131230780;

    /**
     * alertTitle is 2131230780 and always is 2131230782, the first place in this class where
     * neighbouring names differ by more than one; no name here takes 2131230781.
     */
    public static final int always = 2131230782;

    public static final int async = 2131230783;

    public static final int beginning = 2131230785;

    public static final int blocking = 2131230786;

    public static final int bottom = 2131230787;

    public static final int browser_actions_header_text = 2131230788;

    public static final int browser_actions_menu_item_icon = 2131230789;

    public static final int browser_actions_menu_item_text = 2131230790;

    public static final int browser_actions_menu_items = 2131230791;

    public static final int browser_actions_menu_view = 2131230792;

    /**
     * The button ids form one unbroken block of 13 values, 2131230793 through 2131230805. The
     * three buttonCyvoriaConsentForm names come after buttonPanel in both position and value, so
     * the values follow declaration order rather than alphabetical order.
     */
    public static final int buttonAgeAndPrivacyPolicyContinue = 2131230793;

    public static final int buttonAgeAndPrivacyPolicyContinueWithNonPersonalizedAds = 2131230794;

    public static final int buttonAgeAndPrivacyPolicyContinueWithPersonalizedAds = 2131230795;

    public static final int buttonAgeAndPrivacyPolicyExit = 2131230796;

    public static final int buttonApplicationStatus = 2131230797;

    public static final int buttonBack = 2131230798;

    public static final int buttonDateOfBirth = 2131230799;

    public static final int buttonGDPRStatus = 2131230800;

    public static final int buttonMobileAdsStatus = 2131230801;

    public static final int buttonPanel = 2131230802;

    public static final int buttonCyvoriaConsentFormContinueWithNonPersonalizedAds = 2131230803;

    public static final int buttonCyvoriaConsentFormContinueWithPersonalizedAds = 2131230804;

    public static final int buttonCyvoriaConsentFormExit = 2131230805;

    public static final int cancel_action = 2131230806;

    /**
     * cancel_action is 2131230806 and center_vertical is 2131230809, so two values in between have
     * no name here.
     */
    public static final int center_vertical = 2131230809;

    public static final int checkbox = 2131230811;

    public static final int checked = 2131230812;

    public static final int chronometer = 2131230813;

    public static final int collapseActionView = 2131230816;

    public static final int content = 2131230817;

    public static final int contentPanel = 2131230818;

    public static final int custom = 2131230819;

    public static final int customPanel = 2131230820;

    public static final int decor_content_parent = 2131230821;

    public static final int default_activity_button = 2131230822;

    public static final int dialog_button = 2131230823;

    public static final int disableHome = 2131230826;

    public static final int edit_query = 2131230828;

    public static final int end = 2131230829;

    public static final int end_padder = 2131230830;

    public static final int expand_activities_button = 2131230832;

    public static final int expanded_menu = 2131230833;

    /**
     * forever at 2131230837 is four above expanded_menu at 2131230833.
     */
    public static final int forever = 2131230837;

    public static final int gone = 2131230838;

    public static final int group_divider = 2131230839;

    public static final int home = 2131230841;

    public static final int homeAsUp = 2131230842;

    public static final int icon = 2131230843;

    public static final int icon_group = 2131230844;

    public static final int ifRoom = 2131230845;

    public static final int image = 2131230846;

    public static final int imageView = 2131230847;

    public static final int info = 2131230849;

    public static final int invisible = 2131230850;

    public static final int italic = 2131230851;

    public static final int left = 2131230852;

    public static final int line1 = 2131230853;

    public static final int line3 = 2131230854;

    public static final int linearLayoutAdsProviderList = 2131230856;

    public static final int listMode = 2131230859;

    public static final int list_item = 2131230860;

    public static final int media_actions = 2131230861;

    public static final int message = 2131230862;

    public static final int middle = 2131230863;

    public static final int multiply = 2131230864;

    public static final int never = 2131230865;

    public static final int none = 2131230866;

    public static final int normal = 2131230867;

    public static final int notification_background = 2131230868;

    public static final int notification_main_column = 2131230869;

    public static final int notification_main_column_container = 2131230870;

    public static final int off = 2131230871;

    public static final int on = 2131230872;

    public static final int packed = 2131230873;

    public static final int parent = 2131230874;

    public static final int parentPanel = 2131230875;

    public static final int percent = 2131230876;

    /**
     * progressBar1 at 2131230881 is five above percent at 2131230876, leaving four values between
     * them with no name.
     */
    public static final int progressBar1 = 2131230881;

    public static final int progress_circular = 2131230882;

    public static final int progress_horizontal = 2131230883;

    public static final int radio = 2131230884;

    public static final int right = 2131230885;

    public static final int right_icon = 2131230886;

    public static final int right_side = 2131230887;

    public static final int screen = 2131230888;

    public static final int scrollIndicatorDown = 2131230889;

    public static final int scrollIndicatorUp = 2131230890;

    public static final int scrollView = 2131230891;

    public static final int search_badge = 2131230892;

    public static final int search_bar = 2131230893;

    public static final int search_button = 2131230894;

    public static final int search_close_btn = 2131230895;

    public static final int search_edit_frame = 2131230896;

    public static final int search_go_btn = 2131230897;

    public static final int search_mag_icon = 2131230898;

    public static final int search_plate = 2131230899;

    public static final int search_src_text = 2131230900;

    public static final int search_voice_btn = 2131230901;

    /**
     * select_dialog_listview is 2131230908, seven above search_voice_btn at 2131230901.
     */
    public static final int select_dialog_listview = 2131230908;

    public static final int shortcut = 2131230911;

    public static final int showCustom = 2131230912;

    public static final int showHome = 2131230913;

    public static final int showTitle = 2131230914;

    public static final int spacer = 2131230915;

    public static final int split_action_bar = 2131230916;

    public static final int spread = 2131230917;

    public static final int spread_inside = 2131230918;

    public static final int src_atop = 2131230919;

    public static final int src_in = 2131230920;

    public static final int src_over = 2131230921;

    public static final int start = 2131230923;

    public static final int status_bar_latest_event_content = 2131230924;

    public static final int submenuarrow = 2131230925;

    public static final int submit_area = 2131230926;

    public static final int tabMode = 2131230927;

    /**
     * The three tableLayout ids are consecutive, 2131230928 to 2131230930, and the tag_ ids
     * continue straight after them.
     */
    public static final int tableLayoutAdsStatusTable = 2131230928;

    public static final int tableLayoutApplicationStatusTable = 2131230929;

    public static final int tableLayoutGdprStatusTable = 2131230930;

    /**
     * The eight tag_ names take 2131230931 through 2131230938 with no gap.
     */
    public static final int tag_accessibility_actions = 2131230931;

    public static final int tag_accessibility_clickable_spans = 2131230932;

    public static final int tag_accessibility_heading = 2131230933;

    public static final int tag_accessibility_pane_title = 2131230934;

    public static final int tag_screen_reader_focusable = 2131230935;

    public static final int tag_transition_group = 2131230936;

    public static final int tag_unhandled_key_event_manager = 2131230937;

    public static final int tag_unhandled_key_listeners = 2131230938;

    public static final int text = 2131230939;

    public static final int text2 = 2131230940;

    public static final int textSpacerNoButtons = 2131230941;

    public static final int textSpacerNoTitle = 2131230942;

    public static final int textView = 2131230943;

    /**
     * textView is 2131230943 but textView2 is 2131230946, so the number in a name does not give
     * its offset from textView.
     */
    public static final int textView2 = 2131230946;

    public static final int textView3 = 2131230947;

    /**
     * textViewContinueConsent at 2131230954 is seven above textView3 at 2131230947.
     */
    public static final int textViewContinueConsent = 2131230954;

    public static final int textViewDebugLogsAdsHelper = 2131230955;

    public static final int textViewLinkToPartnersActivity = 2131230957;

    public static final int textViewLoading = 2131230958;

    public static final int textViewUnderAgeWarning = 2131230965;

    public static final int textViewWithPrivacyPolicyLink = 2131230967;

    /**
     * From textViewWithPrivacyPolicyLink at 2131230967 to wrap_content at 2131230980, each name is
     * exactly one above the previous one.
     */
    public static final int time = 2131230968;

    public static final int title = 2131230969;

    public static final int titleDividerNoCustom = 2131230970;

    public static final int title_template = 2131230971;

    public static final int top = 2131230972;

    public static final int topPanel = 2131230973;

    public static final int unchecked = 2131230974;

    public static final int uniform = 2131230975;

    public static final int up = 2131230976;

    public static final int useLogo = 2131230977;

    public static final int withText = 2131230978;

    /**
     * wrap at 2131230979 and wrap_content at 2131230980 are separate ids one apart, so a test for
     * one never matches the other.
     */
    public static final int wrap = 2131230979;

    /**
     * This is the highest value in the class. The range 2131230720 to 2131230980 stays above
     * ArrayRes and below StringRes, and every value in it is distinct. A repeated value would
     * make two names equal, and a switch over both would fail to compile on a duplicate case
     * label.
     */
    public static final int wrap_content = 2131230980;
}
