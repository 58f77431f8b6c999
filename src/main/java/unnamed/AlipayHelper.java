package unnamed;

import com.alibaba.android.dingtalk.alipayinterface.AlipayInterface;
import com.alibaba.android.dingtalk.wallet.setting.AlipaySettingContract;

import android.text.TextUtils;

/**
 * The Alipay settings page's presenter, handed to its view when made. Biometric payment shows
 * when the Alipay SDK is there and an account is bound; unbinding forgets the bound account.
 */
public final class AlipayHelper implements AlipaySettingContract.Presenter {
    private final AlipaySettingContract.View view;

    public AlipayHelper(AlipaySettingContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void queryVerifyIdentityInfo() {
        boolean available = AlipayInterface.getInstance().isSdkAvailable() && !TextUtils.isEmpty(AlipayAccountStore.getAccount());
        view.refreshBioPaymentItem(available, available ? ResourceUtils.getString(R.string.dt_alipay_bio_payment_on) : null);
    }

    @Override
    public void navToBioPaymentSettings() {
        AlipayInterface.getInstance().preVerifyAlipay(view.getActivity());
    }

    @Override
    public void unbindAlipay() {
        AlipayAccountStore.setAccount(null);
        view.onUnBind();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
