/*
 * Six ad-unit names get consecutive compile-time int constants, 2130837504 through 2130837509 in
 * declaration order, all below every value in IdRes and StringRes.
 */
package app.res;

public final class ArrayRes {

    public static final int AD_UNIT_ID_BANNER = 2130837504;

    public static final int AD_UNIT_ID_INTERSTITIAL = 2130837505;

    public static final int AD_UNIT_ID_INTERSTITIAL_VIDEO = 2130837506;

    public static final int AD_UNIT_ID_NATIVE_ADVANCED = 2130837507;

    public static final int AD_UNIT_ID_NATIVE_ADVANCED_VIDEO = 2130837508;

    public static final int AD_UNIT_ID_REWARDED_VIDEO = 2130837509;
}
