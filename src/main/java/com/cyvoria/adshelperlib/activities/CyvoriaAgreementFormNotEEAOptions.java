/*
 * Shows a consent screen with separate buttons for personalized and non-personalized ads. Each
 * button records its choice through a ConsentActions instance, shows a tutorial toast, and closes
 * the screen. The launching intent must carry non-empty privacy policy and terms URLs, or onCreate
 * throws. Those URLs become HTML links inside a formatted consent sentence that also shows the
 * minimum age from AgeVerificationStorage. The screen ignores back presses and outside touches,
 * and its exit button ends the app.
 */
package com.cyvoria.adshelperlib.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.res.IdRes;
import app.ads.LayoutRes;
import app.res.StringRes;
import ads.consent.core.GdprHelper.ConsentActions;
import ads.consent.age.AgeVerificationStorage;

public class CyvoriaAgreementFormNotEEAOptions extends Activity {

    public Button personalizedButton;
    public Button nonPersonalizedButton;
    public Button exitButton;
    public TextView consentText;
    public ConsentActions consentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.legal_activity_cyvoria_agreement_form_not_eeaoptions);
        // Touching outside the window does not close it, so one of the three buttons must be
        // pressed.
        setFinishOnTouchOutside(false);

        personalizedButton = findViewById(IdRes.buttonAgeAndPrivacyPolicyContinueWithPersonalizedAds);
        nonPersonalizedButton = findViewById(IdRes.buttonAgeAndPrivacyPolicyContinueWithNonPersonalizedAds);
        exitButton = findViewById(IdRes.buttonAgeAndPrivacyPolicyExit);
        consentText = findViewById(IdRes.textViewContinueConsent);

        consentManager = new ConsentActions(this);

        // The tutorial text is read once and shared by both choice buttons.
        final String tutorialText = this.getApplicationContext().getResources().getString(StringRes.RESET_PRIVACY_POLICY_TUTORIAL_TOAST);

        personalizedButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The toast stays visible after finish because toasts are drawn outside this
                // activity's window.
                Toast.makeText(CyvoriaAgreementFormNotEEAOptions.this, tutorialText, Toast.LENGTH_LONG).show();
                consentManager.setPersonalized();
                finish();
            }
        });

        nonPersonalizedButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Toast.makeText(CyvoriaAgreementFormNotEEAOptions.this, tutorialText, Toast.LENGTH_LONG).show();
                // This button and the personalized one differ only in which consent call they
                // make.
                consentManager.setNonPersonalized();
                finish();
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and the ones below it in the task, and
                // System.exit then ends the process.
                finishAffinity();
                System.exit(0);
            }
        });

        // URLs are checked only after the listeners are set, but an exception here still aborts
        // onCreate before the screen is shown.
        String urlPP = getIntent().getStringExtra("PRIVACY_POLICY_URL");
        if(urlPP == null || urlPP.length() == 0){
            throw new RuntimeException("provide correct privacy policy url");
        }

        String urlTC = getIntent().getStringExtra("TERMS_AND_CONDITIONS_URL");
        if(urlTC == null || urlTC.length() == 0){
            throw new RuntimeException("provide correct terms and conditions url");
        }

        // The placeholder strings are passed as the format arguments, so they appear literally in
        // the result and can be replaced below.
        String consentTxt = getResources().getString(StringRes.CYVORIA_CONTINUE_CONSENT,
                getResources().getString(StringRes.MINIMAL_AGE_PLACEHOLDER),
                getResources().getString(StringRes.PRIVACY_POLICY_PLACEHOLDER),
                getResources().getString(StringRes.TERMS_AND_CONDITIONS_PLACEHOLDER));

        // For example, a minimum age of 18 turns the age placeholder into "18".
        consentTxt = consentTxt.replace(getResources().getString(StringRes.MINIMAL_AGE_PLACEHOLDER),
                String.valueOf(AgeVerificationStorage.getMinimumAge(this)));

        // The placeholder is reused as the link label, so the visible word is unchanged but now
        // clickable.
        String privacyPolicyHTMLConsentTxt =
                linkify(consentTxt, getResources().getString(StringRes.PRIVACY_POLICY_PLACEHOLDER),
                        urlPP, getResources().getString(StringRes.PRIVACY_POLICY_PLACEHOLDER));

        String consentTxtTC = linkify(privacyPolicyHTMLConsentTxt, getResources().getString(StringRes.TERMS_AND_CONDITIONS_PLACEHOLDER),
                urlTC, getResources().getString(StringRes.TERMS_AND_CONDITIONS_PLACEHOLDER));

        consentText.setText(Html.fromHtml(consentTxtTC));
        consentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Replaces every occurrence of placeholder with an anchor to url and adds one trailing space
     * after each anchor. For example, "See TC." with placeholder and name "TC" and url "u" becomes
     * "See <a href=\"u\">TC</a> .".
     */
    public final String linkify(String text, String placeholder, String url, String clickableName){
        String htmlA = "<a href=\"%s\">"+clickableName+"</a> ";
        String clickableText = String.format(htmlA, url);
        return text.replace(placeholder, clickableText);
    }

    /**
     * Back press is swallowed, so only the buttons close this screen.
     */
    @Override
    public void onBackPressed() {
        //nothing
    }

}
