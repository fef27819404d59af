/*
 * Wraps a single BubbleWallWallpaper and passes the scene's lifecycle, touch and frame calls
 * straight to it, adding only the GL state around a frame. The wallpaper is built in the
 * constructor, so it exists before any forwarded call.
 */
package com.cyvoria.bubblewall1.gameHandlers;

import android.content.Context;

import static android.opengl.GLES20.*;

import app.camera.Camera;
import app.input.touch.TouchEvent;
import app.scene.Scene;

import com.cyvoria.bubblewall1.bubbleWallWallpaper.BubbleWallWallpaper;

public class GameHandler {

    public BubbleWallWallpaper wallpaper;

    public Camera camera;
    public Context context;

    public GameHandler(Context context, Scene scene, Camera camera) {
        this.context=context;
        this.camera=camera;
        wallpaper=new BubbleWallWallpaper(this.context,this.camera);
    }

    public void destructor() {
        wallpaper.destructor();

    }

    /**
     * Clears colour and depth, then turns on depth testing with LEQUAL and depth writes only for
     * the wallpaper's draw; depth testing is switched off afterwards so drawing after this call is
     * not depth-tested.
     */
    public void draw(Camera camera) {
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

        glEnable(GL_DEPTH_TEST);
        glDepthFunc(GL_LEQUAL);

        glDepthMask(true);
        //draw stuff
        wallpaper.draw(camera);
        glDisable(GL_DEPTH_TEST);

    }

    public Camera getCamera() {
        return camera;
    }

    public void handleTouchDrag(TouchEvent e) {
        wallpaper.handleTouchDrag(e);
    }

    public void handleTouchPress(TouchEvent e) {
        wallpaper.handleTouchPress(e);
    }

    public void initialize() {
        wallpaper.initialize();
    }

    public void onActionUp(TouchEvent e) {
        wallpaper.onActionUp(e);
    }

    // A method for refreshing the view size changes
    public void onSurfaceChanged(int width, int height) {
        wallpaper.onSurfaceChanged(width, height);
    }

    // A method to intialise some parts on surface created
    public void onSurfaceCreated() {
        // Transparent black is the colour that glClear in draw fills the buffer with.
        glClearColor(0, 0, 0, 0);
        wallpaper.onSurfaceCreated();
    }

    /**
     * A step of 0.6 seconds, such as after a long stall, is dropped rather than applied to the
     * wallpaper.
     */
    public void update(float deltaTime) {
        // Skip updates with an overly large time step
        if (deltaTime < 0.5f)
            wallpaper.update(deltaTime);
    }
}
