/*
 * Supplies the ad and consent settings that AdsSupportedApplication asks for. The ad network comes
 * from the build-time AD_NETWORK name, and getAdNetworkInitialization returns an initializer
 * chosen by that network. Only the ADMOB initializer does any work: it reads an app id from
 * resources and, in debug builds, refuses to go on unless the debug and release ids match. The
 * other settings are read from app resources: test device ids, publisher id, age thresholds and
 * personalization flags. The app state is built from BuildConfig flags.
 */
package com.cyvoria.bubblewall1.application;

import android.content.Context;
import android.content.res.Resources;

import app.res.StringRes;
import ads.consent.core.AdNetwork;
import ads.consent.core.AdNetworkInitializer;
import ads.consent.core.AdsSupportedApplication;
import ads.consent.core.AdsSupportedApplication.AppState;

import c.b.b.a.e.a.c0;

import com.cyvoria.bubblewall1.BuildConfig;
import com.cyvoria.bubblewall1.R;

public class WallpaperApplication extends AdsSupportedApplication {

    @Override
    public AdNetworkInitializer getAdNetworkInitialization() {
        // Calls getAdNetwork, so an AD_NETWORK name that matches no enum constant fails here with
        // its RuntimeException before any initializer is built.
        switch (getAdNetwork()) {
            case NONE:
                // NONE, CYVORIA and any other network all get an initializer whose initialize does
                // nothing.
                return new AdNetworkInitializer() {
                    @Override
                    public void initialize(boolean isDebug) {

                    }
                };
            case ADMOB:
                return new AdNetworkInitializer() {
                    @Override
                    public void initialize(boolean isDebug) {
                        Context context = WallpaperApplication.this;
                        String appId;
                        Resources resources = context.getResources();
                        //debug build
                        if (isDebug) {
                            appId = resources.getString(StringRes.ADMOB_APP_ID_DEBUG);
                            //in debug builds the debug and the release ADMOB_APP_ID must be equal
                            String releaseAppId = resources.getString(StringRes.ADMOB_APP_ID);
                            // String equality, not reference equality, so two separate resource
                            // strings with the same text pass.
                            if (!appId.equals(releaseAppId)) {
                                String message = "manifest ADMOB_APP_ID is not equal to MobileAds.initialize ADMOB_APP_ID \n" +
                                        " override ADMOB_APP_ID only for release version";
                                // A debug build whose two ids differ stops during initialization
                                // instead of running with a mismatched id.
                                throw new RuntimeException(message);
                            }
                        } else {
                            appId = resources.getString(StringRes.ADMOB_APP_ID);
                        }
                        // The id resolved above, debug or release, is passed with the application
                        // context.
                        c0.a().a(context,appId);
                    }
                };
            case CYVORIA:
                return new AdNetworkInitializer() {
                    @Override
                    public void initialize(boolean isDebug) {

                    }
                };
            default:
                return new AdNetworkInitializer() {
                    @Override
                    public void initialize(boolean isDebug) {

                    }
                };
        }
    }

    @Override
    public AdNetwork getAdNetwork() {
        AdNetwork adNetwork;
        // The name is BuildConfig.AD_NETWORK, so valueOf throws only if AdNetwork lacks it. The
        // original exception is not kept as the cause.
        try {
            adNetwork = AdNetwork.valueOf(BuildConfig.AD_NETWORK);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("unsupported ad network");
        }
        return adNetwork;
    }

    @Override
    public String[] getTestDeviceIds() {
        return getResources().getStringArray(R.array.TEST_DEVICE_IDS);
    }

    @Override
    public String getPublisherId() {
        return getResources().getString(R.string.PUBLISHER_ID);
    }

    /**
     * Both debug-geography switches return false, so neither geography is forced.
     */
    @Override
    public boolean setDebugGeographyToEEA() {
        return false;
    }

    @Override
    public boolean setDebugGeographyToNonEEA() {
        return false;
    }

    @Override
    public int minAgeRequirementForThisApp() {
        return this.getResources().getInteger(R.integer.MINIMAL_AGE_REQUIREMENT_FOR_THIS_APP);
    }

    @Override
    public int getAgeOfMaturity() {
        return this.getResources().getInteger(R.integer.AGE_OF_MATURITY);
    }

    @Override
    public boolean isAutoSetNonEEAToPersonalizedEnabled() {
        return this.getResources().getBoolean(R.bool.AUTO_SET_NON_EEA_TO_PERSONALIZED);
    }

    @Override
    public boolean tagAllAdsForUnderagedUsers() {
        return this.getResources().getBoolean(R.bool.TAG_ALL_ADS_FOR_UNDERAGED_USERS);
    }

    @Override
    public AppState getState() {
        // The five flags are positional, so their order must match the parameter order of the
        // AppState constructor.
        return new AppState(BuildConfig.DEBUG, BuildConfig.DEBUG_GDPR, BuildConfig.DEBUG_ADS, BuildConfig.USE_GDPR, BuildConfig.SHOW_ADS);
    }

}
