/*
 * Scene that owns the main camera and a GameHandler, and links the scene's lifecycle, touch input
 * and surface size to that handler. onSceneCreate builds the camera, the handler and three touch
 * listeners and adds the listeners to TouchDispatcher's static lists; onSceneDestroy tears the
 * handler down and removes those same listener instances. Every other override uses gameHandler or
 * mainCamera, so onSceneCreate has to run first.
 */
package com.cyvoria.bubblewall1.scenes;

import android.opengl.Matrix;

import app.camera.Camera;
import app.input.InputConfig;
import app.input.touch.TouchDispatcher;
import app.input.touch.TouchEvent;
import app.scene.Scene;

import com.cyvoria.bubblewall1.gameHandlers.GameHandler;

import java.util.List;

public class GameScene extends Scene {

    public GameHandler gameHandler;
    public Camera mainCamera;

    /**
     * Listeners are kept in fields so onSceneDestroy can remove the exact instances added in
     * onSceneCreate.
     */
    public TouchDispatcher.TouchDownListener onActionDownListener;
    public TouchDispatcher.TouchMoveListener onActionMoveListener;
    public TouchDispatcher.TouchUpListener onActionUpListener;



    @Override
    public void draw() {
        super.draw();
        gameHandler.draw(mainCamera);
    }

    @Override
    public void onSceneCreate() {
        super.onSceneCreate();
        mainCamera=new Camera();
        TouchDispatcher.enabled=false;
        InputConfig.debugEnabled=false;
        gameHandler=new GameHandler(getContext(),this,mainCamera);
        onActionDownListener = new TouchDispatcher.TouchDownListener() {
            @Override
            public void onActionDown(TouchEvent e) {
                gameHandler.handleTouchPress(e);
            }
        };

        onActionMoveListener = new TouchDispatcher.TouchMoveListener() {
            @Override
            public void onActionMove(TouchEvent e) {
                gameHandler.handleTouchDrag(e);
            }
        };

        onActionUpListener = new TouchDispatcher.TouchUpListener() {
            @Override
            public void onActionUp(TouchEvent e) {
                gameHandler.onActionUp(e);
            }
        };

        TouchDispatcher.downListeners.add(onActionDownListener);
        TouchDispatcher.moveListeners.add(onActionMoveListener);
        TouchDispatcher.upListeners.add(onActionUpListener);

    }

    @Override
    public void onSceneDestroy() {
        super.onSceneDestroy();
        gameHandler.destructor();
        // Each static list is checked for null before this scene's listener is removed from it.
        List<TouchDispatcher.TouchDownListener> downListeners = TouchDispatcher.downListeners;
        if (downListeners != null) {
            downListeners.remove(onActionDownListener);
        }
        List<TouchDispatcher.TouchMoveListener> moveListeners = TouchDispatcher.moveListeners;
        if (moveListeners != null) {
            moveListeners.remove(onActionMoveListener);
        }
        List<TouchDispatcher.TouchUpListener> upListeners = TouchDispatcher.upListeners;
        if (upListeners != null) {
            upListeners.remove(onActionUpListener);
        }

    }

    @Override
    public void onSceneStart() {
        super.onSceneStart();
        gameHandler.initialize();
    }

    @Override
    public void onSceneUpdate(float deltaTime) {
        super.onSceneUpdate(deltaTime);
        // Fails fast if an update arrives before onSceneCreate has made the camera.
        if (mainCamera == null) {
            throw new NullPointerException();
        }

        gameHandler.update(deltaTime);

    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        super.onSurfaceChanged(width, height);

        float aspectRatio=(float)width/(float)height;


        // Perspective projection spans plus or minus the aspect ratio horizontally and plus or
        // minus 1 vertically, with near plane 1 and far plane 1000; for a 1080x1920 surface the
        // aspect is 0.5625.
        Matrix.frustumM(mainCamera.projectionMatrix, 0, -aspectRatio, aspectRatio, -1, 1, 1, 1000);
        // The orthographic range is plus or minus 1 on the short side and plus or minus long over
        // short on the long side; for 1080x1920 this gives x from -1 to 1 and y from about -1.78
        // to 1.78, with depth clipped to -1 to 1.
        float longSideRatio = 0;
        // The orthographic projection

        if (width > height) {
            longSideRatio = (float) width / (float) height;
            Matrix.orthoM(mainCamera.orthoMatrix, 0, -longSideRatio, longSideRatio, -1, 1, -1f, 1f);
        } else {
            longSideRatio = (float) height / (float) width;
            Matrix.orthoM(mainCamera.orthoMatrix, 0, -1, 1, -longSideRatio, longSideRatio, -1f, 1f);
        }

        // Called only after both camera matrices have been updated for the new size.
        gameHandler.onSurfaceChanged(width,height);

    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        gameHandler.onSurfaceCreated();
    }
}
