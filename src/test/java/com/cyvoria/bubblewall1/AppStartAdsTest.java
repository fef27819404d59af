/*
 * Robolectric tests of what application start does. Idling the main looper runs the start-up work,
 * and the tests then read the stored flags and consent status back from preferences. They also
 * compare the initializeCount read through c0.a() with its value from before. A consent choice
 * made through GdprHelper.ConsentActions is the step that should change that count, and only once.
 */
package com.cyvoria.bubblewall1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ads.consent.core.GdprHelper;
import c.b.b.a.e.a.c0;
import com.cyvoria.adshelperlib.activities.debug.DebugAdsStatusActivity;
import lib.ads.helper.core.util.prefs.AdsSettings;

/** App start stores the state, asks the consent status and initialises ads once consent allows. */
public class AppStartAdsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startStoresStateAndAsksConsentWithoutInitialisingAds() {
        // The count is read before idling, so anything the start-up work does to it shows as a
        // difference.
        int before = c0.a().initializeCount;
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences state = app.getSharedPreferences("ads_supported_app_shared_preferences", 0);
        // Each default is the opposite of the expected value, so a key that was never written
        // fails instead of passing.
        assertFalse(state.getBoolean("debug_status", true));
        assertFalse(state.getBoolean("debug_gdpr_status", true));
        assertFalse(state.getBoolean("debug_ads_status", true));
        assertTrue(state.getBoolean("use_gdpr_status", false));
        assertTrue(state.getBoolean("show_ads_status", false));

        SharedPreferences gdpr = app.getSharedPreferences("gdpr_shared_preferences", 0);
        assertEquals("UPDATED", gdpr.getString("update_status", null));
        assertEquals("EEA", gdpr.getString("location_status", null));
        // No choice yet: no ads.
        assertFalse(AdsSettings.isAdsInitialized(app));
        assertEquals(before, c0.a().initializeCount);
    }

    @Test
    public void choiceInitialisesAdsOnceAndDebugTableShowsIt() {
        shadowOf(Looper.getMainLooper()).idle();
        // Static fields survive between tests, so appId is cleared here to prove that the next
        // step sets it.
        c0.a().appId = null;
        int before = c0.a().initializeCount;

        new GdprHelper.ConsentActions(app).setNonPersonalized();
        // The first choice raises the count by exactly one and sets appId from the ADMOB_APP_ID
        // string.
        assertEquals(before + 1, c0.a().initializeCount);
        assertEquals(app.getString(R.string.ADMOB_APP_ID), c0.a().appId);
        assertTrue(AdsSettings.isAdsInitialized(app));

        new GdprHelper.ConsentActions(app).setPersonalized();
        // A second, different choice leaves the count at before + 1, so initialisation happens
        // only once.
        assertEquals(before + 1, c0.a().initializeCount);

        DebugAdsStatusActivity debug = Robolectric.buildActivity(DebugAdsStatusActivity.class).setup().get();
        TableLayout table = debug.findViewById(R.id.tableLayoutAdsStatusTable);
        String shown = null;
        // The row whose second cell starts with Initialized holds its value in the third cell. If
        // no row matches, shown stays null and the assertion fails.
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            if (row.getChildCount() > 2 && ((TextView) row.getChildAt(1)).getText().toString().startsWith("Initialized")) {
                shown = ((TextView) row.getChildAt(2)).getText().toString().trim();
            }
        }
        assertEquals("true", shown);
    }

    @Test
    public void initializeOnAnAlreadyInitializedHelperStillKeepsTheListener() {
        GdprHelper.setInitialized(true, app);
        GdprHelper.initListener = null; // a new process: the stored flag stays, the listener is gone
        int[] results = {0};
        // initialize is called while the stored flag is already true. The listener must still be
        // registered, so the choice below reaches it exactly once.
        GdprHelper.initialize(app, new GdprHelper.StatusListener() {
            @Override public void onResult() { results[0]++; }
            @Override public void onFailed() { }
        }, "pub-1", false, false, false);
        new GdprHelper.ConsentActions(app).setNonPersonalized();
        assertEquals(1, results[0]);
    }
}
