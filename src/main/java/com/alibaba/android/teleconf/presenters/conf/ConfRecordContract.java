package com.alibaba.android.teleconf.presenters.conf;

import com.alibaba.dingtalk.telebase.models.TelBizNumInfo;

/** How the call-record pages and the page hosting them talk. */
public interface ConfRecordContract {

    /** The host of the record lists: the settings menu and the user's business number. */
    interface OnFragmentDataChangeListener {
        void onSettingMenuChanged();

        TelBizNumInfo getBizInfo();
    }

    /** Told when the business number changes. */
    interface OnBizInfoChangListener {
        void onBizInfoChanged(boolean canShowTitle, TelBizNumInfo bizNumInfo);
    }
}
