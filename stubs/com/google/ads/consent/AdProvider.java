// Plain stand-in for Google's Consent SDK (an ad service), only so the app runs under Robolectric.
package com.google.ads.consent;

/** One ad technology provider: its display name and the address of its privacy policy. */
public class AdProvider {
    public final String name;
    public final String privacyPolicyUrlString;

    public AdProvider(String name, String privacyPolicyUrlString) {
        this.name = name;
        this.privacyPolicyUrlString = privacyPolicyUrlString;
    }
}
