/*
 * Checks, under Robolectric, four behaviors a meeting session gets when ConfTestEngine starts a
 * call: the large-screen node selector, the vendor push observer, the push-event behavior for room
 * migration, and noise suppression. Each test starts its own session under a distinct uid through
 * start and fetches its behavior through behavior. It then drives the behavior through the
 * session, a manager or a dispatcher, and calls ConfTestEngine.idle so queued work runs before the
 * asserts. hasText searches a dialog's view tree for a shown string.
 */
package com.alibaba.android.teleconf.mozi.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.MemberNodeManager;
import com.alibaba.android.teleconf.mozi.node.LargeScreenNodeSelector;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEvent;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEventDispatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountHelper;
import unnamed.ConfSessionHolder;
import unnamed.FocusedNodeProvider;
import unnamed.LargeScreenNodeBehavior;
import unnamed.MemberNode;
import unnamed.ConfBehavior;
import unnamed.ConfNoiseSuppressBehavior;
import unnamed.ConfPushEventBehavior;
import unnamed.TeleXpnEventObserver;
import unnamed.XpnPushManager;

/** The behaviors the meeting module gives every meeting at its start. */
@RunWith(RobolectricTestRunner.class)
public class ConfBehaviorsTest {

    /**
     * Initialises the test engine as uid, then places a call titled title and returns its session.
     */
    private static IConfSession start(String uid, String title) {
        ConfTestEngine.init(uid);
        return ConfTestEngine.call(title);
    }

    /** The session's behavior of type, as the meeting module gave it at the meeting's start. */
    private static <T extends ConfBehavior> T behavior(IConfSession session, Class<T> type) {
        // Looks the behavior up by session and type in the BehaviorManager singleton; a null fails
        // the test with the type named in the message.
        T behavior = BehaviorManager.getInstance().getBehavior(session, type);
        assertNotNull(type + " is not given", behavior);
        return behavior;
    }

    @Test
    public void largeScreenPutsASharedScreenFirstUntilTheMeetingEnds() {
        IConfSession session = start("7201", "large screen");
        LargeScreenNodeBehavior behavior = behavior(session, LargeScreenNodeBehavior.class);
        LargeScreenNodeSelector selector = LargeScreenNodeSelector.getInstance(session);
        // A FocusedNodeProvider is expected on the session's selector before the test sets any
        // screen.
        assertNotNull(selector.getProvider(FocusedNodeProvider.class));
        selector.setHasScreen(LargeScreenNodeSelector.Screen.Screen1, true);
        MemberNode share = new MemberNode(session, session.getSelf(), true);
        // Before the screencast key is set, Screen1 holds some node other than the share.
        assertNotSame(share, selector.getScreenNode(LargeScreenNodeSelector.Screen.Screen1));

        // Putting the share under the screencast key of the session's MemberNodeManager makes the
        // selector return it for Screen1, and setting the key back to null drops it again.
        MemberNodeManager.fromSession(session).setNodeByKey("memebr_node_biz_screencast", share);
        assertSame(share, selector.getScreenNode(LargeScreenNodeSelector.Screen.Screen1));
        MemberNodeManager.fromSession(session).setNodeByKey("memebr_node_biz_screencast", null);
        assertNotSame(share, selector.getScreenNode(LargeScreenNodeSelector.Screen.Screen1));

        // terminate must remove every provider, leaving the selector's provider list empty.
        behavior.terminate();
        assertTrue(selector.getProviders().isEmpty());
    }

    @Test
    public void aVendorPushAcceptMarksTheMeetingAndAPushRejectDeclinesIt() {
        IConfSession session = start("7202", "xpn");
        TeleXpnEventObserver observer = behavior(session, TeleXpnEventObserver.class);
        ConfSessionHolder holder = ConfSessionHolder.ConfSessionAccessor.of(session);
        long uid = AccountHelper.getCurrentUid();

        // A reject recorded for a different conference id must leave this session untouched.
        XpnPushManager.record(uid, "another", XpnPushManager.ACTION_REJECT);
        XpnPushManager.record(uid, session.getConfId(), XpnPushManager.ACTION_ACCEPT);
        // The accept for this conference makes isIncomingAccept true for 20 but not for 31; the
        // reject below turns 31 true.
        assertTrue(holder.isIncomingAccept(20));
        assertFalse(holder.isIncomingAccept(31));

        XpnPushManager.record(uid, session.getConfId(), XpnPushManager.ACTION_REJECT);
        // Idling lets the reject be handled, which both sets isIncomingAccept(31) and ends the
        // session.
        ConfTestEngine.idle();
        assertTrue(holder.isIncomingAccept(31));
        assertEquals(IConfSession.ConfState.Ended, session.getState());
        observer.terminate();
    }

    @Test
    public void aClusterMigratePushCountsDownInWholeSecondsOnTheScreenInFront() {
        IConfSession session = start("7203", "migrate");
        ConfPushEventBehavior behavior = behavior(session, ConfPushEventBehavior.class);
        // An activity is built and set up first so there is a screen in front for the dialog.
        Robolectric.buildActivity(FragmentActivity.class).setup();
        ConfPushEvent.ConfMigrateRoomPushEvent other = new ConfPushEvent.ConfMigrateRoomPushEvent();
        other.confId = session.getConfId();
        other.type = "room_migrate";
        // A migrate event of type room_migrate shows no dialog; the second event, cluster_migrate,
        // does.
        ConfPushEventDispatcher.getInstance().dispatch(other);
        ConfTestEngine.idle();
        assertEquals(null, ShadowDialog.getLatestDialog());

        ConfPushEvent.ConfMigrateRoomPushEvent migrate = new ConfPushEvent.ConfMigrateRoomPushEvent();
        migrate.confId = session.getConfId();
        migrate.type = "cluster_migrate";
        // execDelay is in milliseconds: 5500 ms shows as 5 whole seconds, so the fraction is
        // dropped rather than rounded up.
        migrate.execDelay = 5500;
        ConfPushEventDispatcher.getInstance().dispatch(migrate);
        ConfTestEngine.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The expected text is the migrate message resource formatted with 5, the seconds left
        // from 5500 ms.
        String expected = RuntimeEnvironment.getApplication().getString(unnamed.R.string.dt_conf_migrate_message, 5);
        assertTrue(hasText(dialog.getWindow().getDecorView(), expected));
        behavior.terminate();
    }

    @Test
    public void noiseSuppressionStartsFromTheChosenSettingOnTheMediaEngine() {
        IConfSession session = start("7204", "noise");
        // The audio control is reached through the session's MCS client cast to MoziClient.
        owt.base.AudioProcessingCtl audio = ((com.alibaba.android.mozisdk.mozi.client.MoziClient) session.getMcsClient())
                .getClient().getAudioProcessingCtl();
        assertNotNull(behavior(session, ConfNoiseSuppressBehavior.class));
        // The behavior has already applied its setting at the call's start: enhanced noise
        // suppression on, music mode off.
        assertTrue(audio.enhanceNoiseSuppression);
        assertFalse(audio.musicMode);
    }

    /**
     * Depth-first search of the view tree; true as soon as any TextView's text has the same
     * characters as text (contentEquals compares against any CharSequence, spans included), false
     * once every branch is exhausted.
     */
    private static boolean hasText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
