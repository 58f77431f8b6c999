package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.base.safe.GroupSafeServer;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalk.config.base.IGaeaConfigMultiproc;
import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.user.profile.UserProfileActivity;
import com.alibaba.android.dingtalkim.activities.creategroup.CreateGroupActivityV3;

import unnamed.LoginRpcClient;
import unnamed.R;
import unnamed.UserEngine;

/** A group's settings page, opened from the chat title's settings entry. */
@RunWith(RobolectricTestRunner.class)
public class ConversationSettingsTest {

    private ConversationImpl group;
    private final List<ActivityController<ConversationSettingsActivity>> pages = new ArrayList<>();
    private final List<ActivityController<ChatMsgActivity>> chats = new ArrayList<>();

    /** Closed pages stop listening for picked people. */
    @After
    public void tearDown() {
        for (ActivityController<ConversationSettingsActivity> page : pages) {
            page.destroy();
        }
        for (ActivityController<ChatMsgActivity> chat : chats) {
            chat.destroy();
        }
    }

    @Before
    public void setUp() {
        ImTestSupport.login(1);
        UserEngine.getInstance().setCurrentUid(1);
        group = new ConversationImpl("settings-group", Conversation.TYPE_GROUP);
        group.mTitle = "Team";
        group.mOwnerId = 1;
        group.mMemberLimit = 3;
        group.mMembers.add(new Member(1, Member.RoleType.MASTER));
        group.mMembers.add(new Member(2, Member.RoleType.MEMBER));
        IMStore.getInstance().putConversation(group);
    }

    /** The settings page as the open chat's title-bar settings entry opens it. */
    private ConversationSettingsActivity openSettings() {
        return openSettings(group);
    }

    private ConversationSettingsActivity openSettings(Conversation conversation) {
        ActivityController<ChatMsgActivity> chat = ImTestSupport.openChat(conversation.conversationId());
        chats.add(chat);
        chat.get().titleMenuBar.getChildAt(0).performClick();
        Intent intent = shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(ConversationSettingsActivity.class.getName(),
                intent.resolveActivity(chat.get().getPackageManager()).getClassName());
        ActivityController<ConversationSettingsActivity> page = Robolectric.buildActivity(ConversationSettingsActivity.class, intent).setup();
        pages.add(page);
        return page.get();
    }

    @Test
    public void addedMembersPastTheLimitAreCheckedAndTheirInvitationToasted() {
        GroupSafeServer.keep(4, false, true);
        ConversationSettingsActivity page = openSettings();
        // two members, the add cell and (for the owner) the delete cell
        assertEquals(4, page.adapter.getCount());
        assertEquals(1, page.adapter.getItemViewType(2));

        page.memberGrid.performItemClick(null, 2, 2);
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertNotNull(picker.getSerializableExtra("intent_key_contact_choose_request"));

        ArrayList<UserIdentityObject> chosen = new ArrayList<>();
        for (long uid : new long[] {3, 4}) {
            UserIdentityObject user = new UserIdentityObject();
            user.uid = uid;
            chosen.add(user);
        }
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("com.workapp.choose.people.from.contact")
                .putExtra("activity_identify", ConversationSettingsActivity.IDENTIFY_ADD_MEMBER)
                .putParcelableArrayListExtra("choose_user_identities", chosen));
        shadowOf(Looper.getMainLooper()).idle();

