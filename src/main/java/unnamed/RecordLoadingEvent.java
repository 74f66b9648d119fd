/*
 * Carries one immutable flag; subscribers show a loading state while it is true.
 */
package unnamed;

/**
 * Posted while a match recording screen is being prepared (true) and when it is ready (false).
 */
public class RecordLoadingEvent {
    public final boolean loading;

    public RecordLoadingEvent(boolean loading) {
        this.loading = loading;
    }
}
