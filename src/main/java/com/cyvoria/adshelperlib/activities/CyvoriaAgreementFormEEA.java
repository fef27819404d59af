/*
 * Full-screen consent screen for EEA users that offers exit, personalized ads or non-personalized
 * ads, and links to the ad providers list, the privacy policy and the terms. onCreate requires the
 * PRIVACY_POLICY_URL and TERMS_AND_CONDITIONS_URL extras. It puts the minimum age into the consent
 * text and turns the two placeholders into HTML links through replaceWithLink. Either continue
 * button records the choice through GdprHelper.ConsentActions and closes the screen, while exit
 * ends the whole app. Back presses are ignored.
 */
package com.cyvoria.adshelperlib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ads.consent.age.AgeVerificationStorage;
import app.res.IdRes;
import app.ads.LayoutRes;
import app.res.StringRes;
import ads.consent.core.GdprHelper;

public class CyvoriaAgreementFormEEA extends Activity {


    public GdprHelper.ConsentActions consentManager;
    public Button exitButton;
    public Button personalizedButton;
    public Button nonPersonalizedButton;
    public TextView partnersText;
    public TextView policyText;

    /**
     * Wraps url and description in an anchor, adds a space after the closing tag and replaces
     * every occurrence of key with the result. Example: input "See PP now", key "PP", url "u" and
     * description "PP" give "See <a href="u">PP</a>  now".
     */
    public final String replaceWithLink(String inputText, String key, String url, String description) {
        String linkHtml = String.format("<a href=\"%s\">" + description + "</a> ", url);
        inputText = inputText.replace(key, linkHtml);
        return inputText;
    }

    public void onBackPressed() {
        //can't quit from this screen
        //do nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //remove title and status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutRes.legal_activity_cyvoria_consent_form_eea);
        setFinishOnTouchOutside(false);
        consentManager = new GdprHelper.ConsentActions(this);

        exitButton = findViewById(IdRes.buttonCyvoriaConsentFormExit);
        personalizedButton = findViewById(IdRes.buttonCyvoriaConsentFormContinueWithPersonalizedAds);
        nonPersonalizedButton = findViewById(IdRes.buttonCyvoriaConsentFormContinueWithNonPersonalizedAds);
        policyText = findViewById(IdRes.textViewWithPrivacyPolicyLink);
        partnersText = findViewById(IdRes.textViewLinkToPartnersActivity);
        // The span covers the first occurrence of the fixed phrase, so the layout text must
        // contain it exactly.
        String linkText = partnersText.getText().toString();
        SpannableString ss = new SpannableString(linkText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                //opens the list of ad providers
                Intent intent = new Intent(CyvoriaAgreementFormEEA.this, CyvoriaAgreementFormAdProvidersList.class);
                startActivity(intent);
            }
        };
        ss.setSpan(clickableSpan, linkText.indexOf("Learn how our partners collect and use data."), linkText.indexOf("Learn how our partners collect and use data.") + "Learn how our partners collect and use data.".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        partnersText.setText(ss);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan.
        partnersText.setMovementMethod(LinkMovementMethod.getInstance());

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
                System.exit(0);
            }
        });
        personalizedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(CyvoriaAgreementFormEEA.this, getApplicationContext().getResources().getString(StringRes.RESET_PRIVACY_POLICY_TUTORIAL_TOAST), Toast.LENGTH_LONG).show();
                // The personalized choice is stored before finish returns to the previous
                // activity.
                consentManager.setPersonalized();
                finish();
            }
        });
        nonPersonalizedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(CyvoriaAgreementFormEEA.this, getApplicationContext().getResources().getString(StringRes.RESET_PRIVACY_POLICY_TUTORIAL_TOAST), Toast.LENGTH_LONG).show();
                consentManager.setNonPersonalized();
                finish();
            }
        });

        //setup privacy policy text - clickable link

        String p_url = getIntent().getStringExtra("PRIVACY_POLICY_URL");
        // A missing or empty URL aborts onCreate with a RuntimeException, since the links below
        // need both URLs.
        if (p_url == null || p_url.length() == 0) {
            throw new RuntimeException("provide correct privacy policy url");
        }
        String tc_url = getIntent().getStringExtra("TERMS_AND_CONDITIONS_URL");
        if (tc_url == null || tc_url.length() == 0) {
            throw new RuntimeException("provide correct terms and conditions url");
        }
        // The placeholder strings themselves are the format arguments, so the formatted text
        // carries them as markers that the next steps replace.
        String formatterText = getResources().getString(StringRes.CYVORIA_CONTINUE_CONSENT,
                getResources().getString(StringRes.MINIMAL_AGE_PLACEHOLDER),
                getResources().getString(StringRes.PRIVACY_POLICY_PLACEHOLDER),
                getResources().getString(StringRes.TERMS_AND_CONDITIONS_PLACEHOLDER)
        );
        // The age placeholder becomes the minimum age (AgeVerificationStorage) as a decimal string.
        formatterText = formatterText.replace(getResources().getString(StringRes.MINIMAL_AGE_PLACEHOLDER),
                String.valueOf(AgeVerificationStorage.getMinimumAge(this)));
        // The link text is the placeholder itself, so the visible words stay the same and only
        // become clickable.
        formatterText = replaceWithLink(formatterText,
                getResources().getString(StringRes.PRIVACY_POLICY_PLACEHOLDER),
                p_url,
                getResources().getString(StringRes.PRIVACY_POLICY_PLACEHOLDER));
        formatterText = replaceWithLink(formatterText,
                getResources().getString(StringRes.TERMS_AND_CONDITIONS_PLACEHOLDER),
                tc_url,
                getResources().getString(StringRes.TERMS_AND_CONDITIONS_PLACEHOLDER));
        // Html.fromHtml turns the anchors into URL spans, and LinkMovementMethod makes them open
        // on tap.
        policyText.setText(Html.fromHtml(formatterText));
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onPause() {
        // These lifecycle overrides only delegate to the superclass.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
