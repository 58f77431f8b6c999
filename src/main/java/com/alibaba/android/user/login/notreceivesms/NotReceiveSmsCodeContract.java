package com.alibaba.android.user.login.notreceivesms;

import com.alibaba.android.dingtalk.userbase.model.UpstreamTokenObject;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;

/** The page for a user who gets no SMS code: send one upstream instead, or use the SIM. */
public interface NotReceiveSmsCodeContract {

    interface View extends BaseView<Presenter> {
        void sendSmsInitSuccess(UpstreamTokenObject upstreamToken);

        void sendSmsInitFailed();

        void simInitFailed();

        void showError(String code, String reason);
    }

    interface Presenter extends BasePresenter {
        void initSendSms(String countryCode, String mobile);

        void initSim(String countryCode, String mobile);
    }
}
