/*
 * Each test starts a call for user "2001" and checks work driven by server pushes and engine
 * events. Covered are: a lock request that comes back to ConfChangeListener; ConfStatusPushEvents
 * that end a conference or merge extInfo into the remote extension; extension fields read as a
 * cloud-call number and a classroom scene; cloud recording state and its on-screen indicator; and
 * the bad-network timeout. A feature bought through SimpleConfRpcService.buyFunction is cleared
 * after every test, so it does not carry over into the next one.
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.mozisdk.conf.ConfInfo;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.record.RecordService;
import com.alibaba.android.mozisdk.conf.service.ConfLockService;
import com.alibaba.android.mozisdk.mozi.client.MoziClient;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEvent;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEventDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.webrtc.mozi.McsEvent;

import owt.base.McsCode;
import unnamed.ConfTypeUtils;
import unnamed.NamePair;
import unnamed.SipUriUtils;

/** Jobs a running conference takes from the server and the engine: pushes, lock, recording, bad network. */
@RunWith(RobolectricTestRunner.class)
public class ConfServerJobsTest {

    @Before
    public void setUp() {
        ConfTestEngine.init("2001");
    }

    @After
    public void unbought() {
        ConfTestEngine.forgetPurchases();
    }

    @Test
    public void lockGoesToTheServerAndComesBackAsAPushToTheListeners() {
        IConfSession session = ConfTestEngine.call("locked");
        final List<ConfInfo.LockStatus> changes = new ArrayList<>();
        session.addConfChangeListener(new IConfSession.ConfChangeListener() {
            @Override
            public void onLockStatusChange(ConfInfo.LockStatus oldStatus, ConfInfo.LockStatus newStatus) {
                changes.add(newStatus);
            }
        });
        ConfTestEngine.Result result = new ConfTestEngine.Result();
        // After idle() the request must give no error, the conference must read LOCK, and the
        // listener must have run exactly once for the change.
        session.getAPI(ConfLockService.class).updateLockStatus(ConfInfo.LockStatus.LOCK, result);
        ConfTestEngine.idle();
        assertNull(result.error);
        assertEquals(ConfInfo.LockStatus.LOCK, session.getConfInfo().lockStatus);
        assertEquals(1, changes.size());
    }

    @Test
    public void pushesEndTheConferenceOrMergeItsExtension() {
        IConfSession session = ConfTestEngine.call("pushed");
        ConfPushEvent.ConfStatusPushEvent extension = new ConfPushEvent.ConfStatusPushEvent();
        extension.confId = session.getConfId();
        // A status 3 push for this conference merges its extInfo, so mute_on_join becomes readable
        // from the remote extension without any other step.
        extension.status = 3;
        extension.confInfoModel = new MoziConfInfoModel();
        extension.confInfoModel.extInfo = "{\"mute_on_join\":\"100\"}";
        ConfPushEventDispatcher.getInstance().dispatch(extension);
        assertEquals("100", session.getRemoteExtension().getValue("mute_on_join"));

        ConfPushEvent.ConfStatusPushEvent other = new ConfPushEvent.ConfStatusPushEvent();
        // A status 1 push for a different conference id must leave this session Running. The same
        // status for this id ends it and takes endCode 7 as the ended code.
        other.confId = "another";
        other.status = 1;
        ConfPushEventDispatcher.getInstance().dispatch(other);
        assertEquals(IConfSession.ConfState.Running, session.getState());

        ConfPushEvent.ConfStatusPushEvent end = new ConfPushEvent.ConfStatusPushEvent();
        end.confId = session.getConfId();
        end.status = 1;
        end.endCode = 7;
        ConfPushEventDispatcher.getInstance().dispatch(end);
        assertEquals(IConfSession.ConfState.Ended, session.getState());
        assertEquals(7, session.getEndedCode());
    }

