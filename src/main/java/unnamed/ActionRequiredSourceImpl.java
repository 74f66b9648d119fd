/*
 * Serves ActionRequiredService by handing the request to the shared ZeppRequestManager instance
 * and returning its Observable unchanged.
 */
package unnamed;

import com.ixbetia.baseapp.net.response.ActionRequiredResponse;

import rx.Observable;

public class ActionRequiredSourceImpl implements ActionRequiredService {

    @Override
    public Observable<ActionRequiredResponse> fetchActionRequired() {
        return ZeppRequestManager.getInstance().getActionRequired();
    }

}
