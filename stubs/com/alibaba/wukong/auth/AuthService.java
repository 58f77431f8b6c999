// Stand-in for the IM engine's sign-in service, client and server together: it keeps the signed-in
// account (open id, domain, tokens, nickname) in memory and in the app's preferences, and answers from it.
package com.alibaba.wukong.auth;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.WKManager;
import com.selrovel.protocol.LWPBootstrap;

public final class AuthService {

    private static final String PREFS = "wk_auth";
    private static final AuthService INSTANCE = new AuthService();

    private Context mContext;
    private volatile boolean mInitialized;
    private volatile boolean mPushCoreStarted;
    private volatile long mOpenId;
    private volatile String mNickname;
    private volatile String mDomain;
    private volatile String mAccessToken;
    private volatile String mRefreshToken;

    private AuthService() {
    }

    public static AuthService getInstance() {
        return INSTANCE;
    }

    /** Binds the service to the app and restores the account kept from an earlier sign-in. */
    public synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = prefs();
        mOpenId = sp.getLong("openId", 0L);
        mNickname = sp.getString("nickname", null);
        mDomain = sp.getString("domain", null);
        mAccessToken = sp.getString("accessToken", null);
        mRefreshToken = sp.getString("refreshToken", null);
        mInitialized = true;
        // the long link of the main process
        if (mContext instanceof Application) {
            LWPBootstrap.getInstance().init((Application) mContext, mContext);
        }
        if (mOpenId > 0) {
            WKManager.onSignedIn();
        }
    }

    /** Starts the push core for this process; the in-memory long link needs no more than the context. */
    public void initPushCore(Context context) {
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        mPushCoreStarted = true;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    public boolean isLogin() {
        return mOpenId > 0;
    }

    public long getOpenId() {
        return mOpenId;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public Context getContext() {
        return mContext;
    }

    public String getDeviceId() {
        return DeviceUtils.getLocalDeviceId(mContext);
    }

    /** Token sign-in: needs a positive open id and an access token. Answers the open id. */
    public void login(TokenParam param, Callback<Long> callback) {
        if (param == null || param.openId <= 0 || TextUtils.isEmpty(param.accessToken)) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid token param");
            return;
        }
        signIn(param.openId, param.domain, param.accessToken, param.refreshToken, null);
        CallbackUtils.onSuccess(callback, param.openId);
    }

    /** App-key sign-in: needs a positive open id, an app key and a secret token. Answers the open id. */
    public void login(LoginParam param, Callback<Long> callback) {
        if (param == null || param.openId <= 0 || TextUtils.isEmpty(param.appKey)
                || TextUtils.isEmpty(param.secretToken)) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid login param");
            return;
        }
        signIn(param.openId, param.domain, param.secretToken, null, param.nickname);
        CallbackUtils.onSuccess(callback, param.openId);
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
        if (mContext != null) {
            prefs().edit().putString("nickname", nickname).apply();
        }
    }

    public void logout() {
        mOpenId = 0;
        mNickname = null;
        mAccessToken = null;
        mRefreshToken = null;
        if (mContext != null) {
            prefs().edit().clear().apply();
        }
        // the signed-out user's conversations and messages are not kept for the next user
        com.alibaba.wukong.im.IMStore.getInstance().clear();
        WKManager.onSignedOut(null, null);
    }

    private void signIn(long openId, String domain, String accessToken, String refreshToken, String nickname) {
        mOpenId = openId;
        mDomain = domain;
        mAccessToken = accessToken;
        mRefreshToken = refreshToken;
        if (nickname != null) {
            mNickname = nickname;
        }
        if (mContext != null) {
            prefs().edit()
                    .putLong("openId", openId)
                    .putString("domain", domain)
                    .putString("accessToken", accessToken)
                    .putString("refreshToken", refreshToken)
                    .putString("nickname", mNickname)
                    .apply();
        }
        WKManager.onSignedIn();
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
