// Plain stand-in for Google's Consent SDK (an ad service), only so the app runs under Robolectric.
package com.google.ads.consent;

/** The user's answer to the consent question. */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
