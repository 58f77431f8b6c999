package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;
import java.util.List;

/**
 * A reminder link opened the page ("remind_type" in its data): the picked chat opens at once with
 * the reminder's link, and the chat takes it from there.
 */
public class RemindForwardHandler extends BaseForwardHandler {

    /** The page's part of a reminder forward: the chat opens directly. */
    public static class RemindForwarAtyLogic implements Serializable {
    }

    final RemindForwarAtyLogic logic;

    public RemindForwardHandler(RemindForwarAtyLogic logic) {
        this.logic = logic;
    }

    @Override
    public boolean isSupportMultiple() {
        return false;
    }

    @Override
    protected boolean needConfirm() {
        return false;
    }

    @Override
    protected void share(Activity activity, List<Conversation> targets) {
        if (activity == null || targets.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("remind_uri", activity.getIntent().getData());
        IMInterface.getInstance().navToChat(activity, targets.get(0).conversationId(), bundle, true);
    }
}

