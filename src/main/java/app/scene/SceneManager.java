/*
 * Keeps a stack of scene entries and drives their lifecycle. Pushing builds a scene by reflection
 * and runs create, start and resume; popping deactivates and destroys the top entry; resume and
 * restart reactivate it. The constructor seeds the stack from a class name read from a raw
 * resource, and each scene reaches this manager's Context through its sceneManager field.
 */
package app.scene;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Stack;

public class SceneManager {
  public Stack<SceneEntry> sceneStack = null;

  public Context context;

  public boolean paused = false;
  public boolean ready = false;
  public boolean started = false;

  public Class pendingScene = null;
  public boolean stopRequested = false;
  public boolean pauseRequested = false;
  public boolean popRequested = false;

  /**
   * Any failure while reading the manifest or pushing the first scene is caught and only printed,
   * so construction still succeeds, possibly with an empty stack.
   */
  public SceneManager(Context context) {
    this.context = context;

    sceneStack = new Stack<>();

    //Clear stack (if it was stored).
    while(sceneStack.size()>0) {
      sceneStack.peek().scene.onSceneDestroy();
      sceneStack.pop();
    }

    //Reads the first scene's class name from the raw resource "my_manifest"
    //and pushes that scene onto the stack.
    try (InputStream manifest = context.getResources().openRawResource(
          context.getResources().getIdentifier("my_manifest","raw", context.getPackageName()))) {

      BufferedReader br = new BufferedReader(new InputStreamReader(manifest));

      // Only the first line is read; it must be the fully qualified name of a Scene subclass that
      // newInstance can construct.
      this.pushScene(Class.forName(br.readLine()));

      manifest.close();

    } catch (Exception e) {
      e.printStackTrace();
    }

  }



  /**
   * The entry is deactivated before onSceneDestroy, so sceneState is DE_ACTIVE while destroy
   * listeners run; peek throws EmptyStackException on an empty stack.
   */
  public final void popScene() {
    if(sceneStack != null) {
      sceneStack.peek().deactivate();
      sceneStack.peek().scene.onSceneDestroy();
      sceneStack.pop();
    }
  }

  public final void resumeScene() {
    sceneStack.peek().activate();
    sceneStack.peek().scene.onSceneResume();
  }

  public final void restartScene() {
    sceneStack.peek().activate();
    sceneStack.peek().scene.onSceneRestart();
    sceneStack.peek().scene.onSceneResume();
  }

  /**
   * Create, start and resume fire right after construction, so a scene must register those
   * listeners in its constructor to receive them.
   */
  public final void pushScene(Class sceneClass) {
    Scene scene = null;

    try {
      scene = (Scene) sceneClass.newInstance();
      scene.sceneManager = this;//Store a reference.
      sceneStack.push(new SceneEntry(sceneClass.getName(), scene, sceneClass));
      sceneStack.peek().activate();

      scene.onSceneCreate();
      scene.onSceneStart();
      scene.onSceneResume();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    // scene is null only when newInstance failed. That failure becomes a RuntimeException naming the
    // class.
    if(scene == null) {
      throw new RuntimeException("Could not create a " + sceneClass.getName() + " scene.");
    }
  }
}
