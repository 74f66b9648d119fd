/*
 * Drives the forgotten-password flow from the login form against the test server. A shared helper
 * opens the login screen, goes to the reset page, enters an address and submits it. The first test
 * expects the reset-mail message and an empty back stack. The second expects the invalid-email
 * message with the reset page still on top.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ixbetia.loginsystem.R;
import com.ixbetia.loginsystem.activity.LoginActivity;
import com.ixbetia.loginsystem.activity.LoginActivityTest;
import com.ixbetia.tennis.AppTestKit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Resetting a forgotten password from the login form. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordFragmentTest {

    /**
     * Runs after every test, so the screens one test opens do not carry into the next.
     */
    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    /**
     * Opens the login screen directly, follows the forgot-password link and waits until the reset
     * page is on top before typing. Otherwise the email field could be looked up on the wrong
     * page. The page's submit button has the id btn_login.
     */
    static LoginActivity askReset(String email) throws Exception {
        LoginActivity login = LoginActivityTest.openLogin(new Intent(AppTestKit.app(), LoginActivity.class));
        LoginActivityTest.awaitTop(login, "LoginFragment").findViewById(R.id.tv_forgot_pwd).performClick();
        View page = LoginActivityTest.awaitTop(login, "ResetPasswordFragment");
        LoginActivityTest.field(page, R.id.wlet_email).setText(email);
        page.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void aKnownEmailGetsTheResetMailAndLeavesTheFlow() throws Exception {
        // The server knows this address, so the reset request succeeds.
        AppTestKit.server().addUser("kim@example.com", "old", "kim", "Kim", "Cho");
        final LoginActivity login = askReset("kim@example.com");
        SignUpWithEmailFragmentTest.awaitText(login, login.getString(R.string.s_reset_password_email));
        // The flow must pop all its fragments once the mail is sent; the back stack count reaching
        // zero shows that.
        AppTestKit.await("the back stack to empty", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.getFragmentManager().getBackStackEntryCount() == 0;
            }
        });
    }

    @Test
    public void anUnknownEmailIsToldInvalidAndStays() throws Exception {
        // The server is started without adding any user, so the address entered next is unknown to
        // it.
        AppTestKit.server();
        LoginActivity login = askReset("nobody@example.com");
        SignUpWithEmailFragmentTest.awaitText(login, login.getString(R.string.str_common_invalid_email));
        // The failed request must not navigate away from the reset page.
        assertEquals("ResetPasswordFragment",
                FragmentNavigator.getInstance(login.getFragmentManager()).getTopFragment().getClass().getSimpleName());
    }
}
