/*
 * Lets a paged list show or hide its loading indicator.
 */
package unnamed;

/**
 * A paged list told when a page starts (true) and stops (false) loading.
 */
public interface PagingListener {

    void showLoading(boolean isStarted);
}
