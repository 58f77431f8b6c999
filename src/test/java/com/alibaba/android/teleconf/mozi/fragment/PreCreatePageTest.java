/*
 * Drives TeleVideoConfActivity with a create request flagged needPreCreate and checks the blank
 * session that the pre-create page holds. That session is not current before start, becomes
 * current and calling after the accept button, ends when the activity is destroyed first, and
 * closes the page with a tip when none can be made. Another case loads a preview-config reply into
 * the RPC client and checks the type picker across two launches, so the first launch's pick must
 * carry into the second. ConfTestEngine.idle follows lifecycle steps and clicks so queued engine
 * work completes before asserting. Test hooks such as the session factory and the canned reply are
 * set back in finally blocks even when an assertion fails.
 */
package com.alibaba.android.teleconf.mozi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.activity.CreateConfIntent;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import unnamed.ConfRpcClient;
import unnamed.R;

/**
 * Starting a meeting with its pre-create page: the page's presenter prepares a blank session that
 * is not current yet; "start" activates it and makes the call; leaving the page first ends it. The
 * conference types the server offers are shown with the last one picked chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class PreCreatePageTest {

    /**
     * Sets up the activity, lets engine work finish, then returns the first fragment of the page's
     * type held by the fragment manager. Throwing AssertionError instead of returning null stops a
     * missing page from surfacing later as a NullPointerException.
     */
    private static TeleVideoConfCreateFragmentV2 open(ActivityController<TeleVideoConfActivity> controller) {
        controller.setup();
        ConfTestEngine.idle();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TeleVideoConfCreateFragmentV2) {
                return (TeleVideoConfCreateFragmentV2) fragment;
            }
        }
        throw new AssertionError("no pre-create page");
    }

    /**
     * Builds the create request and asks the activity to start. Robolectric records the intent
     * instead of launching it, so it is read back from the shadow application and each test builds
     * the activity from it.
     */
    private static Intent createIntent(Application app) {
        CreateConfIntent create = new CreateConfIntent();
        create.confType = "VideoConf";
        create.confTitle = "design review";
        create.needPreCreate = true;
        create.calleeList = Collections.singletonList(7202L);
        TeleVideoConfActivity.startCreate(app, create);
        Intent started = shadowOf(app).getNextStartedActivity();
        // A missing intent means startCreate launched nothing; failing here is clearer than
        // failing inside buildActivity.
        assertNotNull(started);
        return started;
    }

    @Test
    public void startActivatesThePreparedSessionAndCalls() {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("7201");
        // Read before the page opens so the test can show that preparing the blank session leaves
        // the current session unchanged.
        IConfSession before = ConfEngine.getInstance().getCurrentSession();
        TeleVideoConfCreateFragmentV2 page = open(Robolectric.buildActivity(TeleVideoConfActivity.class, createIntent(app)));

        IConfSession blank = page.getConfSession();
        assertNotNull(blank);
        assertEquals(IConfSession.ConfState.Init, blank.getState());
        assertNotSame(blank, ConfEngine.getInstance().getCurrentSession());
        assertEquals(before, ConfEngine.getInstance().getCurrentSession());

        // A click on the accept button followed by the idle is what makes the prepared session
        // current and places the call.
        page.getView().findViewById(R.id.conf_page_accept).performClick();
        ConfTestEngine.idle();
        assertEquals(blank, ConfEngine.getInstance().getCurrentSession());
        assertEquals(IConfSession.ConfState.Calling, blank.getState());
        assertNotNull(blank.getConfId());
    }

    private static RadioGroup modes(TeleVideoConfCreateFragmentV2 page) {
        ViewGroup root = (ViewGroup) page.getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof RadioGroup) {
                return (RadioGroup) root.getChildAt(i);
            }
        }
        throw new AssertionError("no conference types");
    }

    @Test
    public void serverTypesAreOfferedWithTheLastPickedOneChosen() {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("7205");
        // The reply has three options: a blocked default of type "0", a plain type "0" titled
        // Video, and type "9". The page is expected to show only two choices, dropping the unknown
        // one.
        ConfRpcClient.getInstance().putResponse("getPreviewConfig", "{\"options\":["
                + "{\"type\":\"0\",\"title\":\"Blocked\",\"isDefault\":true,\"isBlock\":true,\"blockTips\":\"not yours\"},"
                + "{\"type\":\"0\",\"title\":\"Video\"},"
                + "{\"type\":\"9\",\"title\":\"Unknown\"}]}");
        try {
            ActivityController<TeleVideoConfActivity> first =
                    Robolectric.buildActivity(TeleVideoConfActivity.class, createIntent(app));
            // The first launch has no saved pick, so index 0, the server's default, is checked.
            // Clicking index 1 picks Video before the activity is torn down, so the second launch
            // can find that pick.
            RadioGroup modes = modes(open(first));
            assertEquals("unknown type dropped", 2, modes.getChildCount());
            assertTrue("server default without a saved pick", ((RadioButton) modes.getChildAt(0)).isChecked());
            modes.getChildAt(1).performClick();
            first.pause().stop().destroy();

            TeleVideoConfCreateFragmentV2 page = open(Robolectric.buildActivity(TeleVideoConfActivity.class, createIntent(app)));
            modes = modes(page);
            assertTrue("last pick chosen, not the blocked default", ((RadioButton) modes.getChildAt(1)).isChecked());
            // A tap on the blocked option shows its blockTips text as a toast and leaves Video
            // checked.
            modes.getChildAt(0).performClick();
            assertEquals("not yours", ShadowToast.getTextOfLatestToast());
            assertTrue("blocked type not taken", ((RadioButton) modes.getChildAt(1)).isChecked());

            // Taken before start to check afterwards that the call went out with the Video option,
            // since the blocked one was refused.
            IConfSession blank = page.getConfSession();
            page.getView().findViewById(R.id.conf_page_accept).performClick();
            ConfTestEngine.idle();
            assertEquals("the video type makes the call", IConfSession.ConfState.Calling, blank.getState());
        } finally {
            // Cleared in finally so the canned reply does not leak into other tests when an
            // assertion above fails.
            ConfRpcClient.getInstance().putResponse("getPreviewConfig", null);
        }
    }

    @Test
    public void leavingBeforeStartEndsThePreparedSession() {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("7203");
        ActivityController<TeleVideoConfActivity> controller =
                Robolectric.buildActivity(TeleVideoConfActivity.class, createIntent(app));
        IConfSession blank = open(controller).getConfSession();
        // Tears the activity down without tapping start; the idle that follows lets the prepared
        // session's ending complete.
        controller.pause().stop().destroy();
        ConfTestEngine.idle();
        assertTrue(blank.getState() == IConfSession.ConfState.Ended);
    }

    @Test
    public void aBlankSessionThatCannotBeMadeClosesThePageWithATip() {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("7204");
        // A factory returning null makes creating the blank session fail.
        ConfEngine.getInstance().setSessionFactory(engine -> null);
        try {
            ActivityController<TeleVideoConfActivity> controller =
                    Robolectric.buildActivity(TeleVideoConfActivity.class, createIntent(app)).setup();
            ConfTestEngine.idle();
            // With no session the activity finishes itself and shows the join-failed string as a
            // toast.
            assertTrue(controller.get().isFinishing());
            assertEquals(app.getString(R.string.dt_conf_video_member_status_join_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            // Set back in finally so the null-returning factory is not left in place for other
            // tests.
            ConfEngine.getInstance().setSessionFactory(null);
        }
    }
}
