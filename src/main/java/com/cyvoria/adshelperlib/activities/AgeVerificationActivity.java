/*
 * Full-screen screen that asks for a date of birth and lets the user in only when a required
 * minimum age is met. onCreate reads the minimum age and wires three click listeners to one date
 * button. The first opens a date picker, whose callback stores the chosen day, month and year in
 * user_shared_preferences and then compares the age from AgeVerificationStorage with the minimum.
 * Depending on that check, the same button becomes Exit, which closes the app, or Continue, which
 * returns RESULT_OK with the age as the AGE extra. Back presses are ignored, so only one of those
 * two buttons ends the screen.
 */
package com.cyvoria.adshelperlib.activities;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import ads.consent.age.AgeVerificationStorage;
import app.res.IdRes;
import app.ads.LayoutRes;
import app.ads.StyleRes;
import app.res.StringRes;
import ads.consent.core.DebugLog;

import java.util.Calendar;
import java.util.Date;

public class AgeVerificationActivity extends Activity {


    public TextView warningText;
    public DatePickerDialog datePickerDialog;
    public DatePickerDialog.OnDateSetListener dateSetListener;
    public Button dateButton;
    public View.OnClickListener openDatePickerListener;
    public View.OnClickListener exitListener;
    public View.OnClickListener continueListener;


    @Override
    public void onBackPressed() {
        //can't quit from this screen
        // from Exit or Continue button ONLY
        //do nothing
    }

    /**
     * Calculates ones age in years
     */
    public static int calculateAge(Date birthDate, Date otherDate) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(birthDate);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(otherDate);

        // Whole years are found by subtracting the calendar years, then dropping one if the birth
        // month and day have not yet been reached in the other date's year. Example: a year
        // difference of 20, with the birth day on the 20th and the other date on the 19th of the
        // same month, gives 19; on the 20th it stays 20. An other date before the birth date gives
        // a negative result.
        int years = cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR);
        if (cal1.get(Calendar.MONTH) > cal2.get(Calendar.MONTH) ||
                (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                        cal1.get(Calendar.DAY_OF_MONTH) > cal2.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        return years;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //remove title and status bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutRes.activity_age_verification);
        setFinishOnTouchOutside(false);
        // Starts with its layout text and receives the under-age message when the age check fails.
        warningText = findViewById(IdRes.textViewUnderAgeWarning);
        getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE).getInt("min_age_requirement", 0);

        //minimal age requirement in years
        //0 --> no age required
        int ageRequirementValue = AgeVerificationStorage.getMinimumAge(this);


        dateButton = findViewById(IdRes.buttonDateOfBirth);
        openDatePickerListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date. dateSetListener is read from the field only
                // when the button is clicked, so it is already set by then even though onCreate
                // assigns it further down.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(
                        AgeVerificationActivity.this,
                        StyleRes.AppTheme_DatePicker,
                        dateSetListener,
                        year, month, day);
                // A transparent window background leaves only the themed picker visible.
                datePickerDialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
            }
        };

        exitListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and the ones below it in the same task, then
                // System.exit ends the process.
                finishAffinity();
                System.exit(0);
            }
        };

        continueListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();

                // The age is read at click time and sent as a decimal string under AGE for the
                // caller's onActivityResult.
                long ageOfUser = AgeVerificationStorage.getUserAge(AgeVerificationActivity.this);
                returnIntent.putExtra("AGE", String.valueOf(ageOfUser));
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        };

        dateButton.setOnClickListener(openDatePickerListener);

        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, with January as 0, so 1 is added before
                // storing; March arrives as 2 and is saved as 3.
                month = month + 1;
                SharedPreferences sharedPreferences = getSharedPreferences("user_shared_preferences", Context.MODE_PRIVATE);
                // Each field is written with its own edit and an asynchronous apply.
                sharedPreferences.edit().putInt("date_of_birth_day", dayOfMonth).apply();
                sharedPreferences.edit().putInt("date_of_birth_month", month).apply();
                sharedPreferences.edit().putInt("date_of_birth_year", year).apply();
                DebugLog.log("User", "date of birth set to " + dayOfMonth + " " + month + " " + year, true);

                long ageOfUser = AgeVerificationStorage.getUserAge(AgeVerificationActivity.this);
                //if you are underage and the app has a min age requirement, then
                if (ageRequirementValue > 0 && ageOfUser < ageRequirementValue) {
                    // The under-age branch needs a positive requirement. With a requirement of 18
                    // and an age of 17, the message plus " 18" is shown and the button turns into
                    // Exit. With a requirement of 0, every age takes the else branch.
                    String underAgeMsg = getResources().getString(StringRes.AGE_VERIFICATION_ACTIVITY_WARNING_YOU_ARE_UNDER_AGE_MESSAGE) + " " + ageRequirementValue;
                    //display message
                    warningText.setText(underAgeMsg);
                    warningText.setTextColor(Color.RED);
                    //shake warning message
                    ObjectAnimator anim = ObjectAnimator.ofFloat(warningText, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
                    // The keyframes swing translationX by 25, 15 and 6 pixels each way and settle
                    // at 0 over one second.
                    anim.setDuration(1000);
                    anim.start();
                    //don't let user in
                    dateButton.setText("Exit");
                    // Replacing the click listener means the picker cannot be reopened, so the
                    // user can only exit.
                    dateButton.setOnClickListener(exitListener);
                } else {
                    //underage but no age restriction OR of age
                    dateButton.setText("Continue");
                    // From here the next click returns the result instead of reopening the picker.
                    dateButton.setOnClickListener(continueListener);

                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog exists only after the button has been clicked once, hence the null check;
        // dismissing it keeps its window from outliving the activity.
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
        }
    }
}
