/*
 * Hosts a full-screen GLSurfaceView that runs SceneRenderer on an OpenGL ES 2.0 context when the
 * device reports ES 2.0 or looks like an emulator; otherwise it only shows a toast. Touch events
 * are copied and handed to the renderer on the GL thread. While the activity is resumed, a
 * background thread checks every 100 ms, on the GL thread, whether any scene on the renderer's
 * stack is still active. When none is, it posts to a main-thread Handler that finishes the
 * activity.
 */
package com.cyvoria.bubblewall1;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.render.SceneRenderer;
import app.scene.SceneManager;

public class Skeleton extends Activity {
    public static final String TAG = "com.cyvoria.bubblewall1";
    public GLSurfaceView glSurfaceView = null;
    /**
     * Set only after setRenderer has run; onPause and onResume skip all surface and thread work
     * while it is false.
     */
    public boolean rendererSet = false;

    public View.OnTouchListener onTouchListener;

    public SceneRenderer renderer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("on create Skeleton");

        super.onCreate(savedInstanceState);

        if (glSurfaceView == null) {
            glSurfaceView = new GLSurfaceView(this);
        }

        //remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor version in the
        // lower 16 bits, so 0x20000 is ES 2.0 and 0x30000 is ES 3.0.
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        boolean emulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86");

        // OpenGL ES 2.0 is required; emulators are let through regardless of the reported version
        if (info.reqGlEsVersion >= 0x20000 || emulator) {


            if (renderer == null) {

                SceneRenderer.SceneHost sceneHost = new SceneRenderer.SceneHost() {
                    public void finishedRendering() {
                    }
                };

                renderer = new SceneRenderer(this, sceneHost);

                renderer.targetFps = 24;

                // GLSurfaceView requires the client version to be set before setRenderer, which
                // starts the GL thread.
                glSurfaceView.setEGLContextClientVersion(2);
                glSurfaceView.setRenderer(renderer);
                rendererSet = true;
            }


            onTouchListener = new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, final MotionEvent event) {
                    if (event != null) {
                        // Touch handling runs on the GL thread, on a copy, as the framework
                        // recycles the event once this listener returns
                        final MotionEvent copy = MotionEvent.obtain(event);
                        // queueEvent runs the Runnable on the GL thread, where the renderer's
                        // state lives, and the copy is recycled only after handleTouch returns.
                        glSurfaceView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                renderer.handleTouch(copy, v);
                                copy.recycle();
                            }
                        });
                        // Returning true consumes the gesture, so the following move and up events
                        // keep arriving.
                        return true;
                    } else {
                        return false;
                    }
                }
            };

            glSurfaceView.setOnTouchListener(onTouchListener);

            setContentView(glSurfaceView);
        } else {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.",
                    Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Created while the activity is constructed on the main thread, so finish runs there even
     * though the message is sent from the GL thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        // renderer is null when the device check failed, so scenes are released only when a
        // renderer exists. finish is then called directly rather than super.onBackPressed.
        if (renderer != null) {
            renderer.releaseScenes();
        }

        finish();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (rendererSet) {
            glSurfaceView.onPause();
            Log.i(TAG, "onPause glSurfaceView");

            // The interrupt stops the polling loop, either at the isInterrupted check or by waking
            // Thread.sleep with an InterruptedException; onResume starts a fresh thread.
            if (updateThread != null) {
                updateThread.interrupt();
            }
        }
    }

    public Thread updateThread;

    @Override
    public void onResume() {
        super.onResume();

        if (rendererSet) {

            glSurfaceView.onResume();
            Log.i(TAG, "onResume glSurfaceView");

            updateThread = new Thread() {
                @Override
                public void run() {
                    try {
                        // Polls every 100 ms, and the check itself is queued to the GL thread so
                        // that sceneManager is read on the thread that renders it.
                        while (true && !isInterrupted()) {
                            Thread.sleep(100);
                            if (renderer == null) {
                                return;
                            }

                            glSurfaceView.queueEvent(new Runnable() {

                                @Override
                                public void run() {

                                    // Finish the activity once no scene is running any more
                                    SceneManager sceneManager = renderer.sceneManager;
                                    boolean isRunning = false;
                                    // A null stack, an empty stack or a stack with no active scene
                                    // leaves isRunning false, which ends the activity.
                                    if (sceneManager.sceneStack != null) {
                                        for (int i = 0; i < sceneManager.sceneStack.size(); i++) {
                                            if (sceneManager.sceneStack.elementAt(i).isActive()) {
                                                isRunning = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!isRunning) {
                                        System.out.println("its not running");
                                        handler.sendEmptyMessage(0);
                                        // Stops the polling thread so no further checks are queued
                                        // after the finish message.
                                        updateThread.interrupt();
                                    }
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        System.out.println("interrupted");
                    }
                }
            };
            updateThread.start();
        }
    }
}
