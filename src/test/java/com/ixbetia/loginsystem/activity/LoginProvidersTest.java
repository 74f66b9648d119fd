/*
 * Runs the login screen's third-party sign-ins end to end under Robolectric against the AppTestKit
 * test server: each test ticks the terms box, clicks a provider button, answers the request as the
 * provider's app would, and reads the JSON sign-in response the activity returns as its result.
 * Facebook and the watch app are answered by feeding a result to the intent started for result;
 * WeChat is answered by opening WXEntryActivity with a signed response. Provider apps are
 * installed into the shadow package manager first where the screen looks for them, and the default
 * time zone is reset after each test.
 */
package com.ixbetia.loginsystem.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.facebook.FacebookSdk;
import com.ixbetia.loginsystem.R;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.zepp_tennis.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.UserSessionHolder;
import unnamed.WatchManagerRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in through Facebook, WeChat and the watch-manager app, each answered as its host app would. */
@RunWith(RobolectricTestRunner.class)
public class LoginProvidersTest {

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
        // Passing null restores the JVM's own default zone, undoing the Asia/Shanghai zone the
        // WeChat test sets.
        TimeZone.setDefault(null);
    }

    static LoginActivity openLoginScreen() throws Exception {
        AppTestKit.server();
        LoginActivity login = AppTestKit.open(LoginActivity.class, new Intent(AppTestKit.app(), LoginActivity.class));
        // Every test that signs in clicks the terms box once before pressing a provider button.
        login.findViewById(R.id.fl_check_terms).performClick();
        return login;
    }

    static JSONObject finishedSignIn(LoginActivity login, int origin) throws Exception {
        // Waits for the activity to finish, then requires RESULT_OK and the origin code of the
        // provider used (3 Facebook, 4 WeChat, 5 watch app here) before parsing the response
        // string.
        LoginActivityTest.awaitFinished(login);
        Intent result = shadowOf(login).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(origin, result.getIntExtra("return_arg_login_origin", 0));
        return new JSONObject(result.getStringExtra("sign_in_resp_str"));
    }

    @Test
    public void facebookSignsInWithTheTokenTheFacebookAppGives() throws Exception {
        LoginActivity login = openLoginScreen();
        // Facebook's row shows in the default zone; the WeChat test, run in Asia/Shanghai, finds
        // it gone.
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_login_by_facebook).getVisibility());
        login.findViewById(R.id.btn_login_by_facebook).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(FacebookSdk.ACTION_LOGIN, ask.intent.getAction());

        // The same intent the screen started is answered with a token extra, as the Facebook app
        // would return it.
        shadowOf(login).receiveResult(ask.intent, Activity.RESULT_OK,
                new Intent().putExtra(FacebookSdk.EXTRA_ACCESS_TOKEN, "fb-token-7"));
        JSONObject signIn = finishedSignIn(login, 3);
        // The name is read from the response JSON passed back, so it checks that the server's
        // answer reached the result.
        assertEquals("Facebook", signIn.getJSONObject("user").getString("first_name"));
    }

    /** The WeChat app's signing certificate, as the WeChat SDK checks it. */
    static String wechatCertificate() throws Exception {
        // The certificate is taken from the SDK's own compiled class rather than written into the
        // test: the bytes are read whole, turned into a string with ISO-8859-1 so each byte maps
        // to exactly one char, and the first run of at least 203 lowercase hex digits beginning
        // with 308 is returned.
        InputStream in = SendAuth.class.getClassLoader()
                .getResourceAsStream("com/tencent/mm/opensdk/openapi/WXApiImplComm.class");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Matcher hex = Pattern.compile("308[0-9a-f]{200,}").matcher(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
        // A missing match fails here with a clear assertion instead of an exception from group().
        assertTrue(hex.find());
        return hex.group();
    }

    @Test
    public void wechatInChinaSignsInWithTheCodeTheWechatAppAnswers() throws Exception {
        // In this zone the screen shows WeChat and hides Facebook, as the two visibility checks
        // below confirm.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The installed com.tencent.mm package carries that certificate, so the SDK's signature
        // check of the WeChat app passes in the shadow package manager.
        wechat.signatures = new Signature[]{new Signature(wechatCertificate())};
        shadowOf(AppTestKit.app().getPackageManager()).installPackage(wechat);

        LoginActivity login = openLoginScreen();
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_login_by_wechat).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.rl_login_by_facebook).getVisibility());
        login.findViewById(R.id.btn_login_by_wechat).performClick();

        // The WeChat app's answer: an authorisation code for the state the app sent.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wx-code-9";
        // Both the state and the appid in the content are read from UserSessionHolder after the
        // WeChat button was clicked.
        resp.state = UserSessionHolder.sessionId;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + UserSessionHolder.getUserAccount();
        // The checksum is computed over the same content, SDK version and package as the three
        // extras beside it, so a change to any of them must be made in both places.
        Intent answer = new Intent(AppTestKit.app(), WXEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x25000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 0x25000000, "com.tencent.mm"));
        WXEntryActivity entry = AppTestKit.open(WXEntryActivity.class, answer);
        // WXEntryActivity finishes right after passing the response on; the sign-in then completes
        // on the login screen with origin 4.
        assertTrue(entry.isFinishing());

        JSONObject signIn = finishedSignIn(login, 4);
        assertEquals("Wechat", signIn.getJSONObject("user").getString("first_name"));
    }

    /** The watch-manager app, with the activity that answers its authorize request. */
    private static void installWatchApp() throws Exception {
        // Registering the activity with a filter for ACTION_AUTHORIZE lets the shadow package
        // manager resolve the screen's authorize intent; CATEGORY_DEFAULT is added because
        // implicit activity intents resolve only to filters carrying it.
        IntentFilter filter = new IntentFilter(WatchManagerRequest.ACTION_AUTHORIZE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName watchApp = new ComponentName("com.huami.watch.hmwatchmanager", "com.huami.watch.hmwatchmanager.AuthActivity");
        shadowOf(AppTestKit.app().getPackageManager()).addActivityIfNotPresent(watchApp);
        shadowOf(AppTestKit.app().getPackageManager()).addIntentFilterForActivity(watchApp, filter);
    }

    @Test
    public void theWatchAppsTokenSignsInAndIsKeptInTheResponse() throws Exception {
        installWatchApp();

        LoginActivity login = openLoginScreen();
        login.findViewById(R.id.btn_login_by_huami).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(login).getNextStartedActivityForResult();
        // The authorize request is addressed to the watch app by package.
        assertEquals("com.huami.watch.hmwatchmanager", ask.intent.getPackage());

        shadowOf(login).receiveResult(ask.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "watch-token-3").putExtra("refresh_token", "r-3"));
        JSONObject signIn = finishedSignIn(login, 5);
        // The watch app's access token sits at the top level of the sign-in response, beside the
        // user object.
        assertEquals("watch-token-3", signIn.getString("access_token"));
    }

    @Test
    public void turningTheScreenDuringASignInLeavesNoDialogOnTheOldWindow() throws Exception {
        installWatchApp();
        // The server is started directly because this test builds the activity through a
        // controller, which recreate needs, instead of openLoginScreen.
        AppTestKit.server();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent(AppTestKit.app(), LoginActivity.class)).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.fl_check_terms).performClick();
        login.findViewById(R.id.btn_login_by_huami).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(login).getNextStartedActivityForResult();

        // The sign-in goes to a host that takes the request and does not answer yet.
        String backend = System.getProperty("http.proxyPort");
        // The proxy port points at a socket that is never accepted from, so the sign-in request
        // gets no answer and the loading dialog stays up; the old port is put back in finally even
        // when an assertion fails.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            shadowOf(login).receiveResult(ask.intent, Activity.RESULT_OK,
                    new Intent().putExtra("access_token", "watch-token-4").putExtra("refresh_token", "r-4"));
            shadowOf(Looper.getMainLooper()).idle();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // recreate destroys this activity and builds a new one; the dialog shown on the
            // destroyed window must be dismissed by then.
            controller.recreate();
            assertFalse(loading.isShowing());
        } finally {
            System.setProperty("http.proxyPort", backend);
        }
    }

    @Test
    public void withoutTheWatchAppItsDownloadPageOpens() throws Exception {
        LoginActivity login = openLoginScreen();
        login.findViewById(R.id.btn_login_by_huami).performClick();
        // With no watch app installed, the click starts a plain VIEW intent, not one for result,
        // aimed at the download page.
        Intent download = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().startsWith("https://api-watch.example/forwarding/watch"));
    }
}
