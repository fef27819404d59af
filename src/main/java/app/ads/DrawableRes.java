package app.ads;

import com.cyvoria.bubblewall1.R;

/**
 * Drawable ids of the ads helper, equal to the ones aapt gives in R.
 */
public final class DrawableRes {

    public static final int button_color_selector_consent_form = R.drawable.button_color_selector_consent_form;
}
