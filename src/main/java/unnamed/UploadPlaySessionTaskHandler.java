/*
 * Runs blocking on the caller's thread. It loads the session by dataId, builds the upload request,
 * sends it, passes the status to handleResult, and stores the server's session id back on the
 * local row.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.net.response.UploadPlaySessionResponse;

/**
 * Background task 1: uploads a finished practice session (its report built from the stored
 * details) and keeps the id the server gave it. A session that no longer exists or was removed
 * has nothing to upload.
 */
public class UploadPlaySessionTaskHandler extends TaskHandler {

    @Override
    public int getTaskType() {
        return 1;
    }

    @Override
    public void execute(long dataId) throws Exception {
        // toBlocking().first() waits for the first emission; a stream that ends empty throws
        // NoSuchElementException instead of giving null.
        PlaySession session = new PlaySessionDao2().querySessionById(dataId).toBlocking().first();
        if (session == null || session.getRemoved()) {
            return;
        }
        UploadPlaySessionResponse response = ZeppRequestManager.getInstance()
                .uploadPlaySession(PlaySessionMapper.buildUploadRequest(session))
                .toBlocking().first();
        handleResult(response.getStatus(), dataId);
        // Reached only if handleResult returns normally; the local row then keeps the server's id.
        session.setSId(response.getSession_id());
        new PlaySessionDao2().updateSession(session).toBlocking().first();
    }
}
