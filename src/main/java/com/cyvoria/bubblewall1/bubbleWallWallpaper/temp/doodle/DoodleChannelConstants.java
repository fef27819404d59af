/*
 * Shared string keys for channels, one per colour component and element type. The value of each
 * constant is the same text as its name, so a key read back as text compares equal with equals.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper.temp.doodle;

public class DoodleChannelConstants {

	/**
	 * The suffix FLOAT, BYTE or INT marks the element type that the key belongs with.
	 */
	public static final String RED_CHANNEL_FLOAT = "RED_CHANNEL_FLOAT";
	public static final String GREEN_CHANNEL_FLOAT = "GREEN_CHANNEL_FLOAT";
	public static final String BLUE_CHANNEL_FLOAT = "BLUE_CHANNEL_FLOAT";

	public static final String RED_CHANNEL_BYTE = "RED_CHANNEL_BYTE";
	public static final String GREEN_CHANNEL_BYTE = "GREEN_CHANNEL_BYTE";
	public static final String BLUE_CHANNEL_BYTE = "BLUE_CHANNEL_BYTE";

	/**
	 * Grayscale exists only in byte form, while red, green, blue and alpha each have float, byte
	 * and int forms.
	 */
	public static final String GRAYSCALE_CHANNEL_BYTE = "GRAYSCALE_CHANNEL_BYTE";

	public static final String RED_CHANNEL_INT = "RED_CHANNEL_INT";
	public static final String GREEN_CHANNEL_INT = "GREEN_CHANNEL_INT";
	public static final String BLUE_CHANNEL_INT = "BLUE_CHANNEL_INT";

	/**
	 * These two keys name whole packed colour layouts rather than a single component.
	 */
	public static final String ABGR_CHANNEL_INT = "ABGR_CHANNEL_INT";
	public static final String BGR_CHANNEL_INT = "BGR_CHANNEL_INT";

	public static final String ALPHA_CHANNEL_FLOAT = "ALPHA_CHANNEL_FLOAT";
	public static final String ALPHA_CHANNEL_BYTE = "ALPHA_CHANNEL_BYTE";
	public static final String ALPHA_CHANNEL_INT = "ALPHA_CHANNEL_INT";

}
