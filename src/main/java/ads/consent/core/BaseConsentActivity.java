/*
 * Abstract base activity that runs an age check and then ad-consent collection for its subclasses.
 * onCreate copies the subclass settings into fields, builds a GdprHelper listener and calls
 * verifyUser, which either starts the age screen (continued in onActivityResult) or goes to
 * showConsentForm and collect(). The listener is registered in onResume and removed in onStop.
 * When it reports a location with an UNKNOWN preference, it stores a runnable for that region's
 * form. That runnable runs only when the collect flag is pending and the activity is visible, so
 * whichever of collect() or onResult comes second shows the form.
 */
package ads.consent.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ads.consent.age.AgeVerificationStorage;

import com.cyvoria.adshelperlib.activities.AgeVerificationActivity;
import com.cyvoria.adshelperlib.activities.CyvoriaAgreementFormEEA;
import com.cyvoria.adshelperlib.activities.CyvoriaAgreementFormNoOptions;
import com.cyvoria.adshelperlib.activities.CyvoriaAgreementFormNotEEAOptions;

/**
 * GDPR algorithm activity
 *
 */

public abstract class BaseConsentActivity extends Activity {

    /**
     * Log tag passed to DebugLog on a failed consent update; it is not assigned in this class.
     */
    public String TAG;

    /**
     * Subclass settings read once in onCreate into the same-named fields; showEEAAgreementForm
     * calls SHOW_LIGHT_CONSENT_TO_EEA_UNDERAGED() again instead of reading its field.
     */
    public abstract boolean USE_AGE_VERIFICATION_SCREEN();
    public abstract int PRIVACY_POLICY_URL_RESOURCE_ID();
    public abstract int TERMS_AND_CONDITIONS_RESOURCE_ID();
    public abstract boolean SHOW_CONSENT_FORM_TO_EEA();
    public abstract boolean SHOW_LIGHT_CONSENT_TO_EEA_UNDERAGED();
    public abstract boolean SHOW_LIGHT_CONSENT_TO_NONEEA_UNDERAGED();
    public abstract boolean SHOW_CONSENT_FORM_TO_NONEEA();
    public abstract boolean NON_PERSONALIZED_OPTION_FOR_NONEEA();

    /**
     * onActivityResult tells the two child screens apart by these adjacent request codes.
     */
    public static final int REQUEST_CODE_AGE_VERIFICATION_SCREEN = 512340;
    public static final int REQUEST_CODE_CONSENT_VERIFICATION_SCREEN = REQUEST_CODE_AGE_VERIFICATION_SCREEN + 1;
    /**
     * True only between onResume and onPause, onStop, onDestroy or pauseConsentCollection; forms
     * are launched only while it is true.
     */
    public boolean isVisible = false;
    /**
     * Pending request set by collect() and cleared once a form runnable has run, so a request made
     * before the listener reports is served when onResult arrives.
     */
    public boolean collect = false;


    /**
     * ----------------------------------------
     * -------- CONSENT FORM ------------------
     * ----------------------------------------
     */

    public boolean collectForEEA = false;
    /**
     * Set in onCreate only when USE_GDPR; otherwise it keeps the false default and the listener
     * never prepares a non-EEA form.
     */
    public boolean collectForELSE = false;
    public boolean elseWithNonPersonalizedOption = true;

    /**
     * True from the start of a form path until the consent screen returns or the path ends without
     * a dialog; while true, the back button is ignored.
     */
    public boolean formShowing = false;
    /**
     * Limits recovery from onFailed to a single extra updateConsentStatus call per activity
     * instance.
     */
    public boolean SECOND_ATTEMPT_TO_UPDATE_GDPR_USED = false;
    public boolean USE_GDPR;
    public boolean USE_AGE_VERIFICATION_SCREEN;
    public boolean SHOW_CONSENT_FORM_TO_EEA;
    public boolean SHOW_LIGHT_CONSENT_TO_EEA_UNDERAGED;
    public boolean SHOW_LIGHT_CONSENT_TO_NONEEA_UNDERAGED;
    public boolean SHOW_CONSENT_FORM_TO_NONEEA;
    public boolean NON_PERSONALIZED_OPTION_FOR_NONEEA;

    public int privacyPolicyUrlStringResourceId;
    public int termsAndConditionsStringResourceId;