        // the group holds 3: uid 3 joins, uid 4 is dropped and must confirm an invitation
        assertEquals(3, group.totalMembers());
        assertEquals(3, page.memberList.size());
        assertEquals(page.getString(R.string.dt_im_send_single_join_group_invite_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarRemovalAsksFirstAndSearchOpensForThisChat() {
        group.mIcon = "@icon";
        ConversationSettingsActivity page = openSettings();
        page.findViewById(R.id.conversation_setting_avatar).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        assertEquals("@icon", group.groupIcon());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", group.groupIcon());

        page.findViewById(R.id.conversation_setting_search).performClick();
        Intent search = shadowOf(page).getNextStartedActivity();
        assertTrue(search.getDataString().endsWith("/page/conversation_search.html"));
        assertEquals(group.conversationId(), search.getStringExtra("cid"));
    }

    /** A picked image goes up first: the group's icon is the uploaded image's media id. */
    @Test
    public void aPickedAvatarIsUploadedAndItsMediaIdBecomesTheIcon() throws Exception {
        ConversationSettingsActivity page = openSettings();
        page.findViewById(R.id.conversation_setting_avatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/7");
        byte[] image = {1, 2, 3, 4};
        shadowOf(page.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(image));
        shadowOf(page).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        ImTestSupport.waitFor(() -> com.selrovel.protocol.media.MediaIdManager.isMediaIdString(group.groupIcon()));
        String stored = com.selrovel.protocol.media.MediaIdManager.transferToHttpUrl(group.groupIcon());
        assertTrue(java.util.Arrays.equals(image, java.nio.file.Files.readAllBytes(new java.io.File(android.net.Uri.parse(stored).getPath()).toPath())));
    }

    @Test
    public void singleChatPageShowsThePeerAndOffersAGroupWithThem() {
        LoginRpcClient.Account peer = LoginRpcClient.getInstance().register("+86-13500000077", null, "Bob");
        ConversationImpl chat = new ConversationImpl("1:" + peer.uid, Conversation.TYPE_SINGLE);
        chat.mPeerId = peer.uid;
        IMStore.getInstance().putConversation(chat);
        ConversationSettingsActivity page = openSettings(chat);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.memberGrid.getVisibility());
        assertEquals("Bob", ((TextView) page.findViewById(R.id.new_tv_user_name)).getText().toString());

        page.findViewById(R.id.new_rl_members_add).performClick();
        ContactChooseRequest request = (ContactChooseRequest) shadowOf(page).getNextStartedActivity()
                .getSerializableExtra("intent_key_contact_choose_request");
        assertEquals("IDENTIFIY_SINGLE_CHAT_CONVERSATION_SETTING", request.activityIdentify);
        // the picker starts from the peer and the signed-in user
        assertEquals(2, request.selectedUsers.size());
        assertEquals(peer.uid, request.selectedUsers.get(0).uid);

        page.findViewById(R.id.new_ll_profile).performClick();
        assertEquals(UserProfileActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // the people chosen go to the create-group screen, which makes the group from this chat
        ArrayList<UserIdentityObject> chosen = new ArrayList<>(request.selectedUsers);
        UserIdentityObject third = new UserIdentityObject();
        third.uid = 5;
        chosen.add(third);
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("com.workapp.choose.people.from.contact")
                .putExtra("activity_identify", request.activityIdentify)
                .putParcelableArrayListExtra("choose_user_identities", chosen));
        shadowOf(Looper.getMainLooper()).idle();
        Intent create = shadowOf(page).getNextStartedActivity();
        assertEquals(CreateGroupActivityV3.class.getName(), create.getComponent().getClassName());
        assertEquals(chat.mCid, create.getStringExtra("conversation_id"));
        assertTrue(page.isFinishing());
    }

    /** The add-member check off and the outer-group check on: members blocked from outer groups are named. */
    @Test
    public void outerGroupNamesTheMembersItBlocks() throws Exception {
        GroupSafeServer.keep(7, true, false);
        group.mTag = 2;
        group.mExtension.put("id", "outer");
        group.mExtension.put("bizType", "28");
        java.lang.reflect.Method reader = GaeaConfigInterface.class.getDeclaredMethod("reader");
        reader.setAccessible(true);
        ((IGaeaConfigMultiproc) reader.invoke(GaeaConfigInterface.getInstance())).clearMemoryCache();
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.of(key -> key.equals("add_member_safe_check_android") || key.equals("outer_group_add_member_check_android"),
                (key, defValue) -> key.equals("outer_group_add_member_check_android"), (key, defValue) -> defValue));
        try {
            ConversationSettingsActivity page = openSettings();
            ArrayList<UserIdentityObject> chosen = new ArrayList<>();
            for (long uid : new long[] {6, 7}) {
                UserIdentityObject user = new UserIdentityObject();
                user.uid = uid;
                chosen.add(user);
            }
            page.addMembers(chosen);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("7" + page.getString(R.string.dt_im_group_setting_add_member_check_tip, "Team"), ShadowToast.getTextOfLatestToast());
        } finally {
            GaeaConfigInterface.getInstance().setMockConfig(null);
            ((IGaeaConfigMultiproc) reader.invoke(GaeaConfigInterface.getInstance())).clearMemoryCache();
        }
    }
}
