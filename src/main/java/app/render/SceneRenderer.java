/*
 * Drives a stack of scenes held by SceneManager as a GLSurfaceView renderer. Each frame it can
 * throttle to targetFps, logs the frame rate once a second and measures the frame delta in timer.
 * It then carries out the stop, pause or pop requests flagged on SceneManager, updates and draws
 * each active entry from index 0 upward, and calls TouchDispatcher.reset. Surface callbacks
 * forward creation and size to every stacked scene. handleTouch writes normalized pointer
 * positions into TouchDispatcher's static buffers and calls its listeners.
 */
package app.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.input.EventTimer;
import app.input.InputConfig;
import app.input.touch.TouchDispatcher;
import app.input.touch.TouchEvent;
import app.scene.SceneEntry;
import app.scene.SceneManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SceneRenderer implements GLSurfaceView.Renderer {
    /**
     * Owns the scene stack and the request flags that onDrawFrame consumes.
     */
    public SceneManager sceneManager;
    /**
     * elapsedMillis holds the last frame's duration; lastTimeMillis holds the wall-clock time of
     * the previous frame.
     */
    public EventTimer timer;

    /**
     * Realtime stamp of the end of the last throttled frame; it only changes while targetFps is
     * above zero.
     */
    public long lastFrameTime;
    public long lastFpsTime = 0L;
    /**
     * Frames counted since lastFpsTime, reset after each log line.
     */
    public int frameCount = 0;
    /**
     * Zero or less turns throttling off.
     */
    public int targetFps = 0;
    /**
     * Set in onSurfaceChanged and used by handleTouch as the divisors for normalizing touch
     * positions.
     */
    public int viewWidth, viewHeight;
    public Context context;

    /**
     * Tears entries down from the top: each is deactivated and gets onSceneDestroy while still on
     * the stack, then it is popped.
     */
    public void releaseScenes() {

        while (!sceneManager.sceneStack.empty()) {
            sceneManager.sceneStack.peek().deactivate();
            sceneManager.sceneStack.peek().scene.onSceneDestroy();
            sceneManager.sceneStack.pop();
        }
        if (sceneManager.sceneStack != null)
            sceneManager.sceneStack.clear();
    }

    public interface SceneHost {
        void finishedRendering();
    }

    /**
     * The TouchDispatcher lists are static and outlive a renderer, so they are emptied here to
     * stop listeners registered earlier from receiving this renderer's events.
     */
    public SceneRenderer(Context context, SceneHost host) {
        this.context = context;

        if (TouchDispatcher.downListeners != null)
            TouchDispatcher.downListeners.clear();
        if (TouchDispatcher.upListeners != null)
            TouchDispatcher.upListeners.clear();
        if (TouchDispatcher.pendingObjects != null)
            TouchDispatcher.pendingObjects.clear();
        if (TouchDispatcher.moveListeners != null)
            TouchDispatcher.moveListeners.clear();
        sceneManager = new SceneManager(this.context);
        timer = new EventTimer();
    }


    @Override
    public void onDrawFrame(GL10 gl) {
        // Optional frame rate limiting
        if (targetFps > 0) {
            long elapsed = SystemClock.elapsedRealtime() - lastFrameTime;
            // Integer budget per frame; at targetFps 30 it is 1000/30 = 33 ms, so a frame that
            // arrives 20 ms after the last one sleeps 13 ms.
            long lag = (1000 / targetFps) - elapsed;

            if (lag > 0) {
                SystemClock.sleep(lag);
            }

            // The stamp is taken after sleeping, so the next frame's elapsed time counts only from
            // here.
            lastFrameTime = SystemClock.elapsedRealtime();
        }

        frameCount++;
        // With lastFpsTime starting at 0, the first frame logs at once with a count of 1.
        if (System.currentTimeMillis() - lastFpsTime > 1000) {
            Log.d("Aether", "FPS: " + String.valueOf(frameCount));
            frameCount = 0;
            lastFpsTime = System.currentTimeMillis();
        }

        long currentTimeMillis = System.currentTimeMillis();
        timer.elapsedMillis = currentTimeMillis - timer.lastTimeMillis;
        timer.lastTimeMillis = currentTimeMillis;

        // For example, 16 ms between frames gives 0.016 s to each onSceneUpdate.
        float deltaSeconds = timer.elapsedMillis / 1000.0f;

        // Stop the current scene and push the pending one
        if (sceneManager.stopRequested && sceneManager.pendingScene != null) {
            if (sceneManager.sceneStack != null) {
                sceneManager.sceneStack.peek().deactivate();
                SceneEntry entry = sceneManager.sceneStack.peek();
                entry.scene.sceneState = entry.state = SceneEntry.SceneState.STOPPED;
                sceneManager.sceneStack.peek().scene.onSceneStop();
            }
            sceneManager.pushScene(sceneManager.pendingScene);
            sceneManager.stopRequested = false;
            sceneManager.pendingScene = null;
        }

        // Pause the current scene and push the pending one
        if (sceneManager.pauseRequested && sceneManager.pendingScene != null) {
            if (sceneManager.sceneStack != null) {
                sceneManager.sceneStack.peek().deactivate();
                SceneEntry entry = sceneManager.sceneStack.peek();
                entry.scene.sceneState = entry.state = SceneEntry.SceneState.PAUSED;
                sceneManager.sceneStack.peek().scene.onScenePause();
            }
            sceneManager.pushScene(sceneManager.pendingScene);
            sceneManager.pauseRequested = false;
            sceneManager.pendingScene = null;
        }

        // Pop the current scene and bring back the one below it
        if (sceneManager.popRequested && sceneManager.sceneStack != null && sceneManager.pendingScene == null) {
            sceneManager.popScene();
            if (sceneManager.sceneStack.size() > 0) {
                try {
                    if (sceneManager.sceneStack.peek().state == SceneEntry.SceneState.PAUSED) {
                        sceneManager.resumeScene();
                    } else if (sceneManager.sceneStack.peek().state == SceneEntry.SceneState.STOPPED) {
                        sceneManager.restartScene();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sceneManager.popRequested = false;
        }

        // Pop the current scene and push the pending one
        if (sceneManager.popRequested && sceneManager.sceneStack != null && sceneManager.pendingScene != null) {
            sceneManager.popScene();
            sceneManager.pushScene(sceneManager.pendingScene);
            sceneManager.popRequested = false;
            sceneManager.pendingScene = null;
        }

        // All active entries update before any of them draws, so each draw sees this frame's
        // updated state across the whole stack.
        if (sceneManager.sceneStack != null) {
            for (int i = 0; i < sceneManager.sceneStack.size(); i++) {
                if (sceneManager.sceneStack.elementAt(i).isActive()) {
                    sceneManager.sceneStack.elementAt(i).scene.onSceneUpdate(deltaSeconds);
                }
            }
        }

        // Entries draw from index 0 upward, so later entries draw after earlier ones.
        for (int i = 0; i < sceneManager.sceneStack.size(); i++) {
            if (sceneManager.sceneStack.elementAt(i).isActive()) {
                sceneManager.sceneStack.elementAt(i).scene.draw();
            }
        }

        // Runs after every update and draw of this frame.
        TouchDispatcher.reset();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Kept for handleTouch, which divides touch coordinates by these.
        viewWidth = width;
        viewHeight = height;

        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        Log.d("Aether", "width: " + String.valueOf(viewWidth) + " height: " + String.valueOf(viewHeight));

        // Every entry gets the new size, active or not.
        for (int i = 0; i < sceneManager.sceneStack.size(); i++) {
            sceneManager.sceneStack.elementAt(i).scene.onSurfaceChanged(viewWidth, viewHeight);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Clear color is pure green with zero alpha.
        GLES20.glClearColor(0.0f, 1.0f, 0.0f, 0.0f);

        // Every entry gets the callback, active or not.
        for (int i = 0; i < sceneManager.sceneStack.size(); i++) {
            sceneManager.sceneStack.elementAt(i).scene.onSurfaceCreated();
        }

    }

    /**
     * Converts a MotionEvent into normalized positions in TouchDispatcher buffers indexed by
     * pointer id, notifies down, up or move listeners, then passes the event on to parent when one
     * is given.
     */
    public void handleTouch(MotionEvent event, View parent) {
        int width = viewWidth;
        int height = viewHeight;

        // Debug trace; the value printed as pid for POINTER_DOWN and POINTER_UP is the pointer
        // index taken from the action bits.
        if (TouchDispatcher.enabled) {
            final String[] actions = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE",
                    "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
            StringBuilder sb = new StringBuilder();
            int action = event.getAction();
            int actionCode = action & MotionEvent.ACTION_MASK;
            sb.append("event ACTION_").append(actions[actionCode]);
            if (actionCode == MotionEvent.ACTION_POINTER_DOWN
                    || actionCode == MotionEvent.ACTION_POINTER_UP) {
                sb.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                sb.append(")");
            }
            sb.append("[");
            // Lists each pointer, for example "#0(pid 0)=120,340;#1(pid 1)=600,900".
            for (int i = 0; i < event.getPointerCount(); i++) {
                sb.append("#").append(i);
                sb.append("(pid ").append(event.getPointerId(i));
                sb.append(")=").append((int) event.getX(i));
                sb.append(",").append((int) event.getY(i));
                if (i + 1 < event.getPointerCount())
                    sb.append(";");
            }
            sb.append("]");
            Log.d("tag", sb.toString());
        }

        // Coordinates are normalized to [-1, 1] with y pointing up
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL ||
                event.getActionMasked() == MotionEvent.ACTION_UP) {
            TouchEvent touch = new TouchEvent();
            int index = event.getActionIndex();
            int pointerId = event.getPointerId(index);
            // With width 1080 and x 810: 810/1080*2-1 = 0.5; with height 1920 and y 480:
            // -(0.25*2-1) = 0.5, so y grows upward.
            TouchDispatcher.xBuffer[pointerId] = (event.getX(index) / width) * 2.0f - 1.0f;
            TouchDispatcher.yBuffer[pointerId] = -((event.getY(index) / height) * 2.0f - 1.0f);
            // Syncing the last position means the next MOVE compares against this point.
            TouchDispatcher.lastXBuffer[pointerId] = TouchDispatcher.xBuffer[pointerId];
            TouchDispatcher.lastYBuffer[pointerId] = TouchDispatcher.yBuffer[pointerId];
            TouchDispatcher.dispatchActionUp(touch);
        }
        // For ACTION_DOWN the pointer-index bits are zero, so comparing getAction gives the same
        // result as the masked value.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            TouchEvent touch = new TouchEvent();
            int index = event.getActionIndex();
            int pointerId = event.getPointerId(index);
            TouchDispatcher.xBuffer[pointerId] = (event.getX(index) / width) * 2.0f - 1.0f;
            TouchDispatcher.yBuffer[pointerId] = -((event.getY(index) / height) * 2.0f - 1.0f);
            TouchDispatcher.lastXBuffer[pointerId] = TouchDispatcher.xBuffer[pointerId];
            TouchDispatcher.lastYBuffer[pointerId] = TouchDispatcher.yBuffer[pointerId];
            TouchDispatcher.dispatchActionDown(touch);
        }
        // A MOVE event carries every pointer, so each one is checked; only pointers whose
        // normalized position changed since the last dispatch update their last position and call
        // the move listeners.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            for (int i = 0; i < event.getPointerCount(); i++) {
                int pointerId = event.getPointerId(i);
                TouchDispatcher.xBuffer[pointerId] = (event.getX(i) / width) * 2.0f - 1.0f;
                TouchDispatcher.yBuffer[pointerId] = -((event.getY(i) / height) * 2.0f - 1.0f);

                if (!((TouchDispatcher.lastXBuffer[pointerId] - TouchDispatcher.xBuffer[pointerId] == 0) &&
                        (TouchDispatcher.lastYBuffer[pointerId] - TouchDispatcher.yBuffer[pointerId] == 0))) {
                    // No fields are set on this TouchEvent; the new position is only in the static
                    // buffers.
                    TouchEvent touch = new TouchEvent();
                    TouchDispatcher.lastXBuffer[pointerId] = TouchDispatcher.xBuffer[pointerId];
                    TouchDispatcher.lastYBuffer[pointerId] = TouchDispatcher.yBuffer[pointerId];
                    if (InputConfig.debugEnabled) Log.d("input 2", "onActionMove");
                    for (TouchDispatcher.TouchMoveListener listener : TouchDispatcher.moveListeners) {
                        listener.onActionMove(touch);
                    }
                }
            }
        }

        // A secondary pointer lifting is handled like ACTION_UP for that pointer.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            TouchEvent touch = new TouchEvent();
            int index = event.getActionIndex();
            int pointerId = event.getPointerId(index);
            TouchDispatcher.xBuffer[pointerId] = (event.getX(index) / width) * 2.0f - 1.0f;
            TouchDispatcher.yBuffer[pointerId] = -((event.getY(index) / height) * 2.0f - 1.0f);
            TouchDispatcher.lastXBuffer[pointerId] = TouchDispatcher.xBuffer[pointerId];
            TouchDispatcher.lastYBuffer[pointerId] = TouchDispatcher.yBuffer[pointerId];
            TouchDispatcher.dispatchActionUp(touch);
        }

        // A secondary pointer touching is handled like ACTION_DOWN for that pointer.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            TouchEvent touch = new TouchEvent();
            int index = event.getActionIndex();
            int pointerId = event.getPointerId(index);
            TouchDispatcher.xBuffer[pointerId] = (event.getX(index) / width) * 2.0f - 1.0f;
            TouchDispatcher.yBuffer[pointerId] = -((event.getY(index) / height) * 2.0f - 1.0f);
            TouchDispatcher.lastXBuffer[pointerId] = TouchDispatcher.xBuffer[pointerId];
            TouchDispatcher.lastYBuffer[pointerId] = TouchDispatcher.yBuffer[pointerId];
            TouchDispatcher.dispatchActionDown(touch);
        }

        event.getActionMasked();
        // The parent view receives the event after the dispatcher has been updated.
        if (parent != null)
            parent.onTouchEvent(event);
    }

}
