/*
 * Keeps the given wallpaper in a public field; initialize, destructor and update all have empty
 * bodies, so calling them has no effect.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper.controller;

import com.cyvoria.bubblewall1.bubbleWallWallpaper.BubbleWallWallpaper;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.IController;

public class FrontFilterController implements IController {

	public BubbleWallWallpaper wallpaper;
	
	public FrontFilterController(BubbleWallWallpaper wallpaper) {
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
