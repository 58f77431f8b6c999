package com.alibaba.android.teleconf.impls;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

import unnamed.AppContextHolder;
import unnamed.CallLauncher;
import unnamed.ConfStateChecker;
import unnamed.JsonUtils3;
import unnamed.TeleConfMoziHelper;
import unnamed.TeleConfNavigator;

/**
 * The meeting module's entry for the other modules. The screen projection logs under its name;
 * a chat's group call (its member picker's result) starts here as the call records' picker starts
 * it; whether a meeting runs, and the chat of the running meeting, are answered from the
 * engine's current session; the entry's other calls keep the interface's answers.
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

    /** A meeting or talk runs on this device: the current session between its creating and its end. */
    @Override
    public boolean isInConference() {
        return ConfStateChecker.isBusy(ConfEngine.getInstance().getCurrentSession());
    }

    /** Every meeting of this module is a video meeting (the camera may be off). */
    @Override
    public boolean isVideoConfRunning() {
        return isInConference();
    }

    /** The conversation is the chat of the running meeting, as the meeting's info names it. */
    @Override
    public boolean isConferenceConversation(String cid) {
        IConfSession session = ConfEngine.getInstance().getCurrentSession();
        if (cid == null || !ConfStateChecker.isBusy(session) || session.getConfInfo() == null) {
            return false;
        }
        String extInfo = session.getConfInfo().getExtInfo();
        return extInfo != null && cid.equals(JsonUtils3.parseJsonToMap(extInfo).get("chat_conversation_id"));
    }

    @Override
    public boolean isConferenceConversation(Conversation conversation) {
        return conversation != null && isConferenceConversation(conversation.conversationId());
    }
}
