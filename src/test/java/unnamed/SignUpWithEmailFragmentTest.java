/*
 * Drives email sign-up from the login screen against the test server, through the profile form,
 * the username step and an optional avatar. The first test starts from the splash so that the
 * login result returns to it. It checks that a registration result leaves the new user in the
 * session and leads on to device choice. The other tests cover an address that is already taken,
 * and an avatar picked from the gallery, cropped and uploaded. Two helpers, used by other tests
 * too, open the sign-up page and wait for a text to appear.
 */
package unnamed;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.ixbetia.image_picker.CropImageActivity;
import com.ixbetia.loginsystem.R;
import com.ixbetia.loginsystem.activity.LoginActivity;
import com.ixbetia.loginsystem.activity.LoginActivityTest;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.feature.onboarding.view.ChooseDeviceActivity;
import com.ixbetia.tennis.feature.onboarding.view.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing up with email, from the login screen the splash opens. */
@RunWith(RobolectricTestRunner.class)
public class SignUpWithEmailFragmentTest {

    /**
     * Runs after every test, so the screens one test opens do not carry into the next.
     */
    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    /**
     * Goes from the login page to the sign-up page and submits the email. It waits for each page
     * to be on top before using it, and returns the sign-up page's view.
     */
    static View openSignUp(LoginActivity login, String email) throws Exception {
        LoginActivityTest.awaitTop(login, "LoginFragment").findViewById(R.id.tv_sign_up).performClick();
        View page = LoginActivityTest.awaitTop(login, "SignUpWithEmailFragment");
        LoginActivityTest.field(page, R.id.wlet_email).setText(email);
        page.findViewById(R.id.btn_login).performClick();
        return page;
    }

