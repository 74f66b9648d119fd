package com.ixbetia.loginsystem.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.loginsystem.R;
import com.ixbetia.loginsystem.view.WhiteLineEditTextView;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.feature.MainActivity;
import com.ixbetia.tennis.feature.onboarding.view.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import unnamed.FragmentNavigator;
import unnamed.SharedPrefs;
import unnamed.UserSessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in with email and password, from the splash screen as the app starts. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    public static SplashActivity startSplash() {
        // Location and storage permissions are granted up front, so the splash screen can move on
        // to its next screen instead of stopping at a permission request.
        shadowOf(AppTestKit.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return AppTestKit.open(SplashActivity.class, null);
    }

    /** Opens the email form as a user would: accept the terms, then tap the account button. */
    public static LoginActivity openLogin(Intent intent) throws Exception {
        // The terms box must be ticked before the account button is tapped. The method then waits
        // until LoginFragment is on top, so callers get a form that is ready to use.
        LoginActivity login = AppTestKit.open(LoginActivity.class, intent);
        login.findViewById(R.id.fl_check_terms).performClick();
        login.findViewById(R.id.btn_login_by_account).performClick();
        awaitTop(login, "LoginFragment");
        return login;
    }

    /** The view of the fragment on top of the login screen, once it is the named one. */
    public static View awaitTop(final LoginActivity login, final String name) throws Exception {
        return AppTestKit.await(name, new Callable<View>() {
            @Override
            public View call() {
                // Fragment transactions may still be pending, so the top fragment is checked on
                // every poll. The method returns its view only once the class's simple name
                // matches, and null keeps the poll going.
                Fragment top = FragmentNavigator.getInstance(login.getFragmentManager()).getTopFragment();
                return top != null && top.getClass().getSimpleName().equals(name) ? top.getView() : null;
            }
        });
    }

    public static EditText field(View page, int wletId) {
        // WhiteLineEditTextView wraps an EditText, so the inner field is returned so that text can
        // be set the way a user types it.
        return ((WhiteLineEditTextView) page.findViewById(wletId)).getEditText();
    }

    public static void awaitFinished(final Activity activity) throws Exception {
        // Finishing may happen after asynchronous work, so isFinishing is polled and the
        // description names the activity in any timeout message.
        AppTestKit.await(activity.getClass().getSimpleName() + " to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    static void signIn(LoginActivity login, String email, String password) throws Exception {
        View page = awaitTop(login, "LoginFragment");
        field(page, R.id.wlet_account).setText(email);
        field(page, R.id.wlet_password).setText(password);
        page.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void signInStoresTheSessionOpensMainAndIsRememberedAtNextStart() throws Exception {
        AppTestKit.server().addUser("ann@example.com", "secret1", "ann", "Ann", "Lee");
        SplashActivity splash = startSplash();
        // With no stored session, the splash screen's first start must lead to the login screen.
        Intent loginIntent = AppTestKit.awaitStarted(splash);
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        LoginActivity login = openLogin(loginIntent);
        signIn(login, "ann@example.com", "secret1");
        awaitFinished(login);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The login's result is handed to the splash screen by hand, with the same intent, because
        // results are not routed between activities here.
        shadowOf(splash).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());

        User user = UserSessionManager.getInstance().getCurrentUser();
        assertNotNull(user);
        assertEquals("ann@example.com", user.getEmail());
        assertEquals("Ann", user.getFirstName());
        // Email sign-in is recorded as login type 1, and the stored cookie must hold a "_session="
        // value.
        assertEquals(1, user.getLoginFromType());
        assertTrue(SharedPrefs.getInstance().getString(com.ixbetia.tennis.R.string.pref_zepp_cookie).contains("_session="));
        assertEquals(MainActivity.class.getName(), AppTestKit.awaitStarted(splash).getComponent().getClassName());

        // A second splash start with the saved session goes straight to the main screen, which
        // shows the sign-in was remembered.
        SplashActivity nextStart = startSplash();
        assertEquals(MainActivity.class.getName(), AppTestKit.awaitStarted(nextStart).getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsToldAndKeepsTheLoginOpen() throws Exception {
        AppTestKit.server().addUser("bob@example.com", "right-one", "bob", "Bob", "Ray");
        final LoginActivity login = openLogin(new Intent(AppTestKit.app(), LoginActivity.class));
        signIn(login, "bob@example.com", "wrong-one");
        final String message = login.getString(R.string.s_account_password_error);
        // The error comes back asynchronously, so the screen is polled until the localised
        // wrong-password message is shown anywhere on it.
        AppTestKit.await("the error message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestKit.showsText(login, message);
            }
        });
        assertFalse(login.isFinishing());
    }

    @Test
    public void theLoginButtonWaitsForBothFields() throws Exception {
        LoginActivity login = openLogin(new Intent(AppTestKit.app(), LoginActivity.class));
        View page = awaitTop(login, "LoginFragment");
        field(page, R.id.wlet_account).setText("ann@example.com");
        // The button stays disabled with only the email filled in, and also with a whitespace-only
        // password; a single real character enables it.
        assertFalse(page.findViewById(R.id.btn_login).isEnabled());
        field(page, R.id.wlet_password).setText("  ");
        assertFalse(page.findViewById(R.id.btn_login).isEnabled());
        field(page, R.id.wlet_password).setText("x");
        assertTrue(page.findViewById(R.id.btn_login).isEnabled());
    }

    /** The terms link under the login buttons and the one on the sign-up page open the terms page. */
    @Test
    public void theTermsLinksOpenTheTermsPage() throws Exception {
        LoginActivity login = openLogin(new Intent(AppTestKit.app(), LoginActivity.class));
        String url = login.getString(R.string.zepp_terms_web_url);
        TextView terms = (TextView) login.findViewById(R.id.tv_title_terms);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class)[0].onClick(terms);
        assertEquals(url, shadowOf(login).getNextStartedActivity().getDataString());

        awaitTop(login, "LoginFragment").findViewById(R.id.tv_sign_up).performClick();
        // The sign-up page's privacy link must open the same terms URL with a plain view intent.
        awaitTop(login, "SignUpWithEmailFragment").findViewById(R.id.tv_privacy_2).performClick();
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(url, web.getDataString());
    }
}
