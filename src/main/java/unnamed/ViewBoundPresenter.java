/*
 * Presenter bound to a view object that collects its RxJava subscriptions in one composite.
 * destroy unsubscribes them all and drops the composite, and start creates a new one, so the same
 * presenter can be started again after destroy.
 */
package unnamed;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 绑定View，包括组件，从{@link #start()}开始在{@link #destroy()}结束
 */
public class ViewBoundPresenter<V> implements PresenterLifecycle {

  private final String tag = getClass().getSimpleName();
  protected V view;
  protected CompositeSubscription subscriptions;

  public ViewBoundPresenter(V view) {
    this.subscriptions = new CompositeSubscription();
    this.view = view;
  }

  @Override
  public void start() {
    // The first start after construction keeps the composite created in the constructor.
    if (subscriptions == null) {
      subscriptions = new CompositeSubscription();
    }
  }

  @Override
  public void destroy() {
    if (subscriptions != null) {
      subscriptions.unsubscribe();
    }
    subscriptions = null;
  }

  protected void addSubscription(Subscription subscription) {
    // Between destroy and the next start there is no composite, so a subscription passed in then
    // is not tracked and this presenter will not unsubscribe it.
    if (subscriptions != null) {
      subscriptions.add(subscription);
    }
  }
}
