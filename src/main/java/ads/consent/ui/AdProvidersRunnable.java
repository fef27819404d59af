/*
 * Runnable that triggers a GdprHelper consent status update, using the providers-list activity as
 * its context.
 */
package ads.consent.ui;

import ads.consent.core.GdprHelper;

import com.cyvoria.adshelperlib.activities.CyvoriaAgreementFormAdProvidersList;

public class AdProvidersRunnable implements Runnable {
    public final CyvoriaAgreementFormAdProvidersList activity;

    public AdProvidersRunnable(final CyvoriaAgreementFormAdProvidersList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GdprHelper.updateConsentStatus(activity);
    }
}
