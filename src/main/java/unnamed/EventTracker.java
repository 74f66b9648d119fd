/*
 * One shared instance holds the current scene, which changes only through track and is read
 * through getScene. Both are synchronized, so every thread sees one consistent value.
 */
package unnamed;

/**
 * Keeps the scene swings happen in, from the screens and sessions that open and close it: a play
 * tracking screen, a match, or neither. SwingDataHandler stamps each swing with it.
 */
public class EventTracker {

  public static final int ON_CREATE = 1;
  public static final int ON_DESTROY = 2;
  public static final int MATCH_START = 3;
  public static final int MATCH_END = 4;

  public static final int SCENE_FREE = 0;
  public static final int SCENE_PLAY_TRACK = 1;
  public static final int SCENE_MATCH = 2;

  private static EventTracker instance;

  private int scene = SCENE_FREE;

  /**
   * Created lazily on the first call, under the class lock.
   */
  public static synchronized EventTracker getInstance() {
    if (instance == null) {
      instance = new EventTracker();
    }
    return instance;
  }

  /**
   * Only the end that matches the current scene closes it, so a play screen closing during a match
   * leaves the match scene.
   */
  public synchronized void track(int event) {
    // Example: ON_CREATE gives play tracking, then MATCH_START gives match, ON_DESTROY leaves
    // match in place and MATCH_END returns to free. A start always wins, and unknown events change
    // nothing.
    switch (event) {
      case ON_CREATE:
        scene = SCENE_PLAY_TRACK;
        break;
      case ON_DESTROY:
        if (scene == SCENE_PLAY_TRACK) {
          scene = SCENE_FREE;
        }
        break;
      case MATCH_START:
        scene = SCENE_MATCH;
        break;
      case MATCH_END:
        if (scene == SCENE_MATCH) {
          scene = SCENE_FREE;
        }
        break;
      default:
        break;
    }
  }

  public synchronized int getScene() {
    return scene;
  }
}
