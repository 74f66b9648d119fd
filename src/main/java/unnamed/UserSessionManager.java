/*
 * Holds the signed-in user and carries out login and logout across preferences, the database,
 * request headers, analytics and the shared event emitter. login stores the cookie and user id in
 * SharedPrefs, writes the user through DBManager and caches the reloaded row. When that cache is
 * empty, getCurrentUser restores it from the stored id. logout undoes these steps and notifies the
 * optional LoginListener.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;
import android.webkit.CookieManager;

import com.facebook.login.LoginManager;
import com.ixbetia.baseapp.R;
import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.DBSelector;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.toolbox.util.UnitUtil;
import com.ixbetia.toolbox.util.UnitUtil.UNIT;
import com.ixbetia.zplcommon.CommonEventEmitter;

import java.util.StringTokenizer;

/**
 * Manage user session data, current, login, session etc.
 */
public class UserSessionManager {
    private static UserSessionManager instance;
    private LoginListener listener;
    private User currentUser;

    public static UserSessionManager getInstance() {
        if (instance == null) {
            instance = new UserSessionManager();
        }
        return instance;
    }

    public static boolean isProfileIncomplete(User user) {
        return user.getHanded() == 0 || user.getWeight() == 0f || user.getHeight() == 0f;
    }

    public static boolean isValueChanged(int orientation, String old, String current) {
        boolean hasChanged;
        // An empty current value never counts as changed. An equal value counts as unchanged only
        // when orientation is nonzero, so ("a", "a", 0) returns true.
        if (TextUtils.isEmpty(current)) {
            hasChanged = false;
        } else {
            if (current.equals(old) && orientation != 0)
                hasChanged = false;
            else
                hasChanged = true;
        }
        return hasChanged;
    }

    static public void applyUnitPreference(User user) {
        // Falls back to the locale when there is no user or the stored unit is neither the
        // imperial nor the metric ordinal. A US locale picks imperial and any other picks metric,
        // and the resulting unit's ordinal is also passed to FacebookManager.setRequestCode.
        if (user == null
                || !(user.getUnit() == UNIT.IMPERIAL.ordinal()
                || user.getUnit() == UNIT.METRIC.ordinal())) {
            if (LocaleUtils.isUsLocale()) {
                UnitUtil.setUnit(UNIT.IMPERIAL);
            } else {
                UnitUtil.setUnit(UNIT.METRIC);
            }
            FacebookManager.getInstance().setRequestCode(UnitUtil.getUnit().ordinal());
        } else {
            UnitUtil.setUnitByOrdinal(user.getUnit());
        }
    }

    public User getCurrentUser() {
        String userId;
        if (currentUser == null) {
            // Loads lazily: the cached user is rebuilt from the stored id only when it is missing.
            // It stays null if no id is stored or no DAO session exists yet.
            userId = SharedPrefs.getInstance().getString(R.string.pref_current_user_id);

            if (!TextUtils.isEmpty(userId) && DBSelector.getInstance().getCurrDaoSession() != null) {
                currentUser = DBManager.getInstance().queryUserById(Long.parseLong(userId));
            }
        }
        return currentUser;
    }

    public void refreshUser(long sId) {
        // Only the cached user is refreshed; a different sId is ignored.
        if (currentUser != null && sId == currentUser.getSId()) {
            currentUser = DBManager.getInstance().queryUserById(sId);
            AnalyticsTracker.setUserProfile();
        }
    }

    public void logout() {
        currentUser = null;
        SharedPrefs.getInstance().putString(R.string.pref_zepp_cookie, "");
        SharedPrefs.getInstance().putString(R.string.pref_current_user_id, "");

        // Removes all WebView cookies; no completion callback is given.
        CookieManager.getInstance().removeAllCookies(null);

        UserSession2.getInstance().setParams(RequestHeaders.getInstance().getHeaders());

        if (CommonEventEmitter.getInstance() != null) {
            CommonEventEmitter.getInstance().logout();
            CommonEventEmitter.getInstance().setApiHeaders();
        }

        LoginManager.getInstance().logOut();

        if (listener != null) {
            listener.onLogout();
        }

        if (UserSession.isLoggedIn()) {
            // clear out access token in session
            UserSession.saveAccessToken("");
            // clear out userId later used for api request
            UserSession.saveUserId("");
        }

        /* flush unreported analytics events */
        Analytics.flush();

        // DBSelector is told last, after the listener has run and analytics has been flushed.
        DBSelector.getInstance().onLogout();
    }

    public void login(User user, String zeppCookie) {
        /* save user in local storage */
        SharedPrefs.getInstance().putString(R.string.pref_zepp_cookie, zeppCookie);
        SharedPrefs.getInstance().putString(R.string.pref_current_user_id, String.valueOf(user.getSId()));
        // DBSelector.onLogin runs before the user row is written and read back. The cached user is
        // that stored row, not the object passed in.
        DBSelector.getInstance().onLogin();
        DBManager.getInstance().insertOrReplaceUser(user);
        currentUser = DBManager.getInstance().queryUserById(user.getSId());
        // The unit is applied before the event emitter reads UnitUtil's unit below, so the emitter
        // receives the user's unit.
        applyUnitPreference(currentUser);

        UploadManager.getInstance().setHeader(RequestHeaders.COOKIE, zeppCookie);
        UserSession2.getInstance().setParams(RequestHeaders.getInstance().getHeaders());

        if (Analytics.getTracker() != null) {
            Analytics.getTracker().setUserProperty(String.valueOf(user.getSId()), null);
        }

        AnalyticsTracker.setUserProfile();

        /* activate common event */
        final CommonEventEmitter commonEventEmitter = CommonEventEmitter.getInstance();
        if (commonEventEmitter != null) {
            commonEventEmitter.setApiHeaders();
            commonEventEmitter.loginSuccess((int) user.getSId());

            final int currentUnitOrdinal = UnitUtil.getUnit().ordinal();
            commonEventEmitter.setCurrentUnit(currentUnitOrdinal);
        }

        if (listener != null) {
            listener.onLogin(user, zeppCookie);
        }
    }

    public static boolean isSensorAddressEmpty(User user) {
        // A null user is treated as having no sensor address.
        return user != null ? TextUtils.isEmpty(user.getSensorAddress()) : true;
    }

    /**
     * Split user name into first name and last name
     *
     * @param user User
     */
    private static Pair<String, String> splitName(User user) {
        Pair pair = Pair.create(user.getFirstName(), user.getLastName());
        // Only a nonblank name overrides the existing first and last names. One token gives the
        // whole name and an empty last name, and more tokens give the first token plus everything
        // after the first space, so Ann Lee Smith becomes (Ann, Lee Smith).
        if (!TextUtils.isEmpty(user.getName())) {
            int spaceIdx = user.getName().indexOf(" ");
            StringTokenizer nameST = new StringTokenizer(user.getName().trim(), " ");
            if (nameST.countTokens() == 1) {
                pair = Pair.create(user.getName(), "");
            } else if (nameST.countTokens() > 1) {
                pair = Pair.create(nameST.nextToken(), user.getName().substring(spaceIdx + 1, user.getName().length()));
            }
        }
        return pair;
    }

    public void setNameFields(User user) {
        Pair pair = splitName(user);
        user.setFirstName((String) pair.first);
        user.setLastName((String) pair.second);
    }

    public boolean isEnabled() {
        return true;
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public interface LoginListener {
        void onLogout();

        void onLogin(User user, String zeppCookie);
    }
}
