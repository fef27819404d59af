// Plain stand-in for Google Mobile Ads (an ad service), for running under Robolectric.
// Only what this app calls; no network.
package c.b.b.a.a;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Banner view. Loading a request shows a plain placeholder naming the unit id; pause, resume and
 * destroy are recorded.
 */
public class f extends FrameLayout {

    public e adSize;
    public String adUnitId;
    public d lastRequest;
    public int loadCount = 0;
    public boolean paused = false;
    public boolean destroyed = false;

    public f(Context context) {
        super(context);
    }

    public void setAdSize(e adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads a request: shows the placeholder banner. */
    public void a(d request) {
        lastRequest = request;
        loadCount++;
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad banner: " + adUnitId);
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Pause. */
    public void b() {
        paused = true;
    }

    /** Resume. */
    public void c() {
        paused = false;
    }

    /** Destroy. */
    public void a() {
        destroyed = true;
        removeAllViews();
    }
}
