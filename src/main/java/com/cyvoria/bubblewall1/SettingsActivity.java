/*
 * Lets the user tune the live wallpaper's bubble colour, movement speed, particle size and rising
 * speed with sliders, and can show a banner ad. onCreate binds the views and decides whether an ad
 * handler exists. It then places each slider from the current static fields of BubblesController,
 * ParticlesController and GLWallpaperService, and only after that attaches listeners that write
 * those same static fields back as the user drags. Colour changes also recolour the title text and
 * redraw the gradient tracks of the three colour sliders. onPause saves every tuned value to the
 * private preferences file, and the pause, resume and destroy callbacks pass through to the banner
 * view when one was created.
 */
package com.cyvoria.bubblewall1;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.res.ArrayRes;
import app.res.StringRes;
import ads.consent.core.AdNetwork;
import ads.consent.core.AdsStateBuilder;
import ads.consent.core.BaseConsentActivity;
import ads.consent.core.ConsentState;
import ads.consent.core.DebugLog;
import ads.consent.core.GdprHelper;
import app.color.Color2;

import c.b.b.a.a.d;
import c.b.b.a.a.e;
import c.b.b.a.a.f;
import c.b.b.a.e.a.jm;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.BubblesController;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.ParticlesController;

import java.util.Set;

import lib.ads.helper.core.util.prefs.AdsSettings;

/**
 * Each tunable has a min and max pair. A slider's progress p maps linearly to min + p/100*(max -
 * min), and the stored value maps back with the inverse formula, so both paths must use the same
 * pair.
 */
public class SettingsActivity extends BaseConsentActivity {
    /**
     * Static, so the count survives recreation of the activity within the same process; it grows
     * by one on each onCreate.
     */
    public static int visitsCounter = 0;
    public static int lastVisitInterstitialWasShown  = -1;
    public static final int deltaVisitsBetweenInterstitials = 3;
    public final boolean showInterstitial = false;
    public AdsStateBuilder adMobHandler;
    public LinearLayout linearLayoutBannerAd;

    public SeekBar seekBarHue, seekBarSaturation, seekBarValue, seekBarMovementSpeed, seekBarRaisingSpeed, seekBarParticlesSize;
    public TextView textViewHue, textViewSaturation, textViewValue, textViewColorTitle, textViewMovementSpeed, textViewParticlesSize, textViewRaisingSpeed;
    public CheckBox checkBoxSettingsOnDoubleTap;
    /**
     * Name of the private preferences file that saveToSharedPreferences writes to.
     */
    public static final String MY_PREFS_NAME = "Bubblewall1Prefs";

