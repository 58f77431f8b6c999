/*
 * Tests the participants panel, a dialog opened from the meeting page's "Participants(N)" button,
 * where N counts the members. Most tests open a meeting as host or guest through MeetingScreen and
 * act through the panel, a member's action sheet and, where one appears, a confirm dialog's
 * positive button. They then poll the other members' sessions in MeetingScreen.OTHERS with waitFor
 * until the change arrives. Panel rows refresh in batches, so tests idle the main looper for a
 * second before reading rows. The helpers below find a member's row, walk a view tree for
 * contrast, drive the contact picker and read the page's tile order.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.UserAgent;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.android.mozisdk.conf.service.ConfNickLockService;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziAddMembersModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfUserModel;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfAppService;
import com.alibaba.android.mozisdk.bean.BeanContext;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.CreateConfIntent;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;
import com.alibaba.android.teleconf.mozi.v3.view.TagLayout;
import com.alibaba.android.teleconf.mozi.view.SlashIconFontView;
import com.alibaba.android.user.contact.activities.ContactChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AlirtcConfSession;
import unnamed.ConfFlags;
import unnamed.LoginRpcClient;
import unnamed.MemberRoleUtils;
import unnamed.SharedPrefsHelper;
import unnamed.ServiceLocator;
import unnamed.SimpleConfRpcService;
import unnamed.TeleConfNavigator;

/**
 * The participants panel: its list, members' own mutes, the host's mute-all, the host's actions on one
 * member (mute, remove, co-host and host, pin), its rows' tags, invites, a caller calling off a callee, and its
 * words, tags and Mic icons read on its sheet in both themes.
 */
@RunWith(RobolectricTestRunner.class)
public class ParticipantsPanelTest {

    @Test
    public void aMembersOwnMuteReachesTheOthersAndTheHostMutesEveryoneAfterConfirming() throws InterruptedException {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1", "g2");
        final IConfSession host = MeetingScreen.session();
        final AlirtcConfSession g1 = MeetingScreen.OTHERS.get(0);
        final AlirtcConfSession g2 = MeetingScreen.OTHERS.get(1);
        View page = screen.getWindow().getDecorView();
        // While the host's mic is open its button reads "Silence". Both other sessions must then
        // see the host's mic closed.
        MeetingScreen.tap(page, "Silence");
        waitFor(() -> !g1.getMember("host").isMicOpen() && !g2.getMember("host").isMicOpen());
        // Taps are forgotten before the next tap, which flips the mic back on.
        MeetingScreen.forgetTaps();
        MeetingScreen.tap(page, "Unmute");
        waitFor(() -> g1.getMember("host").isMicOpen() && g2.getMember("host").isMicOpen());

        // 3 counts the host and the two other members.
        MeetingScreen.tap(page, "Participants(3)");
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(MeetingScreen.withText(panel, "nickg1"));
        assertNotNull(MeetingScreen.withText(panel, "nickg2"));
        MeetingScreen.forgetTaps();
        MeetingScreen.tap(panel, "Mute all");
        // Tapping Mute all only opens a confirm dialog, so the other members' mics are still open
        // at this point.
        assertTrue(g2.isMicOpen());
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(android.R.id.button1).performClick();
        // Both other sessions must carry the all-muted media flag, and g2's mic must be closed
        // both in its own session and as g1 sees it.
        waitFor(() -> ConfFlags.isAllMuted(g1.getConfInfo().mediaFlag) && ConfFlags.isAllMuted(g2.getConfInfo().mediaFlag)
                && !g2.isMicOpen() && !g1.getMember("g2").isMicOpen());
        // The host's own mic stays open after mute-all.
        assertTrue(host.isMicOpen());
    }

