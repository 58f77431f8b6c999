/*
 * Drives offline minutes from start to end in Robolectric against the in-memory minutes server.
 * Each test resets the server and services with FlashMinutesTestSupport.freshServer, creates a
 * session from a biz map, then moves the session on with codes sent to the event service. It
 * checks the server's tasks and errors, toasts, local broadcasts and the codes that subscribers
 * see. The tests expect OfflineFlashMinutesServices.ServiceAccessor to hand back the same session
 * and event service until a session ends, so separate obtain calls reach one shared state. Work
 * posted to the main looper only runs through idle() or idleFor, so each step is followed by one
 * before its assertions.
 */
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

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.rimet.RimetDDContext;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.dingtalk.flashminiutesinterface.FlashMinutesInterface;
import com.alibaba.dingtalk.flashminutes.idl.model.OfflineFlashMinutesTextResult;
import com.alibaba.dingtalk.flashminutes.idl.model.TranscribeResult;
import com.alibaba.dingtalk.flashminutes.idl.service.InMemoryMinutesServer;
import com.alibaba.dingtalk.flashminutes.offline.audiorecord.IAudioRecordManagerService;
import com.alibaba.dingtalk.flashminutes.offline.offlinerecord.callback.IOfflineFlashMinutesLocalFileService;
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

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.AppContextHolder;
import unnamed.AudioRecordListener;
import unnamed.FlashMinutesDataSource;
import unnamed.FlashMinutesRecord;
import unnamed.OfflineFlashMinutesServices;
import unnamed.OggFrameData;
import unnamed.OggUtils;
import unnamed.R;
import unnamed.ReconnectCallback;
import unnamed.ReconnectStrategy;

/** Offline minutes recorded against the minutes server: session, back-off and the event bus. */
@RunWith(RobolectricTestRunner.class)
public class OfflineRecordingTest {

