/*
 * Keeps session values in fields that start null, except params, which starts as an empty HashMap.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory API host, user id and extra params. getInstance shares one object, but the public
 * constructor allows others.
 */
public class UserSession2 {

    private static UserSession2 instance;
    private String apiHost;
    private Map<String, String> params;
    private String userId;

    public static UserSession2 getInstance() {
        if (instance == null) {
            instance = new UserSession2();
        }

        return instance;
    }

    public UserSession2() {
        params = new HashMap<>();
    }

    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(final String apiHost) {
        this.apiHost = apiHost;
    }

    /**
     * Returns the stored map itself, so changes made through it change the session's params.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Replaces the whole map with the one given, which is kept rather than copied; passing null
     * makes getParams return null.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

}
