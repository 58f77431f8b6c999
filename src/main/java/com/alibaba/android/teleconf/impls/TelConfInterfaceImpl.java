package com.alibaba.android.teleconf.impls;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

import unnamed.AppContextHolder;
import unnamed.CallLauncher;
import unnamed.TeleConfMoziHelper;
import unnamed.TeleConfNavigator;

/**
 * The meeting module's entry for the other modules. The screen projection logs under its name;
 * a chat's group call (its member picker's result) starts here as the call records' picker starts
 * it; the entry's other calls keep the interface's answers until the module's own ones come in.
 */
public class TelConfInterfaceImpl extends TelConfInterface {

    /** The module's start task hands the application's creation on: the meeting SDK starts once. */
    @Override
    public void onApplicationCreate() {
        TeleConfMoziHelper.init(AppContextHolder.getInstance().getContext());
    }

    /**
     * A chat's title-bar call: a single chat starts a video talk with the peer; any other chat
     * opens the video meeting's pre-create page from the chat (the meeting goes back to the chat
     * to pick members once it runs, after the group's meeting permission check). Nothing to answer.
     */
    @Override
    public Object a(Activity activity, Conversation conversation) {
        if (conversation.type() == Conversation.TYPE_SINGLE) {
            TeleConfNavigator.getInstance().startSingleTalkConf(activity, ConversationUtils.getPeerUid(conversation), null);
        } else {
            TeleConfNavigator.getInstance().navToPreCreateConf(activity, conversation.conversationId(), null);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void startVoipConference(Activity activity, List<?> users, Bundle extras) {
        CallLauncher.startVoipConf(activity, (List<UserIdentityObject>) users, extras);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void startVideoConference(Activity activity, List<?> users, Bundle extras) {
        CallLauncher.startVideoCall(activity, (List<UserIdentityObject>) users, extras);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void startConference(Activity activity, List<?> users, Bundle extras) {
        CallLauncher.startConfCall(activity, (List<UserIdentityObject>) users, extras);
    }
}
