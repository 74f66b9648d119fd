/*
 * Base presenter holding one RxJava CompositeSubscription. start unsubscribes and drops whatever
 * the composite holds but leaves it usable. destroy unsubscribes it for good, so subscriptions
 * added afterwards are unsubscribed at once.
 */
package unnamed;

import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<T> implements PresenterLifecycle {

  private String tag = BasePresenter.class.getSimpleName();
  protected CompositeSubscription subscriptions;

  public BasePresenter() {
    this.subscriptions = new CompositeSubscription();
  }

  @Override
  public void start() {
    subscriptions.clear();
  }

  @Override
  public void destroy() {
    subscriptions.unsubscribe();
  }


}
