/*
 * Declares the full set of lifecycle, surface, drawing and touch callbacks, covering the
 * IController and IView methods plus touch handlers.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper;

import app.camera.Camera;
import app.input.touch.TouchEvent;

public interface ICommon {

    void destructor();

    void draw(Camera camera);

    void handleTouchDrag(TouchEvent touchEvent);

    void handleTouchPress(TouchEvent touchEvent);

    void initialize();

    void onActionUp(TouchEvent touchEvent);

    void onSurfaceChanged(int width, int height);

    void onSurfaceCreated();

    void update(float delta);

}
