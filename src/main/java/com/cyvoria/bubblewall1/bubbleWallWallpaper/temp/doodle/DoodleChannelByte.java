/*
 * A channel whose pixels are one byte each, held as a height-by-width matrix that the constructor
 * allocates once.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper.temp.doodle;

public class DoodleChannelByte extends DoodleChannel {

	// -------------------------------------------------
	// public fields
	// -------------------------------------------------

	public byte[][] pixels;

	// -------------------------------------------------
	// public initializations
	// -------------------------------------------------

	public DoodleChannelByte(String alias, int width, int height) {
		super(alias,width,height);
		// initialize the pixels matrix with nulls (zeros)
		pixels = new byte[height][width];
	}

	// -------------------------------------------------
	// public methods
	// -------------------------------------------------

	public byte[][] getPixels() {
		// Returns the live matrix, not a copy, so writes by callers change this channel; index it
		// as pixels[row][column], e.g. width 4 and height 3 give pixels.length 3 and
		// pixels[0].length 4.
		return pixels;
	}

}
