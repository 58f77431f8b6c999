/*
 * Tests the actions that MoreBtnPlugin.loadActions builds for the anchor's more panel. Each model
 * carries the page as context and has a BeautyPlugin.BeautyActionModel attached through
 * PluginModelHelper. The beauty action is index 0 and the question action is index 1. Whether
 * beauty shows depends on the enable_live_face_beauty_android switch, which is set through the
 * grays helper. A beauty tap updates the CreateLiveInfo flag, a toast and a stored preference. The
 * question entry opens a page and reports done once.
 */
package com.alibaba.android.dingtalk.live;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.gray;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.grays;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.launchLiveModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.dingtalk.live.anchor.AnchorManager;
import com.alibaba.android.dingtalk.live.ui.anchor.plugins.MoreBtnPlugin;
import com.alibaba.android.dingtalk.live.ui.create.CreateLiveInfo;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.livebase.slot.ILivePlayingActionPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.taobao.anchor.PushInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.BeautyPlugin;
import unnamed.PluginModelHelper;
import unnamed.PreferenceStore;
import unnamed.QuestionPlugin;
import unnamed.R;

/** Job 8: the anchor's more panel and its beauty switch, as the plugin registry gives them. */
@RunWith(RobolectricTestRunner.class)
public class AnchorMorePanelTest {

    /**
     * One test stores its pusher in the AnchorManager singleton, so release runs after every test.
     */
    @After
    public void tearDown() {
        AnchorManager.getInstance().release();
    }

    /**
     * Builds an action model for the page and attaches beauty data with the given pusher and
     * createInfo and a fresh LiveInfoObject.
     */
    private static ILivePlayingActionPlugin.ActionModel model(Activity page, PushInstance pusher, CreateLiveInfo createInfo) {
        ILivePlayingActionPlugin.ActionModel model = new ILivePlayingActionPlugin.ActionModel();
        model.context = page;
        return PluginModelHelper.attach(model, new BeautyPlugin.BeautyActionModel(pusher, new LiveInfoObject(), createInfo));
    }

    @Test
    public void beautyTapTogglesThePusherTellsAndRemembersIt() {
        launchLiveModule();
        grays(gray("enable_live_face_beauty_android", true));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PushInstance pusher = new PushInstance();
        AnchorManager.getInstance().pusher = pusher;
        CreateLiveInfo createInfo = new CreateLiveInfo();

        // The registry has nothing under AnchorSlot, yet loadActions below still returns two
        // actions.
        assertTrue(PluginManager.getInstance().getPlugin(MoreBtnPlugin.AnchorSlot.class).isEmpty());
        List<ILivePlayingActionPlugin> actions = MoreBtnPlugin.loadActions(model(page, pusher, createInfo));
        assertEquals(2, actions.size());
        View beauty = actions.get(0).getActionView();
        assertEquals(View.VISIBLE, beauty.getVisibility());

        // The first tap turns beauty on in createInfo, shows "Beauty on" and saves
        // live_anchor_beauty_on as true in PreferenceStore.
        beauty.performClick();
        assertTrue(pusher.c());
        assertTrue(createInfo.isBeautyOn);
        assertEquals("Beauty on", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceStore.getBoolean(null, "live_anchor_beauty_on", false));

        // A second tap reverses the change and toasts "Beauty off".
        beauty.performClick();
        assertFalse(pusher.c());
        assertFalse(createInfo.isBeautyOn);
        assertEquals("Beauty off", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void beautyButtonHiddenWhenFaceBeautyIsSwitchedOff() {
        launchLiveModule();
        // With the face-beauty switch off, the beauty action is still built but is GONE.
        grays(gray("enable_live_face_beauty_android", false));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<ILivePlayingActionPlugin> actions = MoreBtnPlugin.loadActions(model(page, new PushInstance(), new CreateLiveInfo()));
        assertEquals(View.GONE, actions.get(0).getActionView().getVisibility());
    }

    @Test
    public void beautyButtonShownInAnHdLiveWithHdBeautyOnASupportingDevice() {
        launchLiveModule();
        grays(gray("enable_live_face_beauty_android", true));
        ILivePlayingActionPlugin.ActionModel model = new ILivePlayingActionPlugin.ActionModel();
        model.context = Robolectric.buildActivity(Activity.class).setup().get();
        LiveInfoObject hdLive = new LiveInfoObject();
        // A live with codeLevel 3 still shows the beauty button when the switch is on.
        hdLive.codeLevel = 3;
        PluginModelHelper.attach(model, new BeautyPlugin.BeautyActionModel(new PushInstance(), hdLive, new CreateLiveInfo()));
        assertEquals(View.VISIBLE, MoreBtnPlugin.loadActions(model).get(0).getActionView().getVisibility());
    }

    @Test
    public void questionEntryOpensTheQuestionPageThenIsDone() {
        launchLiveModule();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger done = new AtomicInteger();
        ILivePlayingActionPlugin.ActionModel model = model(page, new PushInstance(), new CreateLiveInfo());
        // Counts every call to the done listener.
        model.doneListener = done::incrementAndGet;
        ILivePlayingActionPlugin question = MoreBtnPlugin.loadActions(model).get(1);
        assertTrue(question instanceof QuestionPlugin);

        question.getActionView().performClick();
        // The question page is started from the page passed as context.
        Intent opened = shadowOf(page).getNextStartedActivity();
        String url = page.getString(R.string.dt_live_top_question_anchor);
        // The same URL string resource is sent both as the "url" extra and as the intent data.
        assertEquals(url, opened.getStringExtra("url"));
        assertEquals(url, opened.getData().toString());
        // done is called exactly once by the one tap.
        assertEquals(1, done.get());
    }
}
