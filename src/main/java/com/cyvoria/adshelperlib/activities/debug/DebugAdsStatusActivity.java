/*
 * Builds a table of ad state when the screen opens. It shows a header row, whether AdsSettings
 * reports ads as initialized, and the ads debug flag from AdsSupportedApplication. Values are read
 * once in onCreate, so the table does not change until the activity is recreated.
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
import ads.consent.core.AdsSupportedApplication;
import lib.ads.helper.core.util.prefs.AdsSettings;

public class DebugAdsStatusActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.debug_activity_ads_status);

        TableLayout adsStatusTable = findViewById(IdRes.tableLayoutAdsStatusTable);

        // The header row passes one string, so it has two cells while the data rows have three.
        addStatusRow(adsStatusTable, 0, "Ads status ");
        addStatusRow(adsStatusTable, 1, "Initialized: ", String.valueOf(AdsSettings.isAdsInitialized(this)));
        addStatusRow(adsStatusTable, 2, "DEBUG: ", String.valueOf(AdsSupportedApplication.DEBUG_ADS(this)));
    }

    /**
     * Appends one row to layout, made of an index cell with layout weight 1 followed by one cell
     * of weight 2 for each string in cols. A null cols yields a row with only the index cell.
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
        // The row number is only a label; rows appear in the order of the calls, whatever number
        // is passed.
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
