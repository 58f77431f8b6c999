package com.alibaba.android.dingtalk.live.ui.linkmic;

import android.os.Message;

/** Hears a link-mic dialog's choices; message.what tells which (4 reject or time out, 5 accept). */
public interface LinkMicDialogListener {

    void onLinkMicClick(Message message);
}
