/*
 * Lifecycle shared by the presenters, where start begins or resets work and destroy ends it.
 */
package unnamed;

public interface PresenterLifecycle {

  void start();

  void destroy();
}
