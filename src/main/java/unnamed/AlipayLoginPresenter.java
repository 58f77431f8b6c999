package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.alipayinterface.AlipayInterface;

/** Decides for an Alipay login entry whether Alipay login can be offered. */
public final class AlipayLoginPresenter {

    final Activity activity;
    final String statisticId;

    public AlipayLoginPresenter(Activity activity, AlipayLoginEntry entry, String statisticId) {
        this.activity = activity;
        this.statisticId = statisticId;
        entry.presenter = this;
    }

    boolean isAlipayAvailable() {
        return AlipayInterface.getInstance().isSdkAvailable();
    }
}