    @Test
    public void theHostMutesAndRemovesOneMemberWhileAGuestCannot() throws InterruptedException {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1", "g2");
        final AlirtcConfSession g1 = MeetingScreen.OTHERS.get(0);
        AlirtcConfSession g2 = MeetingScreen.OTHERS.get(1);
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Participants(3)");
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        // Tapping a member's name opens that member's action sheet, which is the latest dialog.
        MeetingScreen.tap(panel, "nickg1");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Mute");
        waitFor(() -> !g1.isMicOpen());
        // Only the tapped member is muted, and the other keeps its mic open.
        assertTrue(g2.isMicOpen());

        MeetingScreen.tap(panel, "nickg1");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove");
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Remove may open a confirm dialog. Its positive button is clicked only if one is present.
        if (confirm.findViewById(android.R.id.button1) != null) {
            confirm.findViewById(android.R.id.button1).performClick();
        }
        // The removed member's session ends while the remaining member's session keeps running.
        waitFor(() -> g1.getState() == IConfSession.ConfState.Ended);
        assertEquals(IConfSession.ConfState.Running, g2.getState());

        // A new meeting is opened, this time as a guest, whose panel counts 2 members.
        screen = MeetingScreen.asGuest("weekly");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Participants(2)");
        panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A guest's panel has no Mute all, and the host's row opens a sheet with no Remove.
        assertNull(MeetingScreen.withText(panel, "Mute all"));
        MeetingScreen.tap(panel, "Host");
        assertNull(MeetingScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove"));
    }

    @Test
    public void aMemberWithTheMeetingOpenRemovedByTheHostHasItsPageClosedWithTheRemovedToast() throws InterruptedException {
        // A meeting of three: the guest's page shows the speaker view with the others' tiles.
        MeetingScreen.beforeOpen = confId -> {
            ConfTestEngine.signIn("g2");
            ConfTestEngine.join(confId);
            ConfTestEngine.signIn("guest");
        };
        // The beforeOpen hook has made the guest's page part of a three-member meeting. OTHERS at
        // index 0 is the host's session, which sends the kick below.
        TeleVideoConfActivity screen = MeetingScreen.asGuest("weekly");
        // The host removes the guest from its own session, as its row's Remove does.
        MeetingScreen.OTHERS.get(0).getAPI(ControlService.class).kickout(new UserAgent("guest"), false, new ConfTestEngine.Result());
        // Polling isFinishing waits for the removed guest's page to close itself, and the removed
        // toast is checked afterwards.
        waitFor(screen::isFinishing);
        assertEquals("The host removed you from the meeting", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removingAMemberWhoHasLeftFailsWithItsToastAndChangesNothing() throws InterruptedException {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1", "g2");
        final IConfSession host = MeetingScreen.session();
        AlirtcConfSession g2 = MeetingScreen.OTHERS.get(1);
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Participants(3)");
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The member leaves while the panel is already open, so its row still offers More.
        MeetingScreen.OTHERS.get(0).leave();
        waitFor(() -> host.getMember("g1").getAttendState() == ConfMember.AttendState.Leaved);
        // The panel takes member changes in batches, at most a second apart.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // row climbs to the departed member's row, and its More opens the sheet holding Remove.
        MeetingScreen.tap(row(panel, "nickg1"), "More");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // A failed remove shows a toast. The checks after it confirm that nothing else changed:
        // the page stays open, both sessions keep running, g2 stays Active and g1 stays Leaved.
        waitFor(() -> "Could not remove the participant".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(IConfSession.ConfState.Running, host.getState());
        assertEquals(IConfSession.ConfState.Running, g2.getState());
        assertEquals(ConfMember.AttendState.Active, g2.getMember("g2").getAttendState());
        assertEquals(ConfMember.AttendState.Leaved, host.getMember("g1").getAttendState());
    }

    @Test
    public void aMemberWithTheScreenOpenMutedByTheHostIsSeenMutedAndItsMicButtonReadsUnmute() throws InterruptedException {
        final List<AlirtcConfSession> g2 = new ArrayList<>();
        // Runs with the meeting id before the guest's page opens. It signs in as g2, joins, and
        // signs back in as the guest so the page belongs to the guest. g2's session goes into a
        // list because the lambda can only write to an effectively final holder.
        MeetingScreen.beforeOpen = confId -> {
            ConfTestEngine.signIn("g2");
            g2.add(ConfTestEngine.join(confId));
            ConfTestEngine.signIn("guest");
        };
        final View page = MeetingScreen.asGuest("weekly").getWindow().getDecorView();
        // Before the mute, the guest's mic button reads "Silence".
        assertNotNull(MeetingScreen.withText(page, "Silence"));
        // The host mutes the guest from its own session through ControlService.
        MeetingScreen.OTHERS.get(0).getAPI(ControlService.class).mute(new UserAgent("guest"), true, new ConfTestEngine.Result());
        // The test waits until g2 sees the guest muted and the guest's page shows Unmute. Silence
        // then must be gone, so the button was relabelled rather than a second button added.
        waitFor(() -> !g2.get(0).getMember("guest").isMicOpen() && MeetingScreen.withText(page, "Unmute") != null);
        assertNull(MeetingScreen.withText(page, "Silence"));
    }

    @Test
    public void theHostMakesAMemberCohostThenHostAndTheOthersSeeIt() throws InterruptedException {
        // Co-host is bought before the meeting opens, and the finally block clears the purchase
        // even when an assertion fails.
        SimpleConfRpcService.buyFunction(ConfBizFunction.Cohost.getKey());
        try {
            // asHostWith switches on the show_cohost_entry gray for this meeting.
            TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[]{"show_cohost_entry"}, "weekly", "g1", "g2");
            final AlirtcConfSession g1 = MeetingScreen.OTHERS.get(0);
            final AlirtcConfSession g2 = MeetingScreen.OTHERS.get(1);
            MeetingScreen.tap(screen.getWindow().getDecorView(), "Participants(3)");
            View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // The host's own row offers neither co-host nor remove.
            MeetingScreen.tap(panel, "me");
            View own = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNull(MeetingScreen.withText(own, "Make co-host"));
            assertNull(MeetingScreen.withText(own, "Remove"));

            MeetingScreen.tap(panel, "nickg1");
            MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Make co-host");
            // Both g1's own session and g2's view of g1 must show the co-host role, so the change
            // reached more than the target member.
            waitFor(() -> g1.getSelf().isCohost() && g2.getMember("g1").isCohost());
            MeetingScreen.tap(panel, "nickg1");
            MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove co-host");
            waitFor(() -> !g1.getSelf().isCohost() && !g2.getMember("g1").isCohost());

            MeetingScreen.tap(panel, "nickg1");
            MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Make host");
            // Make host asks for confirmation. Afterwards g2 must see g1 as host and the former
            // host no longer as host, so the role moved rather than being shared.
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            waitFor(() -> g1.getSelf().isHost() && g2.getMember("g1").isHost() && !g2.getMember("host").isHost());
        } finally {
            ConfTestEngine.forgetPurchases();
        }
    }

    @Test
    public void aCohostMadeHostIsTaggedHostNoLongerCohost() throws InterruptedException {
        // The purchase is cleared in finally, as in the previous test.
        SimpleConfRpcService.buyFunction(ConfBizFunction.Cohost.getKey());
        try {
            TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[]{"show_cohost_entry"}, "weekly", "g1");
            final AlirtcConfSession g1 = MeetingScreen.OTHERS.get(0);
            MeetingScreen.tap(screen.getWindow().getDecorView(), "Participants(2)");
            final View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            MeetingScreen.tap(panel, "nickg1");
            MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Make co-host");
            // The test waits until g1 is co-host before promoting it, so the test covers a co-host
            // becoming host.
            waitFor(() -> g1.getSelf().isCohost());

            MeetingScreen.tap(panel, "nickg1");
            MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Make host");
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
            // The host's own session is polled until it sees g1 as host.
            waitFor(() -> MeetingScreen.session().getMember("g1").isHost());
            // The panel takes member changes in batches, at most a second apart.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            View row = MeetingScreen.withText(panel, "nickg1");
            // Climbs from the name's text to the row that contains it, as the row helper does.
            while (!(row instanceof com.alibaba.android.teleconf.mozi.v3.view.MoziMemberListItemView)) {
                row = (View) row.getParent();
            }
            assertNotNull(MeetingScreen.withText(row, "Host"));
            // The row shows the Host tag and no longer the Co-host tag.
            assertNull(MeetingScreen.withText(row, "Co-host"));
        } finally {
            ConfTestEngine.forgetPurchases();
        }
    }

    @Test
    public void aGuestRenamesOnlyWhileTheHostAllowsIt() throws InterruptedException {
        // The host, OTHERS at index 0, locks nicknames through ConfNickLockService. The guest's
        // session is polled for LOCK before the panel opens, so the sheet is built under the lock.
        TeleVideoConfActivity screen = MeetingScreen.asGuest("weekly", "change_nickname_enable");
        final IConfSession self = MeetingScreen.session();
        MeetingScreen.OTHERS.get(0).getAPI(ConfNickLockService.class)
                .updateNickLockStatus(ConfInfo.NickLockStatus.LOCK, new ConfTestEngine.Result());
        waitFor(() -> self.getAPI(ConfNickLockService.class).getNickLockStatus() == ConfInfo.NickLockStatus.LOCK);
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Participants(2)");
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The guest's own row reads its nickname followed by "(me)".
        MeetingScreen.tap(panel, "nickguest(me)");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rename");
        // While nicknames are locked, Rename opens nothing and only shows the refusal toast.
        assertEquals("The host does not allow renaming", ShadowToast.getTextOfLatestToast());

        MeetingScreen.OTHERS.get(0).getAPI(ConfNickLockService.class)
                .updateNickLockStatus(ConfInfo.NickLockStatus.UNLOCK, new ConfTestEngine.Result());
        // After the unlock reaches the guest's session, the same taps open the change-name dialog.
        waitFor(() -> self.getAPI(ConfNickLockService.class).getNickLockStatus() == ConfInfo.NickLockStatus.UNLOCK);
        MeetingScreen.tap(panel, "nickguest(me)");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rename");
        assertNotNull(MeetingScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Change name in meeting"));
    }

    @Test
    public void inviteOpensTheContactPickerWhileSeatsAreLeft() {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1", "g2");
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Participants(3)");
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MeetingScreen.tap(panel, "Invite");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Invite contacts");
        // getNextStartedActivity takes the intent the page started, which must target the contact
        // picker.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContactChooseActivity.class.getName(), picker.getComponent().getClassName());

        // A seat limit of 3 with three members already in the meeting leaves no seat. A second
        // Invite contacts then starts no activity and shows the full toast.
        SimpleConfRpcService.setSeatLimit(MeetingScreen.session().getConfId(), 3);
        MeetingScreen.forgetTaps();
        MeetingScreen.tap(panel, "Invite");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Invite contacts");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("This meeting is full: at most 3 people can join", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoContactsPickedInInviteContactsRingCalledByTheHostInOneRequestAfterADoneWithNonePickedAndABack() throws InterruptedException {
        // Profiles are saved for uids 7702 and 7703, so the picker and the panel's rows can show
        // these callees by their nicks.
        for (String[] user : new String[][]{{"7702", "Lena Holt"}, {"7703", "Ravi Shah"}}) {
            UserProfileExtensionObject profile = new UserProfileExtensionObject();
            profile.uid = Long.parseLong(user[0]);
            profile.nick = user[1];
            unnamed.UserEngine.getInstance().saveProfile(profile, profile.uid);
        }
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[]{"calling_members_notice_opt"}, "weekly", "g1");
        final IConfSession host = MeetingScreen.session();
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Participants(2)");
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Done with nobody picked first: nothing fails, and the next pick is still taken.
        invitePicker(screen, panel).findViewById(unnamed.R.id.contact_choose_done).performClick();
        ConfTestEngine.idle();
        // Then left with Back, which answers nothing.
        invitePicker(screen, panel).onBackPressed();
        ConfTestEngine.idle();
        // The conference server's app service counts the addMembers requests it is sent.
        final MoziConfAppService server = ServiceLocator.get(MoziConfAppService.class);
        final List<MoziAddMembersModel> requests = new ArrayList<>();
        // A dynamic proxy replaces the service in ServiceLocator. It records each addMembers
        // argument and forwards every call through reflection, so the invite still reaches the
        // server. It is registered after the empty Done and the Back, so only later requests are
        // counted.
        ServiceLocator.register(MoziConfAppService.class, (MoziConfAppService) Proxy.newProxyInstance(MoziConfAppService.class.getClassLoader(),
                new Class<?>[]{MoziConfAppService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addMembers")) {
                        requests.add((MoziAddMembersModel) args[0]);
                    }
                    return method.invoke(server, args);
                }));

        ContactChooseActivity picker = invitePicker(screen, panel);
        // Both contacts are picked in the same picker before Done, so they can go out as one
        // request.
        pick(picker, "Lena Holt");
        pick(picker, "Ravi Shah");
        picker.findViewById(unnamed.R.id.contact_choose_done).performClick();
        // getMember is null until the invite arrives, so each lookup is checked for null before
        // its state. Both callees must be Inviting.
        waitFor(() -> host.getMember("7702") != null && host.getMember("7702").getAttendState() == ConfMember.AttendState.Inviting
                && host.getMember("7703") != null && host.getMember("7703").getAttendState() == ConfMember.AttendState.Inviting);
        // The other member's session must see the host as the one who called each callee.
        assertEquals("host", MeetingScreen.OTHERS.get(0).getMember("7702").getCallerUserId());
        assertEquals("host", MeetingScreen.OTHERS.get(0).getMember("7703").getCallerUserId());
        // The panel takes member changes in batches, at most a second apart.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // After the one-second batch idle, both callees' rows show the Calling… tag.
        assertNotNull(MeetingScreen.withText(row(panel, "Lena Holt"), "Calling…"));
        assertNotNull(MeetingScreen.withText(row(panel, "Ravi Shah"), "Calling…"));
        // Exactly one addMembers request carried both callees.
        assertEquals(1, requests.size());
    }

    /** Participants > Invite > Invite contacts: the contact picker it opens. */
    private static ContactChooseActivity invitePicker(TeleVideoConfActivity screen, View panel) {
        // Taps are forgotten first, because this helper taps Invite again each time it is called.
        MeetingScreen.forgetTaps();
        MeetingScreen.tap(panel, "Invite");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Invite contacts");
        // Builds the picker from the intent the meeting page started and runs it through setup so
        // its views exist. Each call consumes one started intent.
        return org.robolectric.Robolectric.buildActivity(ContactChooseActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    /** Checks the picker's row of the name. */
    private static void pick(ContactChooseActivity picker, String name) {
        // Clicks every adapter position whose item equals the name, with a null view and the
        // position as id. Duplicates are all clicked, and a name with no match clicks nothing.
        android.widget.ListView list = picker.findViewById(unnamed.R.id.contact_choose_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void theHostIsTaggedHostOnlyAndAMemberPinnedThenUnpinnedIsTaggedPinThenNot() throws InterruptedException {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        final AlirtcConfSession g1 = MeetingScreen.OTHERS.get(0);
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Participants(2)");
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The host's own row is found by its "me" text.
        View host = row(panel, "me");
        assertNotNull(MeetingScreen.withText(host, "Host"));
        assertNull(MeetingScreen.withText(host, "In another call"));
        // Before any pin, the host's row has no Pin tag and no In another call tag.
        assertNull(MeetingScreen.withText(host, "Pin"));

        MeetingScreen.tap(panel, "nickg1");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Pin");
        // The test waits until both g1's own session and the host's session mark g1 sticky, which
        // is what Pin sets.
        waitFor(() -> MemberRoleUtils.isSticky(g1.getMember("g1")) && MemberRoleUtils.isSticky(MeetingScreen.session().getMember("g1")));
        // The panel takes member changes in batches, at most a second apart.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // After the batch idle, g1's row shows the Pin tag.
        assertNotNull(MeetingScreen.withText(row(panel, "nickg1"), "Pin"));

        MeetingScreen.tap(panel, "nickg1");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Unpin");
        waitFor(() -> !MemberRoleUtils.isSticky(g1.getMember("g1")) && !MemberRoleUtils.isSticky(MeetingScreen.session().getMember("g1")));
        // The row is re-read only after another one-second idle, so the removed tag is seen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(MeetingScreen.withText(row(panel, "nickg1"), "Pin"));
    }

    @Test
    public void aMemberPinnedByACohostIsTiledBeforeTheHostAndBackAfterUnpin() throws InterruptedException {
        SimpleConfRpcService.buyFunction(ConfBizFunction.Cohost.getKey());
        try {
            // A three-member meeting whose page belongs to the guest, as in the earlier beforeOpen
            // setups.
            MeetingScreen.beforeOpen = confId -> {
                ConfTestEngine.signIn("g2");
                ConfTestEngine.join(confId);
                ConfTestEngine.signIn("guest");
            };
            TeleVideoConfActivity screen = MeetingScreen.asGuest("weekly");
            final IConfSession self = MeetingScreen.session();
            // The host makes the guest a co-host. The pin below is therefore made by a co-host.
            MeetingScreen.OTHERS.get(0).getAPI(ControlService.class).setCohost(new UserAgent("guest"), new ConfTestEngine.Result());
            waitFor(() -> self.getSelf().isCohost());
            MeetingScreen.tap(screen.getWindow().getDecorView(), "Participants(3)");
            View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();

            MeetingScreen.tap(panel, "nickg2");
            MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Pin");
            waitFor(() -> MemberRoleUtils.isSticky(self.getMember("g2")));
            // Node order changes are applied in batches a moment later.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            // Tiles are listed as uids in node order. The guest comes first, and the pinned g2
            // comes before the host.
            assertEquals("[guest, g2, host]", tiles(self).toString());

            MeetingScreen.forgetTaps();
            MeetingScreen.tap(panel, "nickg2");
            MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Unpin");
            // Taps are forgotten before these taps, and the test waits until g2 is no longer
            // sticky.
            waitFor(() -> !MemberRoleUtils.isSticky(self.getMember("g2")));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            // After unpinning, the host's tile returns ahead of g2's.
            assertEquals("[guest, host, g2]", tiles(self).toString());
        } finally {
            ConfTestEngine.forgetPurchases();
        }
    }

    @Test
    public void pinOnAMemberWhoHasLeftIsRefused() throws InterruptedException {
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1", "g2");
        AlirtcConfSession g2 = MeetingScreen.OTHERS.get(1);
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Participants(3)");
        // The sheet is opened while g1 is still active. g1 then leaves, and Pin is tapped on that
        // stale sheet.
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "nickg1");
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MeetingScreen.OTHERS.get(0).leave();
        // The poll only needs g1 to have left the Active state, as g2 sees it.
        waitFor(() -> g2.getMember("g1").getAttendState() != ConfMember.AttendState.Active);
        MeetingScreen.tap(sheet, "Pin");
        // No "Pinned" toast appears, and g2 does not see g1 as sticky.
        assertNotEquals("Pinned", ShadowToast.getTextOfLatestToast());
        assertFalse(MemberRoleUtils.isSticky(g2.getMember("g1")));
    }

    @Test
    public void removeOnTheOnlyCalleeCallsItOffSoTheMeetingRunsAndASecondRemoveIsRefused() throws InterruptedException {
        // 7401 calls 7402 (the calling-members notice on) through the navigator; the meeting page opens.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The engine starts as 7401 with the calling_members_notice_opt gray on. Both have to be
        // set before the navigator creates the meeting.
        ConfTestEngine.init("7401");
        ConfTestEngine.GRAYS.put("calling_members_notice_opt", "true");
        CreateConfIntent create = new CreateConfIntent();
        create.confTitle = "weekly";
        create.calleeList = java.util.Collections.singletonList(7402L);
        // The navigator starts an activity, and its intent is taken from the application shadow to
        // build and set up the meeting page.
        TeleConfNavigator.getInstance().navToCreateConf(app, create);
        MeetingScreen.forgetTaps();
        View page = org.robolectric.Robolectric.buildActivity(TeleVideoConfActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        ConfTestEngine.idle();
        final IConfSession call = MeetingScreen.session();
        // While the only callee has not answered, the session is Calling, and the panel counts 1
        // member.
        assertEquals(IConfSession.ConfState.Calling, call.getState());
        MeetingScreen.tap(page, "Participants(1)");
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The ringing callee's row is found by its Calling… tag, and tapping it opens the sheet
        // with Remove.
        MeetingScreen.tap(panel, "Calling…");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Calling off the only callee moves the session to Running instead of ending it, and the
        // callee is Leaved.
        waitFor(() -> call.getState() == IConfSession.ConfState.Running);
        assertEquals(ConfMember.AttendState.Leaved, call.getMember("7402").getAttendState());

        // The panel takes member changes in batches, at most a second apart.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The called-off callee's row now reads "Left". A second Remove on it fails with the toast
        // and changes neither the session's state nor the callee's.
        MeetingScreen.tap(panel, "Left");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove");
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> "Could not remove the participant".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(IConfSession.ConfState.Running, call.getState());
        assertEquals(ConfMember.AttendState.Leaved, call.getMember("7402").getAttendState());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void onceOneOfTwoCalleesAnswersTheMeetingRunsAndTheOneStillRingingOffersCancelWhichCallsItOff() throws InterruptedException {
        // 7801 calls 7802 and 7803 through the navigator; 7802 answers in its own session.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The engine starts as 7801 with the gray on. The saved profile gives 7803 a long nick, so
        // the test can check its row's layout.
        ConfTestEngine.init("7801");
        ConfTestEngine.GRAYS.put("calling_members_notice_opt", "true");
        UserProfileExtensionObject profile = new UserProfileExtensionObject();
        profile.uid = 7803L;
        profile.nick = "Maximiliane Oberhauser-Lindqvist";
        unnamed.UserEngine.getInstance().saveProfile(profile, profile.uid);
        CreateConfIntent create = new CreateConfIntent();
        create.confTitle = "weekly";
        create.calleeList = Arrays.asList(7802L, 7803L);
        TeleConfNavigator.getInstance().navToCreateConf(app, create);
        MeetingScreen.forgetTaps();
        View page = org.robolectric.Robolectric.buildActivity(TeleVideoConfActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        ConfTestEngine.idle();
        final IConfSession call = MeetingScreen.session();
        ConfTestEngine.signIn("7802");
        // 7802 answers by joining in its own session, and the engine then signs back in as the
        // caller.
        final AlirtcConfSession answered = ConfTestEngine.join(call.getConfId());
        ConfTestEngine.signIn("7801");
        // One answer out of two callees is enough for the call to be Running, so the panel counts
        // 2 members.
        assertEquals(IConfSession.ConfState.Running, call.getState());

        MeetingScreen.tap(page, "Participants(2)");
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // At 320dp the long-named ringing callee's tag reads whole, More and Cancel stay on its row.
        View row = row(panel, "Maximiliane Oberhauser-Lindqvist");
        // The test runs in native graphics mode, so layout widths and text lines are measured.
        TextView calling = (TextView) MeetingScreen.withText(row, "Calling…");
        android.graphics.Rect shown = new android.graphics.Rect();
        calling.getGlobalVisibleRect(shown);
        // The tag's visible rectangle must be as wide as the view, so nothing is clipped. Its
        // first line must also fit inside the width left after padding, so the text is not cut.
        assertTrue(shown + " " + calling.getLayout().getLineWidth(0), shown.width() == calling.getWidth()
                && calling.getLayout().getLineWidth(0) <= calling.getWidth() - calling.getTotalPaddingLeft() - calling.getTotalPaddingRight());
        View content = row.findViewById(unnamed.ResourceIds3.IdResources.lyt_conf_member_list_item_view);
        View more = MeetingScreen.withText(row, "More");
        View cancel = MeetingScreen.withText(row, "Cancel");
        // end is the row content's right edge inside its padding. More must be laid out before
        // Cancel, and Cancel must end exactly at end.
        int end = content.getWidth() - content.getPaddingRight();
        assertTrue(more.getRight() + " " + cancel.getRight() + " " + end,
                more.getWidth() > 0 && more.getRight() <= cancel.getLeft() && cancel.getRight() == end);
        // Cancel calls off only the ringing callee, which both the caller's session and the
        // answered callee's session must see as Leaved.
        MeetingScreen.tap(row, "Cancel");
        waitFor(() -> call.getMember("7803").getAttendState() == ConfMember.AttendState.Leaved
                && answered.getMember("7803").getAttendState() == ConfMember.AttendState.Leaved);
    }

    @Test
    public void aCalleeTheHostCallsInRingsCalledByTheHostAndItsRowsCancelCallsItOffAndCallRingsItAgain() throws InterruptedException {
        UserProfileExtensionObject profile = new UserProfileExtensionObject();
        profile.uid = 7602L;
        profile.nick = "Ada Park";
        unnamed.UserEngine.getInstance().saveProfile(profile, profile.uid);
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[]{"calling_members_notice_opt"}, "weekly", "g1");
        final IConfSession host = MeetingScreen.session();
        // The host calls 7602 in through the conference server's app service: all see it ringing, called by the host.
        MoziAddMembersModel call = new MoziAddMembersModel();
        call.conferenceId = host.getConfId();
        call.addedCalleeList = new ArrayList<>();
        call.addedCalleeList.add(new MoziConfUserModel());
        call.addedCalleeList.get(0).userId = "7602";
        BeanContext.getBean2(MoziConfAppService.class).addMembers(call, null);
        waitFor(() -> host.getMember("7602") != null && host.getMember("7602").getAttendState() == ConfMember.AttendState.Inviting);
        // The other member's session must see the host as the one who called.
        assertEquals("host", MeetingScreen.OTHERS.get(0).getMember("7602").getCallerUserId());
        MeetingScreen.tap(screen.getWindow().getDecorView(), "Participants(2)");
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Cancel on the ringing row calls off the callee in the host's session and in the other
        // member's session.
        MeetingScreen.tap(row(panel, "Ada Park"), "Cancel");
        waitFor(() -> host.getMember("7602").getAttendState() == ConfMember.AttendState.Leaved);
        assertEquals(ConfMember.AttendState.Leaved, MeetingScreen.OTHERS.get(0).getMember("7602").getAttendState());

        // Called off, its row's Call calls it in again on the server: all see it ringing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        MeetingScreen.tap(row(panel, "Ada Park"), "Call");
        waitFor(() -> host.getMember("7602").getAttendState() == ConfMember.AttendState.Inviting
                && MeetingScreen.OTHERS.get(0).getMember("7602").getAttendState() == ConfMember.AttendState.Inviting);
        // kept receives the server's attend status for 7602, read by a client built as that user.
        // The exception callback stores nothing, so a failed read leaves kept empty and the final
        // assertion fails.
        ConfTestEngine.Result kept = new ConfTestEngine.Result();
        new SimpleConfRpcService("7602").getConfUserInfo(host.getConfId(), new com.alibaba.android.mozisdk.utils.RequestCallback<MoziConfUserModel>() {
            @Override
            public void onLoadSuccess(MoziConfUserModel user) {
                kept.onSuccess(user.attendStatus);
            }

            @Override
            public void onException(String code, String reason, Throwable cause) {
            }
        });
        ConfTestEngine.idle();
        // After Call, the server's attend status for the callee must read 2.
        assertEquals(2, kept.value);
    }

    @Test
    public void eachCalleesRowAndRemovesConfirmNameTheCalleeTheContactsKnowAndMoreStandsApartFromCall() throws InterruptedException {
        // 7501 calls 7502 and 7503, whom the contacts module knows, and a user of ours whom it doesn't.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The engine starts as 7501 with the gray on. Two callees get saved profiles, while the
        // third exists only as an account registered through the login client.
        ConfTestEngine.init("7501");
        ConfTestEngine.GRAYS.put("calling_members_notice_opt", "true");
        for (String[] user : new String[][]{{"7502", "Grace Ito"}, {"7503", "Omar Diaz"}}) {
            UserProfileExtensionObject profile = new UserProfileExtensionObject();
            profile.uid = Long.parseLong(user[0]);
            profile.nick = user[1];
            unnamed.UserEngine.getInstance().saveProfile(profile, profile.uid);
        }
        LoginRpcClient.Account stranger = LoginRpcClient.getInstance().register("+86-13700007504", "pw7504", "Noor Haddad");
        CreateConfIntent create = new CreateConfIntent();
        create.confTitle = "weekly";
        // Three callees are called, and the panel counts only the caller until someone answers.
        create.calleeList = Arrays.asList(7502L, 7503L, stranger.uid);
        TeleConfNavigator.getInstance().navToCreateConf(app, create);
        MeetingScreen.forgetTaps();
        View page = org.robolectric.Robolectric.buildActivity(TeleVideoConfActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        ConfTestEngine.idle();
        MeetingScreen.tap(page, "Participants(1)");
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A second idle after the panel opens lets the rows load their names.
        ConfTestEngine.idle();
        // The rows name the callees the contacts module knows, and the other by the nick the server gives it.
        List<String> names = new ArrayList<>();
        collectNames(panel, names);
        // The names are sorted, so the comparison does not depend on row order. "me" sorts last
        // because lowercase letters follow uppercase ones.
        names.sort(null);
        assertEquals(Arrays.asList("Grace Ito", "Noor Haddad", "Omar Diaz", "me"), names);

        // Remove's confirm names the callee; called off, its row offers Call beside More.
        MeetingScreen.tap(panel, "Omar Diaz");
        MeetingScreen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove");
        // The confirm dialog's text names the callee before the positive button is clicked.
        assertNotNull(MeetingScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove Omar Diaz from the meeting?"));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> MeetingScreen.session().getMember("7503").getAttendState() == ConfMember.AttendState.Leaved);
        // After the callee turns Leaved, a one-second idle lets its row change to show Call.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View omar = row(panel, "Omar Diaz");
        View more = MeetingScreen.withText(omar, "More");
        View call = MeetingScreen.withText(omar, "Call");
        // More must end before Call begins, so the two buttons do not overlap.
        assertTrue(more.getRight() < call.getLeft());
    }

    @Test
    public void thePanelsWordsTagsAndMicsReadOnItsSheetAndAnUntaggedRowKeepsMicAndMoreAtItsEndWithNoPickAndWithDarkPicked() {
        // null stands for no pick. Each pass stores the preference before building a new host
        // meeting with one member.
        for (String picked : new String[] {null, "dark"}) {
            SharedPrefsHelper.setPreferTheme(RuntimeEnvironment.getApplication(), null, picked);
            TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
            MeetingScreen.tap(screen.getWindow().getDecorView(), "Participants(2)");
            View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // Every shown word, tag and Mic icon in the panel is checked against the colour behind
            // it.
            assertReads(panel);

            View row = row(panel, "nickg1");
            View content = row.findViewById(unnamed.ResourceIds3.IdResources.lyt_conf_member_list_item_view);
            View more = MeetingScreen.withText(row, "More");
            // On an untagged row, More ends at the content's right edge inside its padding, and
            // the Mic's parent ends exactly where More begins.
            assertEquals(content.getWidth() - content.getPaddingRight(), more.getRight());
            assertEquals(more.getLeft(), ((View) MeetingScreen.withText(row, "Mic").getParent()).getRight());
            // The host's own row's sheet: its Close and its actions read on it.
            MeetingScreen.tap(panel, "me");
            View own = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            // Each word is found on the host's own sheet and checked with the same contrast rule.
            for (String word : new String[] {"Close", "Mute", "Pin", "Keep this person in the main view", "Cancel"}) {
                assertReads(MeetingScreen.withText(own, word));
            }
        }
    }

    /** Each shown word under view reads on the opaque colour drawn behind it: words at 4.5:1, tags and Mic icons at 3:1. */
    private static void assertReads(View view) {
        // A view that is not VISIBLE is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            // For a tag, the colour behind is taken from its TagLayout parent. For any other text
            // it is taken from the view itself.
            boolean tag = view.getParent() instanceof TagLayout;
            int behind = MeetingScreen.drawnOn(tag ? (View) view.getParent() : view);
            String word = ((TextView) view).getText().toString();
            // The colour behind must be fully opaque, because ColorUtils.calculateContrast rejects
            // a translucent background.
            assertEquals(word, 0xFF, Color.alpha(behind));
            // Tags and SlashIconFontView icons need 3:1, and other text needs 4.5:1. A ratio of
            // 3.8, for example, passes for a tag but fails for a word.
            assertTrue(word, ColorUtils.calculateContrast(((TextView) view).getCurrentTextColor(), behind)
                    >= (tag || view instanceof SlashIconFontView ? 3 : 4.5));
        }
        // Children are checked depth-first in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertReads(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The names the panel's rows show. */
    private static void collectNames(View view, List<String> names) {
        // Stops at a member row and takes the text of its name view without descending further.
        // Any other group is searched child by child, so names come in layout order.
        if (view instanceof com.alibaba.android.teleconf.mozi.v3.view.MoziMemberListItemView) {
            names.add(((android.widget.TextView) view.findViewById(unnamed.ResourceIds3.IdResources.conf_member_list_item_name)).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectNames(((android.view.ViewGroup) view).getChildAt(i), names);
            }
        }
    }

    /** The members of the meeting page's tiles, in their order. */
    private static List<String> tiles(IConfSession session) {
        List<String> uids = new ArrayList<>();
        // Reads the session's member nodes in the order MemberNodeManager keeps them and takes
        // each node member's uid.
        for (unnamed.MemberNode node : com.alibaba.android.mozisdk.conf.MemberNodeManager.fromSession(session).getMemberNodes()) {
            uids.add(node.member.getUid());
        }
        return uids;
    }

    /** The panel's row of the member shown with the name. */
    private static View row(View panel, String name) {
        // Climbs from the view showing the name through its parents to the enclosing member row.
        // The name must be shown inside a row, or climbing runs past the root and the cast fails.
        View row = MeetingScreen.withText(panel, name);
        while (!(row instanceof com.alibaba.android.teleconf.mozi.v3.view.MoziMemberListItemView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Control commands reach the members' sessions on the worker pool. */
    private static void waitFor(BooleanSupplier check) throws InterruptedException {
        // Tries at most 500 rounds of a 10 ms sleep plus an engine idle, about five seconds of
        // sleep, then asserts the check once more.
        for (int i = 0; i < 500 && !check.getAsBoolean(); i++) {
            Thread.sleep(10);
            ConfTestEngine.idle();
        }
        assertTrue(check.getAsBoolean());
    }
}
