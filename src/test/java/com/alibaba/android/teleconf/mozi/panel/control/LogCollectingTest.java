/*
 * One test takes both log plugins from the PluginManager by their keys, the collecting panel as a
 * fragment and the entrance as a conference view, and puts them onto a bare activity with a called
 * session. It then walks the ask dialog and the stop dialog. MCSViewState.isMirrored and the audio
 * control's lighting field follow each stage. Lighting changes on a worker thread, so
 * lightingBecomes polls for it instead of reading it once.
 */
package com.alibaba.android.teleconf.mozi.panel.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.manager.MCSViewState;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import owt.base.AudioProcessingCtl;

/**
 * Collecting a meeting's logs: the title-bar entrance asks first, then the collecting panel shows
 * and the engine dumps audio ("lighting"); tapping the panel and confirming stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class LogCollectingTest {

    @Test
    public void confirmedCollectionLightsThePanelAndStoppingItReportsTheUpload() throws InterruptedException {
        ConfTestEngine.init("1001");
        IConfSession session = ConfTestEngine.call("weekly");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);

        Fragment panel = PluginManager.getInstance().getPlugin("and_tele_log_collecting", Fragment.class);
        // commitNow adds the panel synchronously, so its view exists before the entrance is
        // clicked and before its visibility is read.
        activity.getSupportFragmentManager().beginTransaction().add(panel, "collecting").commitNow();
        AbstractTeleConfView entrance = PluginManager.getInstance().getPlugin("and_tele_log_collect_entrance", AbstractTeleConfView.class);
        // The session passed in this InitContext is the one whose MCSViewState the assertions
        // read.
        entrance.initView(new AbstractTeleConfView.InitContext(activity, null, parent, activity.getSupportFragmentManager(), session));
        parent.addView(entrance.getView());

        entrance.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        // Before the dialog is confirmed, nothing has changed yet: mirroring is still off.
        assertFalse(MCSViewState.getInstance(session).isMirrored());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MCSViewState.getInstance(session).isMirrored());
        assertEquals(View.VISIBLE, panel.getView().getVisibility());
        // The audio control is reached through the session's MCS client and cast to the engine's
        // class, so that its lighting field can be read.
        AudioProcessingCtl audio = (AudioProcessingCtl) session.getMcsClient().getClient().getAudioProcessingCtl();
        assertTrue(lightingBecomes(audio, true));

        // Tapping the panel opens the stop dialog; confirming it ends the collection, hides the
        // panel and shows the upload-success toast.
        panel.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog stop = (AlertDialog) ShadowDialog.getLatestDialog();
        stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(lightingBecomes(audio, false));
        assertFalse(MCSViewState.getInstance(session).isMirrored());
        assertEquals(View.GONE, panel.getView().getVisibility());
        assertEquals(activity.getString(unnamed.R.string.dt_project_space_upload_success), ShadowToast.getTextOfLatestToast());
    }

    /** The lighting service switches the engine on a worker thread. */
    private static boolean lightingBecomes(AudioProcessingCtl audio, boolean on) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, which is about 5 s, and stops as soon as lighting
        // matches. It returns the last comparison, so a timeout gives false and the caller's
        // assertion fails.
        for (int i = 0; i < 500 && audio.lighting != on; i++) {
            Thread.sleep(10);
        }
        return audio.lighting == on;
    }
}
