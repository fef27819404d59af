/*
 * Gives the app's layout ids as plain int constants in the app.ads package, so code there can name
 * these layouts through this class instead of through the app's own R. Each value is taken from
 * R.layout when the app is built, so it follows R whenever the resources change.
 */
package app.ads;

import com.cyvoria.bubblewall1.R;

/**
 * Layout ids of the ads helper's screens, equal to the ones aapt gives in R.
 */
public final class LayoutRes {

    /**
     * Field names repeat the R.layout names letter for letter, so each field is found under its
     * layout file's name.
     */
    public static final int activity_age_verification = R.layout.activity_age_verification;

    public static final int debug_activity_ads_status = R.layout.debug_activity_ads_status;

    public static final int debug_activity_application_status = R.layout.debug_activity_application_status;

    public static final int debug_activity_gdprstatus = R.layout.debug_activity_gdprstatus;

    public static final int debug_activity_logs = R.layout.debug_activity_logs;

    public static final int legal_activity_cyvoria_agreement_form_not_eeaoptions = R.layout.legal_activity_cyvoria_agreement_form_not_eeaoptions;

    public static final int legal_activity_cyvoria_consent_form_ad_providers_list = R.layout.legal_activity_cyvoria_consent_form_ad_providers_list;

    public static final int legal_activity_cyvoria_consent_form_eea = R.layout.legal_activity_cyvoria_consent_form_eea;

    public static final int legal_activity_cyvoria_consent_form_no_options = R.layout.legal_activity_cyvoria_consent_form_no_options;

    public static final int legal_activity_google_gdpr_consent_form = R.layout.legal_activity_google_gdpr_consent_form;
}
