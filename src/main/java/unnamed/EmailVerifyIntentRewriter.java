/*
 * Carries the values of an e-mail identity verification into the navigator's intent for the verify
 * page. The constructor captures them once, and onIntentRewrite copies each one onto the intent
 * under a fixed extra key. Because of this, applying the same rewriter again adds the same extras.
 */
package unnamed;

import android.content.Intent;

import com.alibaba.doraemon.navigator.IntentRewriter;

/** Puts the e-mail verification's account, codes and target on the intent of the e-mail verify page. */
public final class EmailVerifyIntentRewriter implements IntentRewriter {

    private final String mobile;
    private final String email;
    private final String tmpCode;
    private final long historyId;
    private final String loginEmail;
    private final String action;
    private final String target;

    public EmailVerifyIntentRewriter(String mobile, String email, String tmpCode, long historyId, String loginEmail, String action, String target) {
        this.mobile = mobile;
        this.email = email;
        this.tmpCode = tmpCode;
        this.historyId = historyId;
        this.loginEmail = loginEmail;
        this.action = action;
        this.target = target;
    }

    @Override
    public Intent onIntentRewrite(Intent intent) {
        intent.putExtra("intent_key_identify_mobile", mobile);
        intent.putExtra("intent_key_identify_email", email);
        intent.putExtra("intent_key_identify_tmpcode", tmpCode);
        intent.putExtra("intent_key_identify_history_id", historyId);
        intent.putExtra("intent_key_identify_login_email", loginEmail);
        intent.putExtra("intent_key_identify_action", action);
        intent.putExtra("TARGET", target);
        return intent;
    }
}
