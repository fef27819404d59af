/*
 * Ads personalization outcome stored in ConsentState, including ads-free and unknown.
 */
package ads.consent.core;

public enum PersonalizationStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    ADS_FREE,
    UNKNOWN,
}
