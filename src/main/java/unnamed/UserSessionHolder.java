package unnamed;

import android.content.Context;

import java.util.Random;

/**
 * Static holder; getSession returns null until init has run.
 */
public class UserSessionHolder {

  private static LoginSessionApi session;
  private static final String TAG = UserSessionHolder.class.getSimpleName();
  private static String userAccount;
  public static String sessionId;

  public static void init(Context context, String userAccount) {
    UserSessionHolder.userAccount = userAccount;

    session = LoginSessionFactory.create(context, userAccount, true);
    session.setAccount(userAccount);

    // A new random id is drawn on every init, so calling init again changes it.
    sessionId = String.valueOf(new Random().nextLong());
  }

  public static LoginSessionApi getSession() {
      return session;
  }

  public static String getUserAccount() { return userAccount; }
}
