/*
 * Holds one scene's listener lists, one per lifecycle or rendering event, and forwards each event
 * to its listeners in the order they were added. A set method creates its list on first use and
 * appends to it, and a remove method drops one matching entry. SceneManager calls the create,
 * start, resume, restart and destroy events and stores itself in sceneManager, which getContext
 * reads. onSceneDestroy notifies its listeners and then clears and nulls every list, so later
 * events reach no one until listeners are registered again.
 */
package app.scene;

import android.content.Context;

import app.scene.SceneEntry.SceneState;

import java.util.ArrayList;
import java.util.List;

public class Scene {
  /**
   * Every list here starts null and is created by its set method; each dispatch method returns
   * early while its list is null.
   */
  public List<SceneUpdateListener> onSceneUpdateListenerList = null;
  public List<SceneCreateListener> onSceneCreateListenerList = null;
  public List<SceneStartListener> onSceneStartListenerList = null;
  public List<SceneResumeListener> onSceneResumeListenerList = null;
  public List<ScenePauseListener> onScenePauseListenerList = null;
  public List<SceneStopListener> onSceneStopListenerList = null;
  public List<SceneDestroyListener> onSceneDestroyListenerList = null;
  public List<SceneRestartListener> onSceneRestartListenerList = null;
  public List<SurfaceCreatedListener> onSurfaceCreatedListenerList = null;
  public List<SurfaceChangedListener> onSurfaceChangedListenerList = null;

  /**
   * Only the draw list starts as an empty list rather than null; removeAllListeners still nulls
   * it, and setOnDrawListener then recreates it.
   */
  public List<DrawListener> onDrawListenerList = new ArrayList<>();

  /**
   * Written by SceneEntry.activate and deactivate so that it mirrors the entry's state.
   */
  public SceneState sceneState = SceneState.DE_ACTIVE;

  /**
   * Assigned by SceneManager.pushScene right after instantiation, so it is null while the scene's
   * constructor runs and getContext returns null there.
   */
  public SceneManager sceneManager = null;

  /**
   * Each list is cleared before the field is nulled, so any other holder of the same list object
   * also sees it empty.
   */
  private void removeAllListeners() {
    if(onSceneUpdateListenerList != null) {
      onSceneUpdateListenerList.clear();
      onSceneUpdateListenerList = null;
    }
    if(onSceneCreateListenerList != null) {
      onSceneCreateListenerList.clear();
      onSceneCreateListenerList = null;
    }
    if(onSceneStartListenerList != null) {
      onSceneStartListenerList.clear();
      onSceneStartListenerList = null;
    }
    if(onSceneResumeListenerList != null) {
      onSceneResumeListenerList.clear();
      onSceneResumeListenerList = null;
    }
    if(onScenePauseListenerList != null) {
      onScenePauseListenerList.clear();
      onScenePauseListenerList = null;
    }
    if(onSceneStopListenerList != null) {
      onSceneStopListenerList.clear();
      onSceneStopListenerList = null;
    }
    if(onSceneDestroyListenerList != null) {
      onSceneDestroyListenerList.clear();
      onSceneDestroyListenerList = null;
    }
    if(onSceneRestartListenerList != null) {
      onSceneRestartListenerList.clear();
      onSceneRestartListenerList = null;
    }

    if(onSurfaceCreatedListenerList != null) {
      onSurfaceCreatedListenerList.clear();
      onSurfaceCreatedListenerList = null;
    }
    if(onSurfaceChangedListenerList != null) {
      onSurfaceChangedListenerList.clear();
      onSurfaceChangedListenerList = null;
    }
    if(onDrawListenerList != null) {
      onDrawListenerList.clear();
      onDrawListenerList = null;
    }
  }

  public void draw() {
    if(onDrawListenerList == null) return;

    // The index loop rereads size on every pass, so a listener added during dispatch is called in
    // the same pass; every dispatch method below loops the same way.
    for(int i = 0; i < onDrawListenerList.size(); i++)
      onDrawListenerList.get(i).onDraw();
  }

  /**
   * Returns null until a SceneManager has pushed this scene.
   */
  public Context getContext() {
    if(sceneManager != null)
      return sceneManager.context;
    else
      return null;
  }

