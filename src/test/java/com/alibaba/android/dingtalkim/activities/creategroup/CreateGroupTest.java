/*
 * Runs the group-creation screen under Robolectric through three user flows, plus one check of its
 * presenter. Each test first logs in as uid 1, sets that uid as current and saves a profile for
 * it, because the screen builds its member list and org line from the current user. The first flow
 * goes from a single chat, to its settings, to a people-picker result broadcast, to the create
 * page, and then to the confirm-invite channel. It finds the new group through groupsFrom, which
 * matches on the from_cid extension. The helper keep saves the profiles whose nicks the pickers
 * list, and clickRow taps a row by the text its adapter reports.
 */
package com.alibaba.android.dingtalkim.activities.creategroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.user.contact.activities.ContactChooseActivity;
import com.alibaba.android.user.contact.activities.MemberDeleteActivity;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.activities.ConversationSettingsActivity;
import com.alibaba.android.dingtalkim.base.safe.GroupSafeServer;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.UserEngine;

/**
 * The create-group screen: a group made from a single chat's settings (opened from the chat's title
 * bar), and its members picked and taken off.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupTest {

    /**
     * Scans every stored conversation and keeps those whose from_cid extension equals cid. Calling
     * equals on the known cid means a conversation with no such extension gives false and is
     * skipped. The result is an empty list when nothing matches.
     */
    private static List<Conversation> groupsFrom(String cid) {
        List<Conversation> groups = new ArrayList<>();
        for (Conversation conversation : IMStore.getInstance().listConversations()) {
            if (cid.equals(conversation.extension("from_cid"))) {
                groups.add(conversation);
            }
        }
        return groups;
    }

    /**
     * Creation must wait until an invite is confirmed. It is expected only after the confirmInvite
     * message, and then the page finishes and opens the new group's chat.
     */
    @Test
    public void membersWhoMustConfirmAreInvitedFirstThenTheGroupIsMadeAndOpens() {
        // Logging in and setting the current uid are both done, so the IM side and the user engine
        // agree on who "me" is.
        ImTestSupport.login(1);
        UserEngine.getInstance().setCurrentUid(1);
        // The profile has one org employment, whose org name the create page is expected to show
        // as the group's owning org.
        com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject me =
                new com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject();
        me.uid = 1;
        me.nick = "me";
        com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject job =
                new com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject();
        job.orgId = 100;
        job.orgName = "Acme";
        me.orgEmployees = java.util.Collections.singletonList(job);
        UserEngine.getInstance().saveProfile(me);
        // Registers uid 8, one of the two users chosen below, with the group-safety server using
        // the flags shown. The rest of the test relies on creation holding back until the invite
        // is confirmed.
        GroupSafeServer.keep(8, false, true);
        // A single chat between uid 1 and peer 7, with both added as members so the settings
        // screen sees both sides.
        ConversationImpl single = new ConversationImpl("1:7", Conversation.TYPE_SINGLE);
        single.mPeerId = 7;
        single.mMembers.add(new Member(1, Member.RoleType.MEMBER));
        single.mMembers.add(new Member(7, Member.RoleType.MEMBER));
        IMStore.getInstance().putConversation(single);

        ActivityController<ChatMsgActivity> chat = ImTestSupport.openChat(single.conversationId());
        // The first child of the chat's title menu bar opens the conversation settings; the intent
        // it starts is used to build that screen.
        chat.get().titleMenuBar.getChildAt(0).performClick();
        ConversationSettingsActivity settings = Robolectric.buildActivity(ConversationSettingsActivity.class,
                shadowOf(chat.get()).getNextStartedActivity()).setup().get();
        ArrayList<UserIdentityObject> chosen = new ArrayList<>();
        // Uid 7 is already the chat's peer and uid 8 is new, so the picked set overlaps the
        // existing chat by one user.
        for (long uid : new long[] {7, 8}) {
            UserIdentityObject user = new UserIdentityObject();
            user.uid = uid;
            user.nick = "u" + uid;
            chosen.add(user);
        }
        // Stands in for the contact picker's result. The activity_identify value routes the
        // broadcast to the single-chat settings handler, which is expected to start the create
        // page.
        LocalBroadcastManager.getInstance(settings).sendBroadcast(new Intent("com.workapp.choose.people.from.contact")
                .putExtra("activity_identify", "IDENTIFIY_SINGLE_CHAT_CONVERSATION_SETTING")
                .putParcelableArrayListExtra("choose_user_identities", chosen));
        // Idling the main looper delivers the local broadcast, so the settings screen has started
        // the create page before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        CreateGroupActivityV3 page = Robolectric.buildActivity(CreateGroupActivityV3.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The current user plus uids 7 and 8 gives a member count of "3"; peer 7 is not counted
        // twice.
        assertEquals(page.getString(R.string.member_count, "3"),
                ((TextView) page.findViewById(R.id.tv_group_member_count)).getText().toString());
        assertEquals("Acme", ((TextView) page.findViewById(R.id.tv_enterprise_belong_to_name)).getText().toString());

        // The first click must not create anything: no conversation with from_cid "1:7" exists
        // yet.
        page.findViewById(R.id.btn_create_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(groupsFrom("1:7").isEmpty());

        // Publishes what the confirm dialog would send on the im.create channel. The payload has
        // isPromptNextTime set to true, and this releases the held creation.
        JSONObject confirmed = new JSONObject();
        confirmed.put("isPromptNextTime", true);
        LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel("im.create").publish("confirmInvite", false, confirmed);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one group is made from the single chat, with all 3 members. The page finishes
        // and starts ChatMsgActivity with the new conversation's id.
        List<Conversation> groups = groupsFrom("1:7");
        assertEquals(1, groups.size());
        assertEquals(3, groups.get(0).totalMembers());
        assertTrue(page.isFinishing());
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatMsgActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(groups.get(0).conversationId(), opened.getStringExtra("conversation_id"));
        // The chat controller was built outside Robolectric's per-test activity handling, so it is
        // destroyed here.
        chat.destroy();
    }

    /**
     * Saves a minimal profile under its own uid and returns it, so a caller can also pass it to
     * the one-argument saveProfile, as is done for the current user.
     */
    private static com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject keep(long uid, String nick) {
        com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject profile =
                new com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject();
        profile.uid = uid;
        profile.nick = nick;
        UserEngine.getInstance().saveProfile(profile, uid);
        return profile;
    }

    /** Clicks the list's row showing the text (rows are people's names). */
    private static void clickRow(ListView list, String text) {
        // Compares text with each adapter item through equals, so the items must equal the plain
        // string. The first match is clicked, with its position also passed as the row id; if
        // nothing matches, an AssertionError names the missing text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /**
     * A keyboard is modelled by the container's height: 1600 with no keyboard and 800 while it is
     * shown. Focus must survive the shrink and be dropped when the full height returns.
     */
    @Test
    public void theTitleFieldLetsGoOfItsFocusWhenTheKeyboardHides() {
        ImTestSupport.login(1);
        UserEngine.getInstance().setCurrentUid(1);
        UserEngine.getInstance().saveProfile(keep(1, "me"));
        CreateGroupActivityV3 page = Robolectric.buildActivity(CreateGroupActivityV3.class).setup().get();
        android.view.View container = page.findViewById(R.id.container);
        android.view.View title = page.findViewById(R.id.edt_conversation_title);
        // The first full-height layout sets the baseline that the later resizes are compared with.
        container.layout(0, 0, 480, 1600);
        title.requestFocus();
        // Shrinking to half height acts as the keyboard appearing; the title keeps its focus.
        container.layout(0, 0, 480, 800);
        assertTrue(title.hasFocus());
        // Going back to full height acts as the keyboard hiding, and the title then loses focus.
        container.layout(0, 0, 480, 1600);
        assertFalse(title.hasFocus());
    }

    @Test
    public void membersArePickedInThePeoplePickerAndTakenOffOnTheMembersPage() {
        ImTestSupport.login(1);
        UserEngine.getInstance().setCurrentUid(1);
        UserEngine.getInstance().saveProfile(keep(1, "me"));
        keep(4107, "Ann");
        keep(4108, "Bob");
        CreateGroupActivityV3 page = Robolectric.buildActivity(CreateGroupActivityV3.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = page.findViewById(R.id.group_member_grid_view);
        TextView count = page.findViewById(R.id.tv_group_member_count);

        // the cell before the last adds members: the people picker
        grid.performItemClick(null, grid.getAdapter().getCount() - 2, 0);
        // The picker is built from the intent that the grid's add cell started, so it gets the
        // page's request extras.
        ContactChooseActivity picker = Robolectric.buildActivity(ContactChooseActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        clickRow(picker.findViewById(R.id.contact_choose_list), "Ann");
        clickRow(picker.findViewById(R.id.contact_choose_list), "Bob");
        picker.findViewById(R.id.contact_choose_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The current user plus the two picked users gives "3".
        assertEquals(page.getString(R.string.member_count, "3"), count.getText().toString());

        // the last cell takes members off: Bob is unchecked
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        MemberDeleteActivity members = Robolectric.buildActivity(MemberDeleteActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ListView list = members.findViewById(R.id.contact_choose_list);
        // The members page lists only the two picked users, not the current user, so it has 2
        // rows.
        assertEquals(2, list.getAdapter().getCount());
        // Unchecking one user and pressing done takes that user off, which leaves the count at
        // "2".
        clickRow(list, "Bob");
        members.findViewById(R.id.contact_choose_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.member_count, "2"), count.getText().toString());
    }

    @Test
    public void aSceneGroupKeepsTheSceneTypeItIsOpenedWith() {
        ImTestSupport.login(1);
        UserEngine.getInstance().setCurrentUid(1);
        UserEngine.getInstance().saveProfile(keep(1, "me"));
        CreateGroupActivityV3 page = Robolectric.buildActivity(CreateGroupActivityV3.class).setup().get();
        // A separate presenter is built over the page, which is passed as both constructor
        // arguments. initIntent reads the scene-group type and the scene type from the intent, and
        // getOrgSceneType must return the scene type unchanged.
        unnamed.CreateGroupPresenter presenter = new unnamed.CreateGroupPresenter(page, page);
        presenter.initIntent(new Intent().putExtra("intent_key_type", "sceneGroup").putExtra("intent_key_scene_type", "externalGroup"));
        assertEquals("externalGroup", presenter.getOrgSceneType());
    }
}
