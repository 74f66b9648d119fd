package unnamed;

import android.content.Context;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Generic non-fatal network error handling.
 */
public class NetworkErrorHandler {

    /**
     * Shows the network error message for connectivity exceptions, otherwise the
     * given fallback message if there is one.
     *
     * @param e exception to be handled
     * @return true if a message was shown
     */
    public static boolean handleError(Context context, Throwable e, int networkExceptionMsgId, Integer exceptionMsgId) {
        boolean exceptionHandled = false;
        if (context != null && e != null) {
            e.printStackTrace();

            // Matches these exception types and their subclasses. The cause chain is not
            // inspected, so a wrapped one falls through to the fallback message.
            if (e instanceof UnknownHostException
                    || e instanceof ConnectException
                    || e instanceof SocketTimeoutException) {
                SnackbarUtil.showSnackbar(context, context.getString(networkExceptionMsgId), null);
                exceptionHandled = true;
            }
        }
        // Runs for any other throwable. With a null exceptionMsgId nothing is shown and false is
        // returned.
        if (!exceptionHandled && context != null && exceptionMsgId != null) {
            SnackbarUtil.showSnackbar(context, context.getString(exceptionMsgId), null);
            exceptionHandled = true;
        }

        return exceptionHandled;
    }
}
