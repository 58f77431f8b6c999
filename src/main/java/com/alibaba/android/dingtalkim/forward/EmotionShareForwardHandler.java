package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;

import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shares an emotion package (its id and description) into the picked chats; the page that shares
 * it may add its own step (the delegate) for each chat.
 */
public class EmotionShareForwardHandler extends BaseForwardHandler {

    final String packageId;
    final String packageDesc;
    final transient ActivityLogicInjecter delegate;

    public EmotionShareForwardHandler(String packageId, String packageDesc, ActivityLogicInjecter delegate) {
        this.packageId = packageId;
        this.packageDesc = packageDesc;
        this.delegate = delegate;
    }

    @Override
    protected void share(Activity activity, List<Conversation> targets) {
        for (Conversation target : targets) {
            Map<String, String> fields = new HashMap<>();
            fields.put("emotionPackageId", packageId);
            fields.put("emotionPackageDesc", packageDesc);
            new ChatMessageSender(target).sendCustom(fields);
            if (delegate != null) {
                delegate.doLogic(activity, new Object[]{target, packageId});
            }
        }
        onShared(activity, targets);
    }
}

