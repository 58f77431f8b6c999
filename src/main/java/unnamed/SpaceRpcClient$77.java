package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspace.idl.model.spaceacl.CSpaceActionQueryResultModel;

import java.util.List;

/**
 * Callback for getActions. The members list is used only for logging, via String.valueOf, so null
 * prints as "null".
 */
public final class SpaceRpcClient$77 extends LoadCallback
{
    final ApiEventListener listener;
    final String spaceId;
    final String dentryId;
    final List members;
    
    public SpaceRpcClient$77(final SpaceRpcClient client, final ApiEventListener apiEventListener, final String spaceId, final String dentryId, final List members) {
        this.listener = apiEventListener;
        this.spaceId = spaceId;
        this.dentryId = dentryId;
        this.members = members;
    }
    
    @Override
    public final void onLoadSuccess(final Object o) {
        final CSpaceActionQueryResultModel cSpaceActionQueryResultModel = (CSpaceActionQueryResultModel)o;
        if (cSpaceActionQueryResultModel == null) {
            this.onException("RESULT_NULL", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_fail_tip), null);
            return;
        }
        // The fallback here is -1, unlike the 0 used by other callbacks. A missing or unreadable
        // code therefore counts as failure, never as success.
        final long resultCode = NumberParser.getLong(cSpaceActionQueryResultModel.resultCode, -1L);
        if (resultCode != 0L) {
            this.onException(String.valueOf(resultCode), cSpaceActionQueryResultModel.resultMsg, null);
            return;
        }
        // dentryActions is passed on without a null check, so the listener must handle null.
        this.listener.onDataReceived(cSpaceActionQueryResultModel.dentryActions);
    }
    
    @Override
    public final void onException(final String s, final String s2, final Throwable t) {
        Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils3.concat("SpaceRPC.getActions", ", spaceId: ", this.spaceId, ", dentryId: ", this.dentryId, ", member: ", String.valueOf(this.members)), s, s2, t));
        this.listener.onException(s, s2);
    }
}
