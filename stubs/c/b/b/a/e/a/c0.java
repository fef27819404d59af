// Plain stand-in for Google Mobile Ads (an ad service), for running under Robolectric.
// Only what this app calls; no network.
package c.b.b.a.e.a;

import android.content.Context;

/**
 * The ad network's initialiser. Nothing is contacted: it records that it ran and with which app id.
 */
public class c0 {

    private static c0 instance;

    public boolean initialized = false;
    public String appId;
    public int initializeCount = 0;

    public static synchronized c0 a() {
        if (instance == null) {
            instance = new c0();
        }
        return instance;
    }

    public void a(Context context, String appId) {
        this.appId = appId;
        this.initialized = true;
        this.initializeCount++;
    }
}
