package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspace.idl.model.DpCoFolderCreateResultModel;

/**
 * Callback for infoCoFolder. It delivers only the value field of the result.
 */
public final class SpaceRpcClient$74 extends LoadCallback
{
    final ApiEventListener listener;
    final String coFolderConvId;
    
    public SpaceRpcClient$74(final SpaceRpcClient client, final ApiEventListener apiEventListener, final String coFolderConvId) {
        this.listener = apiEventListener;
        this.coFolderConvId = coFolderConvId;
    }
    
    @Override
    public final void onLoadSuccess(final Object o) {
        final DpCoFolderCreateResultModel dpCoFolderCreateResultModel = (DpCoFolderCreateResultModel)o;
        if (dpCoFolderCreateResultModel == null) {
            this.onException("RESULT_NULL", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_fail_tip), null);
            return;
        }
        if (!NumberParser.getBoolean(dpCoFolderCreateResultModel.success, false)) {
            // The errorCode is parsed to int, falling back to 0, before it is turned into a
            // string. A missing code is sent as "0", not "null".
            this.onException(String.valueOf(NumberParser.getInt(dpCoFolderCreateResultModel.errorCode, 0)), dpCoFolderCreateResultModel.errorMessage, null);
            return;
        }
        // A call that succeeds but returns no value still counts as a failure, so the listener
        // never receives null.
        if (dpCoFolderCreateResultModel.value == null) {
            this.onException("RESULT_NULL_DATA", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_fail_tip), null);
            return;
        }
        this.listener.onDataReceived(dpCoFolderCreateResultModel.value);
    }
    
    @Override
    public final void onException(final String s, final String s2, final Throwable t) {
        Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils3.concat("SpaceRPC.infoCoFolder", ", coFolderConvId: ", this.coFolderConvId), s, s2, t));
        this.listener.onException(s, s2);
    }
}
