package com.alibaba.android.dingtalkim.session.v7.data;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

/** The one row a category list shows when it holds no conversation: a tip and maybe a button. */
public class EmptyTipConversation extends DingtalkConversation {

    public interface EmptyActionBtnClickListener {
        void onEmptyActionBtnClick();
    }

    public interface EmptyTipCallback {
        CharSequence getEmptyTipText();

        CharSequence getEmptyActionBtnText();

        boolean isShowEmptyActionBtn();

        EmptyActionBtnClickListener getEmptyActionBtnClickListener();
    }

    private EmptyTipCallback emptyTipCallback;

    public void setEmptyTipCallback(EmptyTipCallback callback) {
        this.emptyTipCallback = callback;
    }

    public EmptyTipCallback getEmptyTipCallback() {
        return emptyTipCallback;
    }
}
