/*
 * Declares the view side of the voice-call record list. The record adapter calls back into it for
 * row taps and asks it about paging and the detail button.
 */
package com.alibaba.android.teleconf.home.voip.record;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;
import com.alibaba.android.teleconf.data.ConfRecordItem;
import com.alibaba.android.teleconf.data.TeleConfRecordObject;

/** The voice-call record list as its adapter reaches it. */
public interface TeleVoipRecordContract {

    interface View extends BaseView<BasePresenter> {
        void removeRecord(TeleConfRecordObject record);

        void showLoading();

        void dismissLoading();

        /**
         * False hides the detail button on every record row.
         */
        boolean isRecordDetailEnabled();

        /**
         * The adapter checks this on each count, and false keeps the load footer hidden whatever
         * the load state.
         */
        boolean isEnableLoadMore();

        void gotoRecordDetail(ConfRecordItem record);

        void gotoFeedback(String msgId, long conversationId);

        void gotoDingDetail(String entryId);

        void showInviteDialog(long conversationCid, String entryId);

        void onRecordClicked(TeleConfRecordObject record);

        void onRecordLongClicked(TeleConfRecordObject record);

        void showError(String title, String errMsg);

        boolean isActive();
    }
}
