/*
 * Robolectric tests that start the age screen and each consent form directly with built intents
 * and press their buttons. They check what ends up in the user and GDPR preference files, which
 * screens get started, and how texts and links are built. The helpers build the extras every form
 * reads, and the age helper drives the real date picker dialog.
 */
package com.cyvoria.bubblewall1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.widget.Button;
import android.widget.TableRow;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ads.consent.core.GdprHelper;
import com.cyvoria.adshelperlib.activities.AgeVerificationActivity;
import com.cyvoria.adshelperlib.activities.CyvoriaAgreementFormAdProvidersList;
import com.cyvoria.adshelperlib.activities.CyvoriaAgreementFormEEA;
import com.cyvoria.adshelperlib.activities.CyvoriaAgreementFormNoOptions;
import com.cyvoria.adshelperlib.activities.CyvoriaAgreementFormNotEEAOptions;

/** The age screen and the consent forms. */
public class ConsentFormsTest extends AppTestBase {

    /**
     * Plain URLs placed in both link extras; the EEA test checks that the form's link spans point
     * at exactly these.
     */
    private static final String PP = "https://example.com/pp", TC = "https://example.com/tc";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Passing null for option leaves ADS_PREFERENCE_BUTTON_OPTION out, which the tests for forms
     * with their own choice buttons do.
     */
    private Intent extras(Class<?> form, String option) {
        Intent intent = new Intent(app, form).putExtra("PRIVACY_POLICY_URL", PP).putExtra("TERMS_AND_CONDITIONS_URL", TC);
        return option == null ? intent : intent.putExtra("ADS_PREFERENCE_BUTTON_OPTION", option);
    }

    private <T extends Activity> T start(Class<T> form, String option) {
        return Robolectric.buildActivity(form, extras(form, option)).setup().get();
    }

    private String storedChoice() {
        return app.getSharedPreferences("gdpr_shared_preferences", Context.MODE_PRIVATE).getString("ads_preference", null);
    }

