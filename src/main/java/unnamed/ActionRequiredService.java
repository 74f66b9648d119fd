/*
 * Contract for a source that delivers the action-required response as an Observable.
 */
package unnamed;

import com.ixbetia.baseapp.net.response.ActionRequiredResponse;

import rx.Observable;

public interface ActionRequiredService {
    Observable<ActionRequiredResponse> fetchActionRequired();
}