    /**
     * The one application that every test here uses for broadcasts, shadows and string lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the params map that a create call takes; callers change one key, such as an empty
     * bizType, to reach an error path, and the title turns up as the server task's detail.title.
     */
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
        // Under this switch a second create is refused while the first session still holds its
        // token.
        FlashMinutesTestSupport.switches(FlashMinutesTestSupport.on("enable_limit_create_flash_minutes_same_client_android"));
        List<String> ended = new ArrayList<>();
        // Collects the taskId extra of each end-success local broadcast, so the test can check
        // which task ended.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ended.add(intent.getStringExtra("taskId"));
            }
        }, new IntentFilter("com.offline.minutes.end.success"));

        IOfflineFlashMinutesRecordServerService session = OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(null, false);
        session.createOfflineFlashMinutes(biz("Standup"));
        idle();
        // The create opens the count-down screen with a createToken extra of "true" and makes one
        // task whose token the session keeps.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(OfflineFlashMinutesCountDownActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("true", opened.getStringExtra("createToken"));
        InMemoryMinutesServer.Task task = server.getTasks().get(0);
        assertEquals("Standup", task.detail.title);
        assertEquals(task.token, session.getToken());

        // a token still held blocks a second minutes on this client
        session.createOfflineFlashMinutes(biz("Again"));
        idle();
        // With the switch on, the second create adds no task and only shows the record-exists
        // toast.
        assertEquals(1, server.getTasks().size());
        assertEquals(app.getString(R.string.dt_flash_minutes_offline_record_exist), ShadowToast.getTextOfLatestToast());

        IOfflineFlashMinutesEventService events = OfflineFlashMinutesServices.ServiceAccessor.obtainEventService(null, false);
        // The token event moves the session to STATUS_RECORD_START and opens a record at the
        // server, and the session holds the id of that open record.
        events.sendEvent(OfflineFlashMinutesEventCode.STATUS_CREATE_TOKEN);
        idle();
        assertEquals(OfflineFlashMinutesEventCode.STATUS_RECORD_START, events.getCurrentEventCode());
        assertNotNull(task.openRecordId);
        assertEquals(task.openRecordId, session.getRecordId());

        // Stopping finishes the task at the server and broadcasts the task id as a string, which
        // the receiver above adds to ended.
        events.sendEvent(OfflineFlashMinutesEventCode.STATUS_RECORD_STOP);
        idle();
        assertEquals((Integer) InMemoryMinutesServer.FINISHED, task.detail.status);
        assertEquals(List.of(String.valueOf(task.detail.id)), ended);
        // the ended session's services are dropped
        assertTrue(session != OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(null, false));
    }

    @Test
    public void anEmptyBizTypeShowsTheParamsErrorAndCreatesNothing() {
        InMemoryMinutesServer server = FlashMinutesTestSupport.freshServer();
        Map<String, String> map = biz("Standup");
        // An empty bizType stops the create before any server call, so the params-error toast is
        // its only outcome.
        map.put("bizType", "");
        OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(null, false).createOfflineFlashMinutes(map);
        idle();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.dt_flash_minutes_params_error)));
        assertTrue(server.getTasks().isEmpty());
    }

    @Test
    public void reconnectsBackOffAndThenGiveUp() {
        InMemoryMinutesServer server = FlashMinutesTestSupport.freshServer();
        List<Long> delays = new ArrayList<>();
        // A session whose doAction and reconnect do nothing, so the test observes only the
        // strategy's own delays and its timeout event.
        IOfflineFlashMinutesReconnect session = new IOfflineFlashMinutesReconnect() {
            @Override
            public void doAction() {
            }

            @Override
            public void reconnect() {
            }
        };
        ReconnectStrategy strategy = new ReconnectStrategy(session);
        // The strategy's messages go through ReconnectCallback on the main looper, where the later
        // idle() runs them.
        strategy.setHandler(new Handler(Looper.getMainLooper(), new ReconnectCallback(strategy)));
        // Each call advances the delay, which is kept in milliseconds; divided by 1000 the nine
        // values are 1, 1, 2, 3, 5, 8, 13, 21, 34 seconds, each the sum of the two before it.
        for (int i = 0; i < 9; i++) {
            strategy.reconnect();
            delays.add(strategy.getDelay() / 1000);
        }
        assertEquals(List.of(1L, 1L, 2L, 3L, 5L, 8L, 13L, 21L, 34L), delays);
        IOfflineFlashMinutesEventService events = OfflineFlashMinutesServices.ServiceAccessor.obtainEventService(null, false);
        // A tenth call, past the 34 s step, gives up and puts STATUS_RECONNECT_TIME_OUT on the
        // event service.
        strategy.reconnect();
        idle();
        assertEquals(OfflineFlashMinutesEventCode.STATUS_RECONNECT_TIME_OUT, events.getCurrentEventCode());

        // without the strategy the session gives up on its 4th reconnect, reported as 701
        FlashMinutesTestSupport.switches(FlashMinutesTestSupport.on("enable_report_record_error_android"));
        // This session is created and started like any other, under the switch just turned on, so
        // its give-up can be looked for among the server's errors.
        IOfflineFlashMinutesRecordServerService v1 = OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(null, false);
        v1.createOfflineFlashMinutes(biz("Call"));
        OfflineFlashMinutesServices.ServiceAccessor.obtainEventService(null, false).sendEvent(OfflineFlashMinutesEventCode.STATUS_CREATE_TOKEN);
        idle();
        // the server has lost the task: each failed reconnect tries again 2 s later
        server.reset();
        ((IOfflineFlashMinutesReconnect) v1).reconnect();
        // Tries fall 2 s apart starting at 0, so the 4th falls at 6 s: after 5 s only three have
        // failed and no 701 is there, and 2 s more take the clock past the 4th.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertTrue(server.getErrors().stream().noneMatch(e -> "701".equals(e.code)));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(server.getErrors().stream().anyMatch(e -> "701".equals(e.code)));
    }

    @Test
    public void callsAndMeetingsPauseTheRecording() {
        FlashMinutesTestSupport.freshServer();
        // an earlier test's meeting ends here
        ConfTestEngine.init("1");
        IOfflineFlashMinutesEventService events = OfflineFlashMinutesServices.ServiceAccessor.obtainEventService(null, false);
        List<OfflineFlashMinutesEventCode> seen = new ArrayList<>();
        // Records every event code the service publishes, in the order it publishes them.
        events.subcribeOfflineFlashMinutesEvent((code, data, msg) -> seen.add(code));
        idle();

        Intent meeting = new Intent("com.alibaba.android.rimet.teleconf.status")
                .putExtra("tele_conf_status", IConfSession.ConfState.Running.ordinal());
        LocalBroadcastManager.getInstance(app).sendBroadcast(meeting);
        // The same Running status is sent twice but yields one STATUS_CONF_ING, so a repeated
        // state is not published again.
        LocalBroadcastManager.getInstance(app).sendBroadcast(meeting);
        idle();
        assertEquals(List.of(OfflineFlashMinutesEventCode.STATUS_CONF_ING), seen);

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing publishes STATUS_TELE_ING, and the return to idle publishes STATUS_OK.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        assertEquals(List.of(OfflineFlashMinutesEventCode.STATUS_CONF_ING, OfflineFlashMinutesEventCode.STATUS_TELE_ING,
                OfflineFlashMinutesEventCode.STATUS_OK), seen);

        // a meeting running on this device wins over a call
        IConfSession running = ConfTestEngine.call("standup");
        // With a meeting under way on this device, the ringing call does not replace
        // STATUS_CONF_ING as the last code seen.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        running.leave();
        assertEquals(OfflineFlashMinutesEventCode.STATUS_CONF_ING, seen.get(seen.size() - 1));
    }

    @Test
    public void aCallEndingWhileAMeetingRunsKeepsTheRecordingPaused() {
        FlashMinutesTestSupport.freshServer();
        ConfTestEngine.init("1");
        IOfflineFlashMinutesEventService events = OfflineFlashMinutesServices.ServiceAccessor.obtainEventService(null, false);
        List<OfflineFlashMinutesEventCode> seen = new ArrayList<>();
        events.subcribeOfflineFlashMinutesEvent((code, data, msg) -> seen.add(code));
        idle();

        // The meeting starts before the call, so when the call goes back to idle the last code
        // stays STATUS_CONF_ING and not STATUS_OK.
        IConfSession running = ConfTestEngine.call("standup");
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        running.leave();
        assertEquals(OfflineFlashMinutesEventCode.STATUS_CONF_ING, seen.get(seen.size() - 1));
    }

    /**
     * Builds a pushed result for taskId whose JSON content carries text as stableResult, the field
     * the subscriber below reads.
     */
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
        // The session's task id once the create has run; the pushes below are matched against it.
        Long taskId = session.getTaskId();
        List<String> heard = new ArrayList<>();
        OfflineFlashMinutesServices.ServiceAccessor.obtainSyncResultService()
                .subscribeTranscribeResult((OfflineFlashMinutesTextResult r) -> heard.add(r.content.stableResult));

        SyncService sync = SyncService.getInstance();
        // A result for a different task id is expected never to reach the subscriber.
        sync.push(SyncType.SYNC_B, "doc.transcribe", 86000, List.of(transcribed(taskId + 1, "other")));
        // Two results for the current task arrive in one push.
        sync.push(SyncType.SYNC_B, "doc.transcribe", 86000, List.of(transcribed(taskId, "hello"), transcribed(taskId, "more")));
        idle();
        // Nothing is delivered straight away; after 16 ms of looper time only the first result,
        // "hello", has been heard.
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
        assertEquals(List.of("hello"), heard);
    }

    /** An Ogg page of size bytes: the 27-byte header, one segment, and the payload filled with fill. */
    private static byte[] page(int size, int fill) {
        byte[] page = new byte[size];
        Arrays.fill(page, (byte) fill);
        // Bytes 0-3 hold the capture pattern, bytes 4-25 are zeroed, byte 26 is a segment count of
        // 1 and byte 27 is the single lacing value, so the payload after it is size - 28 bytes;
        // page(40, 5) carries 12 bytes of 5.
        System.arraycopy("OggS".getBytes(), 0, page, 0, 4);
        Arrays.fill(page, 4, 26, (byte) 0);
        page[26] = 1;
        // The lacing value must fit in one byte, so size has to be between 28 and 283; a larger
        // size would wrap the cast.
        page[27] = (byte) (size - 28);
        return page;
    }

    /**
     * Concatenates the parts, in order, into one array.
     */
    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    @Test
    public void aPacketFillingWholeSegmentsDoesNotStopTheLaterPages() {
        // segments of 255 and 0: one packet of exactly 255 bytes
        byte[] whole = new byte[27 + 2 + 255];
        // A segment count of 2 with lacing values 255 and then 0 marks a packet that ends exactly
        // on a segment boundary; the page is 27 + 2 + 255 = 284 bytes.
        System.arraycopy("OggS".getBytes(), 0, whole, 0, 4);
        whole[26] = 2;
        whole[27] = (byte) 255;
        List<Byte> bytes = new ArrayList<>();
        for (byte b : join(whole, page(40, 5), page(30, 6))) {
            bytes.add(b);
        }
        // Empties the page list kept on the companion, so pages parsed by an earlier test do not
        // count here.
        OggUtils.Companion.getAllPages().clear();
        List<Integer> sizes = new ArrayList<>();
        for (OggFrameData frame : OggUtils.Companion.parseOggPages(bytes)) {
            sizes.add(frame.getSize());
        }
        // Two sizes are expected, the 284-byte page and the 40-byte page; the last page, of 30
        // bytes, is not among them.
        assertEquals(List.of(whole.length, 40), sizes);
    }

    @Test
    public void recordedPagesGoOutWholeAndTheEmptiedUploadEndsTheSession() throws Exception {
        InMemoryMinutesServer server = FlashMinutesTestSupport.freshServer();
        IOfflineFlashMinutesRecordServerService session = OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(null, false);
        session.createOfflineFlashMinutes(biz("Notes"));
        idle();
        IOfflineFlashMinutesEventService events = OfflineFlashMinutesServices.ServiceAccessor.obtainEventService(null, false);
        events.sendEvent(OfflineFlashMinutesEventCode.STATUS_CREATE_TOKEN);
        idle();
        InMemoryMinutesServer.Task task = server.getTasks().get(0);
        // The token event has already started the recorder, so it is running at this point.
        IAudioRecordManagerService recorder = OfflineFlashMinutesServices.ServiceAccessor.obtainAudioRecordManager();
        assertTrue(recorder.isRecording());
        // the test plays the microphone: frames go to the listeners the recorder was started with
        java.lang.reflect.Field field = recorder.getClass().getDeclaredField("listeners");
        field.setAccessible(true);
        AudioRecordListener device = ((List<AudioRecordListener>) field.get(recorder)).get(0);

        byte[] a = page(120, 1), b = page(130, 2), c = page(50, 3), d = page(60, 4), e = page(40, 5), f = page(30, 6);
        // 300 bytes: pages of 120 and 130 go out, bytes 250-299 (the last page) wait for the next frame
        device.onFrameRecorded(false, 1, join(a, b, c));
        // The second frame is d plus the first 10 bytes of e, which splits a page in two; with c
        // still held, nothing goes out within the same second.
        device.onFrameRecorded(false, 2, join(d, Arrays.copyOf(e, 10)));
        List<Object> sent = task.fragments.get(task.openRecordId);
        // The first fragment holds a and b only, encoded together as one Base64 string.
        assertEquals(List.of(Base64.getEncoder().encodeToString(join(a, b))), sent);
        // within the second nothing more is sent (the recorder reads the wall clock); then the kept and new whole pages go out together
        Thread.sleep(1000);
        // After the second has passed, c (50), d (60) and e (10 + 30 joined to 40) go out as one
        // 150-byte fragment, while f, again the last page, waits.
        device.onFrameRecorded(false, 3, join(Arrays.copyOfRange(e, 10, 40), f));
        assertEquals(Base64.getEncoder().encodeToString(join(c, d, e)), sent.get(1));

        // the local upload: 3 of 12 files uploaded is 0.25, and with no file left the minutes end
        Long taskId = task.detail.id;
        FlashMinutesRecord row = new FlashMinutesRecord();
        row.taskId = taskId;
        row.startTime = 12;
        row.endTime = 3;
        // The row is saved before the file service is obtained for the task, so the service can
        // find it.
        new FlashMinutesDataSource().saveFlashMinutes(row);
        IOfflineFlashMinutesLocalFileService files = OfflineFlashMinutesServices.ServiceAccessor.obtainLocalFileService(taskId);
        // A synchronized list, because the percentage callback may run off the test thread.
        List<Float> progress = Collections.synchronizedList(new ArrayList<>());
        files.registerPercentageCallback(progress::add);
        // Marks an upload as running before the done event is sent.
        files.setUploadingStatus(true);
        events.sendEvent(OfflineFlashMinutesEventCode.STATUS_UPLOAD_DATA_DONE);
        // Pumps the main looper for up to 3 s until the task is finished at the server, since the
        // ending does not complete on the test thread.
        FlashMinutesTestSupport.await(() -> Integer.valueOf(InMemoryMinutesServer.FINISHED).equals(task.detail.status));
        // Exactly one progress report arrives before the minutes end.
        assertEquals(List.of(0.25f), progress);
        assertEquals((Integer) InMemoryMinutesServer.FINISHED, task.detail.status);
    }

    @Test
    public void loggingOutEndsTheRunningMinutes() {
        InMemoryMinutesServer server = FlashMinutesTestSupport.freshServer();
        ((LifecycleMonitor) Doraemon.getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT)).attach(app);
        // the account receiver is held process-wide: register it with this test's application
        RimetDDContext launchContext = (RimetDDContext) AppContextHolder.getInstance().appContext;
        // Dropping the earlier registration before registering again ties the process-wide
        // receiver to this test's application alone.
        launchContext.unRegisterAccountReceiver();
        launchContext.registerAccountReceiver();
        IOfflineFlashMinutesRecordServerService session = OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(null, false);
        session.createOfflineFlashMinutes(biz("Weekly"));
        idle();
        OfflineFlashMinutesServices.ServiceAccessor.obtainEventService(null, false).sendEvent(OfflineFlashMinutesEventCode.STATUS_CREATE_TOKEN);
        idle();
        InMemoryMinutesServer.Task task = server.getTasks().get(0);

        // sendBroadcastSync delivers to the receivers before it returns; the idle then runs what
        // they posted to the main looper.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("com.alibaba.wukong.auth.LOGOUT"));
        idle();
        assertEquals((Integer) InMemoryMinutesServer.FINISHED, task.detail.status);
        // Ending by log-out drops the session's services, as a stop does.
        assertTrue(session != OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(null, false));
    }
}