    /** Picks, in the age screen's date picker, the date {@code years} years before today. */
    private AgeVerificationActivity pickBirthYearsAgo(int years, Calendar birth) {
        // birth is moved back in place, so the caller can compare it with what the screen stores.
        // For 20 it becomes today's date twenty years earlier.
        birth.add(Calendar.YEAR, -years);
        AgeVerificationActivity age = Robolectric.buildActivity(AgeVerificationActivity.class).setup().get();
        // The first click on the date button opens the picker. updateDate takes the 0-based month
        // exactly as Calendar gives it.
        age.dateButton.performClick();
        age.datePickerDialog.updateDate(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
        // Confirming the date and then idling runs the screen's handling, which stores the date
        // and relabels the button.
        age.datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return age;
    }

    @Test
    public void ageOverMinimumStoresDateAndContinueReturnsAge() {
        Calendar birth = Calendar.getInstance();
        AgeVerificationActivity age = pickBirthYearsAgo(20, birth);
        SharedPreferences user = app.getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE);
        assertEquals(birth.get(Calendar.DAY_OF_MONTH), user.getInt("date_of_birth_day", -1));
        // The stored month is Calendar's month plus one (1 to 12), which is how
        // AgeVerificationStorage reads it back.
        assertEquals(birth.get(Calendar.MONTH) + 1, user.getInt("date_of_birth_month", -1));
        assertEquals(birth.get(Calendar.YEAR), user.getInt("date_of_birth_year", -1));
        assertEquals("Continue", age.dateButton.getText().toString());

        // Once relabelled Continue, the same button returns RESULT_OK with the age in the string
        // extra AGE, and the screen finishes.
        age.dateButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(age).getResultCode());
        assertEquals("20", shadowOf(age).getResultIntent().getStringExtra("AGE"));
        assertTrue(age.isFinishing());
    }

    @Test
    public void ageUnderMinimumTurnsButtonIntoExit() {
        AgeVerificationActivity age = pickBirthYearsAgo(10, Calendar.getInstance());
        // Ten years is below the minimum age, so the button offers Exit instead of Continue.
        assertEquals("Exit", age.dateButton.getText().toString());
    }

    @Test
    public void eeaFormTextShowsMinimumAgeLinksAndPartnersLink() {
        CyvoriaAgreementFormEEA form = start(CyvoriaAgreementFormEEA.class, null);
        Spanned policy = (Spanned) form.policyText.getText();
        // The text itself is the assertion message, so a failure shows what was rendered. 13 is
        // the minimum age the form states.
        assertTrue(policy.toString(), policy.toString().contains("at least 13 years old"));
        URLSpan[] links = policy.getSpans(0, policy.length(), URLSpan.class);
        assertEquals(2, links.length);
        assertEquals(PP, links[0].getURL());
        assertEquals(TC, links[1].getURL());

        Spanned partners = (Spanned) form.partnersText.getText();
        // The partners line carries one clickable span covering only the quoted sentence, and
        // clicking it starts the ad providers list.
        ClickableSpan[] span = partners.getSpans(0, partners.length(), ClickableSpan.class);
        assertEquals("Learn how our partners collect and use data.",
                partners.subSequence(partners.getSpanStart(span[0]), partners.getSpanEnd(span[0])).toString());
        span[0].onClick(form.partnersText);
        assertEquals(CyvoriaAgreementFormAdProvidersList.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eeaFormChoicesAreStoredAndListenersTold() {
        // Idling first lets the start-up consent work finish before the listener is added.
        shadowOf(Looper.getMainLooper()).idle();
        AtomicInteger told = new AtomicInteger();
        GdprHelper.addListener(app, new GdprHelper.StatusListener() {
            @Override public void onResult() { told.incrementAndGet(); }
            @Override public void onFailed() { }
        });
        // Resetting drops any call made while the listener was added, so the count then covers
        // only the two button presses.
        told.set(0);

        CyvoriaAgreementFormEEA form = start(CyvoriaAgreementFormEEA.class, null);
        form.personalizedButton.performClick();
        assertEquals("PERSONALIZED", storedChoice());
        assertEquals(1, told.get());
        assertTrue(form.isFinishing());

        // A fresh form instance is needed because the first one has finished. This choice replaces
        // the stored one and tells the listener a second time.
        start(CyvoriaAgreementFormEEA.class, null).nonPersonalizedButton.performClick();
        assertEquals("NON_PERSONALIZED", storedChoice());
        assertEquals(2, told.get());
    }

    @Test
    public void noOptionsFormStoresPreselectedChoiceOnContinue() {
        shadowOf(Looper.getMainLooper()).idle();
        // This form shows no choice of its own: the option extra decides what Continue stores.
        CyvoriaAgreementFormNoOptions form = start(CyvoriaAgreementFormNoOptions.class, "PERSONALIZED");
        form.continueButton.performClick();
        assertEquals("PERSONALIZED", storedChoice());
        assertTrue(form.isFinishing());
    }

    @Test
    public void noOptionsFormRefusesMissingExtras() {
        // Each extra is removed on its own from an otherwise complete intent. Its name is the
        // assertion message, so a failure says which missing extra was not refused.
        for (String missing : new String[] {"ADS_PREFERENCE_BUTTON_OPTION", "PRIVACY_POLICY_URL", "TERMS_AND_CONDITIONS_URL"}) {
            Intent intent = extras(CyvoriaAgreementFormNoOptions.class, "PERSONALIZED");
            intent.removeExtra(missing);
            assertThrows(missing, RuntimeException.class,
                    () -> Robolectric.buildActivity(CyvoriaAgreementFormNoOptions.class, intent).setup());
        }
    }

    @Test
    public void notEeaOptionsFormStoresChoice() {
        shadowOf(Looper.getMainLooper()).idle();
        CyvoriaAgreementFormNotEEAOptions form = start(CyvoriaAgreementFormNotEEAOptions.class, null);
        form.nonPersonalizedButton.performClick();
        assertEquals("NON_PERSONALIZED", storedChoice());
        assertTrue(form.isFinishing());
    }

    @Test
    public void adProvidersListedThreeToARowAndTapOpensPolicy() {
        // The controller is kept so the lifecycle can be driven again at the end.
        ActivityController<CyvoriaAgreementFormAdProvidersList> controller =
                Robolectric.buildActivity(CyvoriaAgreementFormAdProvidersList.class).setup();
        CyvoriaAgreementFormAdProvidersList list = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // stand-in: Google, AppLovin, Unity Ads | InMobi, Meta Audience Network
        assertEquals(2, list.providerContainer.getChildCount());
        // Five providers at three per row give one full row of three and a second row of two.
        TableRow first = (TableRow) list.providerContainer.getChildAt(0);
        TableRow second = (TableRow) list.providerContainer.getChildAt(1);
        assertEquals(3, first.getChildCount());
        assertEquals(2, second.getChildCount());
        assertEquals("InMobi", ((Button) second.getChildAt(0)).getText().toString());

        // Tapping a provider opens its privacy policy page with ACTION_VIEW.
        second.getChildAt(0).performClick();
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.inmobi.com/privacy-policy", view.getDataString());

        // back from the provider's page: the listener replays the status, each provider shows once
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.providerContainer.getChildCount());
    }
}
