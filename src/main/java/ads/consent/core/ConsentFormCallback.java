/*
 * Reacts to the lifecycle events of one consent form request held in a ConsentFormHolder. When the
 * form loads, it shows the dialog full-screen only if the owning activity is still alive and
 * visible and no other form is on screen, which the static formShowing flag tracks. On close it
 * stores the user's choice in the consent SDK and in GdprHelper's shared preferences, then
 * finishes the form activity; on error it only finishes that activity. Either way it clears the
 * showing and loading flags, then notifies initListener first and every registered listener after
 * it.
 */
package ads.consent.core;

import static ads.consent.core.GdprHelper.initListener;
import static ads.consent.core.GdprHelper.listeners;
import static ads.consent.core.GdprHelper.setAdsPreference;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Toast;

import app.res.StringRes;
import ads.consent.core.GdprHelper.AdsPreference;
import ads.consent.core.GdprHelper.ConsentFormHolder;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentForm$3;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.cyvoria.adshelperlib.activities.GoogleGDPRConsentFormActivity;

public class ConsentFormCallback extends ConsentFormListener {

    /**
     * Passed to each DebugLog.log call here, so these messages appear only when debugging.
     */
    public final boolean debug;
    /**
     * Shared request state; its context must be an Activity because every callback casts it, and
     * its activity reference supplies the form activity that gets finished.
     */
    public final ConsentFormHolder formState;

    public ConsentFormCallback(ConsentFormHolder state, boolean debugging) {
        this.formState = state;
        this.debug = debugging;
    }

    /**
     * Do something after form has been loaded
     */
    @Override
    public void onConsentFormLoaded() {
        DebugLog.log("GdprHelper", "Requesting Consent: onConsentFormLoaded", debug);

        // A null form is only logged; nothing is shown and no listener is notified.
        if (formState.form == null) {
            DebugLog.log("GdprHelper", "Consent form is null", debug);
            DebugLog.log("GdprHelper", "Not Showing consent form", debug);
        }

        // Consent form loaded successfully.
        if (formState.form != null) {
            // When the activity is already finishing, the form reference is dropped instead of
            // shown.
            if (!((Activity) formState.context).isFinishing()) {
                // formShowing is static, so at most one form is shown at a time across all
                // holders; only onConsentFormError and onConsentFormClosed reset it.
                if (formState.activity.getActivity().isVisible && !ConsentFormHolder.formShowing) {
                    DebugLog.log("GdprHelper", "Showing consent form", debug);
                    ConsentFormHolder.formShowing = true;
                    formState.loading = true;

                    // Show the consent form dialog, or report why it can't be shown
                    ConsentForm form = formState.form;
                    ConsentFormListener formListener;
                    String error;
                    // Each failure branch reports to the form's own listener rather than calling
                    // this object directly.
                    if (form.loadState != ConsentForm.LoadState.LOADED) {
                        formListener = form.listener;
                        error = "Consent form is not ready to be displayed.";
                    } else if (ConsentInformation.getInstance(form.context).isTaggedForUnderAgeOfConsent()) {
                        formListener = form.listener;
                        error = "Error: tagged for under age of consent";
                    } else {
                        // Stretches the dialog to fill the window and makes its background
                        // transparent before it is shown.
                        form.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        form.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        form.dialog.setOnShowListener(new ConsentForm$3(form));
                        form.dialog.show();
                        // Success returns at once; if show() did not leave the dialog showing, the
                        // error is reported below.
                        if (form.dialog.isShowing()) {
                            return;
                        }
                        formListener = form.listener;
                        error = "Consent form could not be displayed.";
                    }
                    // formShowing and loading stay set until an error callback clears them.
                    formListener.onConsentFormError(error);
                }
            } else {
                formState.form = null;
            }
        }
    }

    /**
     * Do something after form has failed to load
     *
     * @param errorDescription:  String description of the error.
     */
    @Override
    public void onConsentFormError(String errorDescription) {
        DebugLog.log("GdprHelper",
            "Requesting Consent: onConsentFormError. Error - " + errorDescription, debug);
        // Clearing both flags lets a later load show a form again.
        ConsentFormHolder.formShowing = false;
        formState.loading = false;
        if (!((Activity) formState.context).isFinishing()) {
            GoogleGDPRConsentFormActivity.cancelCallbacksAndFinish(formState.activity.getActivity());
        }
        // initListener, stored by GdprHelper.initialize, is told before the listeners added
        // through addListener; all of them get onFailed.
        if (initListener != null) {
            initListener.onFailed();
        }

        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        for (int i = 0; i < listeners.size(); i++) {
            listeners.elementAt(i).onFailed();
        }
    }

    /**
     * Called when the form has been opened
     */
    @Override
    public void onConsentFormOpened() {
        DebugLog.log("GdprHelper", "Requesting Consent: onConsentFormOpened", debug);
    }

    /**
     * Do something after form has been closed
     *
     * @param consentStatus:     the requested status (from the form)
     * @param userPrefersAdFree: has the user opted for ad-free version
     */
    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        DebugLog.log("GdprHelper", "Requesting Consent: onConsentFormClosed", debug);
        // An ad-free choice is stored only as an AdsPreference; the consent SDK status is left
        // unchanged.
        if (userPrefersAdFree) {
            DebugLog.log("GdprHelper", "Requesting Consent: User prefers AdFree", debug);
            setAdsPreference(AdsPreference.ADS_FREE, formState.context);
        } else {
            DebugLog.log("GdprHelper", "Requesting Consent: Storing consent", debug);
            // Other choices are stored twice, in the consent SDK with source "programmatic" and as
            // the matching AdsPreference, so the SDK and getAdsPreference report the same choice.
            switch (consentStatus) {
                case PERSONALIZED:
                    DebugLog.log("GdprHelper", "consent status - user prefers PERSONALIZED", debug);
                    ConsentInformation.getInstance(formState.context)
                        .setConsentStatus(ConsentStatus.PERSONALIZED, "programmatic");
                    setAdsPreference(AdsPreference.PERSONALIZED, formState.context);
                    break;
                case NON_PERSONALIZED:
                    DebugLog.log("GdprHelper", "consent status - user prefers NON PERSONALIZED",
                        debug);
                    ConsentInformation.getInstance(formState.context)
                        .setConsentStatus(ConsentStatus.NON_PERSONALIZED, "programmatic");
                    setAdsPreference(AdsPreference.NON_PERSONALIZED, formState.context);
                    break;
                case UNKNOWN:
                    DebugLog.log("GdprHelper", "consent status - UNKNOWN", debug);
                    ConsentInformation.getInstance(formState.context)
                        .setConsentStatus(ConsentStatus.UNKNOWN, "programmatic");
                    setAdsPreference(AdsPreference.UNKNOWN, formState.context);
                    break;
            }
        }

        // The flags are cleared before any listener runs, so a listener may request a new form.
        ConsentFormHolder.formShowing = false;
        formState.loading = false;

        // The toast text is read through the application's resources and shown on the form
        // activity just before that activity is finished.
        if (!((Activity) formState.context).isFinishing()) {
            GoogleGDPRConsentFormActivity activity = formState.activity.getActivity();
            Toast.makeText(activity,
                activity.getApplicationContext().getResources()
                    .getString(StringRes.RESET_PRIVACY_POLICY_TUTORIAL_TOAST), Toast.LENGTH_LONG)
                .show();
            GoogleGDPRConsentFormActivity.cancelCallbacksAndFinish(activity);
        }
        // Same notification order as on error, but each listener gets onResult.
        if (initListener != null) {
            initListener.onResult();
        }

        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.elementAt(i).onResult();
        }
    }
}
