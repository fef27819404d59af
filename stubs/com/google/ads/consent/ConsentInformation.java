// Plain stand-in for Google's Consent SDK (an ad service), only so the app runs under Robolectric.
// It keeps the consent state in memory and never talks to a server.
package com.google.ads.consent;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The consent state of this app: status, under-age tag, test devices and (debug) geography.
 */
public class ConsentInformation {

    /** One instance per application object, so one a process. */
    private static final Map<Context, ConsentInformation> instances = new HashMap<>();

    /** Hashed device ids (see getHashedDeviceId) that count as test devices. */
    public final List<String> testDevices = new ArrayList<>();
    /** Forced location; null (unset) leaves the location unknown, which counts as EEA. */
    public DebugGeography debugGeography;

    private final Context context;
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private boolean taggedForUnderAgeOfConsent = false;
    private boolean requestLocationInEeaOrUnknown = true;

    private ConsentInformation(Context context) {
        this.context = context;
    }

    /** One instance a process (an application object; a fresh one, as in a new test, gets its own). */
    public static synchronized ConsentInformation getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ConsentInformation information = instances.get(appContext);
        if (information == null) {
            information = new ConsentInformation(appContext);
            instances.put(appContext, information);
        }
        return information;
    }

    /**
     * MD5 of this device's Settings.Secure.ANDROID_ID (the empty string when there is none), as
     * 32 upper-case hex digits.
     */
    public String getHashedDeviceId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True on an emulator or when this device's hashed id is among testDevices. */
    public boolean isTestDevice() {
        boolean emulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86");
        return emulator || testDevices.contains(getHashedDeviceId());
    }

    public void setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
        taggedForUnderAgeOfConsent = underAgeOfConsent;
    }

    public boolean isTaggedForUnderAgeOfConsent() {
        return taggedForUnderAgeOfConsent;
    }

    /** The source (e.g. "programmatic") only says who set the status; it is not kept. */
    public void setConsentStatus(ConsentStatus consentStatus, String source) {
        this.consentStatus = consentStatus;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    /** Forgets the status, the under-age tag and the test devices; the debug geography stays. */
    public void reset() {
        consentStatus = ConsentStatus.UNKNOWN;
        taggedForUnderAgeOfConsent = false;
        testDevices.clear();
    }

    /** The providers ads may come from (a fixed list: there is no server to send one). */
    public ArrayList<AdProvider> getAdProviders() {
        ArrayList<AdProvider> providers = new ArrayList<>();
        providers.add(new AdProvider("Google", "https://policies.google.com/technologies/partner-sites"));
        providers.add(new AdProvider("AppLovin", "https://www.applovin.com/privacy/"));
        providers.add(new AdProvider("Unity Ads", "https://unity.com/legal/privacy-policy"));
        providers.add(new AdProvider("InMobi", "https://www.inmobi.com/privacy-policy"));
        providers.add(new AdProvider("Meta Audience Network", "https://www.facebook.com/privacy/policy/"));
        return providers;
    }

    /** The location found by the last update; true (unknown) until one has run. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return requestLocationInEeaOrUnknown;
    }

    /**
     * Asks for the consent info. No network call is made: execute() answers on the main looper
     * with the stored status, the location being taken from debugGeography (unset counts as EEA).
     */
    public static class ConsentInfoUpdateTask {

        private final String url;
        private final ConsentInformation information;
        private final List<String> publisherIds;
        private final ConsentInfoUpdateListener listener;

        public ConsentInfoUpdateTask(String url, ConsentInformation information, List<String> publisherIds,
                ConsentInfoUpdateListener listener) {
            this.url = url;
            this.information = information;
            this.publisherIds = publisherIds;
            this.listener = listener;
        }

        public void execute() {
            new Handler(Looper.getMainLooper()).post(() -> {
                information.requestLocationInEeaOrUnknown =
                        information.debugGeography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
                listener.onConsentInfoUpdated(information.getConsentStatus());
            });
        }
    }
}
