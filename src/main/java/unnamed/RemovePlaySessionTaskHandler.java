/*
 * execute loads the local session for dataId and returns quietly when it is missing or has no
 * server id. Otherwise it sends a remove request by server id and passes the status and dataId to
 * handleResult.
 */
package unnamed;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.net.request.RemoveSessionRequest;
import com.ixbetia.baseapp.net.response.BaseResponse;

/**
 * Background task 2: removes from the server a practice session the user removed from the history.
 * A session the server never got has nothing to remove.
 */
public class RemovePlaySessionTaskHandler extends TaskHandler {

    @Override
    public int getTaskType() {
        return 2;
    }

    @Override
    public void execute(long dataId) throws Exception {
        // toBlocking().first() blocks the worker thread; an empty result or an error is thrown
        // from execute.
        PlaySession session = DBManager.getInstance().querySessionByIdRx(dataId, true).toBlocking().first();
        if (session == null || session.getSId() == 0) {
            return;
        }
        RemoveSessionRequest request = new RemoveSessionRequest();
        request.setId(session.getSId());
        BaseResponse response = ZeppRequestManager.getInstance().removeSession(request).toBlocking().first();
        handleResult(response.getStatus(), dataId);
    }
}
