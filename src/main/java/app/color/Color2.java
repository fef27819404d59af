/*
 * Unpacks a 32-bit ARGB int into float channels from 0 to 1, using >>> so alpha stays
 * non-negative; the no-argument form is opaque white.
 */
package app.color;

public class Color2 {
	static {
		new Color2(0xFFFFFFFF);
	}

	public float green, blue, red, alpha;
	
	public Color2() {
		red = green = blue = alpha = 1f;
	}

	public Color2(final int pARGB32) {
		alpha = ((pARGB32 & 0xFF000000) >>> 24)
				/ 255.0f;
		red   = ((pARGB32 & 0x00FF0000) >>> 16)
				/ 255.0f;
		green = ((pARGB32 & 0x0000FF00) >>> 8)
				/ 255.0f;
		blue  = (pARGB32 & 0x000000FF)
				/ 255.0f;
	}
}
