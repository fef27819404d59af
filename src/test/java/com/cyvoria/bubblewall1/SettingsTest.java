/*
 * Checks the settings screen against the static wallpaper settings in BubblesController,
 * ParticlesController and GLWallpaperService. The sliders and the double-tap box write those
 * statics at once, and pausing the screen saves them to preferences. The banner appears only for
 * some consent states and follows the screen's pause, resume and destroy. Field initialisers copy
 * each static when the test instance is made and restoreSettings writes them back afterwards, so
 * one test's changes do not leak into the next. Every test calls start before building the screen.
 */
package com.cyvoria.bubblewall1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ads.consent.core.GdprHelper;
import c.b.b.a.a.f;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.BubblesController;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.ParticlesController;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

/** The settings screen's sliders, double-tap box, banner and colour title. */
public class SettingsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so these copies hold the values as they were just
     * before that test.
     */
    private final float hue = BubblesController.hue, sat = BubblesController.saturation, val = BubblesController.value,
            move = BubblesController.movementSpeed, size = ParticlesController.particlesSize, rise = ParticlesController.raisingSpeed;
    private final boolean changed = BubblesController.colorChanged, doubleTap = GLWallpaperService.doubleTap;

    @After
    public void restoreSettings() {
        BubblesController.hue = hue; BubblesController.saturation = sat; BubblesController.value = val;
        BubblesController.movementSpeed = move; BubblesController.colorChanged = changed;
        ParticlesController.particlesSize = size; ParticlesController.raisingSpeed = rise;
        GLWallpaperService.doubleTap = doubleTap;
    }

    /** App start whose consent result carries the given status, with an adult date of birth stored. */
    private void start(ConsentStatus result) {
        app.getSharedPreferences("user_shared_preferences", 0).edit().putInt("date_of_birth_day", 1)
                .putInt("date_of_birth_month", 1).putInt("date_of_birth_year", 1980).apply();
        ConsentInformation.getInstance(app).setConsentStatus(result, "test");
        // Idling the main looper lets the new consent status take effect before the screen is
        // built.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static f banner(SettingsActivity a) {
        // The container may hold at most one child, so a banner added twice fails here.
        assertTrue(a.linearLayoutBannerAd.getChildCount() <= 1);
        return a.linearLayoutBannerAd.getChildCount() == 0 ? null : (f) a.linearLayoutBannerAd.getChildAt(0);
    }

    /**
     * Runs the remaining lifecycle steps so that the destroy path, where the banner is released,
     * is exercised.
     */
    private static void close(ActivityController<SettingsActivity> c) {
        c.pause().stop().destroy();
    }

    @Test
    public void slidersAndDoubleTapChangeSettingsLiveAndAreSavedOnLeaving() {
        start(ConsentStatus.UNKNOWN);
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity a = c.get();
        // Each slider writes its static as soon as its progress changes. The expected values below
        // are the screen's mappings of these progress values; for example, 40 on the hue slider
        // gives 0.45.
        a.seekBarHue.setProgress(40);
        a.seekBarSaturation.setProgress(50);
        a.seekBarValue.setProgress(20);
        a.seekBarMovementSpeed.setProgress(80);
        a.seekBarParticlesSize.setProgress(25);
        a.seekBarRaisingSpeed.setProgress(75);
        // Inverting the saved starting value makes this check work whatever the double-tap flag
        // was before.
        a.checkBoxSettingsOnDoubleTap.setChecked(!doubleTap);

        assertEquals(0.45f, BubblesController.hue, 1e-4);
        assertEquals(0.75f, BubblesController.saturation, 1e-4);
        assertEquals(0.6f, BubblesController.value, 1e-4);
        assertTrue(BubblesController.colorChanged);
        assertEquals(2.0f, BubblesController.movementSpeed, 1e-4);
        assertEquals(11f, ParticlesController.particlesSize, 1e-4);
        assertEquals(2.5f, ParticlesController.raisingSpeed, 1e-4);
        assertEquals(!doubleTap, GLWallpaperService.doubleTap);

        // Values are saved on pause, so the preferences are read only after it.
        c.pause();
        SharedPreferences p = app.getSharedPreferences(SettingsActivity.MY_PREFS_NAME, 0);
        assertEquals(0.45f, p.getFloat("hue", -1), 1e-4);
        assertEquals(0.75f, p.getFloat("saturation", -1), 1e-4);
        assertEquals(0.6f, p.getFloat("value", -1), 1e-4);
        assertEquals(2.0f, p.getFloat("movementSpeed", -1), 1e-4);
        assertEquals(11f, p.getFloat("particlesSize", -1), 1e-4);
        assertEquals(2.5f, p.getFloat("raisingSpeed", -1), 1e-4);
        assertEquals(!doubleTap, p.getBoolean("doubleTap", doubleTap));
    }

    @Test
    public void nonPersonalisedBannerCarriesNpaAndFollowsTheScreen() {
        start(ConsentStatus.NON_PERSONALIZED);
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        f ad = banner(c.get());
        assertNotNull(ad);
        // The banner must use the first entry of the banner ad unit array.
        assertEquals(app.getResources().getStringArray(R.array.AD_UNIT_ID_BANNER)[0], ad.adUnitId);
        Bundle extras = ad.lastRequest.a.networkExtras.get(AdMobAdapter.class);
        // Non-personalised consent puts npa set to "1" into the AdMob adapter's extras of the
        // request the banner last made.
        assertEquals("1", extras.getString("npa"));

        // The banner's paused flag follows the screen's pause and resume, and closing the screen
        // marks the banner destroyed.
        c.pause();
        assertTrue(ad.paused);
        c.resume();
        assertFalse(ad.paused);
        close(c);
        assertTrue(ad.destroyed);
    }

    @Test
    public void personalisedBannerHasNoNpa() {
        start(ConsentStatus.PERSONALIZED);
        f ad = banner(Robolectric.buildActivity(SettingsActivity.class).setup().get());
        assertNotNull(ad);
        Bundle extras = ad.lastRequest.a.networkExtras.get(AdMobAdapter.class);
        // A personalised request may carry no extras for the adapter at all, so null is accepted
        // as well as a bundle without npa.
        assertTrue(extras == null || !extras.containsKey("npa"));
    }

    @Test
    public void noBannerWithoutAdsOrWithAdsFreeOrUnknownConsent() {
        start(ConsentStatus.UNKNOWN); // ads not initialised
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertNull(banner(c.get()));
        close(c);

        // Non-personalised consent initialises ads, so any missing banner below comes from the
        // stored preference alone.
        new GdprHelper.ConsentActions(app).setNonPersonalized(); // ads initialised
        for (GdprHelper.AdsPreference p : new GdprHelper.AdsPreference[] {
                GdprHelper.AdsPreference.ADS_FREE, GdprHelper.AdsPreference.UNKNOWN}) {
            // Each preference is stored over that consent and checked on a fresh screen, with its
            // name as the failure message.
            GdprHelper.setAdsPreference(p, app);
            c = Robolectric.buildActivity(SettingsActivity.class).setup();
            assertNull(p.name(), banner(c.get()));
            close(c);
        }
    }

    @Test
    public void colourTitleIsOpaqueCyanAtDefaultColour() {
        // These are set before the screen is built so that it reads them. Hue 0.5 at full
        // saturation and value is cyan, so the title colour is 0xFF00FFFF, fully opaque.
        BubblesController.hue = 0.5f;
        BubblesController.saturation = 1f;
        BubblesController.value = 1f;
        start(ConsentStatus.UNKNOWN);
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(0xFF00FFFF, a.textViewColorTitle.getCurrentTextColor());
    }
}
