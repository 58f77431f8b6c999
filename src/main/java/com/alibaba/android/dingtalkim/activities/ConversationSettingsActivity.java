/*
 * Builds a conversation settings page in code, loads the conversation named by "cid" (from the
 * extras or the URL), and closes the page if the id is missing or the load fails. bind fills the
 * title and the plugin rows; for a group it also loads the members, turns each one into a profile
 * in memberList, and refreshes the grid. The grid adds an add cell and, for an unrestricted owner,
 * a delete cell. The people picker answers by a local broadcast that chosenReceiver sends to
 * addMembers or createGroup, depending on its identity. A picked avatar is copied to a cache file,
 * uploaded, and its media id is set as the icon.
 */
package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.IMDialogUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.upload.UploadObserver;
import com.alibaba.wukong.upload.UploadParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import unnamed.ActivityLauncher;
import unnamed.BaseSettingMenuPlugin;
import unnamed.ConversationChecker;
import unnamed.ConversationSettingContainer;
import unnamed.ActivityUtils;
import unnamed.ChatMenuItem;
import unnamed.ConversationSettingAdapter;
import unnamed.GroupOperationChecker;
import unnamed.ImLogger;
import unnamed.R;
import unnamed.ResourceIds2;
import unnamed.StreamUtils;
import unnamed.UploadServiceDelegate;
import unnamed.UserEngine;

/**
 * A conversation's settings page, opened by its settings URL with the conversation's "cid". A
 * group's page: the group's avatar (a menu to remove, reset or pick it), its members in a grid with
 * an add cell (and, for the owner, a delete cell), the "all members" entry, the rows of the
 * settings container's group chat menu slot and the search in the conversation. A single chat's
 * page: the rows of the registered single-chat settings plugins (the peer's profile with the add
 * member entry, the functions) and the search.
 */
public class ConversationSettingsActivity extends DingtalkBaseActivity {

    static final String TAG = "ConversationSettingsActivity";
    /** The registered rows of a single chat's settings, in order. */
    static final String[] SINGLE_CHAT_ROWS = {"im_conversationSetting_menu_user_profile_plugin", "im_single_conversationSetting_menu_func_plugin"};
    /** The picker's answer names this page. */
    static final String IDENTIFY_ADD_MEMBER = "IDENTIFY_CONVERSATION_SETTING_ADD_MEMBER";
    /** The single chat's picker answers under this name: a group is made of the chosen people. */
    static final String IDENTIFY_SINGLE_CHAT_ADD_MEMBER = "IDENTIFIY_SINGLE_CHAT_CONVERSATION_SETTING";
    private static final String ACTION_CHOSEN = "com.workapp.choose.people.from.contact";

    /**
     * Stays null until the conversation loads; canHandleClick and getConversation both depend on
     * it.
     */
    DingtalkConversation chatInfo;
    Activity hostActivity;
    /**
     * When non-null it goes into the page args under "entry".
     */
    String memberEntry;
    MemberGridAdapter adapter;
    /**
     * Holds UserProfileObject items only; several methods cast each element to that type.
     */
    final List<Object> memberList = new ArrayList<>();
    /**
     * The organization id from ConversationUtils.getOrgIdOrLocal, or its local fallback.
     */
    long groupId;
    String groupName;
    /**
     * Set once, to the page's creation time in milliseconds.
     */
    long searchId;
    /**
     * A single cache file that each new avatar pick overwrites.
     */
    String avatarPath;
    TextView titleView;
    GridView memberGrid;
    /**
     * Non-null only while an add-members call is in flight; dismissLoading closes it and sets it
     * back to null.
     */
    ProgressDialog loading;
    LinearLayout rows;
    /**
     * Once this list is non-empty the rows have been built, so bindRows adds nothing on later
     * binds.
     */
    final List<BaseSettingMenuPlugin> rowPlugins = new ArrayList<>();

