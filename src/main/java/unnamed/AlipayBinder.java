/*
 * Runs an Alipay SDK authorisation for a business type and turns its answer into a Callback:
 * success carries the account read from the result bundle, anything else the SDK's status and
 * memo. bind stores nothing; wrapping the callback in SaveAccountCallback stores a successful
 * account in AlipayAccountStore first.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalk.alipayinterface.AlipayInterface;
import com.alibaba.android.dingtalk.alipayinterface.AlipayResultCallBack;
import com.alibaba.wukong.Callback;

/**
 * Binds an Alipay account through the Alipay SDK's authorisation: status "9000" answers the
 * account named in the result; any other status is the failure's code.
 */
public final class AlipayBinder {
    static final String AUTH_SUCCESS = "9000";
    static final String KEY_ACCOUNT = "alipay_account";

    public static final class Holder {
        public static final AlipayBinder INSTANCE = new AlipayBinder();

        private Holder() {
        }
    }

    private AlipayBinder() {
    }

    public void bind(Activity activity, String bizType, final Callback<Object> callback) {
        // The auth info is "biz_type=" plus bizType, e.g. "biz_type=login" for bizType "login".
        AlipayInterface.getInstance().auth(activity, "biz_type=" + bizType, new AlipayResultCallBack() {
            // Payment results are ignored; only authorisation answers reach the callback.
            @Override
            public void onPayResult(String resultStatus, String memo, String result) {
            }

            @Override
            public void onAuthResult(String resultStatus, String memo, Bundle resultBundle) {
                // A "9000" status with a null bundle still goes to onException with code "9000",
                // not to onSuccess.
                if (AUTH_SUCCESS.equals(resultStatus) && resultBundle != null) {
                    callback.onSuccess(resultBundle.getString(KEY_ACCOUNT));
                } else {
                    callback.onException(resultStatus, memo);
                }
            }
        });
    }

    /** Keeps the account a binding answered, then hands the answer on. */
    public static final class SaveAccountCallback implements Callback<Object> {
        final AlipayBinder binder;
        final Callback<Object> callback;

        public SaveAccountCallback(AlipayBinder binder, Callback<Object> callback) {
            this.binder = binder;
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object account) {
            // Stored before the wrapped callback hears of it, so the account is already readable
            // in its onSuccess; a null account clears the stored one.
            AlipayAccountStore.setAccount((String) account);
            callback.onSuccess(account);
        }

        @Override
        public void onException(String code, String reason) {
            callback.onException(code, reason);
        }

        @Override
        public void onProgress(Object data, int progress) {
        }
    }
}
