/*
 * Three Robolectric tests drive the anti-fraud presenter, either on a bare activity with a called
 * session or inside a host meeting screen, and then read the latest popup window recorded by the
 * application shadow to see what is showing. In the bare-activity tests the warning text goes into
 * the session's local extension under "k_anti_fraud_msg" between create() and show(). In the
 * meeting test it arrives as a pushed system message instead. Each test fires a pre-draw pass and
 * idles the engine before looking for the popup. Tip priority is shared per activity through
 * GuideManager.getInstance, so a tip made there competes with the presenter's.
 */
package com.alibaba.android.teleconf.mozi.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.MessageService;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEvent;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEventDispatcher;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import unnamed.AntiFraudPresenter;
import unnamed.GuideHandle;
import unnamed.GuideManager;
import unnamed.R;

/**
 * The anti-fraud warning of a meeting: a message the server leaves in the session shows as a tip
 * over the toolbar until closed, and is consumed; the screen's guide manager shows one tip at a
 * time, a tip of higher priority taking the place of a lower one. The server's warning pushed to a
 * running meeting shows over the meeting page's toolbar.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiFraudTipTest {

    @Test
    public void aServerWarningShowsUntilClosedAndOutranksOtherTips() {
        // The engine is initialised before call(), which opens the session that the presenter
        // reads its message from.
        ConfTestEngine.init("6001");
        IConfSession session = ConfTestEngine.call("fraud");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Button anchor = new Button(activity);
        FrameLayout root = new FrameLayout(activity);
        // The anchor gets a fixed 200 by 80 size, so both tips point at a placed view.
        root.addView(anchor, 200, 80);
        activity.setContentView(root);

        // A lower tip shows first at the same anchor.
        TeleToolTipPopup lowTip = new TeleToolTipPopup(activity).setAnchorView(anchor).setText("tip");
        // The low tip has priority 100 and key "test_low_tip"; the assertions below that it gives
        // way and cannot come back hold only while the warning ranks above it.
        GuideHandle low = GuideManager.getInstance(activity).createGuide(lowTip, 100, "test_low_tip", null);
        assertTrue(low.show());

        AntiFraudPresenter presenter = new AntiFraudPresenter();
        // The message is put into the extension after create() and before show(), so show() finds
        // it there.
        presenter.create(session, anchor);
        session.getLocalExtension().put("k_anti_fraud_msg", "Never share your code");
        presenter.show();
        // The tip appears on a later frame, so the test fires a pre-draw pass on the anchor's tree
        // and idles the engine before it reads the latest popup.
        anchor.getViewTreeObserver().dispatchOnPreDraw();
        ConfTestEngine.idle();

        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown.isShowing());
        TextView text = shown.getContentView().findViewById(R.id.tool_tip_text);
        assertEquals("Never share your code", text.getText().toString());
        // Showing consumes the message: the key reads null afterwards, while the presenter keeps
        // the text itself, as the third test shows.
        assertNull(session.getLocalExtension().get("k_anti_fraud_msg"));
        assertFalse("the lower tip gave way", low.isShowing());
        // While the warning shows, the lower tip may not come back.
        assertFalse(low.show());

        // The tip's own close button hides it; destroy() then releases the presenter so nothing of
        // it outlives the test.
        shown.getContentView().findViewById(R.id.tool_tip_close).performClick();
        assertFalse(shown.isShowing());
        presenter.destroy();
    }

    @Test
    public void aWarningPushedToTheRunningMeetingShowsOverItsToolbar() {
        // Here the warning reaches a running host meeting as a pushed system message rather than
        // as an extension entry.
        TeleVideoConfActivity screen = MeetingScreen.asHost("weekly", "g1");
        IConfSession session = MeetingScreen.session();
        ConfPushEvent.ConfSystemMessagePushEvent push = new ConfPushEvent.ConfSystemMessagePushEvent();
        // The push must carry this session's conf id; its content is JSON, and the tip's text is
        // its "remindContent" field.
        push.confId = session.getConfId();
        push.message = new MessageService.MessageListener.SystemMessage();
        push.message.type = 5;
        push.message.content = "{\"remindContent\":\"Never share your code\"}";
        ConfPushEventDispatcher.getInstance().dispatch(push);
        // the next frame
        screen.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        ConfTestEngine.idle();

        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown.isShowing());
        assertEquals("Never share your code", ((TextView) shown.getContentView().findViewById(R.id.tool_tip_text)).getText().toString());
    }

    @Test
    public void aWarningOnScreenIsClosedAtPauseAndShowsAgainAtResume() {
        ConfTestEngine.init("6001");
        IConfSession session = ConfTestEngine.call("fraud");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Button anchor = new Button(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(anchor, 200, 80);
        activity.setContentView(root);
        AntiFraudPresenter presenter = new AntiFraudPresenter();
        presenter.create(session, anchor);
        session.getLocalExtension().put("k_anti_fraud_msg", "Never share your code");
        presenter.show();
        anchor.getViewTreeObserver().dispatchOnPreDraw();
        ConfTestEngine.idle();
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown.isShowing());

        // destroy() closes a showing tip; a later show() brings it back with the same text even
        // though the extension key was consumed on the first show.
        presenter.destroy();
        assertFalse(shown.isShowing());
        presenter.show();
        anchor.getViewTreeObserver().dispatchOnPreDraw();
        ConfTestEngine.idle();
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(again.isShowing());
        assertEquals("Never share your code", ((TextView) again.getContentView().findViewById(R.id.tool_tip_text)).getText().toString());
    }
}
