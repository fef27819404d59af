/*
 * Drives the main menu, its hidden debug-log code and the splash screen under Robolectric,
 * checking each through the activity it starts next, the toast it shows or whether it finishes.
 * The helper next takes from the shadow's queue of started activities, so each assertion consumes
 * one start and the checks must follow the order in which the menu makes them.
 * eachButtonStartsWhatItNames first takes the age-verification start made on setup, then clicks
 * one button at a time with a pause and resume between clicks. The splash test advances the main
 * looper's clock instead of sleeping.
 */
package com.cyvoria.bubblewall1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import ads.consent.core.DebugLog;
import ads.consent.core.GdprHelper;

import com.cyvoria.adshelperlib.activities.AgeVerificationActivity;
import com.cyvoria.adshelperlib.activities.CyvoriaAgreementFormEEA;
import com.cyvoria.adshelperlib.activities.debug.DebugApplicationStatus;
import com.cyvoria.adshelperlib.activities.debug.DebugLogsActivity;

public class MenuTest extends AppTestBase {

    /**
     * Returns the class name of the next started activity, or its action when the intent has no
     * component, as with an implicit intent. The intent is used without a null check, so a click
     * that started nothing fails here with a NullPointerException rather than an assertion
     * message.
     */
    private static String next(MainMenuActivity menu) {
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void eachButtonStartsWhatItNames() {
        // The static flag is reset so that the settings toast checked below is shown in this run
        // even if an earlier test already set it.
        MainMenuActivity.TOAST_FOR_SETTINGS_SCREEN_SHOWN = false;
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        MainMenuActivity menu = controller.get();
        // Setup itself starts age verification, so that start must be taken off the queue before
        // any button's start can be read.
        assertEquals(AgeVerificationActivity.class.getName(), next(menu));
        // the privacy settings row is shown once the consent result is in
        assertNotNull(menu.tableRowPrivacySettings.getParent());

        // hue 0.5 gives a dark cyan gradient that is opaque
        int[] colors = ((GradientDrawable) menu.linearLayout.getBackground()).getColors();
        assertEquals(0xFF000F0F, colors[0]);
        assertEquals(0xFF000707, colors[1]);

        menu.setWallpaperButton.performClick();
        assertEquals(WallpaperActivity.class.getName(), next(menu));
        // The pause and resume put the menu through leaving for the started screen and coming back
        // before the next button is clicked.
        controller.pause().resume();
        menu.settingsButton.performClick();
        assertEquals(SettingsActivity.class.getName(), next(menu));
        // The toast text is compared word for word, so any change to its wording breaks this
        // check.
        assertEquals("Settings can also be accessed by double tapping the main screen", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        menu.privacyPolicyButton.performClick();
        // The privacy policy opens through an implicit view intent, so the intent is read directly
        // to check its data URL; next would return only the action.
        Intent browser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(menu.getString(R.string.PRIVACY_POLICY_URL), browser.getDataString());
        controller.pause().resume();

        // Storing a personalized preference first shows that the privacy settings button resets
        // the preference to UNKNOWN before it opens the EEA agreement form.
        new GdprHelper.ConsentActions(menu).setPersonalized();
        assertEquals(GdprHelper.AdsPreference.PERSONALIZED, GdprHelper.getAdsPreference(menu));
        menu.privacySettingsButton.performClick();
        assertEquals(GdprHelper.AdsPreference.UNKNOWN, GdprHelper.getAdsPreference(menu));
        assertEquals(CyvoriaAgreementFormEEA.class.getName(), next(menu));

        // a consent screen's result ends its showing state, then Exit closes the menu
        menu.onActivityResult(MainMenuActivity.REQUEST_CODE_CONSENT_VERIFICATION_SCREEN, 0, null);
        menu.exitButton.performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void hiddenCodeOpensTheDebugLogAndItsTables() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        shadowOf(menu).getNextStartedActivity();
        // For each digit the app icon is tapped that many times and the title once. These seven
        // groups alone must start nothing.
        for (char digit : "2357235".toCharArray()) {
            for (int i = 0; i < digit - '0'; i++) {
                menu.imageViewAppIcon.performClick();
            }
            menu.textViewAppTitle.performClick();
        }
        assertNull(shadowOf(menu).getNextStartedActivity());
        // One more group of seven icon taps, followed by the title, completes the sequence and
        // opens the debug log.
        for (int i = 0; i < 7; i++) {
            menu.imageViewAppIcon.performClick();
        }
        menu.textViewAppTitle.performClick();
        assertEquals(DebugLogsActivity.class.getName(), next(menu));

        // An entry is logged before the log screen is built, so the screen's text holds at least
        // one line stamped with today's date and a space.
        DebugLog.log("Test", "entry", false);
        DebugLogsActivity logs = Robolectric.buildActivity(DebugLogsActivity.class).setup().get();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(logs.logsText.getText().toString().contains(today + " "));
        logs.applicationStatusButton.performClick();
        Intent status = shadowOf(logs).getNextStartedActivity();
        assertEquals(DebugApplicationStatus.class.getName(), status.getComponent().getClassName());

        // The intent from the log screen is passed on, so the status screen starts as the log
        // screen requested it.
        DebugApplicationStatus table = Robolectric.buildActivity(DebugApplicationStatus.class, status).setup().get();
        TableLayout rows = table.findViewById(app.res.IdRes.tableLayoutApplicationStatusTable);
        // Row index 4, and the trailing space in each cell, come from the status table's layout.
        // Adding or reordering rows changes which row holds USE_GDPR.
        TableRow useGdpr = (TableRow) rows.getChildAt(4);
        assertEquals("USE_GDPR ", ((TextView) useGdpr.getChildAt(1)).getText().toString());
        assertEquals("true ", ((TextView) useGdpr.getChildAt(2)).getText().toString());
    }

    @Test
    public void splashAnimatesItsDotsAndClosesAfterNineSeconds() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // After 1.6 s of looper time the text shows three dots, and 0.5 s later it shows none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("Loading ...", splash.loadingText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Loading ", splash.loadingText.getText().toString());
        assertTrue(!splash.isFinishing());
        // Another 7.5 s brings the total to 9.6 s, past the nine seconds after which the splash
        // finishes. At 2.1 s it was still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
        assertTrue(splash.isFinishing());
    }
}
