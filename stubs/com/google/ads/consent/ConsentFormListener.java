// Plain stand-in for Google's Consent SDK (an ad service), only so the app runs under Robolectric.
package com.google.ads.consent;

/** Told what happens to a ConsentForm: loaded, opened, closed with a choice, or failed. */
public abstract class ConsentFormListener {

    public abstract void onConsentFormLoaded();

    public abstract void onConsentFormOpened();

    public abstract void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    public abstract void onConsentFormError(String reason);
}
