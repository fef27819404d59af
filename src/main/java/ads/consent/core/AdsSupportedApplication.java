/*
 * Base Application that runs the consent-and-ads startup sequence in onCreate. It takes flags from
 * the subclass's AppState, writes them to preferences, checks them in debug builds, and resets
 * GDPR and ads-initialized markers. It also stores the age settings and, when GDPR is used,
 * initializes GdprHelper with a listener. Once consent permits ads and showAds is set, that
 * listener saves ad settings and runs the subclass's AdNetworkInitializer. Subclasses supply every
 * setting through the abstract methods. Static DEBUG, DEBUG_ADS, DEBUG_GDPR, SHOW_ADS and USE_GDPR
 * overloads read and write the same flags, so other code can query them after startup.
 */
package ads.consent.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import lib.ads.helper.core.util.prefs.AdsSettings;

/***
 * <p>
 * manages initialization flags and calls methods for GdprHelper and
 * AdNetwork specific Ad Helper class initialization
 * </p>
 */
public abstract class AdsSupportedApplication extends Application {

    public static final String TAG = "ASApp";

    /**---------------------------------------------------------------------------------------------
     *
     * states
     *
     --------------------------------------------------------------------------------------------*/

    public static final String preferences_name = "ads_supported_app_shared_preferences";

    /**
     * Keys for the flags in the preferences_name file; debug_status is also reused as a key in
     * ads_shared_preferences.
     */
    public static final String debug_status = "debug_status";
    public static final String debug_gdpr_status = "debug_gdpr_status";
    public static final String debug_ads_status = "debug_ads_status";
    public static final String use_gdpr_status = "use_gdpr_status";
    public static final String show_ads_status = "show_ads_status";

    /**---------------------------------------------------------------------------------------------
     *
     * initialization of states
     *
     --------------------------------------------------------------------------------------------*/

    @Override
    public void onCreate() {
        super.onCreate();
        // Passing false records the entry only in DebugLog's buffer, not in logcat.
        DebugLog.log(TAG, "onCreate", false);

        //  Set default values for these variables
        resetApplicationState(this);

        //  get Application State
        AppState state = getState();

        //  If Application State is null, then
        if (state == null) {
            // Thrown before any flag is written, so a subclass returning null stops startup with
            // the reset defaults still stored.
            throw new RuntimeException("Application: app state == null");
        }

        //  Init Preferences
        SharedPreferences apps = initPreferences(this);
        // Overwrites the defaults just written by resetApplicationState with the subclass's flags,
        // so the static getters return these values from here on.
        apps.edit().putBoolean(debug_status, state.debugStatus).putBoolean(debug_gdpr_status, state.debugGdprStatus).putBoolean(debug_ads_status, state.debugAdsStatus).putBoolean(use_gdpr_status, state.useGdprStatus).putBoolean(show_ads_status, state.showAdsStatus).apply();

        //  check the state for inconsistent flags in debug mode
        sanityCheck(state);

        //  init gdpr
        GdprHelper.setInitialized(false, this);
        // GDPR and ads markers are reset on every launch, so the listener below re-evaluates
        // consent and can initialize ads afresh in each process.
        DebugLog.log("GdprHelper", "resetting gdprHelper", GdprHelper.isDebugMode(this));

        GdprHelper.setUpdateStatus(GdprHelper.UpdateStatus.NOT_UPDATED, this);
        GdprHelper.setAdsPreference(GdprHelper.AdsPreference.UNKNOWN, this);

        AdsSettings.setAdsInitialized(false, this);

        // Both age values are stored in user_shared_preferences under fixed keys for other
        // components to read.
        final int minAgeRequirement = minAgeRequirementForThisApp();
        getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).edit().putInt("min_age_requirement", minAgeRequirement).apply();
        DebugLog.log("User", "minimal age requirement set to " + minAgeRequirement, true);

