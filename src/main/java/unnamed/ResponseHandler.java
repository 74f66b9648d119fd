/*
 * Every overload funnels into the four-argument handle, which takes exactly one of the success or
 * failure paths and returns which one it took.
 */
package unnamed;

import com.ixbetia.baseapp.net.response.BaseResponse;

/**
 * Reads the backend's status-in-body convention: a response succeeds when its body's status is
 * 200. The callbacks run on the caller's thread.
 */
public class ResponseHandler {

    public interface ResponseCallback {
        void onResult();
    }

    public static boolean isSuccess(BaseResponse response) {
        // A null response counts as a failure instead of throwing.
        return response != null && response.getStatus() == 200;
    }

    /**
     * Runs onSuccess for a successful response and returns true; otherwise returns false.
     */
    public static boolean handle(BaseResponse response, ResponseCallback onSuccess) {
        // Errors are shown by default, and because onFailure is null a failure runs no callback.
        return handle(response, true, onSuccess, null);
    }

    public static boolean handle(BaseResponse response, ResponseCallback onSuccess, ResponseCallback onFailure) {
        return handle(response, true, onSuccess, onFailure);
    }

    /**
     * showError tells whether a failed response's message is shown to the user before onFailure
     * runs.
     */
    public static boolean handle(BaseResponse response, boolean showError, ResponseCallback onSuccess,
                                 ResponseCallback onFailure) {
        if (isSuccess(response)) {
            if (onSuccess != null) {
                onSuccess.onResult();
            }
            return true;
        }
        if (showError) {
            // A null response gives an exception with a null message; the error is shown first, so
            // onFailure always runs after the user was told.
            String message = response != null ? response.getMessage() : null;
            ErrorToaster.showError(new Exception(message));
        }
        if (onFailure != null) {
            onFailure.onResult();
        }
        return false;
    }
}