  /**
   * pushScene calls this after activating the entry and before onSceneStart and onSceneResume.
   */
  public void onSceneCreate() {
    if(onSceneCreateListenerList == null) return;

    for(int i = 0; i < onSceneCreateListenerList.size(); i++)
      onSceneCreateListenerList.get(i).onSceneCreate2();

  }
  /**
   * Destroy listeners run while every list is still in place; the lists are cleared only
   * afterwards, so anything a destroy listener registers is discarded as well.
   */
  public void onSceneDestroy() {
    if(onSceneDestroyListenerList != null)
      for(int i = 0; i < onSceneDestroyListenerList.size(); i++)
        onSceneDestroyListenerList.get(i).onSceneDestroy2();

    removeAllListeners();
  }
  public void onScenePause() {
    if(onScenePauseListenerList == null) return;

    for(int i = 0; i < onScenePauseListenerList.size(); i++)
      onScenePauseListenerList.get(i).onScenePause2();

  }
  /**
   * restartScene calls this after reactivating the entry and follows it with onSceneResume.
   */
  public void onSceneRestart() {
    if(onSceneRestartListenerList == null) return;

    for(int i = 0; i < onSceneRestartListenerList.size(); i++)
      onSceneRestartListenerList.get(i).onSceneRestart2();
  }
  public void onSceneResume() {
    if(onSceneResumeListenerList == null) return;

    for(int i = 0; i < onSceneResumeListenerList.size(); i++)
      onSceneResumeListenerList.get(i).onSceneResume2();
  }
  public void onSceneStart() {
    if(onSceneStartListenerList == null) return;

    for(int i = 0; i < onSceneStartListenerList.size(); i++)
      onSceneStartListenerList.get(i).onSceneStart2();
  }

  public void onSceneStop() {
    if(onSceneStopListenerList == null) return;

    for(int i = 0; i < onSceneStopListenerList.size(); i++)
      onSceneStopListenerList.get(i).onSceneStop2();
  }

  /**
   * dt is passed unchanged to every update listener.
   */
  public void onSceneUpdate(float dt) {
    if(onSceneUpdateListenerList == null) return;

    for(int i = 0; i < onSceneUpdateListenerList.size(); i++)
      onSceneUpdateListenerList.get(i).onSceneUpdate2(dt);
  }

  /**
   * width and height are forwarded to each listener as given, with no check on their values.
   */
  public void onSurfaceChanged(int width, int height) {
    if(onSurfaceChangedListenerList == null) return;

    for(int i = 0; i < onSurfaceChangedListenerList.size(); i++)
      onSurfaceChangedListenerList.get(i).onSurfaceChanged(width, height);
  }

  public void onSurfaceCreated() {
    if(onSurfaceCreatedListenerList == null) return;

    for(int i = 0; i < onSurfaceCreatedListenerList.size(); i++)
      onSurfaceCreatedListenerList.get(i).onSurfaceCreated();
  }

  /**
   * Each listener interface has one method, called by the dispatch method of the same event.
   */
  public interface DrawListener {
    public abstract void onDraw();
  }

  /**
   * List.remove drops only the first equal entry, so a listener added twice stays registered once;
   * with a null list this does nothing.
   */
  public void removeOnDrawListener(DrawListener listener) {
    if(onDrawListenerList != null)
      onDrawListenerList.remove(listener);
  }



  public interface SceneCreateListener {
    public abstract void onSceneCreate2();
  }

  public void removeOnSceneCreateListener(SceneCreateListener listener) {
    if(onSceneCreateListenerList != null)
      onSceneCreateListenerList.remove(listener);
  }

  public interface SceneDestroyListener {
    public abstract void onSceneDestroy2();
  }

  public void removeOnSceneDestroyListener(SceneDestroyListener listener) {
    if(onSceneDestroyListenerList != null)
      onSceneDestroyListenerList.remove(listener);
  }

  public interface ScenePauseListener {
    public abstract void onScenePause2();
  }

  public void removeOnScenePauseListener(ScenePauseListener listener) {
    if(onScenePauseListenerList != null)
      onScenePauseListenerList.remove(listener);
  }


  public interface SceneRestartListener {
    public abstract void onSceneRestart2();
  }

  public void removeOnSceneRestartListener(SceneRestartListener listener) {
    if(onSceneRestartListenerList != null)
      onSceneRestartListenerList.remove(listener);
  }

  public interface SceneResumeListener {
    public abstract void onSceneResume2();
  }

