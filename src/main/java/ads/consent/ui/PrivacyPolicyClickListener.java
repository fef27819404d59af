/*
 * Click handler that opens the privacy policy URL of one ad provider from a list in a browser view
 * intent.
 */
package ads.consent.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.ads.consent.AdProvider;
import com.cyvoria.adshelperlib.activities.CyvoriaAgreementFormAdProvidersList;

import java.util.List;

public class PrivacyPolicyClickListener implements View.OnClickListener {

    public final CyvoriaAgreementFormAdProvidersList activity;
    /**
     * A raw list; each element is cast to AdProvider only when clicked.
     */
    public final List providers;
    public final int index;

    public PrivacyPolicyClickListener(final CyvoriaAgreementFormAdProvidersList activity, final List providers, final int index) {
        this.activity = activity;
        this.providers = providers;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Looks up the provider at click time, so the list must still hold an AdProvider at this
        // index. An index out of range throws IndexOutOfBoundsException.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(((AdProvider) providers.get(index)).privacyPolicyUrlString));
        activity.startActivity(browserIntent);
    }
}