    /**
     * Both picker flows answer on the same action, so the identity string decides which handler
     * runs; the chosen list may be null, and both handlers return early when it is.
     */
    private final BroadcastReceiver chosenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<UserIdentityObject> chosen = intent.getParcelableArrayListExtra("choose_user_identities");
            if (IDENTIFY_ADD_MEMBER.equals(intent.getStringExtra("activity_identify"))) {
                addMembers(chosen);
            } else if (IDENTIFY_SINGLE_CHAT_ADD_MEMBER.equals(intent.getStringExtra("activity_identify"))) {
                createGroup(chosen);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        searchId = System.currentTimeMillis();
        avatarPath = new java.io.File(getCacheDir(), "group_avatar.jpg").getPath();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setId(R.id.conversation_setting_avatar);
        titleView.setOnClickListener(new AvatarMenuListener(this));
        root.addView(titleView);
        memberGrid = new GridView(this);
        memberGrid.setId(R.id.conversation_setting_members);
        // Five members per row.
        memberGrid.setNumColumns(5);
        adapter = new MemberGridAdapter(this);
        memberGrid.setAdapter(adapter);
        memberGrid.setOnItemClickListener(new MemberItemClickListener(this));
        // A height of 0 with weight 1 gives the grid the space left over by the rows below it.
        root.addView(memberGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        root.addView(rows);
        root.addView(row(R.id.conversation_setting_all_members, R.string.conversation_setting_all_members, new AllMemberClickListener(this)));
        root.addView(row(R.id.conversation_setting_search, R.string.conversation_setting_search, new ConversationSearchClickListener(this)));
        // The links page gets the same cid this page was opened with.
        root.addView(row(R.id.conversation_setting_links, R.string.conversation_setting_links,
                v -> startActivity(new Intent(this, ConversationLinksActivity.class).putExtra("conversation_id", cid()))));
        setContentView(root);
        LocalBroadcastManager.getInstance(this).registerReceiver(chosenReceiver, new IntentFilter(ACTION_CHOSEN));
        // The receiver is registered before the load, so a picker answer can arrive while chatInfo
        // is still null; addMembers returns early in that case.
        loadConversation();
    }

    private TextView row(int id, int text, View.OnClickListener listener) {
        TextView row = new TextView(this);
        row.setId(id);
        row.setText(text);
        row.setOnClickListener(listener);
        return row;
    }

    /** The cid of the extras, else of the URL. */
    private String cid() {
        String cid = getIntent().getStringExtra("cid");
        Uri uri = getIntent().getData();
        if (TextUtils.isEmpty(cid) && uri != null) {
            cid = uri.getQueryParameter("cid");
        }
        return cid;
    }

    private void loadConversation() {
        String cid = cid();
        if (TextUtils.isEmpty(cid)) {
            finish();
            return;
        }
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                bind(conversation);
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logStrings(TAG, "conversation not loaded: ", code, " ", reason);
                finish();
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, cid);
    }

    /**
     * Runs on the first load and again after a member is removed. Each run replaces the grid's
     * members entirely, while bindRows only adds rows the first time.
     */
    void bind(Conversation conversation) {
        chatInfo = DingtalkConversation.castToDisplay(conversation, true);
        groupName = conversation.title();
        groupId = ConversationUtils.getOrgIdOrLocal(conversation);
        titleView.setText(conversation.title());
        bindRows(conversation);
        // A single chat hides the avatar title, the grid and the all-members row, and returns
        // before any member load.
        if (!ConversationChecker.isGroupConversation(conversation)) {
            titleView.setVisibility(View.GONE);
            memberGrid.setVisibility(View.GONE);
            findViewById(R.id.conversation_setting_all_members).setVisibility(View.GONE);
            return;
        }
        conversation.getMembers(new Callback<List<Member>>() {
            @Override
            public void onSuccess(List<Member> members) {
                List<UserProfileObject> profiles = new ArrayList<>();
                // Each member's openId is used as the user id when looking up a profile.
                for (Member member : members) {
                    profiles.add(profileOf(member.openId()));
                }
                // The list is cleared only after the new profiles are ready, so the grid never
                // shows a half-built list.
                memberList.clear();
                memberList.addAll(profiles);
                adapter.update();
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logStrings(TAG, "members not loaded: ", code, " ", reason);
            }

            @Override
            public void onProgress(List<Member> data, int progress) {
            }
        });
    }

    /** The rows from the registry: the container's group chat menus, or the single chat's plugins. */
    private void bindRows(Conversation conversation) {
        // Stops a rebind, such as the one after a removal, from adding the same rows twice.
        if (!rowPlugins.isEmpty()) {
            return;
        }
        List<Object> plugins = new ArrayList<>();
        // A group takes the container's group chat menus; a single chat looks up each name in
        // SINGLE_CHAT_ROWS, in that order.
        if (ConversationChecker.isGroupConversation(conversation)) {
            ConversationSettingContainer container = new ConversationSettingContainer();
            container.conversation = conversation;
            plugins.addAll(container.settingGroupChatMenus());
        } else {
            for (String name : SINGLE_CHAT_ROWS) {
                plugins.add(PluginManager.getInstance().getPlugin(name, BaseSettingMenuPlugin.class));
            }
        }
        // All rows share this one context, which points at this page and the conversation.
        BaseSettingMenuPlugin.ChatContext context = new BaseSettingMenuPlugin.ChatContext();
        context.activity = this;
        context.conversation = conversation;
        for (Object o : plugins) {
            // Anything that is not a BaseSettingMenuPlugin, null included, fails instanceof and
            // gets no row.
            if (o instanceof BaseSettingMenuPlugin) {
                BaseSettingMenuPlugin plugin = (BaseSettingMenuPlugin) o;
                plugin.setChatContext(context);
                rows.addView(plugin.createView());
                rowPlugins.add(plugin);
            }
        }
    }

