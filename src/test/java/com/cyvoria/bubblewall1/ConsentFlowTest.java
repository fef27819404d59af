/*
 * Robolectric tests that start MainMenuActivity and check which screen it starts for result. The
 * outcome depends on the stored date of birth and on the consent location. The tests also drive
 * the dialog of GoogleGDPRConsentFormActivity and read the GDPR debug table back after a stored
 * choice.
 */
package com.cyvoria.bubblewall1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.util.Calendar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import ads.consent.core.GdprHelper;
import app.res.IdRes;
import com.cyvoria.adshelperlib.activities.AgeVerificationActivity;
import com.cyvoria.adshelperlib.activities.CyvoriaAgreementFormEEA;
import com.cyvoria.adshelperlib.activities.CyvoriaAgreementFormNoOptions;
import com.cyvoria.adshelperlib.activities.CyvoriaAgreementFormNotEEAOptions;
import com.cyvoria.adshelperlib.activities.GoogleGDPRConsentFormActivity;
import com.cyvoria.adshelperlib.activities.debug.DebugGDPRStatusActivity;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;

/** Which consent form each user gets, the Google form, and the GDPR debug table. */
public class ConsentFlowTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes the same three keys the age screen writes, with the month stored 1 to 12, hence the +
     * 1 on Calendar's 0-based month. For years = 30 the stored date is today's day and month
     * thirty years back, so the birthday falls today.
     */
    private void storeBirthYearsAgo(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        app.getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).edit()
                .putInt("date_of_birth_day", c.get(Calendar.DAY_OF_MONTH))
                .putInt("date_of_birth_month", c.get(Calendar.MONTH) + 1)
                .putInt("date_of_birth_year", c.get(Calendar.YEAR)).apply();
    }

    /**
     * Idles the main looper first so the start-up consent work can finish. It then takes the next
     * activity started for result, or null when none was started.
     */
    private static IntentForResult startedBy(MainMenuActivity menu) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(menu).getNextStartedActivityForResult();
    }

    private IntentForResult startMenu() {
        return startedBy(Robolectric.buildActivity(MainMenuActivity.class).setup().get());
    }

    private String storedChoice() {
        return app.getSharedPreferences("gdpr_shared_preferences", Context.MODE_PRIVATE).getString("ads_preference", null);
    }

    @Test
    public void freshStartAsksAgeAndItsOkResultOpensEeaForm() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        IntentForResult age = startedBy(menu);
        assertEquals(AgeVerificationActivity.class.getName(), age.intent.getComponent().getClassName());
        // The previous call consumed the age screen's intent, so null here means nothing else was
        // started.
        assertNull("no consent form before the age is known", shadowOf(menu).getNextStartedActivityForResult());

        // The date is written before the result arrives, so the menu sees the same stored state a
        // real age screen would leave.
        storeBirthYearsAgo(30); // what the age screen stores
        shadowOf(menu).receiveResult(age.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("AGE", "30"));
        IntentForResult form = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(CyvoriaAgreementFormEEA.class.getName(), form.intent.getComponent().getClassName());
        assertEquals(app.getString(R.string.PRIVACY_POLICY_URL), form.intent.getStringExtra("PRIVACY_POLICY_URL"));
        assertEquals(app.getString(R.string.TERMS_AND_CONDITIONS), form.intent.getStringExtra("TERMS_AND_CONDITIONS_URL"));
    }

    @Test
    public void storedAdultOutsideEeaGetsNotEeaOptionsForm() {
        storeBirthYearsAgo(30);
        // Setting the debug geography to outside the EEA changes the location the consent status
        // reports in this test.
        ConsentInformation.getInstance(app).debugGeography = DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
        IntentForResult form = startMenu();
        assertEquals(CyvoriaAgreementFormNotEEAOptions.class.getName(), form.intent.getComponent().getClassName());
    }

    @Test
    public void storedUnderagedInEeaGetsLightFormWithNonPersonalized() {
        storeBirthYearsAgo(15); // at least 13, below 18
        IntentForResult form = startMenu();
        assertEquals(CyvoriaAgreementFormNoOptions.class.getName(), form.intent.getComponent().getClassName());
        // An underaged user gets no choice: the form carries NON_PERSONALIZED as its preselected
        // option.
        assertEquals("NON_PERSONALIZED", form.intent.getStringExtra("ADS_PREFERENCE_BUTTON_OPTION"));
    }

    @Test
    public void googleFormShowsForEeaUserAndStoresChoice() {
        // The privacy policy extra is required, and the next test shows the start fails without
        // it.
        Intent intent = new Intent(app, GoogleGDPRConsentFormActivity.class)
                .putExtra("PRIVACY_POLICY_URL", "https://example.com/privacy-policy");
        GoogleGDPRConsentFormActivity loader =
                Robolectric.buildActivity(GoogleGDPRConsentFormActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets the form load and show its dialog, which is then taken as the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        // The negative button is the non-personalised choice: it is stored, and the activity
        // finishes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NON_PERSONALIZED", storedChoice());
        assertTrue(loader.isFinishing());
    }

    @Test
    public void googleFormRefusesToStartWithoutUrl() {
        assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(GoogleGDPRConsentFormActivity.class).setup());
    }

    @Test
    public void gdprDebugTableShowsStoredValues() {
        // Idling first stores the consent status, so the table's update and location rows are
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        new GdprHelper.ConsentActions(app).setPersonalized();
        DebugGDPRStatusActivity table = Robolectric.buildActivity(DebugGDPRStatusActivity.class).setup().get();
        TableLayout layout = table.findViewById(IdRes.tableLayoutGdprStatusTable);
        String[] expected = {"UPDATED", "PERSONALIZED", "PERSONALIZED", "EEA"};
        for (int i = 0; i < expected.length; i++) {
            // Row 0 is skipped by using i + 1, and each value sits in the third cell. The two
            // middle rows both read PERSONALIZED after the single choice.
            TableRow row = (TableRow) layout.getChildAt(i + 1);
            assertEquals(expected[i], ((TextView) row.getChildAt(2)).getText().toString().trim());
        }
    }
}
