/*
 * Calls LiveRpcFacade's static methods against the InMemoryLiveServer that launchLiveModule sets
 * up. Each answer is captured in a Result and is delivered once idle() runs. The first test pages
 * a keyword search over three ended lives, then checks that requests the facade refuses come back
 * with code "0" without reaching the server. The second test creates a live, publishes it and
 * stops it, following its liveUuid through all three calls.
 */
package unnamed;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.idle;
import static com.alibaba.android.dingtalk.live.LiveTestSupport.launchLiveModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalk.live.LiveTestSupport.Result;
import com.alibaba.android.dingtalk.live.idl.client.InMemoryLiveServer;
import com.alibaba.android.dingtalk.live.idl.models.CreateLiveReqModel;
import com.alibaba.android.dingtalk.live.idl.models.CreateLiveRspModel;
import com.alibaba.android.dingtalk.live.idl.models.LiveInfoModel;
import com.alibaba.android.dingtalk.live.idl.models.PublishLiveReqModel;
import com.alibaba.android.dingtalk.live.idl.models.PublishLiveRspModel;
import com.alibaba.android.dingtalk.live.idl.models.SearchLiveRecordsReqModel;
import com.alibaba.android.dingtalk.live.rpc.model.StopLiveReqObject;
import com.alibaba.android.dingtalk.live.rpc.model.StopLiveRspObject;
import com.alibaba.android.dingtalk.livebase.model.ListLiveRecordsRspObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The static entry points of the live server calls, through the server the live module set up. */
@RunWith(RobolectricTestRunner.class)
public class LiveRpcFacadeTest {

    /**
     * Searches chat c1 for "Weekly", two records per page, starting at index.
     */
    private static SearchLiveRecordsReqModel search(int index) {
        SearchLiveRecordsReqModel req = new SearchLiveRecordsReqModel();
        req.cid = "c1";
        req.keyword = "Weekly";
        req.index = index;
        req.count = 2;
        return req;
    }

    @Test
    public void searchMapsTheEndOfTheRecordsAndInvalidRequestsAreNotSent() {
        launchLiveModule();
        InMemoryLiveServer server = InMemoryLiveServer.getInstance();
        for (int i = 0; i < 3; i++) {
            LiveInfoModel live = new LiveInfoModel();
            live.liveUuid = "r" + i;
            live.cid = "c1";
            live.title = "Weekly " + i;
            live.status = InMemoryLiveServer.ENDED;
            server.putLive(live);
        }

        Result<ListLiveRecordsRspObject> firstPage = new Result<>();
        LiveRpcFacade.searchLiveRecords(search(0), firstPage);
        Result<ListLiveRecordsRspObject> lastPage = new Result<>();
        // Index 2 with count 2 over three records returns only r2 and marks the end; index 0
        // returns two records and is not the end.
        LiveRpcFacade.searchLiveRecords(search(2), lastPage);
        // Both searches are queued first, and idle runs them before any result is read.
        idle();
        assertEquals(2, firstPage.value.records.size());
        assertFalse(firstPage.value.isEnd);
        assertEquals("r2", lastPage.value.records.get(0).liveUuid);
        assertTrue(lastPage.value.isEnd);

        // The server's request count before the refused calls, compared afterwards to show neither
        // was sent.
        int sent = server.requestCount();
        Result<PublishLiveRspModel> publish = new Result<>();
        // A publish with no fields set and a null stop request are each answered with code "0".
        LiveRpcFacade.publishLive(new PublishLiveReqModel(), publish);
        Result<StopLiveRspObject> stop = new Result<>();
        LiveRpcFacade.stopLive(null, stop);
        idle();
        assertEquals("0", publish.code);
        assertEquals("0", stop.code);
        assertEquals(sent, server.requestCount());
    }

    @Test
    public void aCreatedLiveIsPublishedThenStopped() {
        launchLiveModule();
        CreateLiveReqModel create = new CreateLiveReqModel();
        create.cid = "c2";
        create.title = "Town hall";
        Result<CreateLiveRspModel> created = new Result<>();
        LiveRpcFacade.createLive(create, created);
        idle();
        String uuid = created.value.liveUuid;

        PublishLiveReqModel publish = new PublishLiveReqModel();
        publish.liveUuid = uuid;
        Result<PublishLiveRspModel> published = new Result<>();
        LiveRpcFacade.publishLive(publish, published);
        idle();
        // status is an Integer, hence the boxed LIVING.
        assertEquals(Integer.valueOf(InMemoryLiveServer.LIVING), published.value.liveInfo.status);
        StopLiveReqObject stop = new StopLiveReqObject();
        stop.liveUuid = uuid;
        Result<StopLiveRspObject> stopped = new Result<>();
        LiveRpcFacade.stopLive(stop, stopped);
        idle();
        assertEquals(uuid, stopped.value.liveUuid);
        // A null code marks success here, unlike the "0" of the refused requests in the other
        // test.
        assertNull(stopped.code);
    }
}
