/*
 * Checks the floating window that the anchor manager shows when a running live leaves the anchor
 * page: its size in each orientation, its status text as the live's group changes, and the tap
 * that returns to the anchor page. Each test starts the live module, logs in, creates a group
 * marked with a live uuid, then sets the anchor manager's live state by hand and calls
 * showSmallView. The manager is a singleton shared by both tests, so tearDown releases it after
 * each one.
 */
package com.alibaba.android.dingtalk.live;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.idle;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.launchLiveModule;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.WindowManager;

import com.alibaba.android.dingtalk.live.anchor.AnchorManager;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.LiveFloatWindowFrame;

/** Job 15: the anchor's live in a floating window, as the anchor manager shows it on leaving the page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveFloatWindowTest {
    /**
     * Class name of the anchor page; the landscape test registers it with the shadowed package
     * manager before the tap and compares it with the component of the started intent.
     */
    static final String ANCHOR = "com.alibaba.android.dingtalk.live.ui.anchor2.AnchorActivity";

    /**
     * AnchorManager.getInstance() returns one shared object, so releasing it here keeps living,
     * liveInfo and the float frame from reaching the next test.
     */
    @After
    public void tearDown() {
        AnchorManager.getInstance().release();
    }

    /**
     * The Result callback is read straight after createConversation, so the group must be
     * delivered before the call returns. The extension gives the group the same live uuid "L1"
     * that leaveAnchorPage gives the live, and idle lets the change's listeners run.
     */
    private static ConversationImpl liveGroup() {
        LiveTestSupport.Result<Conversation> created = new LiveTestSupport.Result<>();
        IMEngine.getIMService(ConversationService.class).createConversation(created, "Team", null, null,
                Conversation.TYPE_GROUP, 2L);
        created.value.updateExtension("live_uuid", "L1");
        idle();
        return (ConversationImpl) created.value;
    }

    /**
     * Puts the manager into a living state without starting a real live: cid links the window to
     * the group whose status changes are checked later, and isLandscape is stored as 1 or 0. After
     * showSmallView, idle runs the posted work before the frame is read back.
     */
    private static LiveFloatWindowFrame leaveAnchorPage(String cid, boolean landscape) {
        AnchorManager anchor = AnchorManager.getInstance();
        anchor.living = true;
        anchor.liveInfo = new LiveInfoObject();
        anchor.liveInfo.cid = cid;
        anchor.liveInfo.liveUuid = "L1";
        anchor.liveInfo.isLandscape = landscape ? 1 : 0;
        anchor.showSmallView();
        idle();
        return anchor.getFloatFrame();
    }

    @Test
    public void theWindowIsTwoFifthsOfTheShortSideAndEndsWhenTheGroupGoes() {
        launchLiveModule();
        login(6L);
        ConversationImpl group = liveGroup();
        LiveFloatWindowFrame frame = leaveAnchorPage(group.conversationId(), false);
        // A parent shows that the window view was really added, not just built.
        assertNotNull(frame.floatWindow.getParent());
        WindowManager.LayoutParams lp = frame.obtainLayoutParams();
        // Worked numbers: 360dp at xxhdpi (3x) is 1080 px, two fifths of that is 432, the window's
        // long edge; 243 is 432 × 9 / 16. A portrait live gets a tall window.
        assertEquals(243, lp.width);
        assertEquals(432, lp.height);
        assertEquals("Live", frame.floatWindow.getTvStatus().getText().toString());

        // Hiding the group must leave the live running; only disbanding ends it, with the stop
        // reason set and the status text changed from "Live" to "Ended".
        group.mStatus = Conversation.ConversationStatus.HIDE;
        IMStore.getInstance().onConversationChanged(group);
        idle();
        assertFalse(frame.isEnded);

        group.mStatus = Conversation.ConversationStatus.DISBAND;
        IMStore.getInstance().onConversationChanged(group);
        idle();
        assertTrue(frame.isEnded);
        assertEquals("The group was disbanded", frame.stopReason);
        assertEquals("Ended", frame.floatWindow.getTvStatus().getText().toString());
    }

    @Test
    public void aLandscapeLiveGetsALandscapeWindowAndATapReturnsToTheAnchorPage() {
        launchLiveModule();
        login(6L);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(app, ANCHOR));
        ConversationImpl group = liveGroup();
        LiveFloatWindowFrame frame = leaveAnchorPage(group.conversationId(), true);
        WindowManager.LayoutParams lp = frame.obtainLayoutParams();
        // A landscape live swaps the two edges of the portrait case: 432 wide and 243 high.
        assertEquals(432, lp.width);
        assertEquals(243, lp.height);

        // One tap is expected to start the anchor page with the group's cid, drop the frame from
        // the manager and take the window view off screen.
        frame.floatWindow.performClick();
        Intent anchorPage = shadowOf(app).getNextStartedActivity();
        assertEquals(ANCHOR, anchorPage.getComponent().getClassName());
        assertEquals(group.conversationId(), anchorPage.getStringExtra("cid"));
        assertNull(AnchorManager.getInstance().getFloatFrame());
        assertNull(frame.floatWindow.getParent());
    }
}
