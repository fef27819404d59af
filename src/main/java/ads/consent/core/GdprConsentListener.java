/*
 * Receives the consent SDK's update result and turns it into GdprHelper state. On success it
 * writes the matching ads preference back to ConsentInformation with the "programmatic" source and
 * stores it in GdprHelper. It then stores the user location and marks the update as UPDATED. On
 * failure it marks UPDATE_FAILED. Both paths clear GdprHelper.updateStarted and then notify
 * GdprHelper.initListener first, then each entry in GdprHelper.listeners in index order.
 */
package ads.consent.core;

import android.content.Context;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public final class GdprConsentListener implements ConsentInfoUpdateListener {

        public final boolean debug;
        public final Context context;

        public GdprConsentListener(boolean debug, Context context) {
            this.debug = debug;
            this.context = context;
        }

        @Override
        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
            GdprHelper.AdsPreference newPreference;
            // A status that matches none of the cases leaves the stored ads preference unchanged.
            switch (consentStatus) {
                case UNKNOWN:
                    DebugLog.log("GdprHelper", "consent status - UNKNOWN", debug);
                    ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.UNKNOWN, "programmatic");
                    newPreference = GdprHelper.AdsPreference.UNKNOWN;
                    GdprHelper.setAdsPreference(newPreference, context);
                    break;
                case NON_PERSONALIZED:
                    DebugLog.log("GdprHelper", "consent status - NON PERSONALIZED", debug);
                    ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.NON_PERSONALIZED, "programmatic");
                    newPreference = GdprHelper.AdsPreference.NON_PERSONALIZED;
                    GdprHelper.setAdsPreference(newPreference, context);
                    break;
                case PERSONALIZED:
                    DebugLog.log("GdprHelper", "consent status - PERSONALIZED", debug);
                    ConsentInformation.getInstance(context).setConsentStatus(ConsentStatus.PERSONALIZED, "programmatic");
                    newPreference = GdprHelper.AdsPreference.PERSONALIZED;
                    GdprHelper.setAdsPreference(newPreference, context);
                    break;
            }

            // An unknown location counts as EEA, so only a confirmed non-EEA request maps to
            // REST_OF_THE_WORLD.
            GdprHelper.UserLocation newLocation = ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown() ? GdprHelper.UserLocation.EEA : GdprHelper.UserLocation.REST_OF_THE_WORLD;

            DebugLog.log("GdprHelper", "updated location: " + newLocation.name(), debug);
            GdprHelper.setLocation(newLocation, context);
            GdprHelper.setUpdateStatus(GdprHelper.UpdateStatus.UPDATED, context);

            // Cleared before the listeners run, so a listener can start a new update.
            GdprHelper.updateStarted = false;

            if (GdprHelper.initListener != null) {
                GdprHelper.initListener.onResult();
            }
            if (GdprHelper.listeners != null && !GdprHelper.listeners.isEmpty()) {
                // Listeners are called by index on the shared Vector; each gets onResult once.
                for (int i = 0; i < GdprHelper.listeners.size(); i++) {
                    GdprHelper.StatusListener listener = GdprHelper.listeners.elementAt(i);
                    listener.onResult();
                }
            }
        }

        @Override
        public void onFailedToUpdateConsentInfo(String errorDescription) {
            DebugLog.log("GdprHelper", "Failed to Update Consent Info", debug);
            GdprHelper.setUpdateStatus(GdprHelper.UpdateStatus.UPDATE_FAILED, context);
            GdprHelper.updateStarted = false;

            if (GdprHelper.initListener != null) {
                GdprHelper.initListener.onFailed();
            }
            if (GdprHelper.listeners != null && !GdprHelper.listeners.isEmpty()) {
                for (int i = 0; i < GdprHelper.listeners.size(); i++) {
                    GdprHelper.StatusListener listener = GdprHelper.listeners.elementAt(i);
                    listener.onFailed();
                }
            }
        }
    }