    /**
     * Falls back to a bare profile whose nick is the uid's digits, so uid 1234 is shown as "1234".
     */
    static UserProfileObject profileOf(long uid) {
        UserProfileObject profile = UserEngine.getInstance().getUserProfile(uid);
        if (profile == null) {
            profile = new UserProfileObject();
            profile.uid = uid;
            profile.nick = String.valueOf(uid);
        }
        return profile;
    }

    public Conversation getConversation() {
        return chatInfo == null ? null : chatInfo.mConversation;
    }

    /** Clicks are taken once the conversation is loaded and while the page is not closing. */
    boolean canHandleClick() {
        return chatInfo != null && !isFinishing();
    }

    /**
     * "cid" is added only once the conversation has loaded.
     */
    @Override
    public Map<String, String> getPageArgs() {
        Map<String, String> args = new HashMap<>();
        Conversation conversation = getConversation();
        if (conversation != null) {
            args.put("cid", conversation.conversationId());
        }
        if (memberEntry != null) {
            args.put("entry", memberEntry);
        }
        return args;
    }

    /** Opens the people picker; its choice comes back by broadcast and is added to the group. */
    static void showAddMemberDialog(ConversationSettingsActivity activity) {
        ArrayList<UserIdentityObject> selected = new ArrayList<>();
        for (Object o : activity.memberList) {
            selected.add(UserIdentityObject.getUserIdentityObject((UserProfileObject) o));
        }
        ContactChooseRequest request = new ContactChooseRequest().builder()
                .setNotifyByBroadcast(true)
                .setActivityIdentify(IDENTIFY_ADD_MEMBER)
                .setSelectedUsers(selected)
                .request;
        Bundle args = new Bundle();
        args.putSerializable("intent_key_contact_choose_request", request);
        ContactInterface.getInstance().startContactChoose(activity, args);
    }

