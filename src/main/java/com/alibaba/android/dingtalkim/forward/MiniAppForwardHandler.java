package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.android.dingtalkim.base.model.MiniAppDo;
import com.alibaba.wukong.im.MessageContent;

import java.util.List;

/** Shares a mini app as a link card: its page, name, description and icon. */
public class MiniAppForwardHandler extends BaseForwardHandler {

    final MiniAppDo miniApp;

    public MiniAppForwardHandler(MiniAppDo miniApp) {
        this.miniApp = miniApp;
    }

    @Override
    protected void share(Activity activity, List<Conversation> targets) {
        sendToAll(activity, targets, new MessageContent.LinkedContent(miniApp.url, miniApp.title,
                miniApp.desc, miniApp.iconUrl));
    }
}