    /**
     * Waits until the activity shows the exact text, using AppTestKit.await and
     * AppTestKit.showsText.
     */
    static void awaitText(final Activity activity, final String text) throws Exception {
        AppTestKit.await(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestKit.showsText(activity, text);
            }
        });
    }

    @Test
    public void aNewEmailRegistersNamesTheUserAndGoesOnToChooseADevice() throws Exception {
        AppTestKit.server();
        // The splash opens the login screen, and the login intent it sent is reused below. Because
        // of that, the login result can be delivered back to the splash as if the system returned
        // it.
        SplashActivity splash = LoginActivityTest.startSplash();
        Intent loginIntent = AppTestKit.awaitStarted(splash);
        LoginActivity login = LoginActivityTest.openLogin(loginIntent);
        openSignUp(login, "nia@example.com");

        View profile = LoginActivityTest.awaitTop(login, "CompleteProfileFragment");
        ((EditText) profile.findViewById(R.id.et_first_name)).setText("Nia");
        ((EditText) profile.findViewById(R.id.et_last_name)).setText("Park");
        ((EditText) profile.findViewById(R.id.et_password)).setText("pw-123");
        ((EditText) profile.findViewById(R.id.et_confirm_password)).setText("pw-124");
        profile.findViewById(R.id.btn_sign_up).performClick();
        awaitText(login, login.getString(R.string.str_common_passwords_not_match));

        ((EditText) profile.findViewById(R.id.et_confirm_password)).setText("pw-123");
        profile.findViewById(R.id.btn_sign_up).performClick();
        View username = LoginActivityTest.awaitTop(login, "CreateUsernameFragment");
        ((EditText) username.findViewById(R.id.et_username)).setText("nia");
        username.findViewById(R.id.btn_login).performClick();
        // After the username step the login activity must finish on its own.
        LoginActivityTest.awaitFinished(login);

        Intent result = shadowOf(login).getResultIntent();
        // The result must mark this login as a registration; the extra defaults to false if it is
        // missing.
        assertTrue(result.getBooleanExtra("return_arg_is_register", false));
        // Hands the login result to the splash, which then updates the session and opens the next
        // screen.
        shadowOf(splash).receiveResult(loginIntent, Activity.RESULT_OK, result);
        assertEquals("nia", UserSessionManager.getInstance().getCurrentUser().getUserName());
        assertEquals("Park", UserSessionManager.getInstance().getCurrentUser().getLastName());
        // After registration the splash's next screen is device choice.
        assertEquals(ChooseDeviceActivity.class.getName(), AppTestKit.awaitStarted(splash).getComponent().getClassName());
    }

    @Test
    public void anEmailAlreadyRegisteredIsToldSo() throws Exception {
        // The server already has this address, so sign-up must show the account-exists dialog
        // instead of moving on.
        AppTestKit.server().addUser("taken@example.com", "pw", "taken", "Tom", "Ken");
        final LoginActivity login = LoginActivityTest.openLogin(new Intent(AppTestKit.app(), LoginActivity.class));
        openSignUp(login, "taken@example.com");
        // Returns the latest dialog only while it is a showing TipDialog, and null otherwise, so
        // the wait ends on that dialog and on no other.
        Dialog dialog = AppTestKit.await("the already-registered dialog", new Callable<Dialog>() {
            @Override
            public Dialog call() {
                Dialog latest = ShadowDialog.getLatestDialog();
                return latest instanceof TipDialog && latest.isShowing() ? latest : null;
            }
        });
        assertTrue(AppTestKit.findText(dialog.getWindow().getDecorView(),
                login.getString(R.string.str_common_account_exist_title)) != null);
        // The refused address keeps the user on the sign-up page.
        assertEquals("SignUpWithEmailFragment",
                FragmentNavigator.getInstance(login.getFragmentManager()).getTopFragment().getClass().getSimpleName());
    }

    @Test
    public void aPickedAvatarIsCroppedAndUploadedWithTheNewAccount() throws Exception {
        // Mounts external storage and grants write permission first, so the avatar picker can get
        // that far.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(AppTestKit.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTestKit.server();
        LoginActivity login = LoginActivityTest.openLogin(new Intent(AppTestKit.app(), LoginActivity.class));
        openSignUp(login, "ava@example.com");
        View profile = LoginActivityTest.awaitTop(login, "CompleteProfileFragment");
        // The avatar click opens a chooser dialog, and its photos entry starts the gallery for a
        // result.
        profile.findViewById(R.id.iv_avatar).performClick();
        AppTestKit.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                login.getString(R.string.str_my_account_photos)).performClick();

        // The gallery answers with a photo, which the crop screen cuts to a square.
        Intent gallery = shadowOf(login).getNextStartedActivityForResult().intent;
        File photo = new File(AppTestKit.app().getFilesDir(), "image.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // Writes an 800 by 600 JPEG, which is not square, so the crop step has something to cut.
        Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(login).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(login).getNextStartedActivityForResult().intent;
        // Opens the crop screen with a copy of the intent the login screen started, then confirms
        // the crop. Its result code and intent go back to the login screen as the crop answer.
        CropImageActivity cropper = AppTestKit.open(CropImageActivity.class, new Intent(crop));
        cropper.findViewById(com.ixbetia.image_picker.R.id.tv_crop).performClick();
        LoginActivityTest.awaitFinished(cropper);
        shadowOf(login).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        ((EditText) profile.findViewById(R.id.et_first_name)).setText("Ava");
        ((EditText) profile.findViewById(R.id.et_last_name)).setText("Moe");
        ((EditText) profile.findViewById(R.id.et_password)).setText("pw-9");
        ((EditText) profile.findViewById(R.id.et_confirm_password)).setText("pw-9");
        profile.findViewById(R.id.btn_sign_up).performClick();
        LoginActivityTest.awaitTop(login, "CreateUsernameFragment");
        // Once the username page is on top, the avatar must already have been uploaded; its path
        // comes back in the stored sign-in response.
        String avatar = UserParser.parseUser(LoginSession.getInstance().getSignInResp().getSignInResp()).getAvatar();
        assertTrue(avatar, avatar.contains("/files/avatars/"));
    }
}
