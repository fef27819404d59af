package ads.consent.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.cyvoria.adshelperlib.activities.GoogleGDPRConsentFormActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Static helper that keeps the consent state in one private preferences file and gates every
 * consent SDK call behind the initialized flag and, in debug mode, a test-device check.
 */
public class GdprHelper {

    /**
     * A no-op when nothing is registered; the list lookup uses equals, so a listener that was
     * never added is ignored.
     */
    public static void removeListener(StatusListener onStatusUpdate) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        DebugLog.log("GdprHelper", "removing on status update listener", true);
        listeners.remove(onStatusUpdate);
        DebugLog.log("GdprHelper", "listeners count:" + listeners.size(), true);
    }

    /**
     * Store the location of the user - is the user in EEA or in Rest of the world
     *
     * @param location Enum - eea , rest of the world.
     * @param context
     */
    public static void setLocation(UserLocation location, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PRE_FILE_NAME,
            Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(LOCATION_STATUS_KEY, location.name()).apply();
    }

    /**
     * Tag the user in the consent sdk for under the age of consent.
     *
     * @param context
     * @param tagForUnderAge boolean
     */
    public static void setTagForUnderAge(Context context, boolean tagForUnderAge) {
        final boolean debugging = isDebugMode(context);
        if (isInitialized(context) && (!debugging || ConsentInformation.getInstance(context).isTestDevice())) {
            ConsentInformation.getInstance(context).setTagForUnderAgeOfConsent(tagForUnderAge);
            DebugLog.log("GdprHelper", "tag for under the age set to :" + tagForUnderAge,
                debugging);
        }
    }

    /**
     * Get the location of the user from shared preferences.
     *
     * @param context
     * @return Enum - UNKNOWN,EEA,REST_OF_THE_WORLD
     */
    public static UserLocation getLocation(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PRE_FILE_NAME,
            Context.MODE_PRIVATE);
        // valueOf throws IllegalArgumentException if the stored text is not exactly a constant
        // name, so renaming an enum constant breaks installs that already stored the old name.
        return UserLocation.valueOf(
            sharedPreferences.getString(LOCATION_STATUS_KEY, DEFAULT_UNKNOWN));
    }

    /**
     * reset the consent state
     *
     * @param context
     */
    public static void resetConsent(Context context) {
        // The stored update status and ads preference are cleared before the gate, so they reset
        // even when the SDK state below is left untouched.
        setUpdateStatus(UpdateStatus.NOT_UPDATED, context);
        setAdsPreference(AdsPreference.UNKNOWN, context);
        final boolean debugging = isDebugMode(context);
        // Same gate as the other SDK calls: initialized, and when debugging, only on a test
        // device.
        if (isInitialized(context) && (!debugging || ConsentInformation.getInstance(context).isTestDevice())) {
            ConsentInformation.getInstance(context).reset();
            DebugLog.log("GdprHelper", "consent status reseated by user", debugging);
            DebugLog.log("GdprHelper",
                "tagged for under age of consent, after reset: " + ConsentInformation.getInstance(context)
                    .isTaggedForUnderAgeOfConsent(), debugging);
            // Re-registers the test devices that initialize saved, so the test-device gate keeps
            // passing after the reset.
            if (debugging) {
                DebugLog.log("GdprHelper", "adding test devices to consent sdk", true);

                SharedPreferences sharedPreferences =
                    context.getSharedPreferences(SHARED_PRE_FILE_NAME, Context.MODE_PRIVATE);
                final Set<String> devices =
                    sharedPreferences.getStringSet(TEST_DEVICES_KEY, null);
                // Null means initialize saved no set, because debugging was off or the varargs
                // array was null.
                if (devices != null) {
                    final String[] devicesArr = devices.toArray(new String[devices.size()]);
                    for (int i = 0; i < devicesArr.length; i++) {
                        ConsentInformation.getInstance(context).testDevices.add(devicesArr[i]);
                    }
                }
            }
        }
    }

    public static void setAdsPreference(AdsPreference status, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PRE_FILE_NAME,
            Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(ADS_PREFERENCE_KEY, status.name()).apply();
    }

    /**
     * Set the debug geography of the consent sdk - only when debugging on a test device
     *
     * @param context
     * @param eea     boolean - true for EEA, false for not EEA
     */
    public static void setDebugGeography(Context context, boolean eea) {
        final boolean debugging = isDebugMode(context);
        // Stricter than the other gates: the geography is changed only when debugging and on a
        // test device, never in release mode.
        if (isInitialized(context) && debugging && ConsentInformation.getInstance(context).isTestDevice()) {
            ConsentInformation.getInstance(context).debugGeography = eea ?
                DebugGeography.DEBUG_GEOGRAPHY_EEA
                : DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
        }
    }

    /**
     * Get the consent status (user preference to receive Personalized or Non-Personalized ads)
     *
     * @param context
     * @return Enum - PERSONALIZED, NON_PERSONALIZED , ADS_FREE ,UNKNOWN
     */
    public static AdsPreference getAdsPreference(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PRE_FILE_NAME,
            Context.MODE_PRIVATE);
        // Falls back to UNKNOWN when nothing is stored, and throws if the stored text is not an
        // AdsPreference name.
        return AdsPreference.valueOf(
            sharedPreferences.getString(ADS_PREFERENCE_KEY, DEFAULT_UNKNOWN));
    }

    /**
     * Store the update status - if the update process is finished - first time initialization or a reset
     * called.
     *
     * @param status  UpdateStatus Enum
     * @param context
     */
    public static void setUpdateStatus(UpdateStatus status, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PRE_FILE_NAME,
            Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(UPDATE_STATUS_KEY, status.name()).apply();
    }

    /**
     * Get the update status, CONSTANT UPDATE_STATUS_KEY
     *
     * @param context
     * @return UpdateStatus Enum, UPDATED, NOT_UPDATED or UPDATE_FAILED
     */
    public static UpdateStatus getUpdateStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PRE_FILE_NAME,
            Context.MODE_PRIVATE);
        return UpdateStatus.valueOf(
            sharedPreferences.getString(UPDATE_STATUS_KEY, DEFAULT_NOT_UPDATED));
    }

    /**
     * Get the consent status update - has the library communicated with the server.
     *
     * @param context
     * @return boolean
     */
    public static boolean isUpdated(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PRE_FILE_NAME,
            Context.MODE_PRIVATE);
        // Compares the raw string, so an unknown stored value reads as false instead of throwing
        // as getUpdateStatus would.
        return sharedPreferences.getString(UPDATE_STATUS_KEY, DEFAULT_NOT_UPDATED)
            .equals(UpdateStatus.UPDATED.name());
    }

    /**
     * Check if the stored ads preference is non-personalized.
     *
     * @param context
     * @return boolean
     */
    public static boolean isNonPersonalized(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PRE_FILE_NAME,
            Context.MODE_PRIVATE);
        // True only for NON_PERSONALIZED; UNKNOWN, PERSONALIZED and ADS_FREE all give false.
        return sharedPreferences.getString(ADS_PREFERENCE_KEY, DEFAULT_UNKNOWN)
            .equals(AdsPreference.NON_PERSONALIZED.name());
    }

    /**
     * Setup the library
     *
     * @param context
     * @param statusListener     - will be called for every time that the update of the status will be finished.
     * @param publisherId        - publisher id that is associated with the consent
     * @param autoSetNotEea      - do you want that for location outside EEA the app will automatically set
     *                           the consent
     * @param tagForUnderAge     - tag the user for under the age of consent
     * @param debugging          - enable debugging logs and debug geography
     * @param testDevicesAdsHash - test devices required to make the consent work on test devices
     */
    public static void initialize(Context context, StatusListener statusListener,
        String publisherId, boolean autoSetNotEea, boolean tagForUnderAge,
        boolean debugging,
        String... testDevicesAdsHash) {
        // Store the listener that is notified when the consent status is set, on every call
        initListener = statusListener;
        // The initialized flag persists across launches, so after the first run this block is
        // skipped and the other arguments are ignored.
        if (!isInitialized(context)) {
            DebugLog.log("GdprHelper", "initializing gdprHelper", debugging);
            DebugLog.log("GdprHelper", "saving publisher id", debugging);
            // Passing a null publisher id removes the key, so later reads fall back to the empty
            // string.
            context.getSharedPreferences(SHARED_PRE_FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(PUBLISHER_ID, publisherId)
                .apply();

            DebugLog.log("GdprHelper", "setting debug state:" + debugging, debugging);
            // Written before setInitialized so the gates in setTagForUnderAge see the chosen mode;
            // until then isDebugMode reports true.
            context.getSharedPreferences(SHARED_PRE_FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(DEBUG_KEY, debugging)
                .apply();

            if (debugging && testDevicesAdsHash != null) {
                DebugLog.log("GdprHelper", "saving test devices to shared preferences", true);
                // Duplicate hashes collapse in the set; an empty varargs call stores an empty set
                // rather than none.
                HashSet<String> set = new HashSet<>();
                for (int i = 0; i < testDevicesAdsHash.length; i++) {
                    DebugLog.log("GdprHelper", "adding test device " + testDevicesAdsHash[i], true);
                    set.add(testDevicesAdsHash[i]);
                }
                context.getSharedPreferences(SHARED_PRE_FILE_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putStringSet(TEST_DEVICES_KEY, set)
                    .apply();
            }

            // Saving to preferences only survives restarts; the hashes must also reach the SDK
            // instance for isTestDevice to pass in this process.
            if (debugging && testDevicesAdsHash != null) {
                DebugLog.log("GdprHelper", "adding test devices to consent sdk", true);

                for (int i = 0; i < testDevicesAdsHash.length; i++) {
                    ConsentInformation.getInstance(context).testDevices.add(testDevicesAdsHash[i]);
                }
            }

            // Store what to do in case of automatic status setup for users not in EEA
            context.getSharedPreferences(SHARED_PRE_FILE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(AUTO_SET_NOT_EEA_KEY, autoSetNotEea)
                .apply();

            // Must come before setTagForUnderAge, which does nothing while isInitialized is false.
            // apply updates the in-memory preferences at once, so the check sees the new value.
            setInitialized(true, context);
            if (tagForUnderAge) {
                setTagForUnderAge(context, true);
            }
            DebugLog.log("GdprHelper",
                "tagged for under age of consent: " + ConsentInformation.getInstance(context)
                    .isTaggedForUnderAgeOfConsent(), debugging);
        } else if (isDebugMode(context)) {
            // The SDK instance of a new process knows no test devices, so the saved ones go back
            final Set<String> devices = context.getSharedPreferences(SHARED_PRE_FILE_NAME,
                Context.MODE_PRIVATE).getStringSet(TEST_DEVICES_KEY, null);
            if (devices != null) {
                ConsentInformation.getInstance(context).testDevices.addAll(devices);
            }
        }
    }

    public static void setInitialized(boolean status, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PRE_FILE_NAME,
            Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(INITIALIZATION_STATUS_KEY, status).apply();
    }

    public static boolean isInitialized(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PRE_FILE_NAME,
            Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(INITIALIZATION_STATUS_KEY, false);
    }

    /**
     * Check if the app is for test ads - to update the consent status in debug mode.
     *
     * @param context
     * @return boolean
     */
    public static boolean isDebugMode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PRE_FILE_NAME,
            Context.MODE_PRIVATE);
        // Defaults to true, so before initialize runs every gated call behaves as in debug mode.
        return sharedPreferences.getBoolean(DEBUG_KEY, true);
    }

    /**
     * Get if the library should automatically set the user ads preference for non-EEA users
     *
     * @param context
     * @return boolean - if the library should
     * automatically set the user ads preference for non-EEA
     */
    public static boolean isAutoSetNotEea(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PRE_FILE_NAME,
            Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(AUTO_SET_NOT_EEA_KEY, false);
    }

    /**
     * Whether the Google consent form may be loaded; on unless stored otherwise.
     */
    public static boolean isFormEnabled(Context context) {
        return context.getSharedPreferences(SHARED_PRE_FILE_NAME, Context.MODE_PRIVATE)
            .getBoolean(FORM_ENABLED_KEY, true);
    }

    /**
     * Whether the Google form loads only when the consent sdk places the user in the EEA (or
     * does not know); on unless stored otherwise.
     */
    public static boolean isConsentInfoCheckEnabled(Context context) {
        return context.getSharedPreferences(SHARED_PRE_FILE_NAME, Context.MODE_PRIVATE)
            .getBoolean(CONSENT_INFO_CHECK_ENABLED_KEY, true);
    }

    /**
     * Starts at most one asynchronous consent info request; the result is handled by
     * GdprConsentListener.
     */
    public static void updateConsentStatus(Context context) {

        // Once set below, nothing in this class clears updateStarted, so repeat calls return here.
        if (updateStarted) {
            return;
        }
        final boolean debugging = isDebugMode(context);
        final boolean isInitialized = isInitialized(context);
        // Runs before the gate, so even a skipped update overwrites an earlier UPDATED or
        // UPDATE_FAILED.
        setUpdateStatus(UpdateStatus.NOT_UPDATED, context);
        if (!isInitialized || (debugging && !ConsentInformation.getInstance(context).isTestDevice())) {
            if (!isInitialized) {
                DebugLog.log("GdprHelper", "gdprHelper not updating - wasn't initialized",
                    debugging);
            } else if (debugging && !ConsentInformation.getInstance(context).isTestDevice()) {
                DebugLog.log("GdprHelper",
                    "gdprHelper not updating - debugging, but device is not test device",
                    true);
            }
            return;
        }
        if (debugging && ConsentInformation.getInstance(context).isTestDevice()) {
            DebugLog.log("GdprHelper",
                "gdprHelper - debugging on test device: " + (c.b.b.a.b.j.j.isEmulator() ? "emulator"
                    : ConsentInformation.getInstance(context).getHashedDeviceId()),
                true);
        }

        DebugLog.log("GdprHelper", "updating gdprHelper status", debugging);
        final boolean debugMode = isDebugMode(context);
        if (!updateStarted) {
            updateStarted = true;
            ConsentInformation information = ConsentInformation.getInstance(context);
            // Holds the single stored publisher id; the gate above ensures initialize ran, though
            // the id may still be the empty fallback.
            String[] publisherIds = {
                context.getSharedPreferences(SHARED_PRE_FILE_NAME, Context.MODE_PRIVATE)
                    .getString(PUBLISHER_ID, "")
            };

            GdprConsentListener consentListener = new GdprConsentListener(debugMode, context);
            if (information.isTestDevice()) {
                Log.i("ConsentInformation", "This request is sent from a test device.");
            } else {
                String deviceIdHashed = information.getHashedDeviceId();
                Log.i("ConsentInformation",
                    "Use ConsentInformation.getInstance(context).addTestDevice(\"" +
                        deviceIdHashed + "\") to get test ads on this device.");
            }

            ConsentInformation.ConsentInfoUpdateTask updateTask = new ConsentInformation.ConsentInfoUpdateTask(
                "https://adservice.google.com/getconfig/pubvendors",
                information, Arrays.asList(publisherIds), consentListener);
            // Runs asynchronously; this method returns before any status is known.
            updateTask.execute();
        }
    }

    /**
     * Print the gdprHelper status from shared preferences
     *
     * @param context
     */
    public static void printStatus(Context context) {
        System.out.println("---------- GDPR STATUS ----------");
        if (isDebugMode(context)) {
            System.out.println("DEBUGGING");
        } else {
            System.out.println("NOT - DEBUGGING");
        }
        System.out.println("publisher id: " + context.getSharedPreferences(SHARED_PRE_FILE_NAME,
            Context.MODE_PRIVATE)
            .getString(PUBLISHER_ID, ""));
        if (isUpdated(context)) {
            System.out.println("Consent status was updated");
        } else {
            System.out.println("Consent status wasn't updated");
        }
        final AdsPreference adsPreference = getAdsPreference(context);
        System.out.println("ads preferences status: " + adsPreference.name());
        System.out.println(
            "ads preferences status consent sdk: " + ConsentInformation.getInstance(context)
                .getConsentStatus().name());
        final UserLocation location = getLocation(context);
        System.out.println("user location: " + location.name());
        System.out.println(
            "is tagged for under the age of consent:" + ConsentInformation.getInstance(context)
                .isTaggedForUnderAgeOfConsent());
        System.out.println("---------- GDPR STATUS END ----------");
    }

    /**
     * Registers the listener once and replays the last known result to it straight away.
     */
    public static void addListener(final Context context,
        StatusListener onStatusUpdateListener) {
        if (listeners == null) {
            listeners = new Vector<StatusListener>();
        }
        // Duplicates are skipped, but the replay below still runs for an already registered
        // listener.
        if (!listeners.contains(onStatusUpdateListener)) {
            DebugLog.log("GdprHelper", "adding on status update listener", true);
            listeners.add(onStatusUpdateListener);
            DebugLog.log("GdprHelper", "listeners count:" + listeners.size(), true);
        }

        // Only a finished update is replayed; NOT_UPDATED calls neither method, so the listener
        // waits for the next notification.
        if (isUpdated(context)) {
            onStatusUpdateListener.onResult();
        } else if (context.getSharedPreferences(SHARED_PRE_FILE_NAME, Context.MODE_PRIVATE)
            .getString(UPDATE_STATUS_KEY, DEFAULT_NOT_UPDATED)
            .equals(UpdateStatus.UPDATE_FAILED.name())) {
            onStatusUpdateListener.onFailed();
        }
    }

    public interface StatusListener {

        /**
         * the consent status was updated.
         */
        void onResult();

        /**
         * an error was recorded.
         */
        void onFailed();
    }

    public enum UserLocation {
        UNKNOWN, EEA, REST_OF_THE_WORLD
    }

    public enum UpdateStatus {
        UPDATED, NOT_UPDATED, UPDATE_FAILED
    }

    public enum AdsPreference {
        PERSONALIZED, NON_PERSONALIZED, ADS_FREE, UNKNOWN
    }

    private static final String SHARED_PRE_FILE_NAME = "gdpr_shared_preferences";
    private static final String INITIALIZATION_STATUS_KEY = "initialization_status";
    private static final String UPDATE_STATUS_KEY = "update_status";
    private static final String LOCATION_STATUS_KEY = "location_status";
    private static final String ADS_PREFERENCE_KEY = "ads_preference";
    private static final String DEBUG_KEY = "debug_status";
    private static final String AUTO_SET_NOT_EEA_KEY = "auto_set_not_eea_preference";
    private static final String TEST_DEVICES_KEY = "test_devices";
    private static final String PUBLISHER_ID = "publisher_id";
    private static final String FORM_ENABLED_KEY = "consent_form_enabled";
    private static final String CONSENT_INFO_CHECK_ENABLED_KEY = "consent_info_check_enabled";

    private static final String DEFAULT_NOT_UPDATED = "NOT_UPDATED";
    private static final String DEFAULT_UNKNOWN = "UNKNOWN";

    /**
     * Kept only in memory and set only by the first initialize, so after a restart it stays null
     * unless assigned elsewhere.
     */
    public static StatusListener initListener;
    public static Vector<StatusListener> listeners = new Vector<>();

    public static boolean updateStarted = false;

    // State of a consent form request
    public static class ConsentFormHolder {

        public String privacyPolicyUrl;
        public ConsentForm form;
        public ActivityRef activity;
        public Context context;
        public boolean loading = false;
        /**
         * Static, so it is shared by every holder: at most one consent form is shown at a time
         * across the app.
         */
        public static boolean formShowing;

        public ConsentFormHolder(Context context, ActivityRef activityRef, String privacyPolicyUrl) {
            this.context = context;
            activity = activityRef;
            this.privacyPolicyUrl = privacyPolicyUrl;
        }

        public interface ActivityRef {

            GoogleGDPRConsentFormActivity getActivity();
        }
    }

    public static class ConsentActions {

        public Context context;

        public ConsentActions(Context context) {
            this.context = context;
        }

        /**
         * The SDK status and the stored preference are changed only when the gate passes, but
         * listeners are notified either way.
         */
        public void setPersonalized() {
            final boolean debugging = isDebugMode(context);

            if (isInitialized(context) && (!debugging || ConsentInformation.getInstance(context).isTestDevice())) {
                DebugLog.log("GdprHelper", "consent status - user prefers PERSONALIZED",
                    debugging);
                ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED, "programmatic");
                setAdsPreference(AdsPreference.PERSONALIZED, context);
            }
            notifyListeners();
        }

        public void setNonPersonalized() {
            final boolean debugging = isDebugMode(context);

            if (isInitialized(context) && (!debugging || ConsentInformation.getInstance(context).isTestDevice())) {
                DebugLog.log("GdprHelper", "consent status - user prefers NON PERSONALIZED",
                    debugging);
                ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED, "programmatic");
                setAdsPreference(AdsPreference.NON_PERSONALIZED, context);
            }
            notifyListeners();
        }

        /**
         * initListener is called separately from the list, so a listener that is both gets
         * onResult twice.
         */
        public final void notifyListeners() {
            if (initListener != null) {
                initListener.onResult();
            }

            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            for (int i = 0; i < listeners.size(); i++) {
                listeners.elementAt(i).onResult();
            }
        }
    }
}
