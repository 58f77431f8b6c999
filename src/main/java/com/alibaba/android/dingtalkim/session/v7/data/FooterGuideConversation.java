/*
 * Marks a footer row in the session list and carries the callback that supplies its text; the
 * callback stays null until set.
 */
package com.alibaba.android.dingtalkim.session.v7.data;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

/** A guide row below the conversations. */
public class FooterGuideConversation extends DingtalkConversation {

    public interface FooterGuideCallback {
        CharSequence getFooterGuideText();
    }

    private FooterGuideCallback footerGuideCallback;

    public void setFooterGuideCallback(FooterGuideCallback callback) {
        this.footerGuideCallback = callback;
    }

    public FooterGuideCallback getFooterGuideCallback() {
        return footerGuideCallback;
    }
}
