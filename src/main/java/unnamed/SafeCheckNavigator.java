/*
 * Either opens a safe-check page or continues at once. When checking is requested and
 * BaxiaEnabledCheck allows it, it navigates to the page and attaches the factor binder to the
 * launching intent; otherwise it calls proceed on the binder directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.doraemon.navigator.IntentRewriter;

public final class SafeCheckNavigator {
    public static void openAccountSafeCheck(Context activity, boolean needCheck, final FactorLogicBinder factorLogic) {
        if (needCheck && BaxiaEnabledCheck.isEnabled()) {
            String qrUrl = "https://qr.example/account_safe_check.html";
            SpmTracker.getNavigator(activity).to(qrUrl, new IntentRewriter() {
                @Override
                public final Intent onIntentRewrite(Intent intent) {
                    if (factorLogic != null) {
                        Bundle bundle = new Bundle();
                        // The binder travels as an extra under this key, and the intent is
                        // returned even when no binder is added.
                        bundle.putBinder("intent_key_factor_logic_binder", factorLogic);
                        if (intent != null) {
                            intent.putExtras(bundle);
                        }
                    }
                    return intent;
                }
            });
        } else {
            factorLogic.proceed();
        }
    }
}