    /**
     * Created in onCreate, so onResume and onStop see it as non-null from the first resume.
     */
    public GdprHelper.StatusListener gdprCallbackConsent;
    /**
     * Each holds at most one pending form, replaced by the latest onResult and cleared after it
     * runs.
     */
    public Runnable runnableShowConsentForEEA;
    public Runnable runnableShowConsentForELSE;

    /**
     * Resume consent form collection
     */

    @Override
    public void onResume() {
        super.onResume();
        // Set before registering the listener, so any onResult delivered from here on sees the
        // activity as visible.
        isVisible = true;
        // Same condition as in onStop, and these fields change only in onCreate, so every add is
        // matched by a remove.
        if ((SHOW_CONSENT_FORM_TO_EEA || SHOW_CONSENT_FORM_TO_NONEEA) && USE_GDPR) {
            if (gdprCallbackConsent != null) {
                GdprHelper.addListener(this, gdprCallbackConsent);
            }
        }
    }

    /**
     * Pause consent form loading
     */
    @Override
    public void onPause() {
        // The listener stays registered until onStop, but with isVisible false any onResult only
        // stores its runnable for a later collect().
        isVisible = false;
        super.onPause();
    }

    /**
     * Stop consent form loading and deregister listener
     */
    @Override
    public void onStop() {
        isVisible = false;
        if ((SHOW_CONSENT_FORM_TO_EEA || SHOW_CONSENT_FORM_TO_NONEEA) && USE_GDPR) {
            if (gdprCallbackConsent != null) {
                GdprHelper.removeListener(gdprCallbackConsent);
            }
        }
        super.onStop();
    }

    /**
     * Destroy activity
     */
    @Override
    public void onDestroy() {
        isVisible = false;
        super.onDestroy();
    }

    /**
     * Start activity - initialization of variables relevant for GDPR
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All flags are fixed here for the activity's lifetime; changing the settings takes effect
        // only in a new instance.
        USE_GDPR = AdsSupportedApplication.USE_GDPR(this);
        USE_AGE_VERIFICATION_SCREEN = USE_AGE_VERIFICATION_SCREEN();
        SHOW_CONSENT_FORM_TO_EEA = SHOW_CONSENT_FORM_TO_EEA();
        SHOW_LIGHT_CONSENT_TO_EEA_UNDERAGED = SHOW_LIGHT_CONSENT_TO_EEA_UNDERAGED();
        SHOW_LIGHT_CONSENT_TO_NONEEA_UNDERAGED = SHOW_LIGHT_CONSENT_TO_NONEEA_UNDERAGED();
        SHOW_CONSENT_FORM_TO_NONEEA = SHOW_CONSENT_FORM_TO_NONEEA();
        NON_PERSONALIZED_OPTION_FOR_NONEEA = NON_PERSONALIZED_OPTION_FOR_NONEEA();
        privacyPolicyUrlStringResourceId = PRIVACY_POLICY_URL_RESOURCE_ID();
        termsAndConditionsStringResourceId = TERMS_AND_CONDITIONS_RESOURCE_ID();

        if (USE_GDPR) {
            if (SHOW_CONSENT_FORM_TO_EEA) {
                collectForEEA = true;
            } else {
                collectForEEA = false;
            }
            // Non-EEA collection is also enabled when GdprHelper auto-sets not-EEA, even if the
            // non-EEA form is off; showELSEAgreementForm then stores a preference without a
            // dialog.
            if ((SHOW_CONSENT_FORM_TO_NONEEA) || (GdprHelper.isAutoSetNotEea(this))) {
                collectForELSE = true;
            } else {
                collectForELSE = false;
            }
        }

        elseWithNonPersonalizedOption = NON_PERSONALIZED_OPTION_FOR_NONEEA;

        /**
         * CONSENT FORM LOADER - CALLBACK LISTENER
         */
        gdprCallbackConsent = new GdprHelper.StatusListener() {
            @Override
            public void onResult() {
                GdprHelper.UserLocation location = GdprHelper.getLocation(BaseConsentActivity.this);
                GdprHelper.AdsPreference adsPreference = GdprHelper.getAdsPreference(BaseConsentActivity.this);

                if (location == GdprHelper.UserLocation.EEA) {

                    // Only users with no stored choice (UNKNOWN) are asked; a known preference
                    // leaves the runnable null and nothing is shown.
                    if (collectForEEA && (adsPreference == GdprHelper.AdsPreference.UNKNOWN)) {

                        runnableShowConsentForEEA = new Runnable() {
                            @Override
                            public void run() {
                                showEEAAgreementForm();
                            }
                        };

                        // If collect() already ran and the screen is visible, the form opens now;
                        // otherwise the runnable waits for the next collect().
                        if (collect && isVisible) {
                            collectFormEEA();
                            collect = false;
                        }
                    }
                }

                // Checked independently of the EEA branch, but location can match only one of the
                // two values.
                if (location == GdprHelper.UserLocation.REST_OF_THE_WORLD) {
                    if (collectForELSE && (adsPreference == GdprHelper.AdsPreference.UNKNOWN)) {

                        runnableShowConsentForELSE = new Runnable() {
                            @Override
                            public void run() {
                                showELSEAgreementForm();
                            }
                        };

                        if (collect && isVisible) {
                            collectFormELSE();
                            collect = false;
                        }
                    }
                }
            }

            @Override
            public void onFailed() {
                // Retries the status update once; a second failure is ignored.
                gdprUpdateFailedTryOneMoreTime();
                return;
            }
        };

