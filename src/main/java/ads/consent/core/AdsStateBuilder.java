/*
 * Builds a ConsentState entirely inside its constructor by reading stored preferences and
 * AdsSettings. It combines the debug flag, GDPR applicability, age requirement, maturity rating
 * and personalization status, then applies an underage override.
 */
package ads.consent.core;

import android.content.Context;

import ads.consent.age.AgeVerificationStorage;
import c.b.b.a.a.f;
import lib.ads.helper.core.util.prefs.AdsSettings;

/**
 * retrieves data and builds a ConsentState object
 */
public class AdsStateBuilder extends AdsStateBase {

    public Context context;
    public ConsentState state;
    public f adView;
    public boolean gdprEnabled = false;
    public boolean adsEnabled = false;

    /**
     * The result is available in the state field as soon as construction returns; no further call
     * is needed.
     */
    public AdsStateBuilder(final Context context) {
        this.context = context;
        state = new ConsentState();

        // Reads the debug_status key from ads_shared_preferences, which AdsSupportedApplication's
        // GDPR listener writes with the debug-ads flag; false until that write has happened.
        state.isDebugging = this.context.getSharedPreferences("ads_shared_preferences", Context.MODE_PRIVATE).getBoolean(AdsSupportedApplication.debug_status, false);
        state.gdprApplies = AdsSettings.isGdprApplicable(this.context);
        if (state.gdprApplies) {
            // When GDPR does not apply, publisherId keeps ConsentState's default.
            state.publisherId = AdsSettings.getPublisherId(this.context);
        }

        // ---

        state.minAgeRequirement = AdsSettings.getMinAgeRequirement(this.context);
        if (state.minAgeRequirement < 0) {
            // A negative stored requirement means none was set, so the fallback value is used
            // instead.
            state.minAgeRequirement = AdsSettings.getFallbackMinAgeRequirement(this.context);
        }
        // Each later threshold overwrites the earlier one, so the highest met threshold wins; e.g.
        // 13 gives G, then PG, then T. If the fallback is also negative, maturityRating stays
        // null.
        if (state.minAgeRequirement >= 0) {
            state.maturityRating = MaturityRating.G;
        }
        if (state.minAgeRequirement >= 9) {
            state.maturityRating = MaturityRating.PG;
        }
        if (state.minAgeRequirement >= 12) {
            state.maturityRating = MaturityRating.T;
        }
        if (state.minAgeRequirement >= 21) {
            state.maturityRating = MaturityRating.MA;
        }

        // ---

        GdprHelper.AdsPreference adsPreference = GdprHelper.getAdsPreference(this.context);
        // Maps the stored ads preference one-to-one; any other value becomes UNKNOWN.
        state.consentStatus =
                adsPreference == GdprHelper.AdsPreference.PERSONALIZED ? PersonalizationStatus.PERSONALIZED :
                adsPreference == GdprHelper.AdsPreference.NON_PERSONALIZED ? PersonalizationStatus.NON_PERSONALIZED :
                adsPreference == GdprHelper.AdsPreference.ADS_FREE ? PersonalizationStatus.ADS_FREE :
                PersonalizationStatus.UNKNOWN;

        // Underage users, or an app that tagged all ads for them, always get rating G.
        // PERSONALIZED is downgraded to NON_PERSONALIZED, while ADS_FREE and UNKNOWN are left as
        // they are.
        if (AgeVerificationStorage.isUnderaged(this.context) || this.context.getSharedPreferences("ads_shared_preferences", Context.MODE_PRIVATE).getBoolean("tag_all_ads_for_underaged_users", false)) {
            state.tagAllAdsForUnderagedUsers = true;
            state.maturityRating = MaturityRating.G;
            if (state.consentStatus == PersonalizationStatus.PERSONALIZED) {
                state.consentStatus = PersonalizationStatus.NON_PERSONALIZED;
            }
        }
    }
}
