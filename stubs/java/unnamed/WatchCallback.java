package unnamed;

/**
 * Stand-in for the watch-manager OAuth SDK's result callback: receives the one result of an
 * authorization.
 */
public interface WatchCallback<T> {

    void onResult(T result);
}
