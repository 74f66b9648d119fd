/*
 * Receives WeChat SDK callbacks. On creation it passes its launching intent to the session's API
 * object, which calls back onResp. onResp reports the outcome to the static listener registered
 * through setCallback and then finishes. A successful auth response delivers its code only when
 * its state equals UserSessionHolder.sessionId. A cancel (-2) or any other error delivers a null
 * code.
 */
package com.ixbetia.loginsystem.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.LoginSession;
import unnamed.OnResultListener;
import unnamed.UserSessionHolder;

public abstract class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    public final String className = this.getClass().getName();
    /**
     * Static, so one listener is shared by every instance; it must be set before the response
     * arrives and is not cleared here.
     */
    protected static OnResultListener callback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginSession.getInstance().getUserSession().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        System.out.println("WXEntryActivity onResp errCode=" + resp.errCode);
        switch (resp.errCode) {
            // Zero is the SDK's success code.
            case 0:

                if (resp instanceof SendAuth.Resp) {
                    // An exception from the cast, for example a null state, is printed and
                    // swallowed, and the listener is not called.
                    try {
                        SendAuth.Resp response = (SendAuth.Resp) resp;
                        // only accept a response carrying the expected state
                        if (response.state.equals(UserSessionHolder.sessionId)) {
                            if (callback != null) {
                                callback.onResult(resp.errCode, response.code);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resp instanceof SendMessageToWX.Resp) {

                }
                break;
            // User cancellation; it is reported exactly like the default error branch.
            case -2:
                if (callback != null) {
                    callback.onResult(resp.errCode, null);
                }
                break;
            default:
                if (callback != null) {
                    callback.onResult(resp.errCode, null);
                }
                break;
        }

        // Runs after every branch, so the activity closes whatever the result.
        finish();
    }

    public static void setCallback(OnResultListener listener) {
        BaseWXEntryActivity.callback = listener;
    }
}
