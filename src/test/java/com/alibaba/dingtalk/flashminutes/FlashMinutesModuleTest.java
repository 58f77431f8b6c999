/*
 * Calls the FlashMinutesInterface entry points that other modules use, and checks their answers
 * through Answer callbacks after idle(). The tests cover minutes looked up by meeting and their
 * document, minutes created from a live replay, logout ending a running recording, and the meeting
 * page's bottom panel. In the panel tests, the URL passed to startBottomPanel decides whether
 * later panel calls are answered at all. A repeated load or unchanged tabs are answered with
 * failure, and stopBottomPanel silences later calls. module is a singleton, so each panel test
 * stops its panel at the end.
 */
package com.alibaba.dingtalk.flashminutes;

import static com.alibaba.dingtalk.flashminutes.FlashMinutesTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.dingtalkui.activity.BaseUIActivity;
import com.alibaba.dingtalk.flashminiutesinterface.FlashMinutesInterface;
import com.alibaba.dingtalk.flashminiutesinterface.IFlashMinutesConfDocInfo;
import com.alibaba.dingtalk.flashminiutesinterface.IFlashMinutesVideoInfo;
import com.alibaba.dingtalk.flashminutes.detail.activity.FlashMinutesDetailActivity;
import com.alibaba.dingtalk.flashminutes.detail.activity.FlashMinutesUploadingActivity;
import com.alibaba.dingtalk.flashminutes.idl.model.PortalTaskModel;
import com.alibaba.dingtalk.flashminutes.idl.service.InMemoryMinutesServer;
import com.alibaba.dingtalk.flashminutes.offline.event.OfflineFlashMinutesEventCode;
import com.alibaba.dingtalk.flashminutes.offline.server.IOfflineFlashMinutesRecordServerService;
import com.alibaba.dingtalk.runtimebase.web.WebViewWrapper;
import com.alibaba.wukong.auth.AuthService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CreateFlashMinutesRequest;
import unnamed.FlashMinutesResult;
import unnamed.LoadCallback;
import unnamed.OfflineFlashMinutesServices;

