/*
 * execute loads the session through PlaySessionDao2 and skips one without a server id. It then
 * blocks on the rename request and passes its status with dataId to handleResult. Errors and empty
 * results are thrown out of execute.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.net.request.UpdateSessionNameRequest;
import com.ixbetia.baseapp.net.response.BaseResponse;

/**
 * Background task 3: sends a practice session's new name to the server. A session the server
 * never got has no name there to change.
 */
public class RenamePlaySessionTaskHandler extends TaskHandler {

    @Override
    public int getTaskType() {
        return 3;
    }

    @Override
    public void execute(long dataId) throws Exception {
        PlaySession session = new PlaySessionDao2().querySessionById(dataId).toBlocking().first();
        if (session == null || session.getSId() == 0) {
            return;
        }
        // The server id is narrowed to int for the request.
        BaseResponse response = ZeppRequestManager.getInstance()
                .updateSessionName(new UpdateSessionNameRequest((int) session.getSId(), session.getName()))
                .toBlocking().first();
        handleResult(response.getStatus(), dataId);
    }
}
