/*
 * Runs an OpenGL ES 2.0 live wallpaper by hosting a GLSurfaceView, driven by a SceneRenderer,
 * inside each wallpaper engine. The engine's onCreate checks for ES 2.0, then wires the renderer,
 * screen metrics and a gesture detector. Visibility changes reload the wallpaper preferences and
 * resume or pause the GL view. Touches go to the renderer and the gesture detector, and a double
 * tap opens SettingsActivity. The static doubleTap and scroll flags are shared by every engine
 * this service creates.
 */
package com.cyvoria.bubblewall1;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import app.render.SceneRenderer;

import com.cyvoria.bubblewall1.bubbleWallWallpaper.BubbleWallWallpaper;

public class GLWallpaperService extends WallpaperService {
	
    /**
     * Static, so one change affects every running engine: doubleTap gates the settings launch, and
     * scroll gates touch forwarding to the renderer.
     */
    static public boolean doubleTap = true;
    static public boolean scroll = true;
    
    static public String TAG = "GLWallpaperService";

    @Override
    public Engine onCreateEngine() {
        return new GLEngine();
    }

    public class GLEngine extends Engine {

        public WallpaperGLSurfaceView glSurfaceView;
        public SceneRenderer renderer;
        /**
         * Stays false when ES 2.0 is missing, so onVisibilityChanged never pauses or resumes a
         * surface view that has no renderer.
         */
        public boolean rendererSet;
        public GestureDetector gestureDetector;
        public float screenWidth;
        public float screenHeight;
        public float aspectRatio;
        
        public GLEngine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this the engine receives no onTouchEvent calls.
            setTouchEventsEnabled(true);
        	
            glSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);
            final ActivityManager activityManager =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
            // Emulators often report a lower GLES version although they support ES 2.0
            final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000
                    || Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for x86");
            
            SceneRenderer.SceneHost sceneHost = new SceneRenderer.SceneHost() {
				@Override
				public void finishedRendering() {
				}
        	};
        	// The renderer is built before the ES 2.0 check, so onDestroy and onTouchEvent can
        	// call it even on the failure path.
        	renderer = new SceneRenderer(GLWallpaperService.this, sceneHost);
        	renderer.targetFps = 24;
        	
            if (supportsEs2) {
                // GLSurfaceView requires the client version to be set before setRenderer; swapping
                // these two lines would fail.
                glSurfaceView.setEGLContextClientVersion(2);
                // Asks the view to keep the EGL context while the wallpaper is hidden, so GL
                // resources need not be rebuilt on every visibility change.
                glSurfaceView.setPreserveEGLContextOnPause(true);
                glSurfaceView.setRenderer(renderer);
                rendererSet = true;
                DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
                screenWidth = metrics.widthPixels;
            	screenHeight = metrics.heightPixels;
            	// Width over height, so a 1080 by 1920 portrait screen gives 0.5625.
            	aspectRatio = screenWidth / screenHeight;
                gestureDetector = new GestureDetector(getApplicationContext(), new SimpleOnGestureListener());
            } else {
                Toast.makeText(GLWallpaperService.this, "This device does not support OpenGL ES 2.0.",
                    Toast.LENGTH_LONG).show();
                // Leaves rendererSet false and gestureDetector null, which the visibility and
                // touch handlers check.
                return;
            }
        }
        
        @Override
        public void onDestroy() {
            super.onDestroy();
            // Scenes are released before the view shuts down its GL thread.
            renderer.releaseScenes();
            glSurfaceView.onWallpaperDestroy();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
        	if (scroll) {
        		if (event != null) {
        			renderer.handleTouch(event, glSurfaceView);
        		}
        	}
        	
            // gestureDetector stays null when the ES 2.0 check failed in onCreate
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
            
        	super.onTouchEvent(event);
        }
        
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (rendererSet) {
                if (visible) {
                	Log.d(TAG, "onResume");
                	// Preferences are reread each time the wallpaper becomes visible, so changes
                	// made in the settings screen apply before rendering resumes.
                	BubbleWallWallpaper.loadFromSharedPreferences(getApplicationContext());
                    glSurfaceView.onResume();
                } else {
                	Log.d(TAG, "onPause");
                    glSurfaceView.onPause();
                }
            }
        }

        class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
            	if (doubleTap) {
                    // double tap fired.
                    Intent myIntent = new Intent(getApplicationContext(), SettingsActivity.class);
                    // Required because the activity is started from a service context, not from an
                    // activity.
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(myIntent);
                    return true;
            	}
            	else {
            		// Returning false leaves the double tap unconsumed.
            		return false;
            	}
            }
        }

        public class WallpaperGLSurfaceView extends GLSurfaceView {

            public WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // Hands GLSurfaceView the wallpaper engine's surface, so it renders onto the
                // wallpaper even though the view is never attached to a window.
                return getSurfaceHolder();
            }

            @Override
            public void onPause() {
                super.onPause();
            }

            @Override
            public void onResume() {
                super.onResume();
            }
            
            public void onWallpaperDestroy() {
                // The view is never attached, so detaching is triggered by hand, which makes
                // GLSurfaceView stop its rendering thread.
                super.onDetachedFromWindow();
            }
        }
    }

}
