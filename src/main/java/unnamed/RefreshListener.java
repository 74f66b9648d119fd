/*
 * Callbacks a list uses to report pulls and refresh-state changes.
 */
package unnamed;

/**
 * Told when the list it belongs to is pulled to refresh, and when a refresh starts or ends.
 */
public interface RefreshListener {

    void onRefresh();

    void onRefreshChanged(boolean isRefreshing);
}
