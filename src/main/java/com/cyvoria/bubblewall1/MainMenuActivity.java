/*
 * Shows the app's main menu on top of a consent-handling base activity. The resource-backed
 * overrides supply that base with consent settings. onCreate builds buttons that open the
 * wallpaper picker, settings, privacy policy, consent form or exit. The background gradient is
 * tinted from BubblesController.hue. The privacy settings row starts detached, and the GDPR status
 * callback re-adds it only for qualifying users. onResume registers that callback and onStop
 * removes it, while onResume also resets the double-click guard and the hidden tap code. Taps on
 * the icon and title build that code, and a match opens DebugLogsActivity.
 */
package com.cyvoria.bubblewall1;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import ads.consent.core.BaseConsentActivity;
import ads.consent.core.GdprHelper;
import app.color.Color2;

import com.google.ads.consent.ConsentInformation;
import com.cyvoria.adshelperlib.activities.debug.DebugLogsActivity;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.BubbleWallWallpaper;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.BubblesController;

import java.util.Vector;

public class MainMenuActivity extends BaseConsentActivity {
	
	/**
	 * Static, so the settings hint toast appears at most once per process, not once per activity
	 * instance.
	 */
	static public boolean TOAST_FOR_SETTINGS_SCREEN_SHOWN = false;
	
	public final boolean SHOW_HIDDEN_DEBUG_SCREEN = true;
	
	public ImageView imageViewAppIcon;
    public TextView textViewAppTitle;
    public Button setWallpaperButton;
    public Button settingsButton;
    public Button privacyPolicyButton;
    public Button privacySettingsButton;
    public Button exitButton;
    public LinearLayout linearLayout;
    public LinearLayout linearLayoutMenu;
    public TableRow tableRowPrivacySettings;
    public TableRow tableRowPrivacySettingsHolder;
    public GdprHelper.StatusListener gdprCallback;
    /**
     * Set when a button launches an activity and cleared in onResume, so a second quick tap cannot
     * start the same activity twice.
     */
    public boolean preventDoubleButtonClick = false;
    
    /**
     * Each entry is one digit, made from the number of icon taps counted before a title tap.
     */
    public Vector<String> acces_code_user = new Vector<String>();
    public int acces_digit_user = 0;
    public String hidden_activity_access_code = "23572357";
    
    /**
     * These overrides each supply the base activity with a value: either a bool read from
     * resources or a string resource ID.
     */
    @Override
	public boolean SHOW_CONSENT_FORM_TO_EEA() {
		return getResources().getBoolean(R.bool.SHOW_CYVORIA_CONSENT_FORM_TO_EEA);
	}
	
	@Override
	public boolean SHOW_CONSENT_FORM_TO_NONEEA() {
		return getResources().getBoolean(R.bool.SHOW_CONSENT_FORM_TO_NONEEA);
	}
	
	@Override
	public int PRIVACY_POLICY_URL_RESOURCE_ID() {
		return R.string.PRIVACY_POLICY_URL;
	}
	
	@Override
	public int TERMS_AND_CONDITIONS_RESOURCE_ID() {
		return R.string.TERMS_AND_CONDITIONS;
	}

	@Override
	public boolean USE_AGE_VERIFICATION_SCREEN() {
		return getResources().getBoolean(R.bool.USE_AGE_VERIFICATION_SCREEN);
	}

	@Override
	public boolean SHOW_LIGHT_CONSENT_TO_EEA_UNDERAGED() {
		return getResources().getBoolean(R.bool.SHOW_LIGHT_CONSENT_TO_EEA_UNDERAGED);
	}

	@Override
	public boolean SHOW_LIGHT_CONSENT_TO_NONEEA_UNDERAGED() {
		return getResources().getBoolean(R.bool.SHOW_LIGHT_CONSENT_TO_NONEEA_UNDERAGED);
	}

	@Override
	public boolean NON_PERSONALIZED_OPTION_FOR_NONEEA() {
		return getResources().getBoolean(R.bool.NON_PERSONALIZED_OPTION_FOR_NONEEA);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remove the title bar
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // Remove notification bar
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    						  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main_menu);
		TAG = "MainMenuActivity";
		
