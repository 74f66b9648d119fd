/*
 * Checks that NetworkErrorHandler.handleError returns false when it gets a null context, a failure
 * and two string resources, and does not throw.
 */
package unnamed;

import com.ixbetia.tennis.R;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

/**
 * A request's error can arrive for a screen part that had no activity when the request began.
 */
public class NetworkErrorHandlerTest {

    @Test
    public void anErrorWithoutAContextIsNotShownAndDoesNotThrow() {
        assertFalse(NetworkErrorHandler.handleError(null, new IllegalStateException("bad reply"),
                R.string.str_net_error_hint, R.string.str_retry_later));
    }
}
