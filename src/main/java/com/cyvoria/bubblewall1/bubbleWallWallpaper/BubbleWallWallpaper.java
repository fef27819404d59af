/*
 * Holds the wallpaper scene and fans lifecycle calls out to its parts. It creates four controllers
 * and three renderers, then forwards calls to each list in order: initialize, update and
 * destructor go to the controllers, and surface and draw calls go to the renderers.
 * onSurfaceChanged sets the camera projection and view for the current orientation and then
 * notifies the renderers. update rebuilds the view frustum from the camera matrices, advances the
 * static time and frame counters, and then updates the controllers. loadFromSharedPreferences
 * copies stored settings into static fields, so they are shared by every instance.
 */
package com.cyvoria.bubblewall1.bubbleWallWallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.opengl.Matrix;

import app.camera.Camera;
import app.input.touch.TouchEvent;
import app.math.matrix.Frustum;
import app.math.vector.Vector3;

import com.cyvoria.bubblewall1.GLWallpaperService;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.BackgroundController;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.BubblesController;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.CausticsController;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.FrontFilterController;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.ParticlesController;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.VignetteController;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.view.BackgroundRenderer;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.view.BubblesRenderer;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.view.CausticsRenderer;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.view.FrontFilterRenderer;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.view.VignetteRenderer;

import java.util.Vector;

public class BubbleWallWallpaper {

    /**
     * Seconds accumulated from update deltas, each wrapped to its modulus, so TIME_SEC_MOD100
     * stays in [0, 100).
     */
    public static float TIME_SEC_MOD1000 = 0.0f;
    public static float TIME_SEC_MOD10000 = 0.0f;
    public static float TIME_SEC_MOD100 = 0.0f;
    /**
     * Frame counters advanced once per update that cycle through 0..4, 0..9 and 0..99.
     */
    public static int UPDATE_MOD5 = 0;
    public static int UPDATE_MOD10 = 0;
    public static int UPDATE_MOD100 = 0;
    /**
     * Used as the camera's z position in onSurfaceChanged; with the default 0 the camera sits at
     * the origin.
     */
    public static float cameraDistance = 0.0f;
    /**
     * Set when the class loads and refreshed on each update, while START_TIME keeps the class-load
     * value.
     */
    public static long CURRENT_TIME = System.currentTimeMillis();
    public static long START_TIME = CURRENT_TIME;
    public final boolean USE_CAUSTICS = true, USE_FRONT_FILTER = false, USE_IMPURITIES = false;
    public final boolean USE_VIGNETTE = false;
    public BackgroundController backgroundController;
    public BackgroundRenderer backgroundRenderer;
    public BubblesController bubblesController;
    public BubblesRenderer bubblesRenderer;
    public Frustum frustum;
    public Camera camera;
    /**
     * Defaults only; onSurfaceChanged overwrites both for the current orientation.
     */
    public float cameraFar = 500.0f;
    public float cameraNear = 1f;
    public CausticsController causticsController;
    public CausticsRenderer causticsRenderer;
    public Context context;
    public ParticlesController particlesController;
    public int screenHeight;
    public int screenWidth;
    public FrontFilterController frontFilterController;
    public FrontFilterRenderer frontFilterRenderer;
    public VignetteController vignetteController;
    public VignetteRenderer vignetteRenderer;
    /**
     * List order is call order, so controllers run as background, particles, bubbles, caustics.
     */
    public Vector<IController> controllerVector = new Vector<>();
    public Vector<IView> viewVector = new Vector<>();

    //<editor-fold desc="Constructor">

    public BubbleWallWallpaper(Context c, Camera cam) {
        // Each controller and renderer receives this before construction finishes, so fields
        // assigned later, such as the renderers, are still null while the controllers are being
        // built.
        this.context = c;
        this.camera = cam;

        // Create controllers and add them to list
        backgroundController = new BackgroundController(this);
        particlesController = new ParticlesController(this);
        bubblesController = new BubblesController(this);
        causticsController = new CausticsController(this);
        controllerVector.add(backgroundController);
        controllerVector.add(particlesController);
        controllerVector.add(bubblesController);
        controllerVector.add(causticsController);

        // Create renderers and add them to list
        backgroundRenderer = new BackgroundRenderer(this);
        bubblesRenderer = new BubblesRenderer(this);
        causticsRenderer = new CausticsRenderer(this);

        // Put renderers in correct order to the list for rendering
        viewVector.add(backgroundRenderer);
        viewVector.add(causticsRenderer);
        viewVector.add(bubblesRenderer);
    }

    //</editor-fold>

    //<editor-fold desc="Other Methods">

