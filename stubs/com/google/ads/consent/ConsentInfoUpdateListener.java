// Plain stand-in for Google's Consent SDK (an ad service), only so the app runs under Robolectric.
package com.google.ads.consent;

/** Receives the answer of a ConsentInformation.ConsentInfoUpdateTask. */
public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
