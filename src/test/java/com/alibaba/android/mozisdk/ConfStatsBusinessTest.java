/*
 * Covers three parts of the conference engine: batched upload of client statistic records to the
 * ops service, paid-function switches and the member selection limit, and how advanced control
 * info from status pushes is filtered by version. Each test signs in uid 4001 and replaces
 * services with in-test doubles before the session is made. Time-based behavior is driven by
 * advancing the main looper's fake clock.
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.mozisdk.bean.BeanContext;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.advancedcontrol.AdvancedControlService;
import com.alibaba.android.mozisdk.conf.advancedcontrol.IAdvancedControlListener;
import com.alibaba.android.mozisdk.conf.service.ConfBusinessService;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziBizFunctionModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfControlInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;
import com.alibaba.android.mozisdk.mozi.idl.models.VideoStremInfo;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziFunctionDetailModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziListFunctionDetailsModel;
import com.alibaba.android.mozisdk.mozi.idl.models.biz.MoziListFunctionDetailsResultModel;
import com.alibaba.android.mozisdk.mozi.idl.models.ops.MoziOpsUploadDataModel;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEvent;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEventDispatcher;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfAppService;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfFunctionService;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfOpsService;
import com.alibaba.android.mozisdk.utils.RequestCallback;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ClientEventReporter;
import unnamed.ErrorInfo2;
import unnamed.ServiceLocator;
import unnamed.SimpleConfRpcService;
import unnamed.StatRecord;

/** Client statistics to the ops service, paid-function switches and seats, advanced control info. */
@RunWith(RobolectricTestRunner.class)
public class ConfStatsBusinessTest {

    @Before
    public void setUp() {
        // The uid matches the one given to SimpleConfRpcService below.
        ConfTestEngine.init("4001");
    }

