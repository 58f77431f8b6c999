package unnamed;

import com.alibaba.wukong.Callback;

/** Keeps the account a binding answered, then hands the answer on. */
public final class AlipayBinder$4 implements Callback<Object> {
    final AlipayBinder binder;
    final Callback<Object> callback;

    public AlipayBinder$4(AlipayBinder binder, Callback<Object> callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object account) {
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