        final int ageOfMaturity = getAgeOfMaturity();
        getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).edit().putInt("age_of_maturity", ageOfMaturity).apply();
        DebugLog.log("User", "age of maturity set to " + ageOfMaturity, true);

        boolean debug = state.debugStatus;
        boolean debugGdpr = state.debugGdprStatus;
        boolean debugAds = state.debugAdsStatus;
        boolean useGdpr = state.useGdprStatus;
        boolean showAds = state.showAdsStatus;
        // The flag summary is logged to logcat only in debug mode.
        if (debug) {
            DebugLog.log(TAG, "OnCreate state --------------------", true);
            DebugLog.log(TAG, "DEBUG: " + debug, true);
            DebugLog.log(TAG, "DEBUG_GDPR: " + debugGdpr, true);
            DebugLog.log(TAG, "DEBUG_ADS: " + debugAds, true);
            DebugLog.log(TAG, "USE_GDPR: " + useGdpr, true);
            DebugLog.log(TAG, "SHOW_ADS: " + showAds, true);
            DebugLog.log(TAG, "OnCreate state --------------------", true);
            DebugLog.log(TAG, " ", true);
        }

        // With useGdpr false, onCreate ends after this point, and this class never starts ad
        // initialization.
        if (useGdpr) {
            /** When using GDPR, the flow pipes through this broker listener that checks if the
             * conditions are met to start ads and if true calls the Ad Network Specific Ad Helper
             * Class initialization method */
            GdprHelper.StatusListener listenerToReactToGdprStatusUpdate = new GdprHelper.StatusListener() {
                @Override
                public void onResult() {
                    if (debugGdpr) {
                        GdprHelper.printStatus(getApplicationContext());
                    }

                    // Stops unless ads are to be shown, consent allows them and ads are not yet
                    // initialized. For example, showAds true with a NON_PERSONALIZED preference
                    // proceeds on the first result and returns on later ones.
                    if (!(showAds && areConditionsToInitializeAdsMet()) || AdsSettings.isAdsInitialized(AdsSupportedApplication.this)) {
                        return;
                    }

                    // Alias for the enclosing application, used for the abstract getters and as
                    // the Context.
                    final AdsSupportedApplication _this = AdsSupportedApplication.this;
                    final AdNetwork adNetwork = _this.getAdNetwork();
                    AdNetworkInitializer adNetworkInitializer = _this.getAdNetworkInitialization();
                    final boolean tagAllAdsForUnderagedUsers = _this.tagAllAdsForUnderagedUsers();
                    final boolean debugAds = state.debugAdsStatus;
                    final String[] testDevices = _this.getTestDeviceIds();
                    DebugLog.log("AdsHelper", "initializing AdsHelper", debugAds);

                    DebugLog.log("AdsHelper", "setting debug state: " + debugAds, debugAds);
                    // Mirrors the debug-ads flag into ads_shared_preferences, where
                    // AdsStateBuilder reads it as isDebugging.
                    _this.getSharedPreferences("ads_shared_preferences", Context.MODE_PRIVATE).edit().putBoolean(debug_status, debugAds).apply();

                    DebugLog.log("AdsHelper", "saving ad network: " + adNetwork.name(), debugAds);
                    // The network is saved by enum name; a null from getAdNetwork would throw
                    // here.
                    _this.getSharedPreferences("ads_shared_preferences", Context.MODE_PRIVATE).edit().putString("ad_network", adNetwork.name()).apply();

                    DebugLog.log("AdsHelper", "tag all ads for underaged users: " + tagAllAdsForUnderagedUsers, debugAds);
                    // AdsStateBuilder reads this flag to force rating G and downgrade personalized
                    // consent.
                    _this.getSharedPreferences("ads_shared_preferences", Context.MODE_PRIVATE).edit().putBoolean("tag_all_ads_for_underaged_users", tagAllAdsForUnderagedUsers).apply();

                    // Test device ids are saved only in debug-ads mode; duplicate ids collapse
                    // into one entry of the set.
                    if (debugAds && testDevices != null) {
                        DebugLog.log("AdsHelper", "saving test devices to shared preferences", true);

                        Set<String> set = new HashSet<>();
                        for (int i = 0; i < testDevices.length; i++) {
                            set.add(testDevices[i]);
                        }
                        _this.getSharedPreferences("ads_shared_preferences", Context.MODE_PRIVATE).edit().putStringSet("test_devices", set).apply();
                    }

                    //  Initialize ad network specific ads
                    if (!AdsSettings.isAdsInitialized(_this)) {
                        DebugLog.log("AdsHelper", "running ad network specific initialization", debugAds);
                        // Debug initialization needs both the debug-ads flag and AdsSettings'
                        // debug-initialization switch; otherwise the initializer runs with false.
                        if (debugAds && AdsSettings.isDebugInitializationEnabled(_this)) {
                            if (adNetworkInitializer != null) {
                                adNetworkInitializer.initialize(true);
                            }
                        } else if (adNetworkInitializer != null) {
                            adNetworkInitializer.initialize(false);
                        }

                        // Set even when the initializer is null, so later results return early at
                        // the guard above.
                        AdsSettings.setAdsInitialized(true, _this);
                    }
                }

                @Override
                public void onFailed() {
                    // On failure, status is only printed in GDPR debug mode; ads are not
                    // initialized.
                    if (debugGdpr) {
                        GdprHelper.printStatus(getApplicationContext());
                    }
                }
            };

            /* initialize GdprHelper */
            String pubId = getPublisherId();
            // These subclass settings are read once here and passed to GdprHelper.initialize.
            boolean autoSetNonEea = isAutoSetNonEEAToPersonalizedEnabled();
            boolean tagAllAdsForUnderagedUsers = tagAllAdsForUnderagedUsers();
            if (debugGdpr) {
                // The debug variant also passes test device ids. EEA geography takes precedence
                // when both geography overrides return true.
                GdprHelper.initialize(this, listenerToReactToGdprStatusUpdate, pubId, autoSetNonEea, tagAllAdsForUnderagedUsers, true, getTestDeviceIds());
                if (setDebugGeographyToEEA()) {
                    GdprHelper.setDebugGeography(this, true);
                } else if (setDebugGeographyToNonEEA()) {
                    GdprHelper.setDebugGeography(this, false);
                }
            } else {
                GdprHelper.initialize(this, listenerToReactToGdprStatusUpdate, pubId, autoSetNonEea, tagAllAdsForUnderagedUsers, false);
            }
            if (debugGdpr) {
                GdprHelper.printStatus(this);
            }
            // Starts the consent status update; GdprConsentListener later calls the registered
            // listeners' onResult or onFailed.
            GdprHelper.updateConsentStatus(this);
        }
    }

    /**
     * return application state
     *
     * @return state
     */
    public abstract AppState getState();

    /**
     * set publisher id
     *
     * @return the publisher id for this app
     */
    public abstract String getPublisherId();

    /**
     * set auto set non eea to personalized enabled
     *
     * @return true if this setting should be enabled
     */
    public abstract boolean isAutoSetNonEEAToPersonalizedEnabled();

    /**
     * set test device ids
     *
     * @return array of test device ids
     */
    public abstract String[] getTestDeviceIds();

    /**
     * set debug geographic location to EEA
     *
     * @return true if this setting should be enabled
     */
    public abstract boolean setDebugGeographyToEEA();

    /**
     * set debug geographic location to non EEA
     *
     * @return true if this setting should be enabled
     */
    public abstract boolean setDebugGeographyToNonEEA();

    /**
     * set to {@code true} when displaying ads to underaged users
     *
     * @return true if all ads should be tagged for underaged users
     */
    public abstract boolean tagAllAdsForUnderagedUsers();

    /**
     * set minimum age required for the app
     *
     * @return the minimum age required for this app
     */
    public abstract int minAgeRequirementForThisApp();

    /**
     * set age of maturity
     *
     * @return the age of maturity
     */
    public abstract int getAgeOfMaturity();

    /**
     * retrieve initializer for ad network
     *
     * @return initializer for ad network
     */
    public abstract AdNetworkInitializer getAdNetworkInitialization();

    /**
     * checks if the conditions to initialize ads are met
     *
     * @return the boolean value of the condition that needs to be met to start ads
     */
    public boolean areConditionsToInitializeAdsMet() {
        // True when GdprHelper reports non-personalized consent, or when the stored ads_preference
        // string equals PERSONALIZED. A missing key defaults to UNKNOWN, so it is false.
        // Subclasses may override this.
        return GdprHelper.isNonPersonalized(this) || getSharedPreferences("gdpr_shared_preferences", Context.MODE_PRIVATE).getString("ads_preference", GdprHelper.AdsPreference.UNKNOWN.name()).equals(GdprHelper.AdsPreference.PERSONALIZED.name());
    }

    /**---------------------------------------------------------------------------------------------
     *
     * preferences
     *
     --------------------------------------------------------------------------------------------*/

    public static void DEBUG(boolean newStatus, Context context) {
        // Each Context overload resolves the preferences_name file and delegates to the
        // SharedPreferences overload.
        DEBUG(newStatus, initPreferences(context));
    }

    public static void DEBUG(boolean newStatus, SharedPreferences apps) {
        apps.edit().putBoolean(debug_status, newStatus).apply();
    }

    public static boolean DEBUG(Context context) {
        return DEBUG(initPreferences(context));
    }

    public static boolean DEBUG(SharedPreferences apps) {
        // Defaults to true when unset, matching the value resetApplicationState writes; DEBUG_ADS
        // and DEBUG_GDPR do the same.
        return apps.getBoolean(debug_status, true);
    }

    public static void DEBUG_ADS(boolean newStatus, Context context) {
        DEBUG_ADS(newStatus, initPreferences(context));
    }

    public static void DEBUG_ADS(boolean newStatus, SharedPreferences apps) {
        apps.edit().putBoolean(debug_ads_status, newStatus).apply();
    }

    public static boolean DEBUG_ADS(Context context) {
        return DEBUG_ADS(initPreferences(context));
    }

    public static boolean DEBUG_ADS(SharedPreferences apps) {
        return apps.getBoolean(debug_ads_status, true);
    }

    public static void DEBUG_GDPR(boolean newStatus, Context context) {
        DEBUG_GDPR(newStatus, initPreferences(context));
    }

    public static void DEBUG_GDPR(boolean newStatus, SharedPreferences apps) {
        apps.edit().putBoolean(debug_gdpr_status, newStatus).apply();
    }

    public static boolean DEBUG_GDPR(Context context) {
        return DEBUG_GDPR(initPreferences(context));
    }

    public static boolean DEBUG_GDPR(SharedPreferences apps) {
        return apps.getBoolean(debug_gdpr_status, true);
    }

    public static void SHOW_ADS(boolean newStatus, Context context) {
        SHOW_ADS(newStatus, initPreferences(context));
    }

    public static void SHOW_ADS(boolean newStatus, SharedPreferences apps) {
        apps.edit().putBoolean(show_ads_status, newStatus).apply();
    }

    public static boolean SHOW_ADS(Context context) {
        return SHOW_ADS(initPreferences(context));
    }

    public static boolean SHOW_ADS(SharedPreferences apps) {
        // Defaults to false when unset, as USE_GDPR does, again matching resetApplicationState.
        return apps.getBoolean(show_ads_status, false);
    }

    public static void USE_GDPR(boolean newStatus, Context context) {
        USE_GDPR(newStatus, initPreferences(context));
    }

    public static void USE_GDPR(boolean newStatus, SharedPreferences apps) {
        apps.edit().putBoolean(use_gdpr_status, newStatus).apply();
    }

    public static boolean USE_GDPR(Context context) {
        return USE_GDPR(initPreferences(context));
    }

    public static boolean USE_GDPR(SharedPreferences apps) {
        return apps.getBoolean(use_gdpr_status, false);
    }

    /**
     * All flag accessors go through this single private preferences file.
     */
    public static SharedPreferences initPreferences(Context context) {
        return context.getSharedPreferences(preferences_name, Context.MODE_PRIVATE);
    }

    /**---------------------------------------------------------------------------------------------
     *
     * methods
     *
     --------------------------------------------------------------------------------------------*/

    public abstract AdNetwork getAdNetwork();

    /**
     * Writes the same defaults that the getters return for missing keys.
     */
    private void resetApplicationState(Context context) {
        initPreferences(context).edit().putBoolean(debug_status, true).putBoolean(debug_gdpr_status, true).putBoolean(debug_ads_status, true).putBoolean(use_gdpr_status, false).putBoolean(show_ads_status, false).apply();
    }

    /**
     * Applies checks only when debugStatus is true; non-debug states are never rejected. For
     * example, AppState(true, true, true, false, true) throws on the third check because ads would
     * be shown without GDPR.
     */
    public static void sanityCheck(AppState appState) {
        if (appState.debugStatus) {
            if (!appState.debugGdprStatus) {
                throw new RuntimeException("DEBUG_GDPR is set to false in DEBUG build");
            }

            if (!appState.debugAdsStatus) {
                throw new RuntimeException("DEBUG_ADS is set to false in DEBUG build");
            }

            if (appState.showAdsStatus && !appState.useGdprStatus) {
                throw new RuntimeException("cant show ads or consent form without using gdpr");
            }
        }
    }

    /**
     * Holds the five startup flags the subclass supplies through getState.
     */
    public static class AppState {
        public boolean debugStatus;
        public boolean debugGdprStatus;
        public boolean debugAdsStatus;
        public boolean useGdprStatus;
        public boolean showAdsStatus;

        /**
         * Parameters are positional booleans in the order debug, debugGdpr, debugAds, useGdpr,
         * showAds.
         */
        public AppState(boolean debugStatus, boolean debugGdprStatus, boolean debugAdsStatus, boolean useGdprStatus, boolean showAdsStatus) {
            this.debugStatus = debugStatus;
            this.debugGdprStatus = debugGdprStatus;
            this.debugAdsStatus = debugAdsStatus;
            this.useGdprStatus = useGdprStatus;
            this.showAdsStatus = showAdsStatus;
        }
    }
}