    /**
     * Hue is kept as a fraction of the colour wheel, so this range spans 126 to 216 degrees once
     * multiplied by 360 for Color.HSVToColor.
     */
    public final float minHue = 0.35f;
    public final float maxHue = 0.60f;
    public final float minSaturation = 0.5f;
    public final float maxSaturation = 1f;
    public final float minValue = 0.5f;
    public final float maxValue = 1f;
    public final float minMovementSpeed = 0f;
    public final float maxMovementSpeed = 2.5f;
    public final float minParticlesSize = 10f;
    public final float maxParticlesSize = 14f;
    public final float minCycleSpeed = 0.0f;
    public final float maxCycleSpeed = 0.04f;
    public final float minRaisingSpeed = 1f;
    public final float maxRaisingSpeed = 3f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_settings);

        // Overwrites the tag field inherited from the base activity with this class's simple name.
        TAG = SettingsActivity.class.getSimpleName();

        visitsCounter += 1;
        seekBarHue = findViewById(R.id.seekBarHue);
        seekBarSaturation = findViewById(R.id.seekBarSaturation);
        seekBarValue = findViewById(R.id.seekBarValue);
        seekBarMovementSpeed = findViewById(R.id.seekBarMovementSpeed);
        seekBarRaisingSpeed = findViewById(R.id.seekBarRaisingSpeed);
        seekBarParticlesSize = findViewById(R.id.seekBarParticlesSize);

        textViewHue = findViewById(R.id.textViewHueStatus);
        textViewSaturation = findViewById(R.id.textViewSaturationStatus);
        textViewValue = findViewById(R.id.textViewValueStatus);
        textViewMovementSpeed = findViewById(R.id.textViewMovementSpeedStatus);
        textViewRaisingSpeed = findViewById(R.id.textViewRaisingSpeedStatus);
        textViewParticlesSize = findViewById(R.id.textViewParticlesSizeStatus);
        textViewColorTitle = findViewById(R.id.textViewColorTitle);
        checkBoxSettingsOnDoubleTap = findViewById(R.id.doubleTapCheckBox);
        linearLayoutBannerAd = findViewById(R.id.linearLayoutBannerAd);

        // Every condition must hold to create a handler. The stored network name must be ADMOB,
        // and an unknown stored name makes AdNetwork.valueOf throw rather than fall back. When the
        // handler stays null, no banner and no adView calls happen anywhere in this class.
        if(("ADMOB".equals(AdNetwork.
                        valueOf(this.getSharedPreferences("ads_shared_preferences", MODE_PRIVATE)
                                .getString("ad_network", AdNetwork.NONE.name())).name()))
                && AdsSettings.isAdsInitialized(this)
                && (!AdsSettings.isGdprApplicable(this) || GdprHelper.isUpdated(this))
                && GdprHelper.getAdsPreference(this) != GdprHelper.AdsPreference.ADS_FREE) {
            adMobHandler = new AdsStateBuilder(SettingsActivity.this);
        } else {
            adMobHandler = null;
        }
        if(adMobHandler != null){//if firebase test, do not show ads
            // Both flags are cleared before showAds runs, so the maturity-rating block and the
            // Toast in showAds are skipped for the banner created here.
            adMobHandler.gdprEnabled = false;
            adMobHandler.adsEnabled = false;
            // Comparing against the literal means a missing setting, which comes back as null,
            // counts as not a test device instead of throwing.
            if(!"true".equals(Settings.System.getString(getContentResolver(), "firebase.test.lab"))) {
                showAds();
            }
        }
        // Fills the status labels and the title colour from the current values before any slider
        // is moved.
        setStatusValues();
        setColorOfText();
        setBackgroundColorOfHueSaturationAndValueSeekBars(BubblesController.hue,BubblesController.saturation, BubblesController.value);
        // Progress is set before any listener is attached, so placing the sliders does not write
        // the fields back or raise colorChanged. Example: hue 0.475 gives (0.475 - 0.35) / 0.25 *
        // 100 = 50, and the int cast truncates any fraction.
        seekBarHue.setProgress((int)((BubblesController.hue - minHue)/(maxHue - minHue) * 100));
        seekBarSaturation.setProgress((int)((BubblesController.saturation - minSaturation)/(maxSaturation - minSaturation) * 100));
        seekBarValue.setProgress((int)((BubblesController.value - minValue)/(maxValue - minValue) * 100));
        // Example: a movement speed of 1.0 maps to 1.0 / 2.5 * 100 = 40.
        seekBarMovementSpeed.setProgress((int)((BubblesController.movementSpeed - minMovementSpeed)/(maxMovementSpeed - minMovementSpeed) * 100));
        // Example: a particle size of 12 maps to (12 - 10) / 4 * 100 = 50.
        seekBarParticlesSize.setProgress((int)((ParticlesController.particlesSize - minParticlesSize)/(maxParticlesSize - minParticlesSize) * 100));
        seekBarRaisingSpeed.setProgress((int)((ParticlesController.raisingSpeed - minRaisingSpeed)/(maxRaisingSpeed - minRaisingSpeed) * 100));

        // The check box starts from the shared double-tap flag and, like the sliders, gets its
        // listener only afterwards.
        checkBoxSettingsOnDoubleTap.setChecked(GLWallpaperService.doubleTap);

        seekBarHue.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        progress = progresValue;
                        // Example: progress 50 gives 0.35 + 0.5 * 0.25 = 0.475. colorChanged is
                        // raised only by the three colour sliders, never by the speed and size
                        // sliders.
                        BubblesController.hue = minHue + progress/100f*(maxHue - minHue);
                        BubblesController.colorChanged = true;
                        textViewHue.setText(String.valueOf(BubblesController.hue));
                        setColorOfText();
                        resetCycleColorSpeedTo0(minCycleSpeed, maxCycleSpeed);
                        // The hue track itself never changes, but the saturation and value tracks
                        // are built from the current hue, so all three are rebuilt.
                        setBackgroundColorOfHueSaturationAndValueSeekBars(BubblesController.hue, BubblesController.saturation, BubblesController.value);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

        seekBarSaturation.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        progress = progresValue;
                        // Progress 0 gives 0.5 and progress 100 gives 1.0, so saturation never
                        // drops below half.
                        BubblesController.saturation = minSaturation + progress/100f*(maxSaturation - minSaturation);
                        BubblesController.colorChanged = true;
                        textViewSaturation.setText(String.valueOf(BubblesController.saturation));
                        setColorOfText();
                        setBackgroundColorOfHueSaturationAndValueSeekBars(BubblesController.hue, BubblesController.saturation, BubblesController.value);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

        seekBarValue.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        progress = progresValue;
                        // Same mapping as saturation: progress 0 gives 0.5 and progress 100 gives
                        // 1.0.
                        BubblesController.value = minValue + progress/100f*(maxValue - minValue);
                        BubblesController.colorChanged = true;
                        textViewValue.setText(String.valueOf(BubblesController.value));
                        setColorOfText();
                        setBackgroundColorOfHueSaturationAndValueSeekBars(BubblesController.hue, BubblesController.saturation, BubblesController.value);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

        seekBarMovementSpeed.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        progress = progresValue;
                        // The speed and size sliders only update their field and label; the title
                        // colour and the slider tracks stay as they are.
                        BubblesController.movementSpeed = minMovementSpeed + progress/100f*(maxMovementSpeed - minMovementSpeed);
                        textViewMovementSpeed.setText(String.valueOf(BubblesController.movementSpeed));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
        seekBarRaisingSpeed.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        progress = progresValue;
                        // Example: progress 25 gives 1 + 0.25 * 2 = 1.5.
                        ParticlesController.raisingSpeed = minRaisingSpeed + progress/100f*(maxRaisingSpeed - minRaisingSpeed);
                        textViewRaisingSpeed.setText(String.valueOf(ParticlesController.raisingSpeed));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
        seekBarParticlesSize.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    int progress = 0;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        progress = progresValue;
                        // Example: progress 75 gives 10 + 0.75 * 4 = 13.
                        ParticlesController.particlesSize = minParticlesSize + progress/100f*(maxParticlesSize - minParticlesSize);
                        textViewParticlesSize.setText(String.valueOf(ParticlesController.particlesSize));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
        checkBoxSettingsOnDoubleTap.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Reads the box's own state, which matches isChecked. The new flag is
                        // saved to preferences only when onPause runs.
                        GLWallpaperService.doubleTap = checkBoxSettingsOnDoubleTap.isChecked();
                    }
                }
        );
    }

    private void resetCycleColorSpeedTo0(float minCycleSpeed, float maxCycleSpeed) {
        // Intentionally does nothing.
    }

    private void saveToSharedPreferences() {
        // Writes every tunable, including cycleSpeed, which no slider here changes, so it is saved
        // as whatever BubblesController already holds. apply writes to disk in the background
        // without blocking the UI thread.
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putFloat("hue", BubblesController.hue);
        editor.putFloat("saturation", BubblesController.saturation);
        editor.putFloat("value", BubblesController.value);
        editor.putFloat("cycleSpeed", BubblesController.cycleSpeed);
        editor.putFloat("movementSpeed", BubblesController.movementSpeed);
        editor.putFloat("raisingSpeed", ParticlesController.raisingSpeed);
        editor.putFloat("particlesSize", ParticlesController.particlesSize);
        editor.putBoolean("doubleTap", GLWallpaperService.doubleTap);
        editor.apply();
    }

    private void setBackgroundColorOfHueSaturationAndValueSeekBars(float hue, float saturation, float value) {
        // Seven stops split each range into six equal steps. Hue example: the step is 0.25 / 6,
        // about 0.0417, so the stops run from 0.35 to 0.60 at full saturation and value, whatever
        // the current colour.
        int[] colorsH = new int[7];
        float incrementH = (maxHue - minHue)/6f;
        for(int i=0; i<7; i++) {
            float[] color = {360*(minHue + incrementH*i), 1.0f, 1.0f};
            colorsH[i] = Color.HSVToColor(color);
        }
        GradientDrawable gradientH = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorsH);
        gradientH.setCornerRadius(8);
        // The old track drawable's bounds are copied onto the new gradient so it is drawn at the
        // same size and place right away, before the next layout pass.
        android.graphics.Rect oldboundsH = seekBarHue.getProgressDrawable().getBounds();
        seekBarHue.setProgressDrawable(gradientH);
        seekBarHue.getProgressDrawable().setBounds(oldboundsH);
        seekBarHue.invalidate();

        int[] colors = new int[7];
        // The saturation track keeps the current hue and value and sweeps saturation from 0.5 to
        // 1.0 in steps of about 0.0833.
        float incrementSV = (maxSaturation - minSaturation)/6f;

        for(int i=0; i<7; i++) {
            float[] color = {360*hue, (minSaturation + incrementSV*i), value};
            colors[i] = Color.HSVToColor(color);
        }
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradient.setCornerRadius(8);
        android.graphics.Rect oldbounds = seekBarSaturation.getProgressDrawable().getBounds();
        seekBarSaturation.setProgressDrawable(gradient);
        seekBarSaturation.getProgressDrawable().setBounds(oldbounds);
        seekBarSaturation.invalidate();

        // The value track reuses the saturation step, so its sweep ends at maxValue only while
        // both ranges keep the same width of 0.5.
        int[] colorsV = new int[7];
        for(int i=0; i<7; i++) {
            float[] color = {360*hue, saturation, (minValue + incrementSV *i)};
            colorsV[i] = Color.HSVToColor(color);
        }
        GradientDrawable gradientV = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorsV);
        gradientV.setCornerRadius(8);
        android.graphics.Rect oldboundsV = seekBarValue.getProgressDrawable().getBounds();
        seekBarValue.setProgressDrawable(gradientV);
        seekBarValue.getProgressDrawable().setBounds(oldboundsV);
        seekBarValue.invalidate();
    }

    private void setStatusValues() {
        textViewHue.setText(String.valueOf(BubblesController.hue));
        textViewSaturation.setText(String.valueOf(BubblesController.saturation));
        textViewValue.setText(String.valueOf(BubblesController.value));
        textViewMovementSpeed.setText(String.valueOf(BubblesController.movementSpeed));
        textViewParticlesSize.setText(String.valueOf(ParticlesController.particlesSize));
        textViewRaisingSpeed.setText(String.valueOf(ParticlesController.raisingSpeed));
    }

    private void setColorOfText() {
        Color2 text_color;
        text_color = BubblesController.hsv2rgb(BubblesController.hue, BubblesController.saturation, BubblesController.value);
        // Each channel from hsv2rgb is scaled by 255, truncated and masked to one byte, then
        // packed as alpha, red, green and blue from the high byte down. Example: red 0.5 becomes
        // 127 and lands in bits 16 to 23.
        int iA = (int) (255 * text_color.alpha) & 0xFF;
        int iR = (int) (255 * text_color.red) & 0xFF;
        int iG = (int) (255 * text_color.green) & 0xFF;
        int iB = (int) (255 * text_color.blue) & 0xFF;

        int text_color_argb = (iA << 24) | (iR << 16) | (iG << 8) | iB;
        textViewColorTitle.setTextColor(text_color_argb);
    }

    @Override
    public void onPause() {
        // Both checks are needed: the handler is null when ads are off, and adView stays null
        // until showAds has run.
        if (adMobHandler != null && adMobHandler.adView != null) {
            adMobHandler.adView.b();
        }
        super.onPause();
        // Saving runs on every pause, so dragged values are stored whenever the screen leaves the
        // foreground, not only when it closes.
        saveToSharedPreferences();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adMobHandler != null && adMobHandler.adView != null) {
            adMobHandler.adView.c();
        }
    }

    @Override
    public void onDestroy() {
        if (adMobHandler != null && adMobHandler.adView != null) {
            adMobHandler.adView.a();
        }
        super.onDestroy();
    }

    /**
     * These overrides give the base consent activity a resource id or a boolean resource, so the
     * consent options are set through resources rather than code.
     */
    @Override
    public int PRIVACY_POLICY_URL_RESOURCE_ID() {
        return R.string.PRIVACY_POLICY_URL;
    }

    @Override
    public int TERMS_AND_CONDITIONS_RESOURCE_ID() {
        return R.string.TERMS_AND_CONDITIONS;
    }

    @Override
    public boolean NON_PERSONALIZED_OPTION_FOR_NONEEA() {
        return getResources().getBoolean(R.bool.NON_PERSONALIZED_OPTION_FOR_NONEEA);
    }

    @Override
    public boolean SHOW_CONSENT_FORM_TO_NONEEA() {
        return getResources().getBoolean(R.bool.SHOW_CONSENT_FORM_TO_NONEEA);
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
    public boolean USE_AGE_VERIFICATION_SCREEN() {
        return getResources().getBoolean(R.bool.USE_AGE_VERIFICATION_SCREEN);
    }

    @Override
    public boolean SHOW_CONSENT_FORM_TO_EEA() {
        // Reads a boolean resource whose name differs from the method's name.
        return getResources().getBoolean(R.bool.SHOW_CYVORIA_CONSENT_FORM_TO_EEA);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void showAds(){
        // Does nothing when either the banner container or the handler is missing.
        if (linearLayoutBannerAd != null && adMobHandler != null) {
            ConsentState state = adMobHandler.state;
            String adID;
            // Real ad unit ids are used only when the consent state is not debugging and the
            // device is not a Test Lab device; otherwise the debug unit id string is used.
            if(!state.isDebugging && !"true".equals(Settings.System.getString(adMobHandler.context.getContentResolver(), "firebase.test.lab"))){
                String[] adIdsBanner = adMobHandler.context.getResources().getStringArray(ArrayRes.AD_UNIT_ID_BANNER);
                // An empty id array aborts with an exception; otherwise the first id is always the
                // one used.
                if(adIdsBanner.length - 1 < 0)
                    throw new RuntimeException("wrong ad unit id index");
                adID = adIdsBanner[0];
            } else{
                adID = adMobHandler.context.getResources().getString(StringRes.AD_UNIT_ID_BANNER_DEBUG);
            }
            // A fresh adView is created on every call, so the lifecycle methods below act on
            // the most recent one.
            adMobHandler.adView = new f(adMobHandler.context);
            adMobHandler.adView.setAdSize(e.d);
            adMobHandler.adView.setAdUnitId(adID);

            // maxAd builds a readable label of the request options, used only for the Toast and
            // the debug log.
            d.a builder = new d.a();
            String maxAd = "";
            // onCreate clears gdprEnabled before calling here, so for that banner this rating
            // block is skipped and maxAd starts empty.
            if (adMobHandler.gdprEnabled) {
                // ordinals of the maturity rating: 0 G, 1 PG, 2 T, 3 MA
                switch (state.maturityRating.ordinal()) {
                    case 1:
                        builder.b("PG");
                        maxAd = " MAX_AD_CONTENT_RATING_PG ";
                        break;
                    case 2:
                        builder.b("T");
                        maxAd = " MAX_AD_CONTENT_RATING_T ";
                        break;
                    case 3:
                        builder.b("MA");
                        maxAd = " MAX_AD_CONTENT_RATING_MA ";
                        break;
                    default:
                        builder.b("G");
                        maxAd = " MAX_AD_CONTENT_RATING_G ";
                        break;
                }
            }
            d adRequest = null;
            boolean requestAds = true;
            // Consent ordinal 0 asks for personalised ads, 1 attaches the npa=1 extra through
            // AdMobAdapter for non-personalised ads, and any ordinal above 3 falls to default and
            // still requests ads without a personalisation label. Example with gdprEnabled cleared
            // and ordinal 1: maxAd ends as " NON_PERSONALIZED ".
            switch (state.consentStatus.ordinal()) {
                case 0:
                    maxAd += " PERSONALIZED ";
                    break;
                case 1:
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    builder.a(AdMobAdapter.class, extras);
                    maxAd += " NON_PERSONALIZED ";
                    break;
                case 2:
                case 3:
                    // no ad request is built for these consent states
                    requestAds = false;
                    break;
                default:
                    break;
            }
            if (requestAds) {
                // For underaged users the label is replaced, not appended, and the npa extra is
                // added again, so this branch takes precedence over the consent branch above.
                if (state.tagAllAdsForUnderagedUsers) {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    builder.a(AdMobAdapter.class, extras);
                    builder.a.n = 1;
                    builder.b("G");
                    maxAd = "TAGFORCHILDDIRECTEDTTREATMENT MAX_AD_CONTENT_RATING_G NON_PERSONALIZED";
                }
                // In debug mode an extra test-device string and the publisher id are added to the
                // builder before the request is built.
                if (state.isDebugging) {
                    builder.a.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                    builder.a(state.publisherId);
                }
                adRequest = new d(builder, null);
                // A debug request then aborts with an exception unless the set read from the built
                // request contains the value jm.a returns for this context.
                if (state.isDebugging) {
                    Set<String> testDevices = adRequest.a.m;
                    if (!testDevices.contains(jm.a(adMobHandler.context))) {
                        throw new RuntimeException("ads - debugging but device is not flagged as test device");
                    }
                }

                // Always false for the banner created from onCreate, because adsEnabled is cleared
                // there.
                if (adMobHandler.adsEnabled)
                    Toast.makeText(adMobHandler.context, maxAd, Toast.LENGTH_LONG).show();

                DebugLog.log("AdMobHandler", maxAd, state.isDebugging);
            }

            // adRequest stays null for consent ordinals 2 and 3, so the banner view is created but
            // neither loaded nor attached.
            if (adRequest != null) {
                adMobHandler.adView.a(adRequest);
                // Old children are removed first so repeated calls leave a single banner. The
                // parent check avoids adding a view that already has a parent, which Android
                // rejects with an exception.
                linearLayoutBannerAd.removeAllViews();
                if (adMobHandler.adView.getParent() == null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    linearLayoutBannerAd.addView(adMobHandler.adView, layoutParams);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While isFormShowing reports true, the back press is ignored and the activity stays open;
        // otherwise consent collection is paused before the activity finishes.
        if(isFormShowing())
            return;

        pauseConsentCollection();
        finish();
    }

}
