/*
 * Shows a full-screen loading layout with a spinner, adds animated dots to the loading text every
 * half second, and finishes itself after MAX_LOADING_TIME, which is 9 seconds.
 */
package com.cyvoria.bubblewall1;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SplashScreenActivity extends Activity {

    public final long MAX_LOADING_TIME = 9000;
    public TextView loadingText;
    public ProgressBar spinner;
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.prelude_activity_splash_screen);
        spinner = findViewById(R.id.progressBar1);
        loadingText = findViewById(R.id.textViewLoading);
        // A touch outside the window does not finish the activity.
        setFinishOnTouchOutside(false);

        // Animate the trailing dots of the loading text
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Appends one dot every 500 ms and resets once the text passes 10 characters. From
                // "Loading " (8 characters) the text grows to 9, 10 and 11, then resets, a
                // two-second cycle of up to three dots.
                if (loadingText.getText().length() > 10) {
                    loadingText.setText("Loading ");
                } else {
                    loadingText.setText(loadingText.getText() + ".");
                }
                handler.postDelayed(this, 500);
            }
        }, 500);

        // Ends the splash after 9000 ms, regardless of the dots animation or any user input.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, MAX_LOADING_TIME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dots runnable reposts itself, so it goes with the activity
        handler.removeCallbacksAndMessages(null);
    }

}
