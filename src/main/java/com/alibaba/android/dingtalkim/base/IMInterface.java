package com.alibaba.android.dingtalkim.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.widgets.PersonStatusView;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.DtMessageModel;
import com.alibaba.android.dingtalkim.base.model.FloatWindowObject;
import com.alibaba.android.dingtalkim.base.model.PersonStatusShowParamObject;
import com.alibaba.android.dingtalkim.base.msgsearch.IMsgViewHolder;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.models.VideoPlayManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.VideoRecordResult;

/**
 * Module entry of the chat module, registered as "module_im". It answers from the IM engine and
 * the chat's own helpers (org, name scheme, group icon, conversations, messages), opens the chat
 * screen and the chat's video recorder; what the sample has no part for (ring tones, search rows,
 * group tips, the face-to-face group page...) answers null, false or empty, or fails with
 * onException("", "no impl"). Text is handed back as given, and a single chat's id is built from
 * its two uids.
 */
@RegisterPlugin("module_im")
public class IMInterface extends BasePlugin {

    /**
     * Narrows a session list, in place: filter drops engine conversations before they are
     * stored, filterDisplay drops built ones before they are shown.
     */
    public interface ConversationFilter {
        void filter(List<Conversation> conversations);

        void filterDisplay(List<DingtalkConversation> conversations);

        /** True while the list should not take in conversation changes. */
        default boolean disableUpdate() {
            return false;
        }
    }

    /** A message picked from favorites to be forwarded. */
    public static class SendMessageObject implements Parcelable {
        public String conversationId;
        public long messageId;

        public SendMessageObject() {
        }

        protected SendMessageObject(Parcel in) {
            conversationId = in.readString();
            messageId = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(conversationId);
            dest.writeLong(messageId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SendMessageObject> CREATOR = new Creator<SendMessageObject>() {
            @Override
            public SendMessageObject createFromParcel(Parcel in) {
                return new SendMessageObject(in);
            }

            @Override
            public SendMessageObject[] newArray(int size) {
                return new SendMessageObject[size];
            }
        };
    }

    /** Chat switches of the module. */
    public static class Settings {
        /** Voice messages are sent while recording. */
        public boolean audioStreamEnabled;
    }

    public final Settings settings = new Settings();

    public static IMInterface getInstance() {
        return PluginManager.getInstance().getPlugin(IMInterface.class);
    }

    public static IMInterface getInterfaceImpl() {
        return getInstance();
    }

    private static void noImpl(ApiEventListener<?> listener) {
        if (listener != null) {
            listener.onException("", "no impl");
        }
    }

    // ---- conversations ----

    /** Id of the single chat of two users: the smaller uid, ':', the larger. */
    public String buildSingleConversationId(long uid1, long uid2, boolean encrypted) {
        return Math.min(uid1, uid2) + ":" + Math.max(uid1, uid2);
    }

    public String getSingleConversationId(long uid1, long uid2, boolean encrypted) {
        return buildSingleConversationId(uid1, uid2, encrypted);
    }

    /** The org a group belongs to, from its extension (0 when it has none). */
    public long getConversationOrgId(Conversation conversation) {
        return ConversationUtils.getOrgId(conversation);
    }

    /** The session the names of a conversation's members are read in: its org, as for notifications. */
    public long getSessionId(Conversation conversation) {
        return ConversationUtils.getOrgId(conversation);
    }

    public DingtalkBaseConsts.NAME_SCHEME getNameScheme(Conversation conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY category) {
        return ConversationUtils.getNameSchemeByCategory(conversation, category);
    }

    public String getGroupIconMediaId(Conversation conversation) {
        return conversation == null ? null : conversation.groupIcon();
    }

    public List<FloatWindowObject> getFloatWindowObjects(Conversation conversation) {
        return Collections.emptyList();
    }

    public boolean isNormalChat(Conversation conversation) {
        return conversation != null;
    }

    public boolean isBizChat(Conversation conversation) {
        return false;
    }

    public boolean isServiceChat(Conversation conversation) {
        return false;
    }

    public boolean isEncryptEnabled() {
        return false;
    }

    public boolean isOrgEncryptOpen(long orgId) {
        return false;
    }

    public void checkClassGroup(String cid, Callback<Boolean> callback) {
        if (callback != null) {
            callback.onSuccess(Boolean.FALSE);
        }
    }

    /** The user's conversations as the IM engine keeps them, most recently changed first. */
    public void listConversations(final ApiEventListener listener) {
        IMEngine.getIMService(ConversationService.class).listConversations(new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (listener != null) {
                    listener.onDataReceived(conversations);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (listener != null) {
                    listener.onException(code, reason);
                }
            }

            @Override
            public void onProgress(List<Conversation> data, int progress) {
            }
        }, 0, Integer.MAX_VALUE);
    }

    public void updateLiveConversations(List<Conversation> conversations) {
    }

    // ---- messages ----

    /** A chat's message by id, as the IM engine keeps it. */
    public void getMessage(String conversationId, long messageId, ApiEventListener<Message> listener) {
        Message message = com.alibaba.wukong.im.IMEngine.getIMService(com.alibaba.wukong.im.MessageService.class)
                .getMessageFromMemory(conversationId, messageId);
        if (listener == null) {
            return;
        }
        if (message != null) {
            listener.onDataReceived(message);
        } else {
            listener.onException("101004", "no message " + messageId + " in " + conversationId);
        }
    }

