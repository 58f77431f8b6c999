/*
 * Reacts to the messaging SDK's auth broadcasts by tearing down the signed-in session and sending
 * the user back to login. onReceive stores the quick-login flag, the SDK's temp token and its
 * kick-out message, and tells several modules the user logged out. It then branches on the action.
 * LOGOUT and KICKOUT both clear caches, may show a toast, and call handleExpiredSession, which
 * uses the stored fields to choose between password-free login and the normal login screen.
 * KICKOUT also resets more modules and reboots the process, while LOGIN only logs.
 */
package com.alibaba.android.rimet.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.moban.config.MobanConfigInterface;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.tools.ProcessRebootManager;
import com.alibaba.android.rimet.R;
import com.alibaba.android.rimet.RimetDDContext;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.flashminiutesinterface.FlashMinutesInterface;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.wukong.WKManager;

import unnamed.ActivityUtils;
import unnamed.AppContextHolder;
import unnamed.LoginNavigator;
import unnamed.Logger;
import unnamed.MobanRegistry;
import unnamed.PreferenceHelper;
import unnamed.UserEngine;

public class TokenExpireReceiver extends BroadcastReceiver {

    /**
     * These fields carry values from onReceive into handleExpiredSession, so they must be set
     * before it is called.
     */
    private Context context;
    private String tempToken;
    private String kickOutMsg;

    /**
     * Static so the one-second throttle below holds across receiver instances.
     */
    private static long lastLogoutTime;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;

        // Saved to preferences as well; together with tempToken it decides the toast: with quick
        // login on and a temp token present, no logout message is shown.
        boolean quickLogin = ContactInterface.getInstance().getConfigBoolean("general_quick_login_enable", false);
        PreferenceHelper.putBoolean("general_quick_login_enable", quickLogin);

        tempToken = WKManager.getTempToken();
        kickOutMsg = WKManager.getKickOutMsg();

        SearchInterface.getInstance().onLogout();

        ((RimetDDContext) AppContextHolder.getInstance().appContext).unRegisterAccountReceiver();

        TelConfInterface.getInstance().onLogout();

