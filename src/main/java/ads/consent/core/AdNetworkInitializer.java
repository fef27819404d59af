/*
 * Callback that runs ad-network-specific setup, with a flag for debug mode.
 */
package ads.consent.core;

public interface AdNetworkInitializer {
    void initialize(final boolean debug);
}
