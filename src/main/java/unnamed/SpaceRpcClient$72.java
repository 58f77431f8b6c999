package unnamed;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceResultModel;

/**
 * Callback for createDentryLink. Input ids are kept only so they can be logged on failure.
 */
public final class SpaceRpcClient$72 extends LoadCallback
{
    final String targetSpaceId;
    final ApiEventListener listener;
    final String targetFolderId;
    final String sourceSpaceId;
    final String sourceDentryId;
    
    public SpaceRpcClient$72(final SpaceRpcClient client, final String targetSpaceId, final ApiEventListener apiEventListener, final String targetFolderId, final String sourceSpaceId, final String sourceDentryId) {
        this.targetSpaceId = targetSpaceId;
        this.listener = apiEventListener;
        this.targetFolderId = targetFolderId;
        this.sourceSpaceId = sourceSpaceId;
        this.sourceDentryId = sourceDentryId;
    }
    
    @Override
    public final void onLoadSuccess(final Object o) {
        final CSpaceResultModel cSpaceResultModel = (CSpaceResultModel)o;
        // A null resultCode is rejected here, before parsing. Only an explicit 0 reaches the data
        // checks.
        if (cSpaceResultModel == null || cSpaceResultModel.resultCode == null) {
            this.onException("RESULT_NULL", "result is null", null);
            return;
        }
        if (NumberParser.getLong(cSpaceResultModel.resultCode, 0L) != 0L) {
            this.onException(String.valueOf(cSpaceResultModel.resultCode), cSpaceResultModel.resultMsg, null);
            return;
        }
        // The checks run in order, so the items.get(0) call happens only once the list is known to
        // be non-empty.
        if (cSpaceResultModel.data == null || cSpaceResultModel.data.dentryModel == null || cSpaceResultModel.data.dentryModel.items == null || cSpaceResultModel.data.dentryModel.items.isEmpty() || cSpaceResultModel.data.dentryModel.items.get(0) == null) {
            this.onException("RESULT_NULL_DATA", "result data is null", null);
            return;
        }
        // The new link is placed in the target space, so the target spaceId is used for
        // conversion, not the source spaceId.
        final DentryModel dentryModel = DentryConverter.fromIdlModel(cSpaceResultModel.data.dentryModel.items.get(0), this.targetSpaceId);
        this.listener.onDataReceived(dentryModel);
    }
    
    @Override
    public final void onException(final String s, final String s2, final Throwable t) {
        Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils3.concat("SpaceRPC.createDentryLink", ", targetSpaceId: ", this.targetSpaceId, ", targetFolderId: ", this.targetFolderId, ", sourceSpaceId: ", this.sourceSpaceId, ", sourceDentryId: ", this.sourceDentryId), s, s2, t));
        this.listener.onException(s, s2);
    }
}
