package com.alibaba.android.dingtalkim.activities;

import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;

import unnamed.MainThreadHandler;

/** Runs on the "third_msg" thread: hands a name card to the main thread, which sends it. */
final class ThirdPartyMsgSender implements Runnable {
    final ChatMsgActivity activity;
    private final NamecardDo namecard;

    ThirdPartyMsgSender(ChatMsgActivityReceiver receiver, NamecardDo namecard) {
        this.activity = receiver.getActivity();
        this.namecard = namecard;
    }

    @Override
    public void run() {
        MainThreadHandler.get().post(new ThirdPartyMsgRunnable(this, namecard));
    }
}
