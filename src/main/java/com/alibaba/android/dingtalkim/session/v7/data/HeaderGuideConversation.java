/*
 * Marks a header guide row and carries one callback that gives both its text and the listener for
 * its close button. The row holds no text of its own, only this callback, which stays null until
 * set.
 */
package com.alibaba.android.dingtalkim.session.v7.data;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

/** A guide row above the conversations, with a close button. */
public class HeaderGuideConversation extends DingtalkConversation {

    public interface HeaderGuideCloseBtnClickListener {
        void onHeadGuideCloseBtnClick();
    }

    public interface HeaderGuideCallback {
        CharSequence getHeaderGuideText();

        HeaderGuideCloseBtnClickListener getHeaderGuideCloseBtnClickListener();
    }

    private HeaderGuideCallback headerGuideCallback;

    public void setHeaderGuideCallback(HeaderGuideCallback callback) {
        this.headerGuideCallback = callback;
    }

    public HeaderGuideCallback getHeaderGuideCallback() {
        return headerGuideCallback;
    }
}
