/*
 * Checks that the offline minutes record screen tracks its session. A create with bizType "6"
 * opens OfflineFlashMinutesRecordActivity directly. The activity built from that started intent
 * begins recording at the server, and its play/pause button and timer change with the codes sent
 * to the event service. The first test drives the screen with events, and the second drives it
 * with taps and a refused RECORD_AUDIO permission.
 */
package com.alibaba.dingtalk.flashminutes;

import static com.alibaba.dingtalk.flashminutes.FlashMinutesTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.dingtalk.flashminutes.idl.service.InMemoryMinutesServer;
import com.alibaba.dingtalk.flashminutes.offline.activity.OfflineFlashMinutesRecordActivity;
import com.alibaba.dingtalk.flashminutes.offline.event.IOfflineFlashMinutesEventService;
import com.alibaba.dingtalk.flashminutes.offline.event.OfflineFlashMinutesEventCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.OfflineFlashMinutesServices;
import unnamed.R;

/** The recording screen of offline minutes: its controls follow the session's events. */
@RunWith(RobolectricTestRunner.class)
public class RecordControllerTest {

    @Test
    public void controlsFollowTheRecordingAndItsPauses() {
        InMemoryMinutesServer server = FlashMinutesTestSupport.freshServer();
        // The pause and resume checks below run with this pause-status switch turned on.
        FlashMinutesTestSupport.switches(FlashMinutesTestSupport.on("enable_flash_minutes_pause_status_android"));
        Map<String, String> biz = new HashMap<>();
        biz.put("bizType", "6");
        biz.put("bizOrder", "conf-1");
        OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(null, false).createOfflineFlashMinutes(biz);
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OfflineFlashMinutesRecordActivity.class.getName(), intent.getComponent().getClassName());

        // setup() runs the activity through its start; after the idle the server task has an open
        // record.
        OfflineFlashMinutesRecordActivity activity = Robolectric.buildActivity(OfflineFlashMinutesRecordActivity.class, intent).setup().get();
        idle();
        TextView play = activity.findViewById(R.id.btn_play_pause_record);
        // While recording, the button shows the stop icon.
        assertEquals(activity.getString(R.string.icon_dingstop_fill), play.getText().toString());
        assertTrue(server.getTasks().get(0).openRecordId != null);

        // 3723 s of looper time is 1 h 2 min 3 s, so the timer shows 01:02:03, with two digits for
        // each field.
        shadowOf(Looper.getMainLooper()).idleFor(3723, TimeUnit.SECONDS);
        TextView timer = activity.findViewById(R.id.tv_record_timer);
        assertEquals("01:02:03", timer.getText().toString());

        IOfflineFlashMinutesEventService events = OfflineFlashMinutesServices.ServiceAccessor.obtainEventService(null, false);
        // A meeting code pauses the recording: the server's open record is closed and the button
        // turns to the play icon.
        events.sendEvent(OfflineFlashMinutesEventCode.STATUS_CONF_ING);
        idle();
        // a meeting pauses the recording at the server too
        assertEquals(null, server.getTasks().get(0).openRecordId);
        assertEquals(activity.getString(R.string.icon_sj_play), play.getText().toString());

        // STATUS_OK after the meeting leaves the button enabled, so the user can tap it again.
        events.sendEvent(OfflineFlashMinutesEventCode.STATUS_OK);
        idle();
        assertTrue(play.isEnabled());
    }

    @Test
    public void aRefusedMicrophoneKeepsTheRecordingPaused() {
        FlashMinutesTestSupport.freshServer();
        Map<String, String> biz = new HashMap<>();
        biz.put("bizType", "6");
        biz.put("bizOrder", "conf-1");
        OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(null, false).createOfflineFlashMinutes(biz);
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OfflineFlashMinutesRecordActivity activity = Robolectric.buildActivity(OfflineFlashMinutesRecordActivity.class, intent).setup().get();
        idle();
        TextView play = activity.findViewById(R.id.btn_play_pause_record);
        // The first tap pauses the running recording.
        play.performClick();
        idle();
        assertEquals(activity.getString(R.string.icon_sj_play), play.getText().toString());

        // the microphone is asked for and not given: nothing resumes, and the next tap asks again
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // With the microphone denied, neither of these two taps resumes the recording, and the
        // button keeps the play icon.
        play.performClick();
        idle();
        play.performClick();
        idle();
        assertEquals(activity.getString(R.string.icon_sj_play), play.getText().toString());
    }
}
