/*
 * Runs the live wallpaper engine, the scene renderer, its touch handling, the Skeleton activity
 * and WallpaperActivity without a real GL surface, calling the renderer callbacks by hand. The
 * engine keeps settings and listener lists in static fields. setUp therefore records every
 * non-final static of the listed classes by reflection, and restoreStatics empties the touch
 * listener lists and writes each recorded value back, so no test sees another's state. setUp also
 * makes the device report OpenGL ES 2.0 before any engine or renderer is built. Touch checks
 * register list adders as listeners and count what arrives.
 */
package com.cyvoria.bubblewall1;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.input.InputConfig;
import app.input.touch.TouchDispatcher;
import app.render.SceneRenderer;
import app.scene.Scene;
import app.scene.SceneEntry;
import app.scene.SceneManager;

import com.cyvoria.bubblewall1.bubbleWallWallpaper.BubbleWallWallpaper;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.BubblesController;
import com.cyvoria.bubblewall1.bubbleWallWallpaper.controller.ParticlesController;
import com.cyvoria.bubblewall1.scenes.GameScene;

/** The live wallpaper, its scenes and the menu's Set wallpaper target, run through the renderer callbacks. */
public class WallpaperEngineTest extends AppTestBase {

    /** Classes whose static settings and state the engine changes; restored after each test. */
    private static final Class<?>[] STATICS = {BubblesController.class, ParticlesController.class,
            BubbleWallWallpaper.class, GLWallpaperService.class, TouchDispatcher.class, InputConfig.class};
    /**
     * Maps each non-final static field to its value before the test. It is filled in setUp and
     * replayed in restoreStatics.
     */
    private final Map<Field, Object> saved = new HashMap<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        for (Class<?> c : STATICS) {
            for (Field f : c.getDeclaredFields()) {
                // Final fields are skipped because they cannot be set back. setAccessible allows
                // private fields to be read now and restored later.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    saved.put(f, f.get(null));
                }
            }
        }
        app = RuntimeEnvironment.getApplication();
        ConfigurationInfo ci = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 reports OpenGL
        // ES 2.0.
        ci.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(ci);
    }

    @After
    public void restoreStatics() throws Exception {
        // The listener lists are emptied explicitly because tests add to them in place. Setting a
        // field back to the same list object would not undo those additions.
        TouchDispatcher.downListeners.clear();
        TouchDispatcher.moveListeners.clear();
        TouchDispatcher.upListeners.clear();
        for (Map.Entry<Field, Object> e : saved.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
    }

    /**
     * Builds a single touch at 540, 480. The event time argument lets a test control the gap
     * between taps.
     */
    private static MotionEvent touch(long time, int action) {
        return MotionEvent.obtain(0, time, action, 540, 480, 0);
    }

    @Test
    public void liveWallpaperReloadsPrefsPassesTouchesOpensSettingsOnDoubleTapAndReleasesScenes() {
        GLWallpaperService service = Robolectric.buildService(GLWallpaperService.class).create().get();
        GLWallpaperService.GLEngine engine = (GLWallpaperService.GLEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        assertNotNull(engine.glSurfaceView);
        // the engine's window starts FLAG_NOT_TOUCHABLE; touches reach onTouchEvent only once enabled
        assertEquals(0, ReflectionHelpers.<Integer>getField(engine, "mWindowFlags") & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        SceneRenderer renderer = engine.renderer;
        assertTrue(renderer.sceneManager.sceneStack.peek().scene instanceof GameScene);

        // Movement speed is written to preferences after the engine has started. Becoming visible
        // reloads it into BubblesController, as the exact check for 3.5 shows.
        app.getSharedPreferences("Bubblewall1Prefs", Context.MODE_PRIVATE).edit()
                .putFloat("movementSpeed", 3.5f).commit();
        engine.onVisibilityChanged(true);
        assertEquals(3.5f, BubblesController.movementSpeed, 0f);

        List<Object> downs = new ArrayList<>();
        TouchDispatcher.downListeners.add(downs::add);
        // A down at 0 ms, an up at 50 ms and a down at 150 ms: both downs reach the listeners, and
        // the second down counts as a double tap that starts the settings screen from the
        // application.
        engine.onTouchEvent(touch(0, MotionEvent.ACTION_DOWN));
        engine.onTouchEvent(touch(50, MotionEvent.ACTION_UP));
        engine.onTouchEvent(touch(150, MotionEvent.ACTION_DOWN));
        assertEquals(2, downs.size());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

        // Destroying the engine empties the renderer's scene stack.
        engine.onDestroy();
        assertTrue(renderer.sceneManager.sceneStack.isEmpty());
    }

    @Test
    public void frameRunsGameSceneMovesBubbleFieldsByTimeAndSpeedAndAppliesColour() throws Exception {
        // The renderer is built directly, with an empty second argument and no engine.
        SceneRenderer renderer = new SceneRenderer(app, () -> { });
        renderer.targetFps = 24;
        GameScene scene = (GameScene) renderer.sceneManager.sceneStack.peek().scene;
        BubbleWallWallpaper wallpaper = scene.gameHandler.wallpaper;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        // GL texture id 0 names no texture, so a non-zero id shows that each texture was created
        // during the surface callbacks.
        assertNotEquals(0, wallpaper.backgroundRenderer.backgroundTextureId);
        assertNotEquals(0, wallpaper.bubblesRenderer.backgroundRefractionTextureId);
        assertNotEquals(0, wallpaper.bubblesRenderer.perlinTextureId);
        assertNotEquals(0, wallpaper.causticsRenderer.perlinTextureId);

        BubblesController.cycleSpeed = 0f;
        BubblesController.movementSpeed = 2f;
        renderer.onDrawFrame(null); // the first frame's step is the time since 0 and is skipped
        float position = wallpaper.bubblesController.fieldPositions.get(0);
        float time = BubbleWallWallpaper.TIME_SEC_MOD100;
        for (int i = 0; i < 3; i++) {
            Thread.sleep(5); // the frame step is wall-clock time, so let some pass
            renderer.onDrawFrame(null);
        }
        // The expected motion is taken from the wallpaper's own seconds counter, not from the
        // sleeps, because the frames step by that counter.
        float elapsed = BubbleWallWallpaper.TIME_SEC_MOD100 - time;
        assertTrue(elapsed > 0f);
        // At movement speed 2, field 0 advances by twice the elapsed seconds; for example, 0.015 s
        // over the three frames moves it by 0.03.
        assertEquals(position + 2f * elapsed, wallpaper.bubblesController.fieldPositions.get(0), 1e-4f);

        // Hue 0 at full saturation and value is pure red. Setting colorChanged makes the next
        // frame recompute the colour and then clear the flag.
        BubblesController.hue = 0f; // red
        BubblesController.saturation = 1f;
        BubblesController.value = 1f;
        BubblesController.colorChanged = true;
        renderer.onDrawFrame(null);
        assertEquals(1f, BubblesController.color.red, 1e-6f);
        assertEquals(0f, BubblesController.color.green, 1e-6f);
        assertEquals(0f, BubblesController.color.blue, 1e-6f);
        assertFalse(BubblesController.colorChanged);
    }

    @Test
    public void pauseAndPushThenPopAndPushRequestsEachRunOnce() {
        SceneRenderer renderer = new SceneRenderer(app, () -> { });
        SceneManager manager = renderer.sceneManager;
        // A pause request and a pending scene handled in the same frame pause the bottom entry and
        // push a new GameScene above it.
        manager.pauseRequested = true;
        manager.pendingScene = GameScene.class;
        renderer.onDrawFrame(null);
        assertEquals(SceneEntry.SceneState.PAUSED, manager.sceneStack.get(0).state);
        Scene covering = manager.sceneStack.peek().scene;

        // A pop request and a pending scene in one frame remove the covering scene and push a
        // fresh one, so the stack keeps two entries but has a different top scene.
        manager.popRequested = true;
        manager.pendingScene = GameScene.class;
        renderer.onDrawFrame(null);
        assertEquals(2, manager.sceneStack.size());
        assertNotSame(covering, manager.sceneStack.peek().scene);
    }

    private static MotionEvent twoFingers(int action) {
        // Pointers 0 and 1 share one point, so a move event carrying both changes no position.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 540;
            at[i].y = 480;
        }
        return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void rendererNormalisesEveryFingerAndTakesCancelAsUp() {
        SceneRenderer renderer = new SceneRenderer(app, () -> { });
        // The buffers hold normalised coordinates. On this 1080x1920 surface, x 540 becomes 0 and
        // y 480 becomes 0.5, which fits 1 - 2 * 480 / 1920 = 0.5.
        renderer.onSurfaceChanged(null, 1080, 1920);
        List<Object> moves = new ArrayList<>();
        List<Object> ups = new ArrayList<>();
        TouchDispatcher.moveListeners.add(moves::add);
        TouchDispatcher.upListeners.add(ups::add);
        renderer.handleTouch(touch(0, MotionEvent.ACTION_DOWN), null);
        // The pointer index is stored above ACTION_POINTER_INDEX_SHIFT in the action, so this
        // marks pointer 1 as the one going down or up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        renderer.handleTouch(twoFingers(MotionEvent.ACTION_POINTER_DOWN | second), null);
        assertEquals(0f, TouchDispatcher.xBuffer[1], 1e-6f);
        assertEquals(0.5f, TouchDispatcher.yBuffer[1], 1e-6f);
        renderer.handleTouch(twoFingers(MotionEvent.ACTION_MOVE), null); // neither finger moved
        assertEquals(0, moves.size());
        renderer.handleTouch(twoFingers(MotionEvent.ACTION_POINTER_UP | second), null);
        // Lifting pointer 1 leaves its last value in the buffer and reaches the up listeners once.
        assertEquals(0.5f, TouchDispatcher.yBuffer[1], 1e-6f);
        assertEquals(1, ups.size());

        // A cancel reaches the up listeners just as an up does, which brings the count to two.
        renderer.handleTouch(touch(100, MotionEvent.ACTION_CANCEL), null);
        assertEquals(2, ups.size());
    }

    /**
     * Polls every 20 ms until the activity is finishing or the time runs out, idling the main
     * looper each time so that posted finish calls run. nanoTime keeps the deadline unaffected by
     * changes to the wall clock.
     */
    private static boolean finishesWithin(Skeleton activity, long millis) throws InterruptedException {
        for (long end = System.nanoTime() + millis * 1_000_000L; System.nanoTime() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (activity.isFinishing()) return true;
        }
        return false;
    }

    @Test
    public void skeletonShowsGlViewPassesTouchesFinishesWhenNoSceneIsActiveAndBackReleasesScenes() throws Exception {
        Skeleton watched = Robolectric.buildActivity(Skeleton.class).setup().get();
        ViewGroup content = watched.findViewById(android.R.id.content);
        assertSame(watched.glSurfaceView, content.getChildAt(0));
        assertFalse(finishesWithin(watched, 300)); // GameScene is active

        List<Object> downs = new ArrayList<>();
        TouchDispatcher.downListeners.add(downs::add);
        // This task blocks the GL thread on a latch, so the touch is queued behind it and the
        // event is changed before the renderer reads it.
        CountDownLatch hold = new CountDownLatch(1);
        watched.glSurfaceView.queueEvent(() -> {
            try { hold.await(); } catch (InterruptedException e) { }
        });
        MotionEvent event = touch(0, MotionEvent.ACTION_DOWN);
        assertTrue(watched.glSurfaceView.dispatchTouchEvent(event));
        event.setAction(MotionEvent.ACTION_MOVE); // the framework reuses the event once dispatch returns
        hold.countDown();
        // A second queued task runs only after the touch has been handled, so waiting up to 2 s
        // for it proves the touch was processed. A single down then shows that the renderer kept
        // the action as it was at dispatch.
        CountDownLatch handled = new CountDownLatch(1);
        watched.glSurfaceView.queueEvent(handled::countDown);
        assertTrue(handled.await(2, TimeUnit.SECONDS));
        assertEquals(1, downs.size());

        // Deactivating every entry leaves no active scene, after which the activity must finish
        // within 3 s.
        for (SceneEntry entry : watched.renderer.sceneManager.sceneStack) {
            entry.deactivate();
        }
        assertTrue(finishesWithin(watched, 3000));
        // The update thread is joined for at most 1 s so that it does not run on into the next
        // test.
        watched.updateThread.join(1000);

        Skeleton backed = Robolectric.buildActivity(Skeleton.class).setup().get();
        // Back empties the scene stack and finishes the activity. Its update thread is then
        // interrupted and joined for up to 1 s.
        backed.onBackPressed();
        assertTrue(backed.renderer.sceneManager.sceneStack.isEmpty());
        assertTrue(backed.isFinishing());
        backed.updateThread.interrupt();
        backed.updateThread.join(1000);
    }

    @Test
    public void wallpaperActivitySendsLiveWallpaperPreviewForServiceAndFinishes() {
        // Setup alone sends the change-live-wallpaper intent naming GLWallpaperService and
        // finishes the activity.
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(app, GLWallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(activity.isFinishing());
    }
}