    public static void loadFromSharedPreferences(Context context) {
        final String SETTINGS_NAME = "Bubblewall1Prefs";
        SharedPreferences settings = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        // Each getter falls back to the current static value, so a missing key leaves that setting
        // unchanged.
        BubblesController.cycleSpeed = settings.getFloat("cycleSpeed", BubblesController.cycleSpeed);
        // the stored hue is only loaded when the color cycling is switched off
        if (BubblesController.cycleSpeed == 0.0f) {
            BubblesController.hue = settings.getFloat("hue", BubblesController.hue);
        }
        BubblesController.saturation = settings.getFloat("saturation", BubblesController.saturation);
        BubblesController.value = settings.getFloat("value", BubblesController.value);

        // Raised even when no color key was stored, because it is set unconditionally after
        // loading.
        BubblesController.colorChanged = true;

        BubblesController.movementSpeed = settings.getFloat("movementSpeed", BubblesController.movementSpeed);
        ParticlesController.raisingSpeed = settings.getFloat("raisingSpeed", ParticlesController.raisingSpeed);
        ParticlesController.particlesSize = settings.getFloat("particlesSize", ParticlesController.particlesSize);
        // The double-tap setting is stored on the service class, not on a controller.
        GLWallpaperService.doubleTap = settings.getBoolean("doubleTap", GLWallpaperService.doubleTap);
    }

    /**
     * Only controllers are reached; renderers receive no destructor call from here.
     */
    public void destructor() {
        for (int i = 0; i < controllerVector.size(); i++) {
            controllerVector.elementAt(i).destructor();
        }
    }

    /**
     * Draws in list order: background, then caustics, then bubbles.
     */
    public void draw(Camera camera) {
        for (int i = 0; i < viewVector.size(); i++) {
            viewVector.elementAt(i).draw(camera);
        }
    }

    public BackgroundController getBackgroundController() {
        return backgroundController;
    }

    public BackgroundRenderer getBackgroundRenderer() {
        return backgroundRenderer;
    }

    public BubblesController getBubblesController() {
        return bubblesController;
    }

    public BubblesRenderer getBubblesRenderer() {
        return bubblesRenderer;
    }

    public Camera getCamera() {
        return camera;
    }

    public float getCameraFar() {
        return cameraFar;
    }

    public float getCameraNear() {
        return cameraNear;
    }

    public CausticsController getCausticsController() {
        return causticsController;
    }

