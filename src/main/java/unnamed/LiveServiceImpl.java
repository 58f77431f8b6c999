/*
 * Forwards the live module's queries to the live record and stream services, looking each service
 * up afresh on every call. The caller's callback is first wrapped by LiveRpcFacade.wrapCallback,
 * and for most calls wrapped again in a convert callback that receives the server's reply. Request
 * objects are unpacked into the service's plain arguments; the class keeps no per-request state.
 * The group switch and join calls hand the wrapped callback straight to the service, with no
 * convert callback between.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.idl.client.LiveRecordService;
import com.alibaba.android.dingtalk.live.idl.client.LiveStreamService;
import com.alibaba.android.dingtalk.live.idl.models.GetLiveInfoReqModel;
import com.alibaba.android.dingtalk.live.idl.models.SendLiveTextMsgRspModel;
import com.alibaba.android.dingtalk.live.rpc.model.JoinGroupReqModel;
import com.alibaba.android.dingtalk.livebase.model.ListLiveRecordsReqObject;
import com.alibaba.android.dingtalk.livebase.model.ListLiveRecordsRspObject;
import com.alibaba.android.dingtalk.livebase.model.ListLiveViewersReqObject;
import com.alibaba.android.dingtalk.livebase.model.ListLiveViewersRspObject;
import com.alibaba.android.dingtalk.livebase.model.LiveDynamicMsgObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.livebase.model.LiveStatisticsObject;
import com.alibaba.wukong.Callback;

import java.util.List;

/**
 * The live server calls of the live module's queries: records, counts, viewers, notices and
 * group switches. Answers reach the caller converted, on the UI thread.
 */
public final class LiveServiceImpl {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares this one instance.
     */
    private static final LiveServiceImpl INSTANCE = new LiveServiceImpl();

    private LiveServiceImpl() {
    }

    public static LiveServiceImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up through ServiceProvider on every call rather than kept in a field, so each request
     * uses whatever the provider returns at that moment.
     */
    private static LiveRecordService records() {
        return ServiceProvider.get(LiveRecordService.class);
    }

    private static LiveStreamService streams() {
        return ServiceProvider.get(LiveStreamService.class);
    }

    public void listLiveRecords(ListLiveRecordsReqObject req, Callback<ListLiveRecordsRspObject> callback) {
        // The request's cid, open id, paging index and count are read directly, so req must not be
        // null.
        records().listLiveRecords(req.cid, req.openId, req.index, req.count,
                new ListLiveRecordsConvertCallback(LiveRpcFacade.wrapCallback(callback)));
    }

    public void getLiveRecordsAroundMe(int type, int start, int count, Callback<ListLiveRecordsRspObject> callback) {
        // Uses a different convert callback from listLiveRecords, though both hand the caller a
        // ListLiveRecordsRspObject.
        records().listLiveRecordsAroundMe(type, start, count,
                new ListLiveRecordsSecondConvertCallback(LiveRpcFacade.wrapCallback(callback)));
    }

    public void getLiveRecordsStartByMe(int start, int count, Callback<ListLiveRecordsRspObject> callback) {
        records().listLiveRecordsStartByMe(start, count, new ListLiveRecordsPlainCallback(LiveRpcFacade.wrapCallback(callback)));
    }

    public void getLiveStatistics(String cid, String liveUuid, Callback<LiveStatisticsObject> callback) {
        streams().getLiveStatistics(cid, liveUuid, new LiveStatisticsReportCallback(LiveRpcFacade.wrapCallback(callback)));
    }

    public void listLiveViewersV2(ListLiveViewersReqObject req, Callback<ListLiveViewersRspObject> callback) {
        // The paging index goes to the server and is also handed to the convert callback.
        streams().listLiveViewers(req.cid, req.liveUuid, req.index, req.count,
                new ListLiveViewersConvertCallback(LiveRpcFacade.wrapCallback(callback), req.index));
    }

    public void getDynamicMsgUnreadCount(Callback<LiveDynamicMsgObject> callback) {
        streams().getDynamicMsgUnreadCount(new LiveDynamicMsgConvertCallback(LiveRpcFacade.wrapCallback(callback)));
    }

    public void getLiveInfos(List<GetLiveInfoReqModel> reqs, Callback<List<LiveInfoItem>> callback) {
        streams().getLiveInfos(reqs, new LiveInfoListConvertCallback(LiveRpcFacade.wrapCallback(callback)));
    }

    /** Group live of conversation cid on ("1") or off ("0"). */
    public void setGroupLiveSwitch(String cid, String value, Callback<Void> callback) {
        // The reply carries no payload, so the wrapped callback goes to the service unconverted;
        // joinGroup does the same.
        streams().setGroupLiveSwitch(cid, value, LiveRpcFacade.wrapCallback(callback));
    }

    public void joinGroup(JoinGroupReqModel req, Callback<Void> callback) {
        streams().joinGroup(req, LiveRpcFacade.wrapCallback(callback));
    }

    public void getLiveInfo(String cid, String liveUuid, Callback<LiveInfoObject> callback) {
        streams().getLiveInfo(cid, liveUuid, new LiveInfoConvertCallback(LiveRpcFacade.wrapCallback(callback)));
    }

    public void sendLiveTextMsg(String cid, String liveUuid, String text, Callback<SendLiveTextMsgRspModel> callback) {
        streams().sendLiveTextMsg(cid, liveUuid, text, new SendLiveTextMsgConvertCallback(LiveRpcFacade.wrapCallback(callback)));
    }
}
