// Plain stand-in for Google's Consent SDK (an ad service), only so the app runs under Robolectric.
// The form is a plain dialog with the enabled options; nothing is fetched from a server.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.net.URL;

/**
 * A consent form. Loading its page (file:///android_asset/consentform.html) into webView makes it
 * LOADED and tells the listener; the caller then shows dialog, where a choice closes the form
 * through the listener's onConsentFormClosed.
 * (No anonymous classes here: ConsentForm$3 is a class of its own.)
 */
public class ConsentForm {

    /** The page the SDK's form lives on; loading it counts as the form arriving. */
    static final String FORM_PAGE = "file:///android_asset/consentform.html";

    public enum LoadState {
        NOT_READY, LOADING, LOADED
    }

    public final Context context;
    public final ConsentFormListener listener;
    public LoadState loadState = LoadState.NOT_READY;
    public final WebView webView;
    public final Dialog dialog;

    /**
     * @param webView the view the form page loads into; null gives the form its own
     */
    public ConsentForm(Builder builder, WebView webView) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.webView = webView != null ? webView : new FormWebView(builder.context, this);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(builder.context)
                .setTitle("Ads and your data")
                .setMessage("We and our partners use your data to show you ads. Please choose how."
                        + (builder.privacyPolicyUrl != null ? "\n\nPrivacy policy: " + builder.privacyPolicyUrl : ""))
                .setCancelable(false);
        if (builder.personalizedAdsOption) {
            dialogBuilder.setPositiveButton("Personalized ads",
                    (d, which) -> close(ConsentStatus.PERSONALIZED));
        }
        if (builder.nonPersonalizedAdsOption) {
            dialogBuilder.setNegativeButton("Non-personalized ads",
                    (d, which) -> close(ConsentStatus.NON_PERSONALIZED));
        }
        this.dialog = dialogBuilder.create();
    }

    private void close(ConsentStatus status) {
        dialog.dismiss();
        listener.onConsentFormClosed(status, false);
    }

    /** The form page has arrived: the form is ready to show. */
    private void pageLoaded() {
        loadState = LoadState.LOADED;
        listener.onConsentFormLoaded();
    }

    /** A web view that treats loading the SDK's form page as the page arriving (asynchronously). */
    private static class FormWebView extends WebView {
        private final ConsentForm form;

        FormWebView(Context context, ConsentForm form) {
            super(context);
            this.form = form;
        }

        @Override
        public void loadUrl(String url) {
            super.loadUrl(url);
            if (FORM_PAGE.equals(url)) {
                new Handler(Looper.getMainLooper()).post(form::pageLoaded);
            }
        }
    }

    public static class Builder {
        public final Context context;
        public final URL privacyPolicyUrl;
        public ConsentFormListener listener;
        public boolean personalizedAdsOption;
        public boolean nonPersonalizedAdsOption;

        public Builder(Context context, URL privacyPolicyUrl) {
            this.context = context;
            this.privacyPolicyUrl = privacyPolicyUrl;
        }
    }
}
