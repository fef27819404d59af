/*
 * Content ratings in increasing order of maturity, chosen by age thresholds.
 */
package ads.consent.core;

public enum MaturityRating {
    G, PG, T, MA
}
