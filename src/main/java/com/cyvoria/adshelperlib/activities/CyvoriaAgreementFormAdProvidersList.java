/*
 * Shows the consent SDK's ad providers as a grid of buttons, three per row, each wired to a
 * PrivacyPolicyClickListener for that provider. A non-cancellable progress dialog is shown in
 * onCreate until GdprHelper reports to consentListener. That listener is registered in onResume
 * and removed in onStop. On failure it schedules an AdProvidersRunnable one second later, and
 * onStop cancels any retry still pending.
 */
package com.cyvoria.adshelperlib.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;

import app.ads.DrawableRes;
import app.res.IdRes;
import app.ads.LayoutRes;
import ads.consent.ui.AdProvidersRunnable;
import ads.consent.ui.PrivacyPolicyClickListener;
import ads.consent.core.GdprHelper;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInformation;

import java.util.ArrayList;
import java.util.List;

public class CyvoriaAgreementFormAdProvidersList extends Activity {

    public Button backButton;
    public LinearLayout providerContainer;
    public GdprHelper.StatusListener consentListener;
    public ProgressDialog progressDialog;

    /**
     * Created lazily on the first failure and reused for every later retry, so onStop has a single
     * pending post to cancel.
     */
    public Handler retryHandler = null;
    public Runnable retryRunnable = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.legal_activity_cyvoria_consent_form_ad_providers_list);
        setFinishOnTouchOutside(false);
        backButton = findViewById(IdRes.buttonBack);
        providerContainer = findViewById(IdRes.linearLayoutAdsProviderList);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading list of ad providers. Please wait...");
        // Back and outside touches cannot cancel the dialog; its Cancel button dismisses it and
        // closes the screen.
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        progressDialog.show();

        consentListener = new GdprHelper.StatusListener() {
            @Override
            public void onResult() {
                //dismisses the progress dialog
                progressDialog.dismiss();
                //generates the block of providers, three buttons per row
                CyvoriaAgreementFormAdProvidersList context = CyvoriaAgreementFormAdProvidersList.this;
                LinearLayout container = providerContainer;
                // Cleared first so that a repeated result rebuilds the grid rather than appending
                // a second copy.
                container.removeAllViews();
                List<AdProvider> providers = ConsentInformation.getInstance(context).getAdProviders();
                ArrayList<AdProvider> adProviders = (ArrayList<AdProvider>) providers;
                // index is advanced only by the inner loop, so the outer loop ends once every
                // provider has been placed; 7 providers give rows of 3, 3 and 1 buttons.
                int index = 0;
                while (index < adProviders.size()) {
                    TableRow row = new TableRow(context);
                    row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                    for (int column = 0; column < 3 && index < adProviders.size(); index++, column++) {
                        Button button = new Button(context);
                        button.setText(adProviders.get(index).name);
                        // A width weight of 1.0 splits each row equally among its buttons.
                        button.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT, 1.0f));
                        button.setBackground(context.getResources().getDrawable(DrawableRes.button_color_selector_consent_form));
                        button.setTextSize(12.0f);
                        // A null transformation method shows the provider name in its own letter
                        // case.
                        button.setTransformationMethod(null);
                        button.setSingleLine(true);
                        // index still points at this button's provider here, since the loop
                        // increments it only after the body.
                        button.setOnClickListener(new PrivacyPolicyClickListener(context, providers, index));
                        row.addView(button);
                    }
                    container.addView(row);
                }
            }

            @Override
            public void onFailed() {
                // Creating the handler and runnable only when null keeps one of each across
                // repeated failures.
                if (retryHandler == null) {
                    retryHandler = new Handler();
                }
                if (retryRunnable == null) {
                    retryRunnable = new AdProvidersRunnable(CyvoriaAgreementFormAdProvidersList.this);
                }
                //try again
                retryHandler.postDelayed(retryRunnable, 1000);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed in onStop, so results arrive only while the
        // screen is started.
        if (consentListener != null) {
            GdprHelper.addListener(CyvoriaAgreementFormAdProvidersList.this, consentListener);
        }
    }

    @Override
    public void onStop() {
        if (consentListener != null) {
            GdprHelper.removeListener(consentListener);
        }
        // Cancels a retry still waiting on the handler so it cannot run once the screen is
        // stopped.
        if (retryHandler != null && retryRunnable != null) {
            retryHandler.removeCallbacks(retryRunnable);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed without a null check because onCreate always creates it.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
