/*
 * Base channel that stores an alias and a width and height. Subclasses add the pixel storage, and
 * Doodle finds channels by the value getAlias returns.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper.temp.doodle;

public class DoodleChannel {

	// -------------------------------------------------
	// public fields
	// -------------------------------------------------

	public String alias;

	// accessible by subclasses
	public int width, height;

	// -------------------------------------------------
	// initializations
	// -------------------------------------------------

	public DoodleChannel(String alias, int width, int height) {
		// The values are stored without checks; a subclass that allocates from width and height
		// fails on a negative size.
		this.alias = alias;
		this.width = width;
		this.height = height;

	}

	// -------------------------------------------------
	// public methods
	// -------------------------------------------------

	public String getAlias() {
		return alias;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

}
