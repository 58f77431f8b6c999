/*
 * Robolectric tests for two top-right toggle plugins fetched from PluginManager by key. attach
 * fills the plugin's context with the activity and an action that reports active, the given
 * session and a page name. It then inflates the plugin's layout and requires decorateView and
 * bindLogic to both return true. Each test then drives the returned view through clicks,
 * updateVisibility and onSessionChanged, and reads its visibility or the camera preset.
 */
package com.alibaba.android.teleconf.mozi.v3.video.vbackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfPreset;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.moban.interfaces.videoconf.TeleVideoConfViewPluginContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ConfPresetHolder;
import unnamed.OnlineClassModeOption;
import unnamed.TeleViewPlugin;

/**
 * The meeting page's top-right toggles, got from the plugin registry as the page template gets
 * them: the camera switch flips the facing and hides while the camera is off; the virtual
 * background toggle shows only where the session allows it and never in an online class.
 */
@RunWith(RobolectricTestRunner.class)
public class TopRightTogglesTest {

    /**
     * The view is inflated with no parent, and the plugin's context must be set before
     * decorateView and bindLogic, which both must return true.
     */
    private static View attach(TeleViewPlugin plugin, Activity activity, final IConfSession session,
                               TeleVideoConfViewPluginContext context) {
        context.context = activity;
        context.activityAction = new TeleVideoConfViewPluginContext.ITeleVideoConfAction() {
            @Override
            public boolean isActive() {
                return true;
            }

            @Override
            public IConfSession getConfSession() {
                return session;
            }

            @Override
            public String getPageSpmCnt() {
                return "page";
            }
        };
        plugin.pluginContext = context;
        View view = LayoutInflater.from(activity).inflate(plugin.getLayoutId(), null);
        assertTrue(plugin.decorateView(view));
        assertTrue(plugin.bindLogic(view));
        return view;
    }

    @Test
    public void cameraSwitchFlipsFacingAndHidesWithTheCameraOff() {
        ConfTestEngine.init("1001");
        IConfSession session = ConfTestEngine.call("weekly");
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TeleVideoConfViewPluginContext context = new TeleVideoConfViewPluginContext();
        // A fresh preset in the context's video config is what the camera switch's click changes;
        // after one click isCameraFront is false.
        context.videoConfig = new ConfPresetHolder();
        context.videoConfig.setPreset(new ConfPreset());
        // The camera is turned on before attach, and with it on the toggle starts visible.
        session.toggleCamera(true, null);

        TeleViewPlugin toggle = PluginManager.getInstance().getPlugin("tele_conf_switch_camera_toggle_view_dt_app", TeleViewPlugin.class);
        View view = attach(toggle, activity, session, context);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        assertFalse(context.videoConfig.getPreset().isCameraFront());

        // updateVisibility(false, false) hides the camera switch.
        toggle.updateVisibility(false, false);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void virtualBackgroundShowsWhereAllowedAndNotInAClass() {
        ConfTestEngine.init("1001");
        // A session made without the virtual background gray key stays hidden even after
        // updateVisibility(false, true).
        IConfSession off = ConfTestEngine.call("weekly");
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TeleViewPlugin denied = PluginManager.getInstance().getPlugin("tele_conf_virtual_background_toggle_view_dt_app", TeleViewPlugin.class);
        View deniedView = attach(denied, activity, off, new TeleVideoConfViewPluginContext());
        denied.updateVisibility(false, true);
        assertEquals(View.GONE, deniedView.getVisibility());

        // The engine is set up again and the gray key set to "true" before the second call, so
        // only the new session allows the toggle.
        ConfTestEngine.init("1001");
        ConfTestEngine.GRAYS.put(SessionConfig.GrayKey.IS_VIRTUAL_BACKGROUND_ENABLED.key(), "true");
        IConfSession on = ConfTestEngine.call("weekly");
        TeleViewPlugin toggle = PluginManager.getInstance().getPlugin("tele_conf_virtual_background_toggle_view_dt_app", TeleViewPlugin.class);
        View view = attach(toggle, activity, on, new TeleVideoConfViewPluginContext());
        toggle.updateVisibility(false, true);
        assertEquals(View.VISIBLE, view.getVisibility());

        // Switching the session to an online class option hides the toggle again, even though the
        // session allows it.
        toggle.onSessionChanged(new OnlineClassModeOption());
        assertEquals(View.GONE, view.getVisibility());
    }
}
