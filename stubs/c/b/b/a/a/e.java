// Plain stand-in for Google Mobile Ads (an ad service), for running under Robolectric.
// Only what this app calls; no network.
package c.b.b.a.a;

/**
 * Banner size: width and height in dp.
 */
public class e {

    /** The standard banner, 320 x 50. */
    public static final e d = new e(320, 50);

    public final int width;
    public final int height;

    public e(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