    @Test
    public void aPushedExtensionNamesTheCloudCallsPhoneNumberAndTheClassroomScene() {
        IConfSession session = ConfTestEngine.call("dialled");
        ConfPushEvent.ConfStatusPushEvent extension = new ConfPushEvent.ConfStatusPushEvent();
        extension.confId = session.getConfId();
        extension.status = 3;
        extension.confInfoModel = new MoziConfInfoModel();
        // cloud_call_data is a JSON string nested inside the JSON, hence the double escaping.
        // getPstnInfo is expected to parse it and return pstnNumber as the key and pstnUid as the
        // value.
        extension.confInfoModel.extInfo = "{\"bizScene\":\"classroom\",\"cloud_call_data\":\"{\\\"pstnNumber\\\":\\\"057188\\\",\\\"pstnUid\\\":\\\"42\\\"}\"}";
        ConfPushEventDispatcher.getInstance().dispatch(extension);
        NamePair pstn = SipUriUtils.getPstnInfo(session);
        assertNotNull(pstn);
        assertEquals("057188", pstn.key);
        assertEquals("42", pstn.value);
        assertTrue(ConfTypeUtils.isClassroomSession(session));
    }

    @Test
    public void cloudRecordingStartsAfterTheServerAcceptsAndAbortsOnTheStopReason() {
        // The recording function is bought before call(), so the session is created with it
        // available.
        unnamed.SimpleConfRpcService.buyFunction(com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction.CloudRecord.getKey());
        IConfSession session = ConfTestEngine.call("recorded");
        RecordService record = session.getAPI(RecordService.class);
        final List<RecordService.CloudRecordState> states = new ArrayList<>();
        record.registerOnCloudRecordStatusChangeListener(new RecordService.OnCloudRecordStatusChangeListener() {
            @Override
            public void onCloudRecordStatusChange(RecordService.CloudRecordStatus oldStatus, RecordService.CloudRecordStatus newStatus) {
                states.add(newStatus.state);
            }
        });
        record.startCloudRecord();
        // The repeated start adds no extra transition. The listener sees Starting, then Recording,
        // so states.get(1) is Recording; a second Starting would have taken that slot.
        record.startCloudRecord();
        assertEquals(RecordService.CloudRecordState.Starting, record.getCloudRecordStatus().state);
        ConfTestEngine.idle();
        assertEquals(RecordService.CloudRecordState.Recording, record.getCloudRecordStatus().state);
        assertEquals(RecordService.CloudRecordState.Recording, states.get(1));

        // Writing the stop reason into the remote extension changes the state to Aborted at once,
        // with no idle step needed.
        session.getRemoteExtension().put("cloudRecordStopReason", "record_abort");
        assertEquals(RecordService.CloudRecordState.Aborted, record.getCloudRecordStatus().state);
    }

    @Test
    public void theRecordingIndicatorLeavesWhenTheCloudRecordingAborts() {
        unnamed.SimpleConfRpcService.buyFunction(com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction.CloudRecord.getKey());
        IConfSession session = ConfTestEngine.call("recorded");
        android.widget.LinearLayout container = new android.widget.LinearLayout(
                org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get());
        unnamed.RecordingViewManager indicator = new unnamed.RecordingViewManager();
        // The indicator's view is expected in the container while recording and removed from it
        // synchronously when the abort reason arrives.
        indicator.attachTo(container, session, true);
        indicator.resume(null);
        session.getAPI(RecordService.class).startCloudRecord();
        ConfTestEngine.idle();
        assertEquals(container, indicator.recordingView.getParent());

        session.getRemoteExtension().put("cloudRecordStopReason", "record_abort");
        assertNull(indicator.recordingView.getParent());
    }

    @Test
    public void lastingBadNetworkEndsTheConference() {
        // The timeout is set to 30. Bad for 20 s, then good, then 20 s more keeps the call
        // Running, so good news resets the timer. Bad again for 31 s goes past 30 and ends it.
        ConfTestEngine.GRAYS.put("local_bad_network_time_out", "30");
        IConfSession session = ConfTestEngine.call("bad network");
        MoziClient client = (MoziClient) session.getMcsClient();
        client.getClient().onMcsEvent(new McsEvent(McsCode.kMcsBadNetwork.getCode(), null));
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        client.getClient().onMcsEvent(new McsEvent(McsCode.kMcsGoodNetwork.getCode(), null));
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(IConfSession.ConfState.Running, session.getState());

        client.getClient().onMcsEvent(new McsEvent(McsCode.kMcsBadNetwork.getCode(), null));
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals(IConfSession.ConfState.Ended, session.getState());
        assertEquals(15489, session.getEndedCode());
    }
}
