package lib.ads.helper.core.util.prefs;

import android.content.Context;

import ads.consent.core.AdsSupportedApplication;

/**
 * Reads and writes the ads settings kept in the helper's preference files.
 */
public class AdsSettings {

    private static final String ADS_PREFERENCES = "ads_shared_preferences";
    private static final String GDPR_PREFERENCES = "gdpr_shared_preferences";
    private static final String USER_PREFERENCES = "user_shared_preferences";

    private static final String ADS_INITIALIZED_KEY = "ads_initialized";
    private static final String DEBUG_INITIALIZATION_KEY = "debug_initialization";
    private static final String FALLBACK_MIN_AGE_REQUIREMENT_KEY = "fallback_min_age_requirement";
    private static final String PUBLISHER_ID_KEY = "publisher_id";
    private static final String MIN_AGE_REQUIREMENT_KEY = "min_age_requirement";

    /**
     * GDPR applies when the app was started with GDPR handling on.
     */
    public static boolean isGdprApplicable(Context context) {
        return AdsSupportedApplication.USE_GDPR(context);
    }

    /**
     * The publisher id saved by GdprHelper.initialize, empty when none was saved.
     */
    public static String getPublisherId(Context context) {
        return context.getSharedPreferences(GDPR_PREFERENCES, Context.MODE_PRIVATE).getString(PUBLISHER_ID_KEY, "");
    }

    /**
     * The app's minimum age, -1 while none is stored.
     */
    public static int getMinAgeRequirement(Context context) {
        return context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE).getInt(MIN_AGE_REQUIREMENT_KEY, -1);
    }

    /**
     * The minimum age used when none is stored, -1 while no fallback is stored either.
     */
    public static int getFallbackMinAgeRequirement(Context context) {
        return context.getSharedPreferences(ADS_PREFERENCES, Context.MODE_PRIVATE).getInt(FALLBACK_MIN_AGE_REQUIREMENT_KEY, -1);
    }

    public static void setAdsInitialized(boolean status, Context context) {
        context.getSharedPreferences(ADS_PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(ADS_INITIALIZED_KEY, status).apply();
    }

    public static boolean isAdsInitialized(Context context) {
        return context.getSharedPreferences(ADS_PREFERENCES, Context.MODE_PRIVATE).getBoolean(ADS_INITIALIZED_KEY, false);
    }

    /**
     * Off unless stored as on.
     */
    public static boolean isDebugInitializationEnabled(Context context) {
        return context.getSharedPreferences(ADS_PREFERENCES, Context.MODE_PRIVATE).getBoolean(DEBUG_INITIALIZATION_KEY, false);
    }
}
