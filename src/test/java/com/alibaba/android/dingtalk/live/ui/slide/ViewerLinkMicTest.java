/*
 * Walks a viewer, logged in as user 8, through link-mic on a multi-member live: applying,
 * withdrawing, being invited, linking, ending, timing out, being kicked and being terminated. The
 * in-memory server plays the anchor through addMembers and kickMembers, each naming uid 8. The
 * latest dialog is taken from ShadowDialog, and its buttons are pressed by text or by id. A link
 * is judged by the room state's linking flag and by whether a LiveView is in the page tree. Every
 * test launches the module, grants camera and audio permissions, logs in and opens the same live,
 * in that order.
 */
package com.alibaba.android.dingtalk.live.ui.slide;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.gray;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.grays;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.idle;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.launchLiveModule;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.live.idl.client.InMemoryLiveServer;
import com.alibaba.android.dingtalk.live.idl.models.LiveInfoModel;
import com.alibaba.android.dingtalk.live.linkmics.models.LinkMicAddMembersReqModel;
import com.alibaba.android.dingtalk.live.linkmics.models.LinkMicKickMembersReqModel;
import com.alibaba.android.dingtalk.live.ui.audience.plugins.linkmic.LinkMicWidget;
import com.alibaba.android.dingtalk.live.ui.linkmic.dialog.LinkMicCallListDialogV2;
import com.alibaba.android.dingtalk.live.ui.linkmic.dialog.LinkMicHandleDialog3;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.view.LiveView;
import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.mcslive.commands.CommandTypeV2;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import unnamed.LinkMicClient;
import unnamed.R;

/** Job 9: a viewer of a multi-member link-mic live applies, is invited, links on camera and ends. */
@RunWith(RobolectricTestRunner.class)
public class ViewerLinkMicTest {

    /**
     * Stores a live with link mic and multi link mic on, link type 1 and cid 2, the id that the
     * terminate tests later mock as a conversation, then opens it the same way the other page
     * tests do.
     */
    private static SlideLiveActivity openMultiLinkLive() {
        LiveInfoModel live = new LiveInfoModel();
        live.liveUuid = "multi";
        live.cid = "2";
        live.title = "Panel";
        live.status = InMemoryLiveServer.LIVING;
        live.anchorId = 9L;
        live.enableLinkMic = true;
        live.enableMultiLinkMic = true;
        live.linkMicType = 1;
        live.playUrl = "https://play.live.example/live/multi.flv";
        InMemoryLiveServer.getInstance().putLive(live);
        grays(gray("art_show_entrance_enable_v2_android", true));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("liveUuid", "multi");
        LiveInterface.getInstance().openLiveShow(from, params);
        SlideLiveActivity page = Robolectric.buildActivity(SlideLiveActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        idle();
        return page;
    }

    /**
     * Depth-first search: the root itself is returned if it matches, otherwise the first match
     * among its children in index order, or null; the tests use a null result to confirm a view is
     * gone.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects the views whose text contains the given text, then clicks only exact matches, so
     * "End" would not also click a label that merely contains it; each exact match is clicked, and
     * idle runs once at the end.
     */
    private static void clickText(Dialog dialog, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // Every found view is cast to TextView, so a match of any other type throws here.
            if (text.contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
        idle();
    }

    /**
     * Plays the anchor inviting uid 8 with a null callback, then idles so the invite reaches the
     * page.
     */
    private static void invite() {
        LinkMicAddMembersReqModel req = new LinkMicAddMembersReqModel();
        req.uuid = "multi";
        req.memberUids = Collections.singletonList(8L);
        InMemoryLiveServer.getInstance().addMembers(req, null);
        idle();
    }

    @Test
    public void applyInviteLinkAndEnd() {
        launchLiveModule();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        login(8L);
        SlideLiveActivity page = openMultiLinkLive();
        // The clickable button is the widget's first child, not the widget itself.
        View linkMicButton = find(page.root, LinkMicWidget.class).getChildAt(0);

        // the link-mic button asks first, then applies to the anchor
        linkMicButton.performClick();
        idle();
        // The first tap only opens a confirm dialog; the application is made when OK is pressed.
        clickText(ShadowDialog.getLatestDialog(), "OK");
        // Applicants are held as strings, so uid 8 is looked up as "8".
        assertTrue(InMemoryLiveServer.getInstance().getLinkMicApplicants("multi").contains("8"));
        assertEquals("Request sent, waiting for the host", ShadowToast.getTextOfLatestToast());

        // while applying, the button offers to put the hand down
        linkMicButton.performClick();
        idle();
        clickText(ShadowDialog.getLatestDialog(), "Put hand down");
        assertFalse(InMemoryLiveServer.getInstance().getLinkMicApplicants("multi").contains("8"));

        // the anchor invites the viewer: the invite dialog; joining puts the members' view in the room
        invite();
        Dialog inviteDialog = ShadowDialog.getLatestDialog();
        assertTrue(inviteDialog instanceof LinkMicHandleDialog3);
        inviteDialog.findViewById(R.id.tv_accept).performClick();
        idle();
        // A link shows up in two places, and both are checked: the linking flag and a visible
        // LiveView in the tree.
        assertTrue(page.getRoom().getRoomState().linkState.linking);
        LiveView liveView = find(page.root, LiveView.class);
        assertNotNull(liveView);
        assertEquals(View.VISIBLE, liveView.getVisibility());

        // linked: the button lists the members; ending asks, then the view goes
        linkMicButton.performClick();
        idle();
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list instanceof LinkMicCallListDialogV2);
        // Ending takes two steps: the list's end view, then End in the confirm dialog that
        // follows.
        list.findViewById(R.id.live_link_end).performClick();
        idle();
        clickText(ShadowDialog.getLatestDialog(), "End");
        assertFalse(page.getRoom().getRoomState().linkState.linking);
        assertNull(find(page.root, LiveView.class));

        // an invitation left unanswered for 30 s is refused as timed out: no view comes
        invite();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LinkMicHandleDialog3);
        // Moves the main looper clock 31 s ahead, one second past the 30 s limit, so the delayed
        // timeout runs and closes the invite dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(find(page.root, LiveView.class));
        // and the next invitation is taken again from idle
        invite();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.tv_accept).performClick();
        idle();
        assertNotNull(find(page.root, LiveView.class));

