package app.ads;

import com.cyvoria.bubblewall1.R;

/**
 * Style ids of the ads helper, equal to the ones aapt gives in R.
 */
public final class StyleRes {

    public static final int AppTheme_DatePicker = R.style.AppTheme_DatePicker;
}