        verifyUser();
    }

    /**
     * Onback pressed
     * By default while consent collection finish - backbutton do not work
     *
     * This functionality can be simply disabled by overriding onBackPressed to return case not only isFormShowing()
     *
     */
    @Override
    public void onBackPressed() {
        // While a consent dialog is active the back press is swallowed; otherwise collection is
        // paused before the activity goes back.
        if (isFormShowing()) return; // Consent dialog is active
        pauseConsentCollection();
        super.onBackPressed();
    }

    /**
     * Return current consent form collection state.
     *
     * @return true while a consent form is shown
     */
    public boolean isFormShowing() {
        return formShowing;
    }

    /**
     * Pause consent collection
     *
     */
    public void pauseConsentCollection() {
        isVisible = false;
    }

    /**
     * Runs the stored EEA runnable at most once and reports whether it ran, so collect() can clear
     * its pending flag.
     */
    private boolean collectFormEEA() {
        if (runnableShowConsentForEEA != null) {
            runnableShowConsentForEEA.run();
            runnableShowConsentForEEA = null;
            return true;
        } else {
            return false;
        }
    }

    private boolean collectFormELSE() {
        if (runnableShowConsentForELSE != null) {
            runnableShowConsentForELSE.run();
            runnableShowConsentForELSE = null;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Consent form collector - force call this method when you want to start consent form to be collected.
     *
     */
    public void collect() {
        // The flag is set first so a request survives when no runnable exists yet; for example,
        // verifyUser from onCreate runs while isVisible is false, and the form opens later from
        // onResult after onResume.
        collect = true;
        if (true) {
            if (isVisible) {
                // Short-circuit order tries the EEA form first; the non-EEA runnable runs only
                // when no EEA runnable is stored.
                if ((collectFormEEA()) || (collectFormELSE())) {
                    collect = false;
                }
            }
        }
    }

    private void gdprUpdateFailedTryOneMoreTime() {
        // After the one retry, further failures leave the consent status as it is.
        if (SECOND_ATTEMPT_TO_UPDATE_GDPR_USED) {
        } else {
            SECOND_ATTEMPT_TO_UPDATE_GDPR_USED = true;
            GdprHelper.updateConsentStatus(this);
            DebugLog.log(TAG, "update failed try again", false);
        }
    }

    private void consentFormClosed() {
        formShowing = false;
    }

    /**
     * Verify user if its underaged or not
     */
    public void verifyUser() {
        // The age screen is shown when enabled and no birth date is stored or the stored age is
        // below the minimum; for example, minimum 16 and age 14 shows it again, while age 18 goes
        // straight to consent.
        if (USE_AGE_VERIFICATION_SCREEN &&
            (AgeVerificationStorage.getSavedDateOfBirth(this) == null || (AgeVerificationStorage.getUserAge(this) < AgeVerificationStorage.getMinimumAge(this)))) {
                showAgeVerificationScreen();
        } else {
            showConsentForm();
        }
    }

    /**
     * Show consent form
     *
     * Only if consent collection is enabled for EEA or non EEA users
     */
    public void showConsentForm() {
        // With both form settings off, collect() is never called, so stored runnables, including
        // an auto-set not-EEA one, never run.
        if (SHOW_CONSENT_FORM_TO_EEA || SHOW_CONSENT_FORM_TO_NONEEA)
        {
            //If consent agreement enabled
            collect(); //Ask for consent agreement form
        }
    }

    /**
     * Age verification -> continouos:  Show consent form
     *
     * @param requestCode
     * @param resultCode
     * @param returnedIntent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // check that it is the age verification screen with an OK result
        if (requestCode == REQUEST_CODE_AGE_VERIFICATION_SCREEN) {
            if (resultCode == Activity.RESULT_OK) {

                // A null intent, or a missing or non-numeric AGE extra, makes this throw before
                // the consent form is shown; a non-OK result stops the flow without consent.
                String ageStr = returnedIntent.getStringExtra("AGE");

                long age = Long.parseLong(ageStr);

                showConsentForm();
            }
        } else if (requestCode == REQUEST_CODE_CONSENT_VERIFICATION_SCREEN) {
            // Any return from a consent screen, including cancel, ends the showing state so back
            // navigation works again.
            consentFormClosed();
        }
    }

    /**
     * Show age verification screen to user
     */
    private void showAgeVerificationScreen() {
        Intent intent = new Intent(this, AgeVerificationActivity.class);
        // The flow continues in onActivityResult under REQUEST_CODE_AGE_VERIFICATION_SCREEN.
        startActivityForResult(intent, REQUEST_CODE_AGE_VERIFICATION_SCREEN);
        //Do nothing here wait until the form finished to be shown.
        //NEXT STEP: Show consent form->
    }

    /**
     * SHOW CONSENT AGREEMENT
     */

    /**
     * Show EEA agreement form
     *
     * Show consent form according to saved information
     *
     */
    private void showEEAAgreementForm() {
        // Set before the branches so the back button is blocked while a form launches; the
        // branches that finish without a dialog reset it.
        formShowing = true;

        // Ads are tagged underage when the stored age is underage or the application forces all
        // ads to be treated as underage.
        if (AgeVerificationStorage.isUnderaged(this)) { // under age
            GdprHelper.setTagForUnderAge(this, true);
        } else {
            if (((AdsSupportedApplication) getApplicationContext()).tagAllAdsForUnderagedUsers()) { // DEFINED to be treated as underage
                GdprHelper.setTagForUnderAge(this, true);
            } else {
                GdprHelper.setTagForUnderAge(this, false);
            }
        }

        // The same underage test picks the form: underage users get the light form with
        // non-personalized preselected, or a silent non-personalized setting when the light form
        // is off.
        if ((AgeVerificationStorage.isUnderaged(this)) ||
            (((AdsSupportedApplication) getApplicationContext()).tagAllAdsForUnderagedUsers())
            ) { // Show consent form Light
            if (SHOW_LIGHT_CONSENT_TO_EEA_UNDERAGED()) { //Light version of consent form, non personalized preselected
                PersonalizationStatus preferredValue = PersonalizationStatus.NON_PERSONALIZED;
                Intent intent = new Intent(this, CyvoriaAgreementFormNoOptions.class);
                intent.putExtra("PRIVACY_POLICY_URL", getResources().getString(privacyPolicyUrlStringResourceId));
                intent.putExtra("TERMS_AND_CONDITIONS_URL", getResources().getString(termsAndConditionsStringResourceId));
                intent.putExtra("ADS_PREFERENCE_BUTTON_OPTION", preferredValue.name());
                startActivityForResult(intent, REQUEST_CODE_CONSENT_VERIFICATION_SCREEN);
            } else { //Do nonpersonalized without dialog
                formShowing = false;
                new GdprHelper.ConsentActions(this).setNonPersonalized();
            }
        } else {
            // Adult EEA users get the full EEA form, which receives only the two policy URLs.
            Intent intent = new Intent(this, CyvoriaAgreementFormEEA.class);
            intent.putExtra("PRIVACY_POLICY_URL", getResources().getString(privacyPolicyUrlStringResourceId));
            intent.putExtra("TERMS_AND_CONDITIONS_URL", getResources().getString(termsAndConditionsStringResourceId));
            startActivityForResult(intent, REQUEST_CODE_CONSENT_VERIFICATION_SCREEN);
        }
    }

    /**
     * Show ELSE agreement form
     *
     * Show consent form according to saved information
     *
     */
    private void showELSEAgreementForm() {
        formShowing = true;

        if (AgeVerificationStorage.isUnderaged(this)) { // under age
            GdprHelper.setTagForUnderAge(this, true);
        } else {
            if (((AdsSupportedApplication) getApplicationContext()).tagAllAdsForUnderagedUsers()) { // DEFINED to be treated as underage
                GdprHelper.setTagForUnderAge(this, true);
            } else {
                GdprHelper.setTagForUnderAge(this, false);
            }
        }

        // Combines the application-wide underage override with the stored age, in the same way as
        // the tagging above.
        boolean user_is_underaged = false;
        if ((((AdsSupportedApplication) getApplicationContext()).tagAllAdsForUnderagedUsers())) {
            user_is_underaged = true;
        } else {
            if (AgeVerificationStorage.isUnderaged(this)) {
                user_is_underaged = true;
            }
        }

        // With the non-EEA form on: auto-set not-EEA adults get the no-options form preselecting
        // personalized; other adults get the options form if NON_PERSONALIZED_OPTION_FOR_NONEEA,
        // else no-options non-personalized; underage users get the light form or a silent
        // non-personalized setting.
        if (SHOW_CONSENT_FORM_TO_NONEEA) { // SHOWING CONSENT FORM FOR NON EEA USERS
            if (GdprHelper.isAutoSetNotEea(this)) {
                if (!user_is_underaged) {
                    showCyvoriaAgreementFormNoOptions(true);
                } else { //Show light consent form?
                    if (SHOW_LIGHT_CONSENT_TO_NONEEA_UNDERAGED) {
                        showCyvoriaAgreementFormNoOptions(false);
                    } else {
                        formShowing = false;
                        new GdprHelper.ConsentActions(this).setNonPersonalized();
                    }
                }
            } else {
                if (!user_is_underaged) {
                    if (!NON_PERSONALIZED_OPTION_FOR_NONEEA) {
                        showCyvoriaAgreementFormNoOptions(false);
                    } else {
                        showCyvoriaAgreementFormNotEEAOptions();
                    }
                } else { //Show light consent form?
                    if (SHOW_LIGHT_CONSENT_TO_NONEEA_UNDERAGED) {
                        showCyvoriaAgreementFormNoOptions(false);
                    } else {
                        formShowing = false;
                        new GdprHelper.ConsentActions(this).setNonPersonalized();
                    }
                }
            }
        } else { // Show else consent
            // With the non-EEA form off, no dialog opens: only auto-set not-EEA adults are set to
            // personalized, and every other case is set to non-personalized.
            if (GdprHelper.isAutoSetNotEea(this)) {
                if (user_is_underaged) {
                    formShowing = false;
                    new GdprHelper.ConsentActions(this).setNonPersonalized();
                } else {
                    formShowing = false;
                    new GdprHelper.ConsentActions(this).setPersonalized();

                }
            } else {
                if (user_is_underaged) {
                    formShowing = false;
                    new GdprHelper.ConsentActions(this).setNonPersonalized();
                } else {
                    formShowing = false;
                    new GdprHelper.ConsentActions(this).setNonPersonalized();

                }
            }
        }
    }

    /**
     * Sends the preselected button as the enum constant name, for example "PERSONALIZED" when
     * preferPersonalized is true.
     */
    private void showCyvoriaAgreementFormNoOptions(boolean preferPersonalized) {
        PersonalizationStatus preferredValue;
        if (preferPersonalized)
            preferredValue = PersonalizationStatus.PERSONALIZED;
        else
            preferredValue = PersonalizationStatus.NON_PERSONALIZED;
        Intent intent = new Intent(this, CyvoriaAgreementFormNoOptions.class);
        intent.putExtra("PRIVACY_POLICY_URL", getResources().getString(privacyPolicyUrlStringResourceId));
        intent.putExtra("TERMS_AND_CONDITIONS_URL", getResources().getString(termsAndConditionsStringResourceId));
        intent.putExtra("ADS_PREFERENCE_BUTTON_OPTION", preferredValue.name());
        startActivityForResult(intent, REQUEST_CODE_CONSENT_VERIFICATION_SCREEN);
    }

    /**
     * Options form for non-EEA adults; only the policy URLs are passed, and the user picks the
     * preference there.
     */
    private void showCyvoriaAgreementFormNotEEAOptions() {
        Intent intent = new Intent(this, CyvoriaAgreementFormNotEEAOptions.class);
        intent.putExtra("PRIVACY_POLICY_URL", getResources().getString(privacyPolicyUrlStringResourceId));
        intent.putExtra("TERMS_AND_CONDITIONS_URL", getResources().getString(termsAndConditionsStringResourceId));
        startActivityForResult(intent, REQUEST_CODE_CONSENT_VERIFICATION_SCREEN);
    }
    
    
}