/** What other modules ask of the minutes module: meeting minutes, replays, logout. */
@RunWith(RobolectricTestRunner.class)
public class FlashMinutesModuleTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final FlashMinutesInterface module = FlashMinutesInterface.getInstance();

    /** Keeps the answer of a call. */
    static class Answer<T> extends LoadCallback<T> {
        /**
         * value stays null when the call fails, and code stays null when it succeeds, so a test
         * reads whichever it expects.
         */
        T value;
        String code;

        @Override
        public void onLoadSuccess(T result) {
            value = result;
        }

        @Override
        public void onException(String code, String reason, Throwable cause) {
            // Only the code is kept; the reason and the cause are discarded.
            this.code = code;
        }
    }

    @Test
    public void meetingMinutesAndTheirDocument() {
        InMemoryMinutesServer server = FlashMinutesTestSupport.freshServer();
        Answer<List<IFlashMinutesVideoInfo>> inConf = new Answer<>();
        // An empty conference id is answered with the error code "-1".
        module.getFlashMinutesInConf(1L, "", inConf);
        idle();
        assertEquals("-1", inConf.code);
        Answer<IFlashMinutesConfDocInfo> doc = new Answer<>();
        // An empty uuid is answered with the same code "-1".
        module.getMinutesDoc("", doc);
        idle();
        assertEquals("-1", doc.code);

        PortalTaskModel model = new PortalTaskModel();
        model.title = "Design review";
        InMemoryMinutesServer.Task task = server.putMinutes(model);
        // The task's business order is set to the meeting id, so a lookup by the current user and
        // "room-9" finds exactly this task.
        task.detail.businessOrder = "room-9";
        inConf = new Answer<>();
        module.getFlashMinutesInConf(AuthService.getInstance().getOpenId(), "room-9", inConf);
        idle();
        assertEquals(1, inConf.value.size());
        Answer<IFlashMinutesConfDocInfo> created = new Answer<>();
        // Creates the document for the meeting. Fetching by the task's uuid afterwards must give
        // the same URL.
        module.createMinutesDoc("room-9", created);
        idle();
        Answer<IFlashMinutesConfDocInfo> got = new Answer<>();
        module.getMinutesDoc(task.detail.uuid, got);
        idle();
        assertEquals(created.value.getUrl(), got.value.getUrl());
    }

    @Test
    public void liveReplayMinutesOpenWhenReady() {
        InMemoryMinutesServer server = FlashMinutesTestSupport.freshServer();
        // The host activity only supplies the context that the module needs.
        Activity host = Robolectric.buildActivity(FlashMinutesUploadingActivity.class).setup().get();
        CreateFlashMinutesRequest request = new CreateFlashMinutesRequest();
        request.uuid = "live-1";
        request.liveId = 1L;
        Answer<FlashMinutesResult> first = new Answer<>();
        module.createFlashMinutesFromLiveReplay(host, request, first);
        idle();
        // The replay is not ready yet, so the answer's status is 1.
        assertEquals(1, first.value.status);

        // Marks the created task's replay as 3. The same request then gets status 3 and opens the
        // detail page.
        server.getTasks().get(0).replayStatus = 3;
        Answer<FlashMinutesResult> ready = new Answer<>();
        module.createFlashMinutesFromLiveReplay(host, request, ready);
        idle();
        assertEquals(3, ready.value.status);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FlashMinutesDetailActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheRecording() {
        InMemoryMinutesServer server = FlashMinutesTestSupport.freshServer();
        // Takes the shared record session before creating the minutes, so the test can later
        // compare it with what the accessor hands out.
        IOfflineFlashMinutesRecordServerService session = OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(null, false);
        Map<String, String> biz = new HashMap<>();
        biz.put("bizType", "6");
        biz.put("bizOrder", "conf-1");
        session.createOfflineFlashMinutes(biz);
        // The create-token event makes the server open a record, so openRecordId becomes non-null.
        OfflineFlashMinutesServices.ServiceAccessor.obtainEventService(null, false).sendEvent(OfflineFlashMinutesEventCode.STATUS_CREATE_TOKEN);
        idle();
        assertTrue(server.getTasks().get(0).openRecordId != null);

        // Logout finishes the task on the server, and afterwards the accessor hands out a new
        // session object.
        module.onLogout();
        idle();
        assertEquals((Integer) InMemoryMinutesServer.FINISHED, server.getTasks().get(0).detail.status);
        assertNotSame(session, OfflineFlashMinutesServices.ServiceAccessor.obtainRecordServerService(null, false));
    }

    @Test
    public void theMeetingPagePanelLoadsOnceForTheMinutesHostAndRetitlesItsTabs() throws Exception {
        Activity host = Robolectric.buildActivity(BaseUIActivity.class).setup().get();
        List<FlashMinutesInterface.JSAPIResult> results = new ArrayList<>();
        JSONObject panel = new JSONObject("{\"tabs\":[{\"key\":\"notes\",\"title\":\"Notes\"}]}");
        // With a URL on another host, the load is never answered, so results stays empty.
        module.startBottomPanel(host, "https://other.example/panel", new WebViewWrapper());
        module.loadPanel(host, panel, results::add);
        idle();
        assertTrue(results.isEmpty());

        // With the minutes host, four results follow in order: the first load succeeds, the
        // repeated load fails, an empty title fails, and a non-empty title succeeds.
        module.startBottomPanel(host, "https://minutes.example/panel", new WebViewWrapper());
        module.loadPanel(host, panel, results::add);
        module.loadPanel(host, panel, results::add);
        module.setTabTitle(host, new JSONObject("{\"key\":\"notes\",\"title\":\"\"}"), results::add);
        module.setTabTitle(host, new JSONObject("{\"key\":\"notes\",\"title\":\"Summary\"}"), results::add);
        idle();
        assertEquals(4, results.size());
        assertTrue(results.get(0).success);
        assertTrue(!results.get(1).success && !results.get(2).success);
        assertTrue(results.get(3).success);

        // After stop, the load is not answered, so the count stays at 4.
        module.stopBottomPanel(host);
        module.loadPanel(host, panel, results::add);
        idle();
        assertEquals(4, results.size());
    }

    @Test
    public void theMeetingPagePanelTakesNewTabsOfTheSameCount() throws Exception {
        Activity host = Robolectric.buildActivity(BaseUIActivity.class).setup().get();
        List<FlashMinutesInterface.JSAPIResult> results = new ArrayList<>();
        module.startBottomPanel(host, "https://minutes.example/panel", new WebViewWrapper());
        module.loadPanel(host, new JSONObject("{\"tabs\":[{\"key\":\"notes\",\"title\":\"Notes\"}]}"), results::add);
        // New tabs of the same count (one) are accepted. Sending identical tabs again fails with
        // the message "data is not change".
        module.updateTabPanel(host, new JSONObject("{\"tabs\":[{\"key\":\"summary\",\"title\":\"Summary\"}]}"), results::add);
        module.updateTabPanel(host, new JSONObject("{\"tabs\":[{\"key\":\"summary\",\"title\":\"Summary\"}]}"), results::add);
        idle();
        assertTrue(results.get(0).success && results.get(1).success);
        assertEquals("data is not change", results.get(2).message);
        // Stops the panel so it does not stay started on the shared module for later tests.
        module.stopBottomPanel(host);
    }

    @Test
    public void theMeetingPagePanelStartsTwiceForOnePage() throws Exception {
        Activity host = Robolectric.buildActivity(BaseUIActivity.class).setup().get();
        List<FlashMinutesInterface.JSAPIResult> results = new ArrayList<>();
        module.startBottomPanel(host, "https://minutes.example/panel", new WebViewWrapper());
        // Starting twice for the same host still lets the following load succeed.
        module.startBottomPanel(host, "https://minutes.example/panel", new WebViewWrapper());
        module.loadPanel(host, new JSONObject("{\"tabs\":[{\"key\":\"notes\",\"title\":\"Notes\"}]}"), results::add);
        idle();
        assertTrue(results.get(0).success);
        module.stopBottomPanel(host);
    }
}
