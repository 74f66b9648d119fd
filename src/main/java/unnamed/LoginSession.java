/*
 * Process-wide login configuration and state. It holds the sport type and user id from init, the
 * HTTP headers and cookie, the access token, the sign-in response, the sign-up mode, and theme
 * colours. init must run first, because it validates the sport type and starts the optional SDKs.
 * The other accessors are plain getters and setters over this shared state.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.ixbetia.loginsystem.R;
import com.ixbetia.loginsystem.SportType;
import com.ixbetia.loginsystem.response.SignInRespWrapper;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

public class LoginSession {

  private static LoginSession instance;
  private SessionListener listener;

  private String accessToken;
  private String userId;
  private Context context;
  private int sportType;
  private int textColorResId;
  private int accentColorResId;
  private SignInRespWrapper signInResp;
  private Map<String, String> headers = new HashMap<>();

  private static final String TAG = LoginSession.class.getSimpleName();

  /** 注册方式：1 邮箱，2 手机 */
  private int state;

  private LoginSession() {
  }

  /**
   * Double-checked creation: the lock is taken only while no instance exists yet.
   */
  public static LoginSession getInstance() {
    if (instance == null) {
      synchronized (LoginSession.class) {
        if (instance == null) {
          instance = new LoginSession();
        }
      }
    }
    return instance;
  }

  /** 初始化
   * @param sportType 运动类型，必须是SportType中的值，否则抛出异常
   * @param cmId 不需要的话，可以为空
   * @param facebookId facebookAppId,不需要的话，可以为空
   * @param appChannelId 不需要的话，可以为空
   */
  public void init(Context context, String sendCode, int sportType, String cmId, String facebookId,
      String appChannelId) {
    // Rejects any value SportType does not list, before any state is stored.
    if (!SportType.contains(sportType)) {
      throw new RuntimeException("illegal sport type");
    }
    this.context = context;
    // The sendCode argument is what getUserId later returns.
    this.userId = sendCode;
    this.sportType = sportType;

    // Each optional id is skipped when null or empty, so the matching SDK stays uninitialised. For
    // example, getUserSession returns null if cmId was never given.
    if (!TextUtils.isEmpty(cmId)) {
      UserSessionHolder.init(context, cmId);
    }

    if (!TextUtils.isEmpty(facebookId)) {
      FacebookInitializer.initFacebookSdk(context, facebookId);
    }

    if (!TextUtils.isEmpty(appChannelId)) {
      WatchAuthManager.getInstance().setDeviceId(appChannelId);
    }
  }

  public String getUserId() {
    return userId;
  }

  public void setHeaders(Map<String, String> headers) {
    // Empties the previous map unless the same map is passed again. Anyone still holding the old
    // map from getHeaders sees it cleared.
    if (this.headers != null && this.headers != headers) {
      this.headers.clear();
    }
    // A null map is accepted. addCookie then does nothing.
    this.headers = headers;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public void addCookie(String cookie) {
    if (headers != null) {
      // Replaces any earlier Cookie header rather than adding to it.
      headers.put("Cookie", cookie);
    }
  }

  public IWXAPI getUserSession() {
    return UserSessionHolder.getSession();
  }

  public int getSportType() {
    return sportType;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public SignInRespWrapper getSignInResp() {
    return signInResp;
  }

  public void setSignInResp(SignInRespWrapper signInResp) {
    this.signInResp = signInResp;
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }

  public int getTextColor() {
    // Zero means "never set", so the first read stores and returns the default colour resource.
    // setTextColor(0) restores the default.
    if (textColorResId == 0) {
      textColorResId = R.color.grey_black;
    }
    return textColorResId;
  }

  public void setTextColor(int textColorResId) {
    this.textColorResId = textColorResId;
  }

  public int getAccentColor() {
    if (accentColorResId == 0) {
      accentColorResId = R.color.green_blue_zepp;
    }
    return accentColorResId;
  }

  public void setAccentColor(int accentColorResId) {
    this.accentColorResId = accentColorResId;
  }

  /**
   * normalRes must be a colour resource. pressedRes and disableRes are either colour resources or
   * 0, which derives them from the normal colour. After the branches below they hold colour
   * values, not resource ids. The last argument goes through dpToPx, so it is treated as a dp
   * corner radius.
   */
  public StateListDrawable createButtonBackground(Context context, int normalRes,
      int pressedRes, int disableRes, int px) {
    StateListDrawable background = new StateListDrawable();

    int accentColor = context.getResources().getColor(normalRes);
    if(pressedRes == 0)
    pressedRes = ColorUtil.getPressedColor(accentColor);
    else pressedRes = context.getResources().getColor(pressedRes);

    if(disableRes == 0)
    disableRes = ColorUtil.getTranslucentColor(accentColor);
    else disableRes = context.getResources().getColor(disableRes);

    int radius = DisplayUtil.dpToPx(context, px);
    // StateListDrawable uses the first entry whose states all match, so order matters. Pressed
    // comes first, then enabled. The empty set matches anything, so it catches the disabled case.
    // A pressed, enabled button gets the pressed colour.
    background.addState(new int[] { android.R.attr.state_pressed},
        DrawableUtils.createRoundedDrawable(pressedRes, radius));

    background.addState(new int[] { android.R.attr.state_enabled},
        DrawableUtils.createRoundedDrawable(accentColor, radius));

    background.addState(new int[] {},
        DrawableUtils.createRoundedDrawable(disableRes, radius));
    return background;
  }

  public SessionListener getListener() {
    return listener;
  }

 public void setListener(SessionListener listener){
    this.listener = listener;
 }

  /**
   * Callback slot held by the session. Nothing in this class calls it.
   */
  public interface SessionListener {
    void onTick(long ms);
    void onStart();
  }
}
