/*
 * Pairs a scene with an activation state and copies every change into the scene's sceneState
 * field; these methods assign only ACTIVE and DE_ACTIVE.
 */
package app.scene;

public class SceneEntry {
  public Scene scene;
  public SceneState state = SceneState.DE_ACTIVE;

  public SceneEntry(String name, Scene scene, Class newScene) {
    this.scene = scene;
  }

  public void activate() {
    state = SceneState.ACTIVE;
    scene.sceneState = state;
  }

  public void deactivate() {
    state = SceneState.DE_ACTIVE;
    scene.sceneState = state;
  }

  public boolean isActive() {
    return state == SceneState.ACTIVE;
  }

  public static enum SceneState {
    DE_ACTIVE,
    ACTIVE,
    PAUSED,
    STOPPED,
    DESTROYED
  }

}
