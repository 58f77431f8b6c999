package com.alibaba.android.dingtalkim.plugininterface;

import android.app.Activity;
import android.text.Spannable;

import com.alibaba.wukong.im.Message;

/** Styles parts of a chat message's text (links, highlights) before it is shown. */
public interface IMessageContentTextStylePlugin {
    /** How the bubble draws styled text. */
    class StyleContext {
        public int linkColor;
    }

    void apply(Activity activity, Message message, StyleContext styleContext, Spannable spannable);
}
