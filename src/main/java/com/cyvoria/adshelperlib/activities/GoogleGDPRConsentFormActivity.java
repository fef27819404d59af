/*
 * Full-screen loading screen that shows Google's consent form when GdprHelper reports an updated
 * status for an EEA user whose stored ads preference is still unknown, and that otherwise closes
 * itself. onResume registers statusListener. Its result builds a ConsentForm through the
 * ConsentFormHolder and starts loading the bundled consentform.html page, while a dots animation
 * ticks every 500 ms. A 9 s timer closes the screen if the holder is not loading by then.
 * cancelCallbacksAndFinish clears both handlers before finishing, and onStop unregisters the
 * listener.
 */
package com.cyvoria.adshelperlib.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.res.IdRes;
import app.ads.LayoutRes;
import ads.consent.core.ConsentFormCallback;
import ads.consent.core.GdprHelper;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;

import java.net.MalformedURLException;
import java.net.URL;

public class GoogleGDPRConsentFormActivity extends Activity {
    public TextView loadingText;
    public GdprHelper.StatusListener statusListener;
    public Handler dotsHandler;
    public Handler timeoutHandler;
    public ProgressBar progressBar;
    /**
     * Carries the context, privacy policy URL, form and loading flag used below; the ActivityRef
     * hands it this activity.
     */
    public GdprHelper.ConsentFormHolder formHolder;
    /**
     * True between onResume and the next onPause or onStop.
     */
    public boolean isVisible = false;

    @Override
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
        setContentView(LayoutRes.legal_activity_google_gdpr_consent_form);
        // A missing or empty URL aborts onCreate with a RuntimeException.
        String privacyPolicyUrl = getIntent().getStringExtra("PRIVACY_POLICY_URL");
        if (privacyPolicyUrl == null || privacyPolicyUrl.length() == 0) {
            throw new RuntimeException("provide correct privacy policy url");
        }
        progressBar = findViewById(IdRes.progressBar1);

        loadingText = findViewById(IdRes.textViewLoading);
        setFinishOnTouchOutside(false);
        formHolder = new GdprHelper.ConsentFormHolder(this, new GdprHelper.ConsentFormHolder.ActivityRef() {
            @Override
            public GoogleGDPRConsentFormActivity getActivity() {
                return GoogleGDPRConsentFormActivity.this;
            }
        },privacyPolicyUrl);
        statusListener = new GdprHelper.StatusListener() {
            @Override
            public void onResult() {
                // There are three gates. First, the status must be updated and the user in the
                // EEA. Second, no preference may be stored yet, and a missing key reads as
                // UNKNOWN. Third, the form must be enabled, with either the consent-info check off
                // or the request location in the EEA or unknown. Failing the first two finishes
                // the screen at once; failing the third leaves the screen to the timeout.
                if (GdprHelper.isUpdated(GoogleGDPRConsentFormActivity.this)
                        && GdprHelper.getLocation(GoogleGDPRConsentFormActivity.this) == GdprHelper.UserLocation.EEA) {
                    //if the user already accepted or rejected consent form, then don't again
                    if (getSharedPreferences("gdpr_shared_preferences", MODE_PRIVATE).getString("ads_preference",
                            GdprHelper.AdsPreference.UNKNOWN.toString()).equals(GdprHelper.AdsPreference.UNKNOWN.toString())) {
                        //build and load the consent form
                        GdprHelper.ConsentFormHolder holder = formHolder;
                        // The check flag is read once and also handed to ConsentFormCallback, so
                        // the callback gets the same value used for this gate.
                        boolean consentInfoCheckEnabled = GdprHelper.isConsentInfoCheckEnabled(holder.context);
                        if (GdprHelper.isFormEnabled(holder.context)
                                && (!consentInfoCheckEnabled || ConsentInformation.getInstance(holder.context).isRequestLocationInEeaOrUnknown())) {
                            URL url;
                            // A malformed URL is logged, and the builder then receives a null URL
                            // instead of the screen aborting.
                            try {
                                url = new URL(holder.privacyPolicyUrl);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                url = null;
                            }
                            ConsentForm.Builder builder = new ConsentForm.Builder(holder.context, url);
                            builder.listener = new ConsentFormCallback(holder, consentInfoCheckEnabled);
                            // Both options are enabled, so the form offers personalized and
                            // non-personalized ads.
                            builder.personalizedAdsOption = true;
                            builder.nonPersonalizedAdsOption = true;
                            // The form is stored on the holder before loading starts.
                            ConsentForm form = new ConsentForm(builder, null);
                            holder.form = form;
                            ConsentForm.LoadState loadState = form.loadState;
                            // A form that is already loading reports an error and stops. One
                            // already loaded calls its listener's onConsentFormLoaded() and stops. Only a form in
                            // any other state goes on to load the page.
                            if (loadState == ConsentForm.LoadState.LOADING) {
                                form.listener.onConsentFormError("Cannot simultaneously load multiple consent forms.");
                                return;
                            }
                            if (loadState == ConsentForm.LoadState.LOADED) {
                                form.listener.onConsentFormLoaded();
                                return;
                            }
                            // The form is marked LOADING before the page load starts, so a second
                            // call while it loads hits the error branch above.
                            form.loadState = ConsentForm.LoadState.LOADING;
                            // The form page is loaded from the app's assets folder.
                            form.webView.loadUrl("file:///android_asset/consentform.html");
                        }
                    } else {
                        cancelCallbacksAndFinish(GoogleGDPRConsentFormActivity.this);
                    }
                } else {
                    //don't display it
                    cancelCallbacksAndFinish(GoogleGDPRConsentFormActivity.this);
                }
            }

            @Override
            public void onFailed() {
                //this may never happen, but just in case - close the dead form
                cancelCallbacksAndFinish(GoogleGDPRConsentFormActivity.this);
            }
        };

        //animate loading dots
        dotsHandler = new Handler();
        dotsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The text resets once it exceeds 10 characters. From "Loading " (8 characters) it
                // grows to 9, 10 and 11, and the next tick resets it: a cycle of four frames every
                // 2 s.
                if (loadingText.getText().length() > 10) {
                    loadingText.setText("Loading ");
                } else {
                    loadingText.setText(loadingText.getText() + ".");
                }
                // Reposts itself every 500 ms until cancelCallbacksAndFinish or onDestroy clears
                // this handler.
                dotsHandler.postDelayed(this, 500);
            }
        }, 500);

        //wait only 9 seconds for form to load, then close

        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This timer runs only once; if the holder is loading at 9 s, the screen stays
                // open and this check is not repeated.
                if (formHolder.loading == false) {
                    cancelCallbacksAndFinish(GoogleGDPRConsentFormActivity.this);
                }
            }
        }, 9000);
    }

    public static void cancelCallbacksAndFinish(GoogleGDPRConsentFormActivity activity) {
        // A null token removes every pending post on each handler, so neither the dots loop nor
        // the timeout runs after finish.
        activity.dotsHandler.removeCallbacksAndMessages(null);
        activity.timeoutHandler.removeCallbacksAndMessages(null);
        activity.finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the dots handler is cleared here, because it would otherwise keep reposting itself.
        dotsHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        isVisible = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        // Registered on every resume and removed in onStop.
        GdprHelper.addListener(this, statusListener);
    }

    @Override
    public void onStop() {
        isVisible = false;
        if (statusListener != null) {
            GdprHelper.removeListener(statusListener);
        }
        super.onStop();
    }
}
