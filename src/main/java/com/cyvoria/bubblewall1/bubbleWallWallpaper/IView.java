/*
 * Renderer contract: BubbleWallWallpaper forwards surface creation, size changes and per-frame
 * draws to each view in list order.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper;

import app.camera.Camera;

public interface IView {
    //Needed Methods
    void draw(Camera camera);
    void onSurfaceCreated();
    void onSurfaceChanged(int width, int height);
}
