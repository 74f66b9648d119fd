/*
 * Runs LoginService against a BackendStandIn that is started for each test and stopped after it,
 * so accounts never carry over between tests. Each call returns an observable that
 * toBlocking().first() waits on, which keeps register, sign-in and the later calls in order. The
 * second test seeds an account directly on the backend and checks how refusals arrive.
 */
package unnamed;

import com.ixbetia.loginsystem.request.ChangeUsernameRequest;
import com.ixbetia.loginsystem.request.RegisterRequest;
import com.ixbetia.loginsystem.response.CheckUserByEmailResponse;
import com.ixbetia.loginsystem.response.EmptyResponse;
import com.ixbetia.loginsystem.response.RegisterResponse;
import com.ixbetia.loginsystem.response.SignInRespWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import serverstandin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The account client (AccountApi, SignInApi through LoginService) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // The backend is kept in a field so tearDown can stop it even when a test fails.
        backend = BackendStandIn.start(0).proxyThisJvm();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Register by e-mail: register, sign in (the session cookie is kept), then the username call,
     * which only the cookie ties to the new account.
     */
    @Test
    public void registerSignInKeepsTheCookieAndSendsItBack() throws Exception {
        LoginService service = LoginService.getInstance();
        RegisterRequest request = new RegisterRequest();
        request.setUser(new RegisterRequest.RegisterUser("ann@example.com", "pw1", "pw1", "Ann", "Lee"));
        // toBlocking().first() waits for the first emitted reply, so the new user id is known
        // before sign-in.
        RegisterResponse registered = service.register(request).toBlocking().first();
        assertEquals(200, registered.getStatus());
        assertTrue(registered.getUser_id() > 0);

        // Signs in with the same password the registration used; the sport type comes from the
        // LoginSession singleton.
        SignInRespWrapper signIn = service.signIn("ann@example.com", "pw1", LoginSession.getInstance().getSportType())
                .toBlocking().first();
        assertEquals(200, signIn.getStatus());
        // The sign-in body is a JSON string. Its user.id must equal the id registration returned,
        // and the token UserParser extracts must equal the registration's authentication token.
        JSONObject json = new JSONObject(signIn.getSignInResp());
        assertEquals(registered.getUser_id(), json.getJSONObject("user").getLong("id"));
        assertEquals(registered.getAuthentication_token(), UserParser.parseUser(signIn.getSignInResp()).getAuthToken());
        // After sign-in, LoginSession holds the session cookie as its access token, in the form
        // _session=...
        String cookie = LoginSession.getInstance().getAccessToken();
        assertTrue(cookie, cookie.startsWith("_session="));

        // The rename request carries no e-mail or id, so the lookup by e-mail that follows shows
        // the rename landed on the signed-in account.
        EmptyResponse renamed = service.changeUsername(new ChangeUsernameRequest("ann_lee")).toBlocking().first();
        assertEquals(200, renamed.getStatus());
        CheckUserByEmailResponse check = service.checkUserByEmail("ann@example.com").toBlocking().first();
        assertEquals("ann_lee", check.getUser().getUsername());
    }

    /**
     * Failures arrive as HTTP 200 with the body's status: an unknown e-mail reaches the caller as
     * a reply (not an error), and a refused sign-in becomes a wrapper without a user.
     */
    @Test
    public void failuresComeBackAsBodyStatus() {
        // Bob is seeded first, so the sign-in below is refused for the wrong password and not for
        // an unknown e-mail.
        backend.addUser("bob@example.com", "right", "bob", "Bob", "Ray");
        CheckUserByEmailResponse unknown = LoginService.getInstance().checkUserByEmail("nobody@example.com")
                .toBlocking().first();
        assertEquals(404, unknown.getStatus());
        assertNull(unknown.getUser());

        SignInRespWrapper refused = LoginService.getInstance().signIn("bob@example.com", "wrong", 3).toBlocking().first();
        assertEquals(500, refused.getStatus());
        assertNull(refused.getSignInResp());
    }
}
