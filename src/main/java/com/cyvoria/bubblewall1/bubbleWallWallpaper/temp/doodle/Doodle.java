/*
 * Groups channels of one type under a single image name and size, and finds each channel by its
 * string alias. The channels are kept in a Vector in the order they were added. getChannel and
 * removeChannel scan that Vector and compare aliases with equals.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper.temp.doodle;

import java.util.Vector;

@SuppressWarnings("rawtypes")
public class Doodle < T extends DoodleChannel > {

	// -------------------------------------------------
	// public fields
	// -------------------------------------------------

	public Vector < T > channels;
	public String doodleName;

	public int imageWidth;
	public int imageHeight;
	public Class < T > dataClass;

	// -------------------------------------------------
	// public initialization
	// -------------------------------------------------

	public Doodle(int imageWidth, int imageHeight, String name, Class < T > dataClass) {
		channels = new Vector < T >();

		// Only a strict subclass of DoodleChannel may be the channel class; passing DoodleChannel
		// itself throws a RuntimeException.
		if(dataClass.getName().equals(DoodleChannel.class.getName()))
			throw new RuntimeException("no deal");
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		doodleName = name;
		this.dataClass = dataClass;

	}

	// -------------------------------------------------
	// public methods
	// -------------------------------------------------

	public void addChannel(T f) {
		channels.add(f);
	}

	public boolean areChannelsOfType(Class className) {
		// Needs an exact class match, so a subclass of dataClass returns false.
		return dataClass.equals(className);
	}

	/**
	 * Returns the first channel with the given alias, or null if none matches; addChannel does not
	 * reject duplicate aliases, so later matches stay hidden.
	 */
	public T getChannel(String alias) {
		for(int i = 0;i < channels.size();i++) {
			if(channels.elementAt(i).getAlias().equals(alias))
				return channels.elementAt(i);
		}
		return null;
	}

	public Vector < T > getChannels() {
		return channels;
	}

	public String getDoodleName() {
		return doodleName;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void removeChannel(String alias) {

		for(int i = 0;i < channels.size();i++)
			if(channels.elementAt(i).getAlias().equals(alias)) {
				channels.remove(i);
				// Stepping back after a removal keeps the element that shifted into this slot from
				// being skipped, so every channel with the alias is removed.
				i--;
			}
	}

	public void setDoodleName(String name) {
		doodleName = name;
	}

}
