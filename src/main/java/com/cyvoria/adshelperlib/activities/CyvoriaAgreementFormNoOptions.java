/*
 * Shows a consent screen with a single continue button whose effect is fixed by the launching
 * intent. The ADS_PREFERENCE_BUTTON_OPTION extra names a PersonalizationStatus, and pressing
 * continue records that choice through a ConsentActions instance, then closes the screen. The
 * intent must also carry non-empty privacy policy and terms URLs. onCreate throws if any of the
 * three extras is missing or empty. Those URLs are spliced as HTML links into a formatted consent
 * sentence that also shows the minimum age read from AgeVerificationStorage.
 */
package com.cyvoria.adshelperlib.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.res.IdRes;
import app.ads.LayoutRes;
import app.res.StringRes;
import ads.consent.core.GdprHelper.ConsentActions;
import ads.consent.core.PersonalizationStatus;
import ads.consent.age.AgeVerificationStorage;

public class CyvoriaAgreementFormNoOptions extends Activity {

    public Button continueButton;
    public Button exitButton;
    public TextView consentText;
    public ConsentActions consentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.legal_activity_cyvoria_consent_form_no_options);
        // Touching outside the window does not close it, so the user has to press one of the two
        // buttons.
        setFinishOnTouchOutside(false);

        continueButton = findViewById(IdRes.buttonAgeAndPrivacyPolicyContinue);
        exitButton = findViewById(IdRes.buttonAgeAndPrivacyPolicyExit);
        consentText = findViewById(IdRes.textViewContinueConsent);

        consentManager = new ConsentActions(this);

        String provideConsentButtonPickedStr = getIntent().getStringExtra("ADS_PREFERENCE_BUTTON_OPTION");
        // An absent or empty extra fails here; a non-empty value that is not an exact enum
        // constant name makes valueOf throw IllegalArgumentException instead.
        if(provideConsentButtonPickedStr == null || provideConsentButtonPickedStr.length() == 0){
            throw new RuntimeException("provide correct ADS_PREFERENCE_BUTTON_OPTION");
        }
        PersonalizationStatus status = PersonalizationStatus.valueOf(provideConsentButtonPickedStr);

        continueButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Any other status constant records nothing but still closes the screen.
                if(status == PersonalizationStatus.PERSONALIZED){
                    consentManager.setPersonalized();
                }else if(status == PersonalizationStatus.NON_PERSONALIZED){
                    consentManager.setNonPersonalized();
                }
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

        String urlPP = getIntent().getStringExtra("PRIVACY_POLICY_URL");
        if(urlPP == null || urlPP.length() == 0){
            throw new RuntimeException("provide correct privacy policy url");
        }

        String urlTC = getIntent().getStringExtra("TERMS_AND_CONDITIONS_URL");
        if(urlTC == null || urlTC.length() == 0){
            throw new RuntimeException("provide correct terms and conditions url");
        }

        // The placeholder strings are passed as the format arguments, so the formatted sentence
        // contains them literally and the steps below can find and replace each one.
        String consentTxt = getResources().getString(StringRes.CYVORIA_CONTINUE_CONSENT,
                getResources().getString(StringRes.MINIMAL_AGE_PLACEHOLDER),
                getResources().getString(StringRes.PRIVACY_POLICY_PLACEHOLDER),
                getResources().getString(StringRes.TERMS_AND_CONDITIONS_PLACEHOLDER));

        // For example, a minimum age of 16 turns every occurrence of the age placeholder into
        // "16".
        consentTxt = consentTxt.replace(getResources().getString(StringRes.MINIMAL_AGE_PLACEHOLDER),
                String.valueOf(AgeVerificationStorage.getMinimumAge(this)));

        // The placeholder is also used as the link label, so the visible word stays the same but
        // becomes clickable.
        String privacyPolicyHTMLConsentTxt =
                linkify(consentTxt, getResources().getString(StringRes.PRIVACY_POLICY_PLACEHOLDER),
                        urlPP, getResources().getString(StringRes.PRIVACY_POLICY_PLACEHOLDER));

        String consentTxtTC = linkify(privacyPolicyHTMLConsentTxt, getResources().getString(StringRes.TERMS_AND_CONDITIONS_PLACEHOLDER),
                urlTC, getResources().getString(StringRes.TERMS_AND_CONDITIONS_PLACEHOLDER));

        consentText.setText(Html.fromHtml(consentTxtTC));
        consentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Replaces every occurrence of placeholder with an anchor to url and appends one trailing
     * space after each anchor. For example, text "Read PP now", placeholder and name "PP", url "u"
     * gives "Read <a href=\"u\">PP</a>  now".
     */
    public final String linkify(String text, String placeholder, String url, String clickableName){
        String htmlA = "<a href=\"%s\">"+clickableName+"</a> ";
        String clickableText = String.format(htmlA, url);
        return text.replace(placeholder, clickableText);
    }

    /**
     * Back press is swallowed, so the screen stays open until a button is pressed.
     */
    @Override
    public void onBackPressed() {
        //nothing
    }

}
