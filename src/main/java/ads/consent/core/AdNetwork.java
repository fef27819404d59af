/*
 * Ad networks that can be chosen for ad initialization, including a NONE option.
 */
package ads.consent.core;

public enum AdNetwork {
    CYVORIA,
    ADMOB,
    NONE,
}
