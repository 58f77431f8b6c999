package com.alibaba.android.teleconf.mozi.presenter;

import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.request.JoinConfRequest;
import com.alibaba.android.teleconf.mozi.activity.JoinConfIntent;
import com.alibaba.android.teleconf.mozi.activity.TeleConfIntentAction;

/** The meeting page and its presenter: the presenter picks the page (pre-create, pre-join, calling, incoming, running) from the launch action and the session. */
public interface ConfPageContainerContract {

    interface View {
        void showPreCreate(CreateConfRequest request);

        void showPreJoin(JoinConfIntent intent, JoinConfRequest request);

        void showCalling();

        void showIncoming();

        void showRunning();

        void showRunningFromPreCreate(CreateConfRequest request);

        void onError(String msg);
    }

    interface Presenter {
        void handleAction(TeleConfIntentAction action);

        void grantPermission();

        void lackPermission();

        void rejectUnMuteSystemMic();

        void popToSelectConfMember(String cid);
    }
}
