// Plain stand-in for Google Mobile Ads (an ad service), for running under Robolectric.
// Only what this app calls; no network.
package c.b.b.a.e.a;

import android.content.Context;

import com.google.ads.consent.ConsentInformation;

/**
 * This device's hashed id, the same one the consent stand-in gives.
 */
public class jm {

    public static String a(Context context) {
        return ConsentInformation.getInstance(context).getHashedDeviceId();
    }
}