		setWallpaperButton = findViewById(R.id.setWallpaperButton);
		settingsButton = findViewById(R.id.settingsButton);
		privacyPolicyButton = findViewById(R.id.privacyPolicyButton);
		privacySettingsButton = findViewById(R.id.privacySettingsButton);
		exitButton = findViewById(R.id.exitButton);
		linearLayout = findViewById(R.id.linearLayout1);
		linearLayoutMenu = findViewById(R.id.linearLayoutMenu);
		tableRowPrivacySettingsHolder = findViewById(R.id.privacySettingsTableRowHolder);
		tableRowPrivacySettings = findViewById(R.id.privacySettingsTableRow);
		imageViewAppIcon = findViewById(R.id.imageViewAppIcon);
		textViewAppTitle = findViewById(R.id.textViewAppTitle);
		
		imageViewAppIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SHOW_HIDDEN_DEBUG_SCREEN) {
					countAccessDigit();
				}
			}
		});
		
		textViewAppTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (SHOW_HIDDEN_DEBUG_SCREEN) {
					enterAccessDigit();
				}
			}
		});
    	
        // Preferences are loaded before the gradient is computed from BubblesController.hue.
        BubbleWallWallpaper.loadFromSharedPreferences(getApplicationContext());
        setBackgroundGradientColor();
        
        // The row starts detached; showPrivacySettingsButton puts it back only when the consent
        // callback qualifies the user.
        tableRowPrivacySettingsHolder.removeView(tableRowPrivacySettings);
        
        if (USE_GDPR && (SHOW_CONSENT_FORM_TO_EEA || SHOW_CONSENT_FORM_TO_NONEEA)) {
        	// The button is shown when the user's region is one that gets the consent form and the user is
        	// not tagged for under the age of consent.
        	gdprCallback = new GdprHelper.StatusListener() {
				@Override
				public void onResult() {
					if (SHOW_CONSENT_FORM_TO_EEA) {
						if (GdprHelper.getLocation(MainMenuActivity.this) == GdprHelper.UserLocation.EEA) {
							if (!ConsentInformation.getInstance(MainMenuActivity.this).isTaggedForUnderAgeOfConsent()) {
								// Both region checks may call this, but showPrivacySettingsButton
								// adds the row only once.
								showPrivacySettingsButton();
							}
			            }
					}
					if (SHOW_CONSENT_FORM_TO_NONEEA) {
						if (GdprHelper.getLocation(MainMenuActivity.this) == GdprHelper.UserLocation.REST_OF_THE_WORLD) {
							if (!ConsentInformation.getInstance(MainMenuActivity.this).isTaggedForUnderAgeOfConsent()) {
								showPrivacySettingsButton();
							}
			            }
					}
				}
				@Override
				public void onFailed() {}
        	};
        }
        
        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Ignored while the consent form is up or an earlier click already launched an
            	// activity.
            	if (!isFormShowing() && !preventDoubleButtonClick) {
	            	pauseConsentCollection();
	            	preventDoubleButtonClick = true;
	                Intent intent = new Intent(MainMenuActivity.this, WallpaperActivity.class);
	                startActivity(intent);
            	}
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	if (!isFormShowing() && !preventDoubleButtonClick) {
            		pauseConsentCollection();
	            	preventDoubleButtonClick = true;
	            	if (!TOAST_FOR_SETTINGS_SCREEN_SHOWN) {
			    		TOAST_FOR_SETTINGS_SCREEN_SHOWN = true;
			    		Toast.makeText(MainMenuActivity.this, "Settings can also be accessed by double tapping the main screen", Toast.LENGTH_LONG).show();
			    	}
	                Intent intent = new Intent(MainMenuActivity.this, SettingsActivity.class);
	                startActivity(intent);
            	}
            }
        });
        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	if (isFormShowing()) {
            		return;
            	}
            	pauseConsentCollection();
            	// Unlike the two buttons above, this one does not set preventDoubleButtonClick.
            	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.PRIVACY_POLICY_URL)));
                startActivity(intent);
            }
        });
        privacySettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	if (isFormShowing()) {
            		return;
            	}
            	if (USE_GDPR && (SHOW_CONSENT_FORM_TO_EEA || SHOW_CONSENT_FORM_TO_NONEEA)) {
            		// Consent is cleared and its status refreshed before the form is shown again,
            		// so the user answers from scratch.
            		GdprHelper.resetConsent(MainMenuActivity.this);
            		GdprHelper.updateConsentStatus(MainMenuActivity.this);
            		showConsentForm();
            	}
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	if (isFormShowing()) {
            		return;
            	}
            	pauseConsentCollection();
            	finish();
            }
        });
        
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user is back on this screen, so buttons may launch activities again.
		preventDoubleButtonClick = false;
		if (USE_GDPR && (SHOW_CONSENT_FORM_TO_EEA || SHOW_CONSENT_FORM_TO_NONEEA)) {
		    if (gdprCallback != null) {
				// Added on every resume and removed in onStop, so the callback is registered only
				// while the activity is in the foreground.
				GdprHelper.addListener(this, gdprCallback);
			}
		}
		// Recomputed on resume because the hue may have been changed in settings.
		setBackgroundGradientColor();
		if (acces_code_user == null) {
			acces_code_user = new Vector<String>();
		}
		// Any partial tap code entered before leaving the screen is discarded.
		acces_code_user.clear();
		acces_digit_user = 0;
	}
	
	@Override
	public void onStop() {
		super.onStop();
	    if (USE_GDPR && (SHOW_CONSENT_FORM_TO_EEA || SHOW_CONSENT_FORM_TO_NONEEA)) {
		    if (gdprCallback != null) {
				GdprHelper.removeListener(gdprCallback);
			}
		}
	}
	
	private void setBackgroundGradientColor() {
		// Full saturation at half value gives a mid-bright colour of the current hue, whose
		// channels are then scaled down for the two edges.
		Color2 rgbColor = BubblesController.hsv2rgb(BubblesController.hue, 1f, 0.5f);
		float alpha = rgbColor.alpha;
		float r = rgbColor.red;
		float g = rgbColor.green;
		float b = rgbColor.blue;
		// Each channel is masked to one byte so it cannot spill into its neighbour. With r = 1,
		// the right edge gets (int)(0.125 * 255) = 31 and the left 15.
		int rightEdgeColor = (int)(0.125f * b * 255.0f) & 0xff;
		rightEdgeColor = rightEdgeColor | ((int)(alpha * 255.0f) & 0xff) << 24;
		rightEdgeColor = rightEdgeColor | ((int)(r * 0.125f * 255.0f) & 0xff) << 16;
		rightEdgeColor = rightEdgeColor | ((int)(g * 0.125f * 255.0f) & 0xff) << 8;
		int leftEdgeColor = (int)(b * 0.0625f * 255.0f) & 0xff;
		leftEdgeColor = leftEdgeColor | ((int)(alpha * 255.0f) & 0xff) << 24;
		leftEdgeColor = leftEdgeColor | ((int)(r * 0.0625f * 255.0f) & 0xff) << 16;
		leftEdgeColor = leftEdgeColor | ((int)(g * 0.0625f * 255.0f) & 0xff) << 8;
        // With RIGHT_LEFT, the first colour is drawn at the right edge and fades to the second at
        // the left, so the right side is twice as bright.
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT,
                new int[] {rightEdgeColor, leftEdgeColor});
        gd.setCornerRadius(0f);
        linearLayout.setBackground(gd);
	}
	
	private void countAccessDigit() {
		// Counts icon taps; enterAccessDigit turns the count into a digit.
		acces_digit_user = acces_digit_user + 1;
	}
	
	private void enterAccessDigit() {
		// For example, three icon taps then a title tap append "3", and a title tap with no icon
		// taps appends "0". Entries keep accumulating until onResume clears them, so once the
		// joined string is longer than the code it cannot match.
		acces_code_user.add(String.valueOf(acces_digit_user));
		acces_digit_user = 0;
		StringBuilder sb = new StringBuilder();
		for (int w = 0; w < acces_code_user.size(); w++) {
			sb.append(acces_code_user.elementAt(w));
		}
		String access_code_accessed_by_user = sb.toString();
		if (!access_code_accessed_by_user.equals("")) {
			if (access_code_accessed_by_user.equals(hidden_activity_access_code)) {
				Intent intent = new Intent(MainMenuActivity.this, DebugLogsActivity.class);
				startActivity(intent);
			}
		}
	}
	
	private void showPrivacySettingsButton() {
		// A null parent means the row is currently detached, so it is never added twice.
		if ( tableRowPrivacySettings.getParent() == null) {
            // does not have a parent
			tableRowPrivacySettingsHolder.addView(tableRowPrivacySettings);
        }
	}

}
