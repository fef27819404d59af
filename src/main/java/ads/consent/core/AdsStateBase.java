/*
 * Empty abstract base type that AdsStateBuilder extends.
 */
package ads.consent.core;

public abstract class AdsStateBase {
}