  public void removeOnSceneResumeListener(SceneResumeListener listener) {
    if(onSceneResumeListenerList != null)
      onSceneResumeListenerList.remove(listener);
  }


  public interface SceneStartListener {
    public abstract void onSceneStart2();
  }

  public void removeOnSceneStartListener(SceneStartListener listener) {
    if(onSceneStartListenerList != null)
      onSceneStartListenerList.remove(listener);
  }

  public interface SceneStopListener {
    public abstract void onSceneStop2();
  }

  public void removeOnSceneStopListener(SceneStopListener listener) {
    if(onSceneStopListenerList != null)
      onSceneStopListenerList.remove(listener);
  }

  public interface SceneUpdateListener {
    public abstract void onSceneUpdate2(float dt);
  }

  public void removeOnSceneUpdateListener(SceneUpdateListener listener) {
    if(onSceneUpdateListenerList != null)
      onSceneUpdateListenerList.remove(listener);
  }

  public interface SurfaceChangedListener {
    public abstract void onSurfaceChanged(int width, int height);
  }

  public void removeOnSurfaceChangedListener(SurfaceChangedListener listener) {
    if(onSurfaceChangedListenerList != null)
      onSurfaceChangedListenerList.remove(listener);
  }

  public interface SurfaceCreatedListener {
    public abstract void onSurfaceCreated();
  }

  public void removeOnSurfaceCreatedListener(SurfaceCreatedListener listener) {
    if(onSurfaceCreatedListenerList != null)
      onSurfaceCreatedListenerList.remove(listener);
  }

  /**
   * Appends without checking for duplicates, so adding the same listener twice makes it run twice
   * per draw.
   */
  public void setOnDrawListener(DrawListener listener) {
    if(onDrawListenerList == null)
      onDrawListenerList = new ArrayList<>();
    onDrawListenerList.add(listener);
  }

  public void setOnSceneCreateListener(SceneCreateListener listener) {
    if(onSceneCreateListenerList == null)
      onSceneCreateListenerList = new ArrayList<>();
    onSceneCreateListenerList.add(listener);
  }

  public void setOnSceneDestroyListener(SceneDestroyListener listener) {
    if(onSceneDestroyListenerList == null)
      onSceneDestroyListenerList = new ArrayList<>();
    onSceneDestroyListenerList.add(listener);
  }

  public void setOnScenePauseListener(ScenePauseListener listener) {
    if(onScenePauseListenerList == null)
      onScenePauseListenerList = new ArrayList<>();
    onScenePauseListenerList.add(listener);
  }

  public void setOnSceneRestartListener(SceneRestartListener listener) {
    if(onSceneRestartListenerList == null)
      onSceneRestartListenerList = new ArrayList<>();
    onSceneRestartListenerList.add(listener);
  }

  public void setOnSceneResumeListener(SceneResumeListener listener) {
    if(onSceneResumeListenerList == null)
      onSceneResumeListenerList = new ArrayList<>();
    onSceneResumeListenerList.add(listener);
  }

  public void setOnSceneStartListener(SceneStartListener listener) {
    if(onSceneStartListenerList == null)
      onSceneStartListenerList = new ArrayList<>();
    onSceneStartListenerList.add(listener);
  }

  public void setOnSceneStopListener(SceneStopListener listener) {
    if(onSceneStopListenerList == null)
      onSceneStopListenerList = new ArrayList<>();
    onSceneStopListenerList.add(listener);
  }

  public void setOnSceneUpdateListener(SceneUpdateListener listener) {
    if(onSceneUpdateListenerList == null)
      onSceneUpdateListenerList = new ArrayList<>();
    onSceneUpdateListenerList.add(listener);
  }

  public void setOnSurfaceChangedListener(SurfaceChangedListener listener) {
    if(onSurfaceChangedListenerList == null)
      onSurfaceChangedListenerList = new ArrayList<>();
    onSurfaceChangedListenerList.add(listener);
  }

  /**
   * As with the other set methods, registration order is the order in which onSurfaceCreated calls
   * the listeners.
   */
  public void setOnSurfaceCreatedListener(SurfaceCreatedListener listener) {
    if(onSurfaceCreatedListenerList == null)
      onSurfaceCreatedListenerList = new ArrayList<>();
    onSurfaceCreatedListenerList.add(listener);
  }
}
