package com.alibaba.android.dingtalkim.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.base.safe.GroupSafeServer;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import unnamed.BaseChatEntry;
import unnamed.MenuEntry;
import unnamed.R;
import unnamed.UserEngine;

/** A group's settings page, opened from the chat title's settings entry. */
@RunWith(RobolectricTestRunner.class)
public class ConversationSettingsTest {

    private ConversationImpl group;

    @Before
    public void setUp() {
        ImTestSupport.login(1);
        UserEngine.getInstance().setCurrentUid(1);
        // a group of its own per test: an earlier test's page still listens for picked people
        group = new ConversationImpl("settings-group-" + System.nanoTime(), Conversation.TYPE_GROUP);
        group.mTitle = "Team";
        group.mOwnerId = 1;
        group.mMemberLimit = 3;
        group.mMembers.add(new Member(1, Member.RoleType.MASTER));
        group.mMembers.add(new Member(2, Member.RoleType.MEMBER));
        IMStore.getInstance().putConversation(group);
    }

    /** The settings page as the title bar's settings entry opens it. */
    private ConversationSettingsActivity openSettings() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        BaseChatEntry entry = (BaseChatEntry) PluginManager.getInstance().getPlugin("im_chat_title_menu_setting", MenuEntry.class);
        BaseChatEntry.ChatContext context = new BaseChatEntry.ChatContext();
        context.activity = chat;
        context.conversation = group;
        entry.prepare(context);
        entry.onClick(chat);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(ConversationSettingsActivity.class.getName(),
                intent.resolveActivity(chat.getPackageManager()).getClassName());
        return Robolectric.buildActivity(ConversationSettingsActivity.class, intent).setup().get();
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
}
