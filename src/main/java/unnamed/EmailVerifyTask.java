/*
 * Runs email verification by opening a web page instead of calling an RPC. identify registers a
 * local receiver for the identify-finish broadcast, packs action, mobile, tmpCode, email,
 * historyId, login email and target into a Bundle, reads them back, and navigates to the email
 * page with an intent rewriter built from those values. When the page later broadcasts that it is
 * finished, the receiver passes the intent to the base onIdentifyFinish.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.android.user.identify.tasks.IdentifyBaseTask;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

public final class EmailVerifyTask extends IdentifyBaseTask {

    /**
     * This is a local receiver, so it gets only in-app broadcasts. It hands the finish intent to
     * onIdentifyFinish and ignores a null intent.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            onIdentifyFinish(intent);
        }
    };

    public EmailVerifyTask(Activity activity, String currentAppKey) {
        super(activity, currentAppKey);
    }

    @Override
    public final void identify(IdentifyParams params) {
        super.identify(params);
        // Empty strings are the defaults when params is not EmailVerifyParams, so the page still
        // opens, with a blank email, login email and target.
        String email = "";
        String loginEmail = "";
        String target = "";

        if (params instanceof EmailVerifyParams) {
            EmailVerifyParams verifyParams = (EmailVerifyParams) params;
            email = verifyParams.email;
            loginEmail = verifyParams.loginEmail;
            target = verifyParams.targetUrl;
        }
        AnalyticsTracker.traceStart("Login", "Login", params.traceStep);

        // The receiver is registered before navigating, so a finish broadcast sent by the email
        // page is already listened for.
        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction("action_key_identify_finish");
        SpmTracker.getInstance().registerLocalReceiver(finishReceiver, activity, finishFilter);

        Bundle bundle = new Bundle();
        bundle.putString("intent_key_identify_action", action);
        bundle.putString("intent_key_identify_mobile", phoneNumber);
        bundle.putString("intent_key_identify_tmpcode", tmpCode);
        bundle.putString("intent_key_identify_email", email);
        bundle.putLong("intent_key_identify_history_id", historyId);
        bundle.putString("intent_key_identify_login_email", loginEmail);
        bundle.putString("TARGET", target);
        // If activity is null the method only logs and returns, but the receiver registration
        // above has already been attempted.
        if (activity == null) {
            ProfileLogger.warn("UserNavigator", "nav2EmailVerifyPage, params is null", new Object[0]);
            return;
        }
        String navAction = bundle.getString("intent_key_identify_action");
        String navMobile = bundle.getString("intent_key_identify_mobile");
        String navTmpCode = bundle.getString("intent_key_identify_tmpcode");
        String navEmail = bundle.getString("intent_key_identify_email");
        // historyId was always put into the bundle above, so the -1 default applies only when the
        // key is missing.
        long navHistoryId = bundle.getLong("intent_key_identify_history_id", -1L);
        String navLoginEmail = bundle.getString("intent_key_identify_login_email");
        String navTarget = bundle.getString("TARGET");
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity)
                .to("https://verify.example/page/verify_by_email.html",
                        new EmailVerifyIntentRewriter(navMobile, navEmail, navTmpCode, navHistoryId, navLoginEmail, navAction, navTarget));
    }

    @Override
    public final String getIdentifyType() {
        return "mail";
    }

    @Override
    public final String getStatisticsType() {
        return "mail";
    }

    public static final class EmailVerifyParams extends IdentifyParams {

        public String loginEmail;
        public String targetUrl;
        private String email;

        /**
         * The third argument is stored as email. loginEmail and targetUrl are public and must be
         * set by the caller after construction.
         */
        public EmailVerifyParams(String phone, String tmpCode, String redirectType) {
            super(phone, tmpCode);
            email = redirectType;
        }
    }
}
