/*
 * Holds login state for its callers: a CallbackManager, an access token string and a request code.
 * getInstance creates the object on first call and returns that same object afterwards. The
 * constructor is public, so objects made with new keep separate state.
 */
package unnamed;

import com.facebook.CallbackManager;

public class FacebookManager {

    private static FacebookManager instance;
    private CallbackManager callbackManager;
    private String accessToken;
    private int requestCode;

    public static FacebookManager getInstance() {
        if (instance == null) {
            instance = new FacebookManager();
        }

        return instance;
    }

    public FacebookManager() {
        // The request code is 1 until setRequestCode changes it.
        requestCode = 1;
    }

    public void setRequestCode(final int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setCallbackManager(final CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }
}