    /** The members other than the owner, in a list; a tap removes that member. */
    static void showDeleteMemberDialog(final ConversationSettingsActivity activity) {
        final Conversation conversation = activity.getConversation();
        final List<UserProfileObject> removable = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Object o : activity.memberList) {
            UserProfileObject user = (UserProfileObject) o;
            if (user.uid != conversation.getOwnerId()) {
                removable.add(user);
                names.add(user.nick);
            }
        }
        new com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog.Builder(activity)
                .setItems(names.toArray(new CharSequence[0]), (dialog, which) -> {
                    List<Long> uids = new ArrayList<>();
                    uids.add(removable.get(which).uid);
                    IMEngine.getIMService(ConversationService.class).removeMembers(new Callback<List<Long>>() {
                        @Override
                        public void onSuccess(List<Long> removed) {
                            activity.bind(conversation);
                        }

                        @Override
                        public void onException(String code, String reason) {
                            ActivityUtils.showToast(code, reason);
                        }

                        @Override
                        public void onProgress(List<Long> data, int progress) {
                        }
                    }, conversation.conversationId(), uids);
                })
                .show();
    }

    /** The chosen people, less those already members, are added to the group. */
    void addMembers(List<UserIdentityObject> chosen) {
        Conversation conversation = getConversation();
        if (conversation == null || chosen == null) {
            return;
        }
        List<UserProfileObject> users = new ArrayList<>();
        List<Long> uids = new ArrayList<>();
        for (UserIdentityObject identity : chosen) {
            boolean member = false;
            for (Object o : memberList) {
                member |= ((UserProfileObject) o).uid == identity.uid;
            }
            if (!member) {
                users.add(profileOf(identity.uid));
                uids.add(identity.uid);
            }
        }
        if (uids.isEmpty()) {
            return;
        }
        // Stays up until dismissLoading runs, either from the callback or in onDestroy.
        loading = ProgressDialog.show(this, null, null);
        // The new profiles and the group-setting dialog type are passed to AddMemberCallback
        // together with the call.
        IMEngine.getIMService(ConversationService.class).addMembers(
                new AddMemberCallback(this, users, IMDialogUtils.ADD_MEMBER_DIALOG_TYPE.GROUP_SETTING),
                conversation.conversationId(), uids);
    }

    /**
     * The chosen people (the peer among them) are handed to the create-group screen, which makes the
     * group from this chat; the page then closes.
     */
    void createGroup(List<UserIdentityObject> chosen) {
        if (chosen == null || chosen.isEmpty()) {
            return;
        }
        com.alibaba.android.dingtalk.userbase.ContactInterface.getInstance()
                .shareUserList("key_share_data_create_group_select_users_result", chosen);
        startActivity(new Intent(this, com.alibaba.android.dingtalkim.activities.creategroup.CreateGroupActivityV3.class)
                .putExtra("conversation_id", getConversation().conversationId()));
        finish();
    }

    /** The added members join the grid. */
    static void refreshMembers(ConversationSettingsActivity activity, List<UserProfileObject> added) {
        if (added != null) {
            activity.memberList.addAll(added);
            activity.adapter.update();
        }
    }

    /**
     * Safe to call more than once, because loading is set back to null after it is dismissed.
     */
    static void dismissLoading(ConversationSettingsActivity activity) {
        if (activity.loading != null) {
            activity.loading.dismiss();
            activity.loading = null;
        }
    }

    /** Sets the group's icon to the media id (empty: the automatic icon). */
    static void updateGroupAvatar(final ConversationSettingsActivity activity, String mediaId) {
        Conversation conversation = activity.getConversation();
        if (conversation == null) {
            return;
        }
        IMEngine.getIMService(ConversationService.class).updateIcon(new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                ImLogger.logStrings(TAG, "group avatar updated");
            }

            @Override
            public void onException(String code, String reason) {
                ActivityUtils.showToast(code, reason);
            }

            @Override
            public void onProgress(Void data, int progress) {
            }
        }, conversation.conversationId(), mediaId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that comes with a content Uri is used. If the copy fails, a toast
        // shows the error and nothing is uploaded.
        if (requestCode == ActivityLauncher.REQUEST_PICK_AVATAR && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The picked image is copied to avatarPath and uploaded; its media id becomes the icon.
            try (java.io.InputStream in = getContentResolver().openInputStream(data.getData());
                 java.io.OutputStream out = new java.io.FileOutputStream(avatarPath)) {
                StreamUtils.copy(in, out);
            } catch (java.io.IOException e) {
                ActivityUtils.showToast(null, e.getMessage());
                return;
            }
            UploadParams params = new UploadParams();
            params.filePath = avatarPath;
            params.bizType = "groupAvatar";
            UploadServiceDelegate.getInstance().doUploadFile(params, new UploadObserver() {
                @Override
                public void onUploadFinished(String filePath, String mediaId) {
                    if (!TextUtils.isEmpty(mediaId)) {
                        updateGroupAvatar(ConversationSettingsActivity.this, mediaId);
                    }
                }
            });
        }
    }

    /**
     * The receiver is unregistered first, so no picker answer arrives while the plugins are being
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chosenReceiver);
        for (BaseSettingMenuPlugin plugin : rowPlugins) {
            plugin.onDestroy();
        }
        dismissLoading(this);
        super.onDestroy();
    }

    /**
     * The member grid: the members (drawn by the settings adapter), then the add cell (type 1) and,
     * for the owner, the delete cell (type 2).
     */
    static final class MemberGridAdapter extends BaseAdapter {
        private final ConversationSettingsActivity activity;
        private final ConversationSettingAdapter members;

        MemberGridAdapter(ConversationSettingsActivity activity) {
            this.activity = activity;
            this.members = new ConversationSettingAdapter(activity);
        }

        void update() {
            members.setList(activity.memberList);
            notifyDataSetChanged();
        }

        /**
         * True only when the current user owns the conversation and GroupOperationChecker does not
         * restrict it.
         */
        private boolean canDelete() {
            Conversation conversation = activity.getConversation();
            return conversation != null && conversation.getOwnerId() == UserEngine.getInstance().getUid()
                    && !GroupOperationChecker.isRestricted(conversation, null);
        }

        @Override
        public int getCount() {
            return members.getCount() + 1 + (canDelete() ? 1 : 0);
        }

        @Override
        public int getViewTypeCount() {
            // Three view types keep the recycler from passing a member cell's view to an add or
            // delete cell, or the other way round.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            int n = members.getCount();
            return position < n ? 0 : position == n ? 1 : 2;
        }

        @Override
        public Object getItem(int position) {
            return members.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == 0) {
                return members.getView(position, convertView, parent);
            }
            // The add and delete cells reuse a recycled TextView when one is offered.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
            cell.setText(type == 1 ? R.string.conversation_setting_add_member : R.string.conversation_setting_delete_member);
            return cell;
        }
    }
}
