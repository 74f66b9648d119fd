/*
 * Runs one blocking sign-in against the server and leaves the parsed user logged into
 * UserSessionManager for the test that called it.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.loginsystem.response.SignInRespWrapper;

/**
 * Signs an account of the backend stand-in in as the app does: LoginService's sign-in, then what
 * the splash screen does with the result (UserParser, UserSession, UserSessionManager.login).
 */
class NetworkTestSupport {

    static User signIn(String email, String password) {
        // toBlocking().first() waits for the first reply, so a failed sign-in ends this helper
        // with an exception before any session state is saved.
        SignInRespWrapper resp = LoginService.getInstance()
                .signIn(email, password, LoginSession.getInstance().getSportType()).toBlocking().first();
        User user = UserParser.parseUser(resp.getSignInResp());
        UserSession.saveAccessToken(UserParser.parseAccessToken(resp.getSignInResp()));
        UserSessionManager.getInstance().login(user, LoginSession.getInstance().getAccessToken());
        return user;
    }
}
