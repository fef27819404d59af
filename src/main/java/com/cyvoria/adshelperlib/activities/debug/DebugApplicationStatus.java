/*
 * Lists the application-level flags from AdsSupportedApplication in a table: DEBUG, DEBUG_GDPR,
 * DEBUG_ADS, USE_GDPR and SHOW_ADS. Each flag is read once in onCreate, turned into "true" or
 * "false", and appended as a numbered row by addStatusRow. Values shown are those at the time the
 * screen was created.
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

public class DebugApplicationStatus extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.debug_activity_application_status);

        TableLayout debugStatusTable = findViewById(IdRes.tableLayoutApplicationStatusTable);

        // The header passes a second "value" string, so it has the same three cells as the data
        // rows and lines up with them.
        addStatusRow(debugStatusTable, 0, "Application status ", "value");
        // String.valueOf turns each boolean flag into "true" or "false" for display.
        addStatusRow(debugStatusTable, 1, "DEBUG", String.valueOf(AdsSupportedApplication.DEBUG(this)));
        addStatusRow(debugStatusTable, 2, "DEBUG_GDPR", String.valueOf(AdsSupportedApplication.DEBUG_GDPR(this)));
        addStatusRow(debugStatusTable, 3, "DEBUG_ADS", String.valueOf(AdsSupportedApplication.DEBUG_ADS(this)));
        addStatusRow(debugStatusTable, 4, "USE_GDPR", String.valueOf(AdsSupportedApplication.USE_GDPR(this)));
        addStatusRow(debugStatusTable, 5, "SHOW_ADS", String.valueOf(AdsSupportedApplication.SHOW_ADS(this)));

    }

    /**
     * Appends one row to layout, made of an index cell with layout weight 1 and one cell of weight
     * 2 for each string in cols. A null cols yields only the index cell, and an empty array gives
     * the same result.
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
        // The row number is only a label; rows appear in the order addStatusRow is called.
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
