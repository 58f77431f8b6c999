package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspace.idl.model.UploadInfoModelV2;
import com.alibaba.dingtalk.cspace.idl.model.UploadInfoResultModel;

/**
 * Callback for getUploadInfo. On success it delivers the whole result model rather than one field.
 */
public final class SpaceRpcClient$78 extends LoadCallback
{
    final UploadInfoModelV2 uploadInfo;
    final ApiEventListener listener;
    
    public SpaceRpcClient$78(final SpaceRpcClient client, final ApiEventListener apiEventListener, final UploadInfoModelV2 uploadInfo) {
        this.listener = apiEventListener;
        this.uploadInfo = uploadInfo;
    }
    
    @Override
    public final void onLoadSuccess(final Object o) {
        final UploadInfoResultModel uploadInfoResultModel = (UploadInfoResultModel)o;
        if (uploadInfoResultModel == null) {
            this.onException("RESULT_NULL", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_fail_tip), null);
            return;
        }
        // A missing success flag counts as failure.
        if (!NumberParser.getBoolean(uploadInfoResultModel.success, false)) {
            this.onException(String.valueOf(uploadInfoResultModel.errorCode), uploadInfoResultModel.errorMessage, null);
            return;
        }
        this.listener.onDataReceived(uploadInfoResultModel);
    }
    
    @Override
    public final void onException(final String s, final String s2, final Throwable t) {
        Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils3.concat("SpaceRPC.getUploadInfo", ", spaceId: ", this.uploadInfo.spaceId, ", folderPath: ", this.uploadInfo.path, ", name: ", this.uploadInfo.name, ", size: ", String.valueOf(this.uploadInfo.fileSize)), s, s2, t));
        this.listener.onException(s, s2);
    }
}
