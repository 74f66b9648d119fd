/*
 * Satisfies ActionRequiredService without any network call, and fetchActionRequired returns null,
 * so callers get no Observable to subscribe to.
 */
package unnamed;

import com.ixbetia.baseapp.net.response.ActionRequiredResponse;

import rx.Observable;

/**
 * Stub implementation of ActionRequiredService
 */
public class ActionRequiredSourceStub implements ActionRequiredService {
    @Override
    public Observable<ActionRequiredResponse> fetchActionRequired() {
        return null;
    }
}
