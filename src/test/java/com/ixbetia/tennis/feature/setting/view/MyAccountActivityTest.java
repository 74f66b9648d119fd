/*
 * Exercises MyAccountActivity as reached from the settings menu, against the test backend that
 * AppTestKit signs users into. openAccount signs a user in, opens settings, clicks the account row
 * and waits for the names to load. item looks up a row widget by id. backendUser signs in through
 * LoginService and returns the server's user JSON, which the tests use to confirm that changes
 * reached the backend. Each test uses its own email, so edits in one test never change another
 * test's user. The tests cover saving edits, the password page and its retype check, leaving that
 * page through the back stack, and logging out.
 */
package com.ixbetia.tennis.feature.setting.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ixbetia.loginsystem.response.SignInRespWrapper;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.onboarding.view.SplashActivity;
import com.ixbetia.tennis.feature.setting.widget.NameAndArrowWithMsgItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoginService;
import unnamed.LoginSession;
import unnamed.SharedPrefs;
import unnamed.UserSessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account edits, password change and log out, from the settings menu. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    /**
     * Waits until the first-name row shows Test, the name the signed-in user's account loads with;
     * reading the rows earlier would race the load.
     */
    static MyAccountActivity openAccount(String email) throws Exception {
        AppTestKit.signedInUser(email);
        SettingActivity settings = SettingActivityTest.openSettings();
        settings.findViewById(R.id.item_account).performClick();
        MyAccountActivity account = AppTestKit.open(MyAccountActivity.class, shadowOf(settings).getNextStartedActivity());
        AppTestKit.await("the user's names", () -> "Test".equals(item(account, R.id.item_first_name).getMsg()));
        return account;
    }

    static NameAndArrowWithMsgItem item(MyAccountActivity account, int id) {
        return (NameAndArrowWithMsgItem) account.findViewById(id);
    }

    static JSONObject backendUser(String email, String password) throws Exception {
        // Blocking sign-in with the given credentials; the user object inside the raw sign-in
        // response is what the server stored.
        SignInRespWrapper signIn = LoginService.getInstance()
                .signIn(email, password, LoginSession.getInstance().getSportType()).toBlocking().first();
        return new JSONObject(signIn.getSignInResp()).getJSONObject("user");
    }

    @Test
    public void editedNamesAreSavedLocallyAndAtTheBackend() throws Exception {
        final MyAccountActivity account = openAccount("acct1@example.com");
        item(account, R.id.item_first_name).getEditText().setText("Zed");
        item(account, R.id.item_username).getEditText().setText("zed77");
        // The top-bar right control saves the edits, and the screen finishes once the save is
        // done, which is what the await below detects.
        account.findViewById(R.id.tv_top_bar_right).performClick();
        AppTestKit.await("the saved account to close", account::isFinishing);

        assertEquals("Zed", UserSessionManager.getInstance().getCurrentUser().getFirstName());
        // The signed-in user's password is pw- followed by the email, so this signs in as the same
        // account.
        JSONObject remote = backendUser("acct1@example.com", "pw-acct1@example.com");
        assertEquals("Zed", remote.getString("first_name"));
        assertEquals("zed77", remote.getString("username"));
    }

    @Test
    public void changingThePasswordChecksTheRetypeThenChangesIt() throws Exception {
        final MyAccountActivity account = openAccount("acct2@example.com");
        account.findViewById(R.id.btn_change_pwd).performClick();
        // The password page is a fragment put into fl_container later. The lambda yields null
        // until the fragment exists, then returns its view.
        View page = AppTestKit.await("the password page", () -> account.getFragmentManager()
                .findFragmentById(R.id.fl_container) == null ? null
                : account.getFragmentManager().findFragmentById(R.id.fl_container).getView());
        NameAndArrowWithMsgItem old = (NameAndArrowWithMsgItem) page.findViewById(R.id.item_old);
        NameAndArrowWithMsgItem fresh = (NameAndArrowWithMsgItem) page.findViewById(R.id.item_new);
        NameAndArrowWithMsgItem retype = (NameAndArrowWithMsgItem) page.findViewById(R.id.item_retype);
        View submit = page.findViewById(R.id.btn_submit);

        old.getEditText().setText("pw-acct2@example.com");
        fresh.getEditText().setText("new-secret");
        // Submit stays disabled while the retype field is still empty.
        assertTrue(!submit.isEnabled());
        // The retype differs from the new password only in the case of its last letter, so the
        // comparison must be case-sensitive for the mismatch message to show.
        retype.getEditText().setText("new-secreT");
        submit.performClick();
        String mismatch = account.getString(R.string.str_common_passwords_not_match);
        AppTestKit.await("the mismatch message", () -> AppTestKit.showsText(account, mismatch));

        // An await satisfied at once, used to let queued work run before the second attempt.
        AppTestKit.await("a quiet looper", () -> true);
        retype.getEditText().setText("new-secret");
        submit.performClick();
        String done = account.getString(R.string.s_change_pwd_success);
        AppTestKit.await("the success message", () -> AppTestKit.showsText(account, done));
        // Signing in with the new password proves that the change reached the backend.
        assertEquals("acct2@example.com", backendUser("acct2@example.com", "new-secret").getString("email"));
    }

    @Test
    public void leavingThePasswordPageByBackStillLetsEditsBeSaved() throws Exception {
        final MyAccountActivity account = openAccount("acct4@example.com");
        account.findViewById(R.id.btn_change_pwd).performClick();
        AppTestKit.await("the password page", () -> account.getFragmentManager().findFragmentById(R.id.fl_container) != null);
        // What the system Back does with a screen's fragment back stack (the test runner's
        // onBackPressed only finishes the activity).
        account.getFragmentManager().popBackStack();
        // Waits for the pop to take effect; after it, the account screen's own save control must
        // be visible and working again.
        AppTestKit.await("the password page to close", () -> account.getFragmentManager().getBackStackEntryCount() == 0);

        assertEquals(View.VISIBLE, account.findViewById(R.id.tv_top_bar_right).getVisibility());
        item(account, R.id.item_first_name).getEditText().setText("Quinn");
        account.findViewById(R.id.tv_top_bar_right).performClick();
        AppTestKit.await("the saved account to close", account::isFinishing);
        assertEquals("Quinn", backendUser("acct4@example.com", "pw-acct4@example.com").getString("first_name"));
    }

    @Test
    public void loggingOutClearsTheSessionAndRestartsAtTheSplash() throws Exception {
        MyAccountActivity account = openAccount("acct3@example.com");
        account.findViewById(R.id.btn_log_out).performClick();
        // Log out asks first; btn_confirm1 in the latest dialog confirms it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_confirm1).performClick();

        assertNull(UserSessionManager.getInstance().getCurrentUser());
        // The stored cookie preference is cleared to an empty string along with the current user.
        assertEquals("", SharedPrefs.getInstance().getString(R.string.pref_zepp_cookie));
        Intent restart = shadowOf(account).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the splash start a fresh task, so no earlier screen stays
        // behind it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(account.isFinishing());
    }
}