    @Test
    public void statisticRecordsUploadInBatchesAfterAQuietPeriodOrAtFifty() throws Exception {
        // Records left by earlier meetings of this process go out first, with one more record.
        ClientEventReporter.getInstance().success(ClientEventReporter.getInstance().createFlowById("c0", "app_join_conf"));
        // Advancing 30 s flushes those leftover records before the recording service is
        // registered, so uploads only holds this test's records.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        final List<JSONArray> uploads = new ArrayList<>();
        ServiceLocator.register(MoziConfOpsService.class, new MoziConfOpsService() {
            @Override
            public void uploadData(MoziOpsUploadDataModel model, RequestCallback callback) {
                try {
                    uploads.add(new JSONArray(model.data));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        ClientEventReporter reporter = ClientEventReporter.getInstance();
        StatRecord join = reporter.createFlowById("c1", "app_join_conf");
        reporter.success(join);
        assertTrue(join.getDuration() >= 0);
        reporter.success(reporter.createFlowById("c1", "mcs_subscribe_sfu"));
        // This is a failure with error code 7, which should appear as result_code "7" in the
        // uploaded record.
        reporter.fail(reporter.createFlowById("c1", "mcs_subscribe_sfu"), ErrorInfo2.of(7, "lost"));
        // Nothing goes out until a full 30 s of quiet has passed. At 29 s the list is still empty,
        // and one more second sends one batch.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertTrue(uploads.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, uploads.size());
        // The batch is expected to hold two entries: the join record first, then the one carrying
        // code 7.
        assertEquals(2, uploads.get(0).length());
        assertEquals("app_join_conf", uploads.get(0).getJSONObject(0).getString("invoke_interface"));
        assertEquals("7", uploads.get(0).getJSONObject(1).getString("result_code"));

        // Fifty records trigger an upload at once, with no looper advance, giving the second batch
        // exactly 50 entries.
        for (int i = 0; i < 50; i++) {
            reporter.success(reporter.createFlowById("c1", "app_report_status"));
        }
        assertEquals(2, uploads.size());
        assertEquals(50, uploads.get(1).length());
    }

    @Test
    public void paidFunctionsFollowTheirDetailsAndSeatsFollowTheServer() {
        ConfTestEngine.GRAYS.put("enable_biz_function_config", "true");
        // Every details request gets the same answer: one detail for cloud_record with status 2.
        ServiceLocator.register(MoziConfFunctionService.class, new SimpleConfRpcService("4001") {
            @Override
            public void listFunctionDetails(MoziListFunctionDetailsModel request,
                                            RequestCallback<MoziListFunctionDetailsResultModel> callback) {
                MoziFunctionDetailModel record = new MoziFunctionDetailModel();
                record.functionId = "cloud_record";
                record.status = 2;
                MoziListFunctionDetailsResultModel result = new MoziListFunctionDetailsResultModel();
                result.functionDetailList = Collections.singletonList(record);
                callback.onLoadSuccess(result);
            }
        });
        // The app service is registered in BeanContext, whereas the function service goes through
        // ServiceLocator.
        BeanContext.getInstance().register(MoziConfAppService.class, new SimpleConfRpcService("4001"));
        IConfSession session = ConfTestEngine.call("business");
        ConfBusinessService business = session.getAPI(ConfBusinessService.class);

        // Idling lets the details request made while the conference was created deliver its
        // answer.
        ConfTestEngine.idle();
        // The details were asked for when the conference was made; a list without a detail load keeps them.
        business.initBizFunctionData(null, false);
        // With the status-2 detail loaded, cloud_record reads as off.
        assertFalse(business.isFunctionEnabled("cloud_record"));
        // An empty list marked true still leaves cloud_record off. Meanwhile "live", which has no
        // detail, reads as enabled.
        business.initBizFunctionData(new ArrayList<MoziBizFunctionModel>(), true);
        assertFalse(business.isFunctionEnabled("cloud_record"));
        assertTrue(business.isFunctionEnabled("live"));

        ConfTestEngine.Result loaded = new ConfTestEngine.Result();
        business.rpcLoadConfBusinessData(loaded);
        ConfTestEngine.idle();
        assertNull(loaded.error);
        // The limit is expected to be one below the default maximum member count once the business
        // data has loaded.
        assertEquals(unnamed.ConfMemberLimit.getDefaultMaxMemberCount() - 1, business.getSelectCountLimit());
    }

    @Test
    public void onlyNewerControlInfoReachesTheListeners() {
        ConfTestEngine.GRAYS.put("enable_advanced_control_feature", "true");
        IConfSession session = ConfTestEngine.call("controlled");
        AdvancedControlService control = session.getAPI(AdvancedControlService.class);
        final List<String> changes = new ArrayList<>();
        control.addAdvancedControlListener(new IAdvancedControlListener() {
            @Override
            public void onAdvancedControlChanged(boolean isControl, String streamId) {
                changes.add(isControl + ":" + streamId);
            }
        });
        // Pushes with versions 3, 4 and then 4 again are sent. The repeated version is not newer,
        // so only two changes should reach the listener, and the control stream should stay "s4".
        push(session, control(3, "s3"));
        push(session, control(4, "s4"));
        push(session, control(4, "again"));
        ConfTestEngine.idle();
        assertEquals(2, changes.size());
        assertEquals("true:s4", changes.get(1));
        assertEquals("s4", control.getControlStreamId());
    }

    /**
     * Builds control info with the given version, the control status on, and one video stream
     * keyed "1".
     */
    private static MoziConfControlInfoModel control(int version, String streamId) {
        MoziConfControlInfoModel info = new MoziConfControlInfoModel();
        info.version = version;
        info.controlStatus = true;
        VideoStremInfo stream = new VideoStremInfo();
        stream.streamId = streamId;
        info.videoStreams = Collections.singletonMap("1", stream);
        return info;
    }

    /**
     * Wraps the control info in a status push (status 2, protocol version "1.0") for the session's
     * conference id and dispatches it.
     */
    private static void push(IConfSession session, MoziConfControlInfoModel controlInfo) {
        ConfPushEvent.ConfStatusPushEvent event = new ConfPushEvent.ConfStatusPushEvent();
        event.confId = session.getConfId();
        event.status = 2;
        event.confInfoModel = new MoziConfInfoModel();
        event.confInfoModel.confProtocolVersion = "1.0";
        event.confInfoModel.controlInfo = controlInfo;
        ConfPushEventDispatcher.getInstance().dispatch(event);
    }
}
