/*
 * Provides the action-required response by asking an ActionRequiredSourceImpl for it and returning
 * that Observable unchanged for the caller to subscribe to.
 */
package unnamed;

import com.ixbetia.baseapp.net.response.ActionRequiredResponse;

import rx.Observable;

public class ActionRequiredRepository {
    private ActionRequiredService remoteSource = new ActionRequiredSourceImpl();
    private ActionRequiredService stubSource = new ActionRequiredSourceStub();

    public Observable<ActionRequiredResponse> fetchActionRequired() {
        return remoteSource.fetchActionRequired();
    }
}
