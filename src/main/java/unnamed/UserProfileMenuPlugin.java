/*
 * Builds the profile header and add-member row in one-to-one chat settings. createView inflates
 * once, wires the profile click, loads the name and avatar through refreshProfile, sets up the
 * add-member row and registers a conversation change listener. The listener refreshes the profile
 * when this conversation's extension changes, and onDestroy removes it again. selectedMembers
 * carries members picked on an earlier add-member click so later clicks reuse them.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.ConversationSettingUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.List;

@RegisterPlugin(value = "im_conversationSetting_menu_user_profile_plugin", description = "单聊设置里面的用户信息", cacheType = PluginCacheType.NO_CACHE)
public class UserProfileMenuPlugin extends BaseSettingMenuPlugin {
    private AvatarImageView avatarView;
    private TextView nameView;
    private View addMemberView;
    /**
     * Filled by the picker callback on the first add-member click. A null result leaves the list
     * unchanged. Once it is nonempty, clicks pass it straight to the other
     * ConversationSettingUtils.a overload instead of opening the picker.
     */
    private final ArrayList<UserProfileObject> selectedMembers = new ArrayList<>();

    @Override
    public final View createView() {
        if (null != contentView) {
            return contentView;
        }
        inflateView(ImR.layout.con_setting_menu_item_profile_and_add_member);

        avatarView = (AvatarImageView) contentView.findViewById(BaseR.id.new_tv_avatar_oto);
        nameView = (TextView) contentView.findViewById(BaseR.id.new_tv_user_name);
        addMemberView = contentView.findViewById(BaseR.id.new_rl_members_add);

        contentView.findViewById(ImR.id.new_ll_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A host moreClickListener takes over the profile click completely.
                if (null != chatContext.moreClickListener) {
                    chatContext.moreClickListener.onClick(v);
                    return;
                }
                if (chatContext.conversation != null) {
                    long uId = ConversationUtils.E(chatContext.conversation);
                    // The variant with a trailing true is used only when ConversationUtils.z holds
                    // for the conversation.
                    if (chatContext.conversation != null && ConversationUtils.z(chatContext.conversation)) {
                        ContactInterface.a().a(chatContext.activity, uId, true);
                    } else {
                        ContactInterface.a().a(chatContext.activity, uId);
                    }
                }
            }
        });

        refreshProfile();
        // First visibility pass: the row is GONE when the conversation is restricted or
        // hasPermission(1001) holds, else VISIBLE. The next check can still force GONE.
        if (ConversationChecker.isRestricted(chatContext.conversation) || hasPermission(1001)) {
            addMemberView.setVisibility(View.GONE);
        } else {
            addMemberView.setVisibility(View.VISIBLE);
        }
        // The intent extra counts as true when absent, and hideAddMember must be false. For
        // example, an intent with the extra set to false hides the row even if the pass above made
        // it visible. The click listener is attached only on this branch.
        if (chatContext.activity.getIntent().getBooleanExtra("intent_key_cs_show_add_member", true) && !chatContext.hideAddMember) {
            addMemberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpmTracker.getStatistics().uploadClickPropsWithSpmD("Click_AddNewMember", getSpmProps());
                    final Activity activity = chatContext.activity;
                    final Conversation conversation = chatContext.conversation;
                    if(!selectedMembers.isEmpty()){
                        ConversationSettingUtils.a(activity, conversation, selectedMembers, "IDENTIFIY_SINGLE_CHAT_CONVERSATION_SETTING");
                        return;
                    }
                    ConversationSettingUtils.a(activity, conversation, true, "IDENTIFIY_SINGLE_CHAT_CONVERSATION_SETTING", new SafeCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            List<UserProfileObject> members = (List<UserProfileObject>) data;
                            if (members != null) {
                                selectedMembers.clear();
                                selectedMembers.addAll(members);
                            }
                        }
                    });
                }
            });
        } else {
            addMemberView.setVisibility(View.GONE);
        }
        // Registration happens once per inflated view, because repeat createView calls return
        // early above. onDestroy removes this same listener instance.
        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(conversationListener);
        return contentView;
    }

    @Override
    public final int getLayoutId() {
        return ImR.layout.con_setting_menu_item_profile_and_add_member;
    }

    /**
     * Reacts only to conversations whose id equals the current one. It syncs that conversation
     * before refreshProfile so the profile reads updated data.
     */
    ConversationChangeListener conversationListener = new ConversationChangeListener() {
        @Override
        public final void onExtensionChanged(List<Conversation> list) {
            super.onTopChanged(list);
            for (Conversation conversation : list) {
                if (chatContext.conversation != null && conversation.conversationId().equals(chatContext.conversation.conversationId())) {
                    chatContext.conversation.sync();
                    refreshProfile();
                }
            }
        }
    };

    /**
     * Does nothing without a conversation. It loads the peer profile for the uid from
     * ConversationUtils.E through a callback wrapped with the activity. On success the name view
     * and avatar show the display name from ContactInterface.
     */
    private void refreshProfile() {
        if (chatContext.conversation == null) {
            return;
        }
        final long uid = ConversationUtils.E(chatContext.conversation);
        ContactInterface.a().a(uid, SpmTracker.getCallbackFactory().newCallback(new ApiEventListener() {
            @Override
            public void onDataReceived(Object data) {
                UserProfileObject userProfileObject = (UserProfileObject) data;
                if (null != userProfileObject) {
                    String nickname = ContactInterface.a().a(userProfileObject);
                    avatarView.a(nickname, userProfileObject.avatarMediaId);
                    nameView.setText(nickname);
                }
            }

            @Override
            public void onException(String code, String reason) {
                // On failure the error is logged, the avatar is drawn from the uid as text with no
                // media id, and the name is cleared. For example, uid 42 gives avatar text "42".
                Logger.log("im", null, StringUtils.concat(new String[]{"singlechat getHeader profile error s:", code, " s1:", reason}));
                avatarView.a(String.valueOf(uid), null);
                nameView.setText("");
            }

            @Override
            public void onProgress(Object o, int i) {

            }
        }, ApiEventListener.class, chatContext.activity));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removes the listener that createView registered, after the base class's own teardown.
        IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(conversationListener);
    }

}