    /** The messages with these ids, in whichever chat the IM engine keeps them; ids it has not are left out. */
    public void getMessages(List<Long> messageIds, ApiEventListener<List<Message>> listener) {
        List<Message> messages = new ArrayList<>();
        if (messageIds != null) {
            for (Long messageId : messageIds) {
                Message message = messageId == null ? null
                        : IMEngine.getIMService(MessageService.class).getMessageFromMemory(null, messageId);
                if (message != null) {
                    messages.add(message);
                }
            }
        }
        if (listener != null) {
            listener.onDataReceived(messages);
        }
    }

    public DtMessageModel toDtMessageModel(Message message, String conversationId) {
        return null;
    }

    /** Sends text into the conversation through the IM engine. */
    public void sendTextMessage(Conversation conversation, String text) {
        if (conversation != null && text != null) {
            com.alibaba.wukong.im.IMEngine.getIMService(com.alibaba.wukong.im.MessageBuilder.class)
                    .buildTextMessage(text).sendTo(conversation, null);
        }
    }

    /** Readies the IM module before a page uses it (nothing to do without one). */
    public void prepare() {
    }

    public IMsgViewHolder getMsgViewHolder(Activity activity, int messageType) {
        return null;
    }

    // ---- groups ----

    /** Group name made of the members' nicks, joined with "、". */
    public String buildGroupName(List<UserProfileObject> profiles, boolean withSelf) {
        StringBuilder sb = new StringBuilder();
        if (profiles != null) {
            for (UserProfileObject profile : profiles) {
                if (profile == null || profile.nick == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('、');
                }
                sb.append(profile.nick);
            }
        }
        return sb.toString();
    }

    public String buildGroupIcon(List<UserProfileObject> profiles, boolean withSelf) {
        return null;
    }

    public Message createGroupTipMessage(List<UserProfileObject> profiles, int tipType) {
        return null;
    }

    // ---- text ----

    public CharSequence parseEmoji(Context context, CharSequence text, float textSize, boolean animated) {
        return text;
    }

    public CharSequence formatText(Context context, CharSequence text, float textSize, boolean animated) {
        return text;
    }

    public void fetchRingUri(Context context, String ringId, ApiEventListener listener) {
        noImpl(listener);
    }

    /** Shows the status's text in the view. */
    public void showPersonStatus(PersonStatusView view, PersonStatusShowParamObject param) {
        if (view == null || param == null) {
            return;
        }
        view.setVisibility(android.view.View.VISIBLE);
        view.setText(param.status);
    }

    // ---- pages ----

    /** Opens the chat that a link to the chat page names by its "cid"; false for any other link. */
    public boolean handleNavToConversationPage(Activity activity, Uri uri) {
        Uri page = Uri.parse(MainModuleInterface.getInstance().getChatPageUrl());
        if (uri == null || !android.text.TextUtils.equals(uri.getScheme(), page.getScheme())
                || !android.text.TextUtils.equals(uri.getHost(), page.getHost())
                || !android.text.TextUtils.equals(uri.getPath(), page.getPath())) {
            return false;
        }
        String cid = uri.getQueryParameter("cid");
        if (android.text.TextUtils.isEmpty(cid)) {
            return false;
        }
        navToChatPage(activity, cid, null, null);
        return true;
    }

    public void navToChat(Activity activity, String cid, Bundle bundle, boolean finishSelf) {
        navToChatPage(activity, cid, bundle, null);
        if (finishSelf && activity != null) {
            activity.finish();
        }
    }

    public void navToChat(Activity activity, String cid, IntentRewriter rewriter) {
        navToChatPage(activity, cid, null, rewriter);
    }

    /** Opens the chat screen of cid, with the bundle's extras, as the rewriter leaves the intent. */
    public void navToChatPage(Activity activity, String cid, Bundle bundle, IntentRewriter rewriter) {
        if (activity == null || android.text.TextUtils.isEmpty(cid)) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(activity,
                com.alibaba.android.dingtalkim.activities.ChatMsgActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("conversation_id", cid);
        if (rewriter != null) {
            intent = rewriter.onIntentRewrite(intent);
        }
        activity.startActivity(intent);
    }

    public void chooseConversations(Activity activity, Bundle bundle) {
    }

    /** Shows the picked recipients (the bundle's intent_key_message_recipients) in a dialog over the activity. */
    public void showRecipients(Activity activity, Bundle bundle) {
        com.alibaba.android.dingtalkim.fragments.MsgRecipientsSelectResultDialogFragment dialog =
                new com.alibaba.android.dingtalkim.fragments.MsgRecipientsSelectResultDialogFragment();
        dialog.setRecipients(bundle.getParcelableArrayList("intent_key_message_recipients"));
        dialog.show(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(),
                com.alibaba.android.dingtalkim.fragments.MsgRecipientsSelectResultDialogFragment.class.getSimpleName());
    }

    /** Opens the forward page with the bundle's request (what to forward, the mode, the picked chats). */
    public void startForwardActivity(Context context, String title, Bundle bundle) {
        if (context == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(context,
                com.alibaba.android.dingtalkim.activities.MsgForwardActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void openF2fCreateGroup(Activity activity) {
    }

    /** Records a video with the chat's recorder; it answers the activity under requestType. */
    public void startVideoRecord(Activity activity, int requestType, int maxDurationMs) {
        VideoPlayManager.getInstance().startVideoRecordingWithParams(activity, requestType, maxDurationMs, 0, 3000);
    }

    public VideoRecordResult parseVideoRecordResult(Bundle bundle) {
        return null;
    }

    public void onLogin() {
    }

    /** Opens an IM link (scheme "dtmd") in the app's page that handles it. */
    public void openScheme(Context context, Uri uri) {
        if (context == null || uri == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, uri)
                .setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            android.util.Log.w("IMInterface", "no page for " + uri);
        }
    }
}
