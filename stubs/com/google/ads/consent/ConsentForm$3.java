// Plain stand-in for Google's Consent SDK (an ad service), only so the app runs under Robolectric.
package com.google.ads.consent;

import android.content.DialogInterface;

/**
 * The form dialog's show listener: reports the opening to the form's listener. (Named as the code
 * imports it; ConsentForm itself has no anonymous classes, so the name is free.)
 */
public class ConsentForm$3 implements DialogInterface.OnShowListener {

    public final ConsentForm form;

    public ConsentForm$3(ConsentForm form) {
        this.form = form;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        form.listener.onConsentFormOpened();
    }
}
