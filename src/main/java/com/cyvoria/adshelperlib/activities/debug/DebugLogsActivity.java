/*
 * Debug hub that prints the shared DebugLog entries into a text view. It also offers three
 * buttons, each opening one of the status screens: application, GDPR or mobile ads. The log is
 * rendered once in onCreate, so entries added later appear only when the activity is recreated.
 */
package com.cyvoria.adshelperlib.activities.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.res.IdRes;
import app.ads.LayoutRes;
import ads.consent.core.DebugLog;
import ads.consent.core.DebugLog.LogEntry;

import java.util.Vector;

public class DebugLogsActivity extends Activity {

    public TextView logsText;
    public Button applicationStatusButton;
    public Button gdprStatusButton;
    public Button mobileAdsStatusButton;

    @Override
    public void onCreate(final Bundle state)
    {

        super.onCreate(state);
        setContentView(LayoutRes.debug_activity_logs);

        logsText = findViewById(IdRes.textViewDebugLogsAdsHelper);
        applicationStatusButton = findViewById(IdRes.buttonApplicationStatus);
        gdprStatusButton = findViewById(IdRes.buttonGDPRStatus);
        mobileAdsStatusButton = findViewById(IdRes.buttonMobileAdsStatus);

        // Each status screen is started on top of this one, so going back returns here.
        applicationStatusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                startActivity(new Intent(DebugLogsActivity.this, DebugApplicationStatus.class));

            }
        });

        gdprStatusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                startActivity(new Intent(DebugLogsActivity.this, DebugGDPRStatusActivity.class));

            }
        });

        mobileAdsStatusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view)
            {
                startActivity(new Intent(DebugLogsActivity.this, DebugAdsStatusActivity.class));

            }
        });

        // This reads the shared list itself, not a copy.
        Vector<LogEntry> logEntries = DebugLog.entries;

        // If the shared list is null, the layout's original text is left unchanged.
        if (logEntries != null) {

            if (!logEntries.isEmpty()) {
                // The text is cleared only when there are entries, so an empty log leaves the text
                // the layout defines.
                logsText.setText("");
            }

            // The size is read again on every pass, and each entry is written with its toString
            // followed by a space and a newline.
            for (int i = 0; i < logEntries.size(); i++) {
                logsText.append(logEntries.elementAt(i).toString() + " \n");
            }

        }
    }

}