    public CausticsRenderer getCausticsRenderer() {
        return causticsRenderer;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The constructor never assigns this field, so it returns null.
     */
    public FrontFilterController getFrontFilterController() {
        return frontFilterController;
    }

    public FrontFilterRenderer getFrontFilterRenderer() {
        return frontFilterRenderer;
    }

    /**
     * Null until the first update call builds a frustum.
     */
    public Frustum getFrustum() {
        return frustum;
    }

    public ParticlesController getParticlesController() {
        return particlesController;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Like the front filter fields, this is never assigned here and returns null.
     */
    public VignetteController getVignetteController() {
        return vignetteController;
    }

    public VignetteRenderer getVignetteRenderer() {
        return vignetteRenderer;
    }

    /**
     * Touch drag, press and release are accepted but ignored.
     */
    public void handleTouchDrag(TouchEvent touchEvent) {
    }

    public void handleTouchPress(TouchEvent touchEvent) {
    }

    public void initialize() {
        for (int i = 0; i < controllerVector.size(); i++) {
            controllerVector.elementAt(i).initialize();
        }
    }

    public void onActionUp(TouchEvent touchEvent) {
    }

    public void onSurfaceChanged(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        Configuration configuration = context.getResources().getConfiguration();
        // In landscape the frustum spans plus or minus the aspect ratio horizontally and plus or
        // minus 1 vertically at near 1.25; for 1920x1080, ratio is about 1.778 and the vertical
        // field of view is 2*atan(1/1.25), about 77.3 degrees.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cameraNear = 1.25f;
            cameraFar = 500.0f;
            float ratio = (float) width / height;
            Matrix.frustumM(camera.projectionMatrix, 0, -ratio, ratio, -1.0f, 1.0f, cameraNear, cameraFar);
            // The camera looks from (0, 0, cameraDistance) toward (0, 0, -1), down the negative z
            // axis when cameraDistance is 0.
            camera.position = new Vector3(0.0f, 0.0f, cameraDistance);
            camera.target = new Vector3(0.0f, 0.0f, -1.0f);
            camera.up = new Vector3(0.0f, 1.0f, 0.0f);
            camera.updateViewMatrix();
        } else {
            cameraNear = 1.0f;
            cameraFar = 500.0f;

            // perspective projection with a 95 degree vertical field of view
            float cameraViewAngle = 95.0f;
            // For 95 degrees, alpha is about 1.658 rad and focalLength is 1/tan(47.5 deg), about
            // 0.916; on a 1080x1920 screen entry 0 becomes 0.916/0.5625, about 1.629.
            float alpha = (float) (cameraViewAngle * Math.PI / 180.0f);
            float focalLength = (float) (1 / Math.tan(alpha / 2));
            camera.projectionMatrix[0] = focalLength / ((float) width / height);
            camera.projectionMatrix[1] = 0;
            camera.projectionMatrix[2] = 0;
            camera.projectionMatrix[3] = 0;
            camera.projectionMatrix[4] = 0;
            camera.projectionMatrix[5] = focalLength;
            camera.projectionMatrix[6] = 0;
            camera.projectionMatrix[7] = 0;
            camera.projectionMatrix[8] = 0;
            camera.projectionMatrix[9] = 0;
            // Entries 10 and 14 are hard-coded for near 1 and far 500: -(501/499) and
            // -(2*500/499). Changing cameraNear or cameraFar here does not change them.
            camera.projectionMatrix[10] = -1.004008f;
            // The -1 in entry 11 makes w equal to -z for the perspective divide.
            camera.projectionMatrix[11] = -1.0f;
            camera.projectionMatrix[12] = 0;
            camera.projectionMatrix[13] = 0;
            camera.projectionMatrix[14] = -2.004008f;
            camera.projectionMatrix[15] = 0;

            camera.position = new Vector3(0.0f, 0.0f, cameraDistance);
            camera.target = new Vector3(0.0f, 0.0f, -1.0f);
            camera.up = new Vector3(0.0f, 1.0f, 0.0f);
            camera.updateViewMatrix();
        }
        // Runs after the camera matrices are rebuilt, so a renderer that reads them here gets the
        // new values.
        for (int i = 0; i < viewVector.size(); i++) {
            viewVector.elementAt(i).onSurfaceChanged(width, height);
        }
        // Particle scale is derived from the stored screenWidth and screenHeight set at the top of
        // this method.
        ParticlesController.updateParticleScaleFromScreenDimensionsAndOrientation(screenWidth, screenHeight);
    }

    /**
     * Only renderers are told about surface creation; controllers are not.
     */
    public void onSurfaceCreated() {
        for (int i = 0; i < viewVector.size(); i++) {
            viewVector.elementAt(i).onSurfaceCreated();
        }
    }

    public void update(float delta) {
        // Build the view frustum from the product of the view and the projection matrix
        Frustum frustum = new Frustum();
        float[] projectionMatrix = camera.projectionMatrix;
        float[] viewMatrix = camera.viewMatrix;
        float[] clip = new float[16];
        // Element (row, column) of clip is the sum over k of view[row*4+k] times
        // projection[k*4+column]. Read as column-major arrays, this stores projection times view.
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                float sum = viewMatrix[row * 4] * projectionMatrix[column];
                for (int k = 1; k < 4; k++) {
                    sum += viewMatrix[row * 4 + k] * projectionMatrix[k * 4 + column];
                }
                clip[row * 4 + column] = sum;
            }
        }
        // Extract the six clipping planes, normalizing each one after it is set
        for (int i = 0; i < 4; i++) {
            // clip[i*4+j] holds row j of the combined matrix, so the planes come from row 4 minus
            // or plus rows 1 to 3, in the order right, left, bottom, top, far, near.
            frustum.planes[0][i] = clip[i * 4 + 3] - clip[i * 4];
        }
        frustum.normalizePlane(frustum.planes, 0);
        for (int i = 0; i < 4; i++) {
            frustum.planes[1][i] = clip[i * 4 + 3] + clip[i * 4];
        }
        frustum.normalizePlane(frustum.planes, 1);
        for (int i = 0; i < 4; i++) {
            frustum.planes[2][i] = clip[i * 4 + 3] + clip[i * 4 + 1];
        }
        frustum.normalizePlane(frustum.planes, 2);
        for (int i = 0; i < 4; i++) {
            frustum.planes[3][i] = clip[i * 4 + 3] - clip[i * 4 + 1];
        }
        frustum.normalizePlane(frustum.planes, 3);
        for (int i = 0; i < 4; i++) {
            frustum.planes[4][i] = clip[i * 4 + 3] - clip[i * 4 + 2];
        }
        frustum.normalizePlane(frustum.planes, 4);
        for (int i = 0; i < 4; i++) {
            frustum.planes[5][i] = clip[i * 4 + 3] + clip[i * 4 + 2];
        }
        frustum.normalizePlane(frustum.planes, 5);
        // The field is replaced only after all six planes are filled.
        this.frustum = frustum;
        CURRENT_TIME = System.currentTimeMillis();
        // For example, 99.99 plus a delta of 0.02 wraps to about 0.01.
        TIME_SEC_MOD100 = (TIME_SEC_MOD100 + delta) % 100;
        TIME_SEC_MOD1000 = (TIME_SEC_MOD1000 + delta) % 1000;
        TIME_SEC_MOD10000 = (TIME_SEC_MOD10000 + delta) % 10000;
        UPDATE_MOD5++;
        UPDATE_MOD10++;
        UPDATE_MOD100++;
        // Incremented before the modulus, so UPDATE_MOD5 runs 1, 2, 3, 4, 0 and repeats.
        UPDATE_MOD5 = UPDATE_MOD5 % 5;
        UPDATE_MOD10 = UPDATE_MOD10 % 10;
        UPDATE_MOD100 = UPDATE_MOD100 % 100;
        // Controllers run last, so they see this frame's frustum, time and counters.
        for (int i = 0; i < controllerVector.size(); i++) {
            controllerVector.elementAt(i).update(delta);
        }
    }

    //</editor-fold>

}
