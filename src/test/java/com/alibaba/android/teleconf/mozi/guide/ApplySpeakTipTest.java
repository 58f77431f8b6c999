/*
 * One test opens the host's meeting page with the "applay_speaker_enable" switch and has a guest
 * ask to speak, then reads the latest popup window for the count text. The guest first has to lose
 * the ability to open its mic, so the host mutes everyone, the loop waits for that to take effect,
 * and only then does the guest apply and confirm. The first-meeting theme tip is closed
 * beforehand, so the popup the test reads is the request tip.
 */
package com.alibaba.android.teleconf.mozi.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AlirtcConfSession;
import unnamed.ConfFeatureUtils;
import unnamed.R;
import unnamed.SpeakerPermissionManager;

/** A muted member asks to speak: the host's running page shows the count of requests as a tip over the members tab. */
@RunWith(RobolectricTestRunner.class)
public class ApplySpeakTipTest {

    @Test
    public void aRequestToSpeakShowsTheHostTheCount() throws InterruptedException {
        TeleVideoConfActivity screen = MeetingScreen.asHostWith(new String[] {"applay_speaker_enable"}, "weekly", "g1");
        IConfSession host = MeetingScreen.session();
        // The host closes the first-meeting theme tip, which outranks this one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tool_tip_close).performClick();
        // The first of MeetingScreen.OTHERS is taken as the guest who applies; the host mutes that
        // same member through getMember("g1").
        AlirtcConfSession guest = MeetingScreen.OTHERS.get(0);
        ControlService control = host.getAPI(ControlService.class);
        control.muteAll(true, new ConfTestEngine.Result());
        control.mute(host.getMember("g1").getAgent(), true, new ConfTestEngine.Result());
        // Muting takes effect asynchronously: the loop polls up to 200 times, 10 ms apart, idling
        // the engine each time, which is about 2 s. It stops early once the guest cannot open its
        // mic, and it never fails by itself; the later assertions do.
        for (int i = 0; i < 200 && ConfFeatureUtils.canOpenMic(guest); i++) {
            Thread.sleep(10);
            ConfTestEngine.idle();
        }
        // applySpeak() shows a confirm dialog, and only its positive button sends the request, so
        // the test presses it before idling.
        SpeakerPermissionManager.create(guest).applySpeak();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ConfTestEngine.idle();

        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        // The expected text is dt_conf_apply_count formatted with "1", the single pending request.
        assertEquals(screen.getString(R.string.dt_conf_apply_count, "1"),
                ((TextView) tip.getContentView().findViewById(R.id.tool_tip_text)).getText().toString());
    }
}
