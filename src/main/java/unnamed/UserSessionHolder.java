/*
 * Static holder for a WeChat API handle, created and registered from an app id. It also keeps a
 * random session id that init sets again on each call.
 */
package unnamed;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Random;

public class UserSessionHolder {

  private static IWXAPI session;
  private static final String TAG = UserSessionHolder.class.getSimpleName();
  private static String userAccount;
  public static String sessionId;

  public static void init(Context context, String userAccount) {
    UserSessionHolder.userAccount = userAccount;

    // The account string is used as the app id. The true flag asks the SDK to check the app
    // signature.
    session = WXAPIFactory.createWXAPI(context, userAccount, true);
    session.registerApp(userAccount);

    // A new random long on every init, written as decimal text, which may be negative.
    sessionId = String.valueOf(new Random().nextLong());
  }

  public static IWXAPI getSession() {
      return session;
  }

  public static String getUserAccount() { return userAccount; }
}
