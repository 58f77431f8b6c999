package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * Picks the chat in which to use an emotion package: nothing is sent; the package page's delegate
 * is handed the chat (and the package) and the forward page closes.
 */
public class EmotionConversationPickerHandler extends BaseForwardHandler {

    final String packageId;
    final String packageDesc;
    final transient ActivityLogicInjecter delegate;

    public EmotionConversationPickerHandler(String packageId, String packageDesc, ActivityLogicInjecter delegate) {
        this.packageId = packageId;
        this.packageDesc = packageDesc;
        this.delegate = delegate;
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
        if (delegate != null && !targets.isEmpty()) {
            delegate.doLogic(activity, new Object[]{targets.get(0), packageId});
        }
        if (activity != null) {
            activity.finish();
        }
    }
}

