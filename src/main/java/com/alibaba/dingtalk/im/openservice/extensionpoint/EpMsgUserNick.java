package com.alibaba.dingtalk.im.openservice.extensionpoint;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.dingtalk.im.openservice.model.Message;

/** An extension point that names the users of a message its own way. */
public class EpMsgUserNick {

    /** The nick to show for a user named name in the message; by default the name itself. */
    public void getUserNick(Message message, String name, ApiCallback<String> callback) {
        callback.onSuccess(name);
    }
}
