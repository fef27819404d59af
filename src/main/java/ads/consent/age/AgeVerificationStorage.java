package ads.consent.age;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvoria.adshelperlib.activities.AgeVerificationActivity;

import java.util.Calendar;
import java.util.Date;

/**
 * Reads the age values kept in user_shared_preferences: the date of birth that
 * AgeVerificationActivity stores, and the minimum age and age of maturity that
 * AdsSupportedApplication stores.
 */
public final class AgeVerificationStorage {

    private static final String USER_SHARED_PREFERENCES = "user_shared_preferences";

    private AgeVerificationStorage() {
    }

    /**
     * The stored date of birth (month stored 1 to 12), or null while none is stored.
     */
    public static Date getSavedDateOfBirth(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(USER_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        if (!preferences.contains("date_of_birth_day") || !preferences.contains("date_of_birth_month")
                || !preferences.contains("date_of_birth_year")) {
            return null;
        }
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set(preferences.getInt("date_of_birth_year", 0), preferences.getInt("date_of_birth_month", 1) - 1,
                preferences.getInt("date_of_birth_day", 1));
        return birth.getTime();
    }

    /**
     * Whole years from the stored date of birth to today; 0 while no date is stored.
     */
    public static int getUserAge(Context context) {
        Date birthDate = getSavedDateOfBirth(context);
        if (birthDate == null) {
            return 0;
        }
        return AgeVerificationActivity.calculateAge(birthDate, new Date());
    }

    /**
     * The app's minimum age requirement in years; 0 (no requirement) when none is stored.
     */
    public static int getMinimumAge(Context context) {
        return context.getSharedPreferences(USER_SHARED_PREFERENCES, Context.MODE_PRIVATE).getInt("min_age_requirement", 0);
    }

    /**
     * True when a date of birth is stored and the age from it is below the stored age of maturity.
     */
    public static boolean isUnderaged(Context context) {
        int ageOfMaturity = context.getSharedPreferences(USER_SHARED_PREFERENCES, Context.MODE_PRIVATE).getInt("age_of_maturity", 0);
        return getSavedDateOfBirth(context) != null && getUserAge(context) < ageOfMaturity;
    }
}
