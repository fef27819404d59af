/*
 * Plain holder for the consent and age data that AdsStateBuilder fills in.
 */
package ads.consent.core;

public class ConsentState {

    /**---------------------------------------------------------------------------------------------
     *
     * fields
     *
     --------------------------------------------------------------------------------------------*/

    public boolean gdprApplies;
    /**
     * Holds either the stored requirement or its fallback, negative when neither was set.
     */
    public long minAgeRequirement;
    public MaturityRating maturityRating;
    public PersonalizationStatus consentStatus;

    public String publisherId = "";

    public boolean tagAllAdsForUnderagedUsers = false;

    public boolean isDebugging = false;
}
