/*
 * Starts SMS identification by sending the user to the verify page. identify runs the base task's
 * identify first, then starts a trace, then navigates with a rewriter that fills the intent with
 * the number, the scene and a statistic id. The number is split at its first dash into an area
 * code and a phone number.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.user.identify.tasks.IdentifyBaseTask;
import com.alibaba.android.user.login.LoginUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

/**
 * Identification by an SMS code: opens the verify page for the number in the task's scene
 * ("login", "register" ...), where the code is sent and typed.
 */
public final class SmsIdentifyTask extends IdentifyBaseTask {

    /** The number to verify, "+86-13800138000". */
    public static final class Params extends IdentifyBaseTask.Params {
        public Params(String mobile) {
            super(mobile, null, null);
        }
    }

    public SmsIdentifyTask(Activity activity, String scene) {
        super(activity, scene);
    }

    @Override
    public void identify(IdentifyParams identifyParams) {
        super.identify(identifyParams);
        // The trace step is "Register" only for the "register" scene; every other scene traces as
        // "Login".
        AnalyticsTracker.traceStart("Login", "register".equals(scene) ? "Register" : "Login", identifyParams.traceStep);
        final String mobile = identifyParams.mobile == null ? "" : identifyParams.mobile;
        // A statistic id set in params wins over the task's own statisticId field.
        final String statId = params != null && params.statisticId != null ? params.statisticId : statisticId;
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(RouteConstants.VERIFY_URL, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                // For "+86-13800138000", dash is 3, so the area code is "+86" and the phone is
                // "13800138000".
                int dash = mobile.indexOf('-');
                // A leading dash (index 0) or no dash falls back to the default area code, so
                // "-138..." keeps its default area code and drops only the dash.
                intent.putExtra("areaCode", dash > 0 ? mobile.substring(0, dash) : LoginUtils.getDefaultAreaCode());
                // With no dash, the whole string is the phone; a null mobile was turned into ""
                // above, so the extra is an empty phone, not null.
                intent.putExtra("phone", dash >= 0 ? mobile.substring(dash + 1) : mobile);
                intent.putExtra("TARGET", scene);
                intent.putExtra("statisticId", statId);
                return intent;
            }
        });
    }

    @Override
    public String getIdentifyType() {
        return "sms";
    }

    @Override
    public String getVerifyChannel() {
        return "sms";
    }
}
