// Plain stand-in for Google Mobile Ads (an ad service), for running under Robolectric.
// Only what this app calls; no network.
package com.google.ads.mediation.admob;

/**
 * Only used as the key under which network extras are added to an ad request.
 */
public class AdMobAdapter {
}