        LifecycleMonitor lifecycleListener = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        // Read once, before teardown, and used only to gate the toasts; handleExpiredSession
        // checks the background state again on its own.
        boolean isForeground = !lifecycleListener.isBackground();
        if ("com.alibaba.wukong.auth.LOGOUT".equals(intent.getAction())) {
            // This local hides the field: the toast and reports here use the intent's
            // kick_out_reason, while handleExpiredSession passes the SDK's kick-out message from
            // the field.
            String kickOutMsg = intent.getStringExtra("kick_out_reason");
            Logger.log("user_lg", "TokenExpireReceiver","ACTION_REFRESH_TOKEN_EXPIRE go to logout");

            Logger.log("user_logout", "TokenExpireReceiver", "EVENT_AUTH_LOGOUT, " + kickOutMsg);
            // Falls back to the generic logged-out string when the intent gives no reason; the
            // toast and trackLogout below use the same fallback.
            ContactInterface.getInstance().reportLoginStatus("fail", TextUtils.isEmpty(kickOutMsg) ? this.context.getString(R.string.account_has_logout) : kickOutMsg);
            ((RimetDDContext) AppContextHolder.getInstance().appContext).unregisterXpn();
            LiveInterface.getInstance().onLogout();
            FlashMinutesInterface.getInstance().onLogout();
            AccountInterface.getInstance().onLogout();
            ((RimetDDContext) AppContextHolder.getInstance().appContext).clearLocalCache();
            if (isForeground) {
                if (!quickLogin || TextUtils.isEmpty(tempToken)) {
                    if(TextUtils.isEmpty(kickOutMsg)) {
                        ActivityUtils.showToast(this.context.getString(R.string.account_has_logout));
                    } else {
                        ActivityUtils.showToast(kickOutMsg);
                    }
                }
            }
            handleExpiredSession();

            // Example: LOGOUT broadcasts at uptime 5000 and 5600 ms give a difference of 600, not
            // over 1000, so realm re-init and the template reset run once; a third at 6200 ms
            // (1200 after 5000) runs them again.
            final long now = SystemClock.uptimeMillis();
            if (now - lastLogoutTime > 1000) {
                lastLogoutTime = now;
                RealmInterface.getInstance().init2();
                MobanRegistry.reset();
            }
            ContactInterface.getInstance().trackLogout("TokenExpireReceiver", "logout", TextUtils.isEmpty(kickOutMsg) ? this.context.getString(R.string.account_has_logout) : kickOutMsg);
        } else if ("com.alibaba.wukong.auth.KICKOUT".equals(intent.getAction())) {
            // On kick-out the reason comes from the "msg" extra instead, and it is used as is,
            // with no fallback string.
            String kickOutMsg = intent.getStringExtra("msg");

            Logger.log("user_lg", "TokenExpireReceiver", "ACTTION_KICKOUT go to logout");

            Logger.log("user_logout", "TokenExpireReceiver", "EVENT_AUTH_KICKOUT, " + kickOutMsg);
            ContactInterface.getInstance().reportLoginStatus("fail", kickOutMsg);
            ((RimetDDContext) AppContextHolder.getInstance().appContext).unregisterXpn();
            LiveInterface.getInstance().onLogout();
            FlashMinutesInterface.getInstance().onLogout();
            AccountInterface.getInstance().onLogout();
            AccountInterface.getInstance().onKickOut();
            ((RimetDDContext) AppContextHolder.getInstance().appContext).clearLocalCache();
            UserEngine.getInstance().onKickOut();

            // Same rule as for logout: the toast shows only in the foreground, and not when quick
            // login can go ahead with a temp token.
            if (isForeground) {
                if (!quickLogin || TextUtils.isEmpty(tempToken)) {
                    ActivityUtils.showToast(kickOutMsg);
                }
            }
            // Runs before the module resets and the reboot below; it skips navigation if a process
            // reboot is already in progress.
            handleExpiredSession();

            RealmInterface.getInstance().init2();
            MobanConfigInterface.getInstance().onKickOut();
            MobanRegistry.reset();
            MailInterface.getInstance().onKickOut();
            ContactInterface.getInstance().onKickOut();

            ContactInterface.getInstance().trackLogout("TokenExpireReceiver", "kick_out", kickOutMsg);
            // The process restarts only after every module above has been reset for the kick-out
            // scene.
            ProcessRebootManager.getInstance().reboot(ProcessRebootManager.RebootScene.SCENE_KICKOUT);
        } else if ("com.alibaba.wukong.auth.LOGIN".equals(intent.getAction())) {
            Logger.log("user_lg", "TokenExpireReceiver", "clearProtocolRequest go to logout");
        }

        AccountInterface.getInstance();
        String[] objects = {intent.getAction(), String.valueOf(isForeground)};
    }

    private void handleExpiredSession() {
        // No navigation while a process reboot is underway.
        if(ProcessRebootManager.getInstance().rebooting) {
            return;
        }
        LifecycleMonitor lifecycleListener = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        // A logout in the background only logs here; the login screen is not opened until some
        // other path brings the user back.
        if (lifecycleListener != null && lifecycleListener.isBackground()) {
            Logger.log("user_logout", "TokenExpireReceiver", "logout when is background");
            return;
        }

        // A null or empty tempToken opens the normal login screen; otherwise password-free login
        // is tried with the token and the SDK's kick-out message.
        if (TextUtils.isEmpty(tempToken)) {
            Logger.log("user_logout", "TokenExpireReceiver", "go login token null");
            AccountInterface.getInstance().navigateToLogin(context, true);
        } else {
            Logger.log("user_logout", "TokenExpireReceiver", "go login no pwd login");
            LoginNavigator.loginWithTempToken(context, tempToken, kickOutMsg);
        }
    }
}
