/*
 * Shows GDPR-related state in a table. It covers the consent info update status, the ad preference
 * stored by GdprHelper, the consent status reported by the Consent SDK's ConsentInformation, and
 * the user location status. Each value is read once in onCreate and shown by its enum constant
 * name through addStatusRow.
 */
package com.cyvoria.adshelperlib.activities.debug;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.res.IdRes;
import app.ads.LayoutRes;
import ads.consent.core.GdprHelper;

import com.google.ads.consent.ConsentInformation;

public class DebugGDPRStatusActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.debug_activity_gdprstatus);

        TableLayout gdprStatusTable = findViewById(IdRes.tableLayoutGdprStatusTable);

        // The header passes one string, so it has two cells while the data rows have three.
        addStatusRow(gdprStatusTable, 0, "GDPR status ");
        addStatusRow(gdprStatusTable, 1, "GDPR info update status", GdprHelper.getUpdateStatus(this).name());
        addStatusRow(gdprStatusTable, 2, "Ads preferences status GdprHelper", GdprHelper.getAdsPreference(this).name());
        // Reading the status straight from the Consent SDK lets it be compared with GdprHelper's
        // own value in the row above.
        addStatusRow(gdprStatusTable, 3, "Ads preferences status Consent sdk", ConsentInformation.getInstance(this).getConsentStatus().name());
        addStatusRow(gdprStatusTable, 4, "User location status", GdprHelper.getLocation(this).name());
    }

    /**
     * Appends one row to layout, made of an index cell with layout weight 1 and one cell of weight
     * 2 for each string in cols. A null cols yields only the index cell.
     */
    public final void addStatusRow(TableLayout layout, int row, String... cols){
        TableRow tableRow = new TableRow(this);

        TextView col1 = new TextView(this);
        TableRow.LayoutParams col1TextParams = new TableRow.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                1.0f
        );
        col1.setLayoutParams(col1TextParams);
        // The row number is only a label; table order comes from the order of the calls.
        col1.setText(String.valueOf(row));
        col1.setTextColor(Color.WHITE);
        col1.setGravity(Gravity.CENTER);
        tableRow.addView(col1);

        if(cols != null){
            for(int i = 0; i < cols.length; i++){
                TextView colText = new TextView(this);
                TableRow.LayoutParams colTextParams = new TableRow.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT,
                        2.0f
                );
                colText.setLayoutParams(colTextParams);
                // Each cell gets a trailing space after its text.
                colText.setText(cols[i] + " ");
                colText.setTextColor(Color.WHITE);
                colText.setGravity(Gravity.CENTER);
                tableRow.addView(colText);
            }
        }

        layout.addView(tableRow);
    }
}
