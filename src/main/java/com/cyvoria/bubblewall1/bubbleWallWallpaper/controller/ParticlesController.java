/*
 * Holds particle settings as static fields read without an instance: a screen scale that starts at
 * 1 and is reset from the screen size, a size of 12 and a raising speed of 1.5; the instance
 * lifecycle methods are empty.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper.controller;

import com.cyvoria.bubblewall1.bubbleWallWallpaper.BubbleWallWallpaper;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.IController;

public class ParticlesController implements IController {

	public BubbleWallWallpaper wallpaper;
	
	public static float particleScaleScreen = 1f;
	
	public static float getParticleScaleScreen() {
		return particleScaleScreen;
	}

	/**
	 * Uses the smaller of width and height; 1080 and 1920 give 10.8.
	 */
	public static void updateParticleScaleFromScreenDimensionsAndOrientation(
			float width, float height) {
		// Orientation does not matter: 1920 by 1080 also gives 10.8.
		particleScaleScreen = (width < height) ? width
				: height;
		particleScaleScreen = particleScaleScreen / 100;
	}
	
	public static float particlesSize = 12f;
	public static float raisingSpeed = 1.5f;
	
	public ParticlesController(BubbleWallWallpaper wallpaper) {
		super();
		this.wallpaper = wallpaper;
	}

	public void initialize() {
		
	}
	
	public void destructor() {
		
	}

	public void update(float dt) {
		
	}
	
}
