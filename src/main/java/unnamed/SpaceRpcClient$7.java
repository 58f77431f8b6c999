package unnamed;

import com.alibaba.alimei.framework.perf.MonitorPriority;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceResultModel;

/**
 * Callback for searchDentry. The searchType is fixed at 3, and orgId, spaceId, folderId and
 * categoryType are fixed to defaults; only keyword, loadMoreId and pageSize vary and are logged.
 */
public final class SpaceRpcClient$7 extends LoadCallback {
    final String keyword;
    final String categoryType;
    final int searchType;
    final long orgId;
    final String spaceId;
    final String folderId;
    final String loadMoreId;
    final int pageSize;
    final ApiEventListener listener;
    public SpaceRpcClient$7(SpaceRpcClient client, ApiEventListener apiEventListener, String str, String str2, int i) {
        this.listener = apiEventListener;
        this.keyword = str;
        this.categoryType = null;
        this.searchType = 3;
        this.orgId = 0L;
        this.spaceId = null;
        this.folderId = null;
        this.loadMoreId = str2;
        this.pageSize = i;
    }

    public final void onLoadSuccess(Object result) {
        CSpaceResultModel cSpaceResultModel = (CSpaceResultModel) result;
        // Recorded on every response, before any check, so failures are counted as well.
        PerfMonitor.record(MonitorPriority.High, "CSpace.RPC", "search");
        // A failure here is committed twice: once as "7000" below, and once as "7001" inside
        // onException. resultCode is null-checked first so longValue below cannot see null.
        if (cSpaceResultModel == null || cSpaceResultModel.resultCode == null) {
            onException("(result is null)", StringResources2.getString(AppResource.StringIds.alm_search_no_result), null);
            MonitorTracker.getInstance().commitFail("CSpaceService_searchV2", "7000", null);
        } else if (cSpaceResultModel.resultCode.longValue() != 0) {
            onException(String.valueOf(cSpaceResultModel.resultCode), cSpaceResultModel.resultMsg, null);
            MonitorTracker.getInstance().commitFail("CSpaceService_searchV2", "7000", String.valueOf(cSpaceResultModel.resultCode));
        } else if (cSpaceResultModel.data == null || cSpaceResultModel.data.dentryModel == null || cSpaceResultModel.data.dentryModel.items == null || cSpaceResultModel.data.dentryModel.items.isEmpty()) {
            onException(String.valueOf(cSpaceResultModel.resultCode), StringResources2.getString(AppResource.StringIds.alm_search_no_result), null);
            MonitorTracker.getInstance().commitFail("CSpaceService_searchV2", "7000", String.valueOf(cSpaceResultModel.resultCode));
        } else {
            this.listener.onDataReceived(cSpaceResultModel.data.dentryModel);
            MonitorTracker.getInstance().commitSuccess("CSpaceService_searchV2");
        }
    }

    /**
     * Each failure is logged, then sent to the listener, then committed with "7001".
     */
    public final void onException(String code, String msg, Throwable error) {
        Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils3.concat("searchDentry(new): keyword: ", this.keyword, ", categoryType: ", this.categoryType, ", searchType: ", String.valueOf(this.searchType), ", orgId: ", String.valueOf(this.orgId), ", spaceId: ", this.spaceId, ", folderId: ", this.folderId, ", loadMoreId: ", this.loadMoreId, ", pageSize: ", String.valueOf(this.pageSize)), code, msg, error));
        this.listener.onException(code, msg);
        MonitorTracker.getInstance().commitFail("CSpaceService_searchV2", "7001", code);
    }
}
