package com.alibaba.dingtalk.flashminutes;

import static com.alibaba.dingtalk.flashminutes.FlashMinutesTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.dingtalk.flashminiutesinterface.FlashMinutesInterface;
import com.alibaba.dingtalk.flashminutes.idl.model.OfflineFlashMinutesTextResult;
import com.alibaba.dingtalk.flashminutes.idl.model.TranscribeResult;
import com.alibaba.dingtalk.flashminutes.idl.service.InMemoryMinutesServer;
import com.alibaba.dingtalk.flashminutes.offline.activity.OfflineFlashMinutesCountDownActivity;
import com.alibaba.dingtalk.flashminutes.offline.event.IOfflineFlashMinutesEventService;
import com.alibaba.dingtalk.flashminutes.offline.event.OfflineFlashMinutesEventCode;
import com.alibaba.dingtalk.flashminutes.offline.server.IOfflineFlashMinutesRecordServerService;
import com.alibaba.dingtalk.flashminutes.offline.server.heartbeat.IOfflineFlashMinutesReconnect;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.OfflineFlashMinutesServices;
import unnamed.R;
import unnamed.ReconnectCallback;
import unnamed.ReconnectStrategy;

/** Offline minutes recorded against the minutes server: session, back-off and the event bus. */
@RunWith(RobolectricTestRunner.class)
public class OfflineRecordingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Map<String, String> biz(String title) {
        Map<String, String> map = new HashMap<>();
        map.put("bizType", "5");
        map.put("bizOrder", "order-1");
        map.put("title", title);
        return map;
    }

    @Test
    public void createsTheMinutesRecordsAndEndsIt() {
        InMemoryMinutesServer server = FlashMinutesTestSupport.freshServer();
        FlashMinutesTestSupport.switches(FlashMinutesTestSupport.on("enable_limit_create_flash_minutes_same_client_android"));
        List<String> ended = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ended.add(intent.getStringExtra("taskId"));
            }
        }, new IntentFilter("com.offline.minutes.end.success"));

        IOfflineFlashMinutesRecordServerService session = OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(null, false);
        session.createOfflineFlashMinutes(biz("Standup"));
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(OfflineFlashMinutesCountDownActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("true", opened.getStringExtra("createToken"));
        InMemoryMinutesServer.Task task = server.getTasks().get(0);
        assertEquals("Standup", task.detail.title);
        assertEquals(task.token, session.getToken());

        // a token still held blocks a second minutes on this client
        session.createOfflineFlashMinutes(biz("Again"));
        idle();
        assertEquals(1, server.getTasks().size());
        assertEquals(app.getString(R.string.dt_flash_minutes_offline_record_exist), ShadowToast.getTextOfLatestToast());

        IOfflineFlashMinutesEventService events = OfflineFlashMinutesServices.ServiceAccessor.obtainEventService(null, false);
        events.sendEvent(OfflineFlashMinutesEventCode.STATUS_CREATE_TOKEN);
        idle();
        assertEquals(OfflineFlashMinutesEventCode.STATUS_RECORD_START, events.getCurrentEventCode());
        assertNotNull(task.openRecordId);
        assertEquals(task.openRecordId, session.getRecordId());

        events.sendEvent(OfflineFlashMinutesEventCode.STATUS_RECORD_STOP);
        idle();
        assertEquals((Integer) InMemoryMinutesServer.FINISHED, task.detail.status);
        assertEquals(List.of(String.valueOf(task.detail.id)), ended);
        // the ended session's services are dropped
        assertTrue(session != OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(null, false));
    }

    @Test
    public void reconnectsBackOffAndThenGiveUp() {
        InMemoryMinutesServer server = FlashMinutesTestSupport.freshServer();
        List<Long> delays = new ArrayList<>();
        IOfflineFlashMinutesReconnect session = new IOfflineFlashMinutesReconnect() {
            @Override
            public void doAction() {
            }

            @Override
            public void reconnect() {
            }
        };
        ReconnectStrategy strategy = new ReconnectStrategy(session);
        strategy.setHandler(new Handler(Looper.getMainLooper(), new ReconnectCallback(strategy)));
        for (int i = 0; i < 9; i++) {
            strategy.reconnect();
            delays.add(strategy.getDelay() / 1000);
        }
        assertEquals(List.of(1L, 1L, 2L, 3L, 5L, 8L, 13L, 21L, 34L), delays);
        IOfflineFlashMinutesEventService events = OfflineFlashMinutesServices.ServiceAccessor.obtainEventService(null, false);
        strategy.reconnect();
        idle();
        assertEquals(OfflineFlashMinutesEventCode.STATUS_RECONNECT_TIME_OUT, events.getCurrentEventCode());

        // without the strategy the session gives up on its 4th reconnect, reported as 701
        FlashMinutesTestSupport.switches(FlashMinutesTestSupport.on("enable_report_record_error_android"));
        IOfflineFlashMinutesRecordServerService v1 = OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(null, false);
        v1.createOfflineFlashMinutes(biz("Call"));
        OfflineFlashMinutesServices.ServiceAccessor.obtainEventService(null, false).sendEvent(OfflineFlashMinutesEventCode.STATUS_CREATE_TOKEN);
        idle();
        // the server has lost the task: each failed reconnect tries again 2 s later
        server.reset();
        ((IOfflineFlashMinutesReconnect) v1).reconnect();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertTrue(server.getErrors().stream().noneMatch(e -> "701".equals(e.code)));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(server.getErrors().stream().anyMatch(e -> "701".equals(e.code)));
    }

    @Test
    public void callsAndMeetingsPauseTheRecording() {
        FlashMinutesTestSupport.freshServer();
        IOfflineFlashMinutesEventService events = OfflineFlashMinutesServices.ServiceAccessor.obtainEventService(null, false);
        List<OfflineFlashMinutesEventCode> seen = new ArrayList<>();
        events.subcribeOfflineFlashMinutesEvent((code, data, msg) -> seen.add(code));
        idle();

        Intent meeting = new Intent("com.alibaba.android.rimet.teleconf.status")
                .putExtra("tele_conf_status", IConfSession.ConfState.Running.ordinal());
        LocalBroadcastManager.getInstance(app).sendBroadcast(meeting);
        LocalBroadcastManager.getInstance(app).sendBroadcast(meeting);
        idle();
        assertEquals(List.of(OfflineFlashMinutesEventCode.STATUS_CONF_ING), seen);

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertEquals(List.of(OfflineFlashMinutesEventCode.STATUS_CONF_ING, OfflineFlashMinutesEventCode.STATUS_TELE_ING,
                OfflineFlashMinutesEventCode.STATUS_OK), seen);
    }

    private static TranscribeResult transcribed(Long taskId, String text) {
        TranscribeResult result = new TranscribeResult();
        result.taskId = taskId;
        result.eventEnum = 4;
        result.content = "{\"index\":2,\"stableResult\":\"" + text + "\"}";
        return result;
    }

    @Test
    public void pushedTranscriptionOfTheCurrentTaskReachesSubscribers() {
        FlashMinutesTestSupport.freshServer();
        // the module's plugin registers the push handler when it is made
        FlashMinutesInterface.getInstance();
        IOfflineFlashMinutesRecordServerService session = OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(null, false);
        session.createOfflineFlashMinutes(biz("Live"));
        idle();
        Long taskId = session.getTaskId();
        List<String> heard = new ArrayList<>();
        OfflineFlashMinutesServices.ServiceAccessor.obtainSyncResultService()
                .subscribeTranscribeResult((OfflineFlashMinutesTextResult r) -> heard.add(r.content.stableResult));

        SyncService sync = SyncService.getInstance();
        sync.push(SyncType.SYNC_B, "doc.transcribe", 86000, List.of(transcribed(taskId + 1, "other")));
        sync.push(SyncType.SYNC_B, "doc.transcribe", 86000, List.of(transcribed(taskId, "hello"), transcribed(taskId, "more")));
        idle();
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        assertEquals(List.of("hello"), heard);
    }
}