        // the anchor kicks the viewer off the mic: the link ends with a toast
        LinkMicKickMembersReqModel kick = new LinkMicKickMembersReqModel();
        kick.uuid = "multi";
        kick.memberUid = 8L;
        // The kick names uid 8 and passes a null callback; the page reacts with the toast, clears
        // the flag and removes the view.
        InMemoryLiveServer.getInstance().kickMembers(kick, null);
        idle();
        assertEquals("Link mic ended", ShadowToast.getTextOfLatestToast());
        assertFalse(page.getRoom().getRoomState().linkState.linking);
        assertNull(find(page.root, LiveView.class));
    }

    /**
     * Reads a field, private or not, by name. It walks up from the runtime class to the first
     * class that declares the name and stops at Object. If no class declares it, getDeclaredField
     * throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Class<?> type = owner.getClass();
        while (type.getSuperclass() != null && !java.util.Arrays.stream(type.getDeclaredFields()).anyMatch(f -> f.getName().equals(name))) {
            type = type.getSuperclass();
        }
        Field field = type.getDeclaredField(name);
        // setAccessible is what allows private fields to be read.
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void anchorTerminateEndsTheLink() throws ReflectiveOperationException {
        launchLiveModule();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        login(8L);
        SlideLiveActivity page = openMultiLinkLive();
        invite();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_accept).performClick();
        idle();
        // The client is reached through the private fields multiLinkMicView, controller and client
        // in turn, so renaming any one of them breaks these tests.
        LinkMicClient client = (LinkMicClient) field(field(field(page.getRoom(), "multiLinkMicView"), "controller"), "client");

        // Conversation 2, the live's cid, is mocked before any terminate command arrives.
        IMEngine.getIMService(ConversationService.class).mockConversation("2");

        // a terminate for another member leaves the link
        client.receiveCommand("7", CommandTypeV2.TERMINATE);
        idle();
        assertTrue(page.getRoom().getRoomState().linkState.linking);

        // the anchor's terminate to this viewer ends it, once the live's conversation is fetched
        client.receiveCommand("8", CommandTypeV2.TERMINATE);
        idle();
        assertFalse(page.getRoom().getRoomState().linkState.linking);
        assertNull(find(page.root, LiveView.class));
    }

    @Test
    public void aViewerTheAnchorTerminatedIsInvitedAgain() throws ReflectiveOperationException {
        launchLiveModule();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        login(8L);
        SlideLiveActivity page = openMultiLinkLive();
        invite();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.tv_accept).performClick();
        idle();
        // Same setup as the previous test: accept an invite, mock conversation 2, and then
        // terminate uid 8.
        IMEngine.getIMService(ConversationService.class).mockConversation("2");
        ((LinkMicClient) field(field(field(page.getRoom(), "multiLinkMicView"), "controller"), "client"))
                .receiveCommand("8", CommandTypeV2.TERMINATE);
        idle();

        // the link is over, so the anchor's next invitation shows again
        invite();
        // The new dialog is compared by identity with the first, so re-showing the old dialog
        // would fail, and the new one must be showing.
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }
}
