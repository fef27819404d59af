package com.cyvoria.bubblewall1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.scene.SceneEntry;

/**
 * The start (README): Android's part only. Starts the manifest's launcher activity with its
 * application and prints its screen; then binds the live wallpaper as the system would and, as
 * there is no GL surface here, calls its renderer's callbacks and prints the scene that runs.
 * Run it with: mvn test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + app.getClass().getSimpleName() + " started " + launcher.getSimpleName());
        print(menu.getWindow().getDecorView(), "");
        Intent next = shadowOf(menu).getNextStartedActivity();
        System.out.println("   it opens: " + (next == null ? "nothing" : next.getComponent().getClassName()));

        // The device reports OpenGL ES 2.0, as the wallpaper asks for it.
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        GLWallpaperService service = Robolectric.buildService(GLWallpaperService.class).create().get();
        GLWallpaperService.GLEngine engine = (GLWallpaperService.GLEngine) service.onCreateEngine();
        engine.onCreate(null);
        engine.onVisibilityChanged(true);
        engine.renderer.onSurfaceCreated(null, null);
        engine.renderer.onSurfaceChanged(null, 1080, 1920);
        for (int frame = 0; frame < 5; frame++) {
            engine.renderer.onDrawFrame(null);
        }
        System.out.println("== GLWallpaperService engine after 5 frames at 1080x1920:");
        for (SceneEntry entry : engine.renderer.sceneManager.sceneStack) {
            System.out.println("   scene " + entry.scene.getClass().getName() + " active=" + entry.isActive());
        }
        engine.onDestroy();
    }

    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println("   " + indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
