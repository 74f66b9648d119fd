/*
 * Implemented by views that receive a presenter with a start and destroy lifecycle.
 */
package unnamed;

public interface PresenterAttacher<T extends PresenterLifecycle> {

  void bindPresenter(T presenter);
}
