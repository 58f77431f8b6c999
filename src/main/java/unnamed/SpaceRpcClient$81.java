package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspace.idl.model.OssTokenQueryParam;
import com.alibaba.dingtalk.cspace.idl.model.OssTokenResponseModel;
import com.alibaba.dingtalk.fileservice.tasks.CdnDownloadInfo;

/**
 * Callback for refreshCdnInfo, building a CdnDownloadInfo from a presigned-URL response.
 */
public final class SpaceRpcClient$81 extends LoadCallback
{
    final OssTokenQueryParam queryParam;
    final ApiEventListener listener;
    
    public SpaceRpcClient$81(final SpaceRpcClient client, final ApiEventListener apiEventListener, final OssTokenQueryParam queryParam) {
        this.listener = apiEventListener;
        this.queryParam = queryParam;
    }
    
    @Override
    public final void onLoadSuccess(final Object o) {
        final OssTokenResponseModel ossTokenResponseModel = (OssTokenResponseModel)o;
        if (ossTokenResponseModel == null) {
            this.onException("RESULT_NULL", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_fail_tip), null);
            return;
        }
        // A missing success flag counts as failure.
        if (!NumberParser.getBoolean(ossTokenResponseModel.success, false)) {
            this.onException(String.valueOf(ossTokenResponseModel.errorCode), ossTokenResponseModel.errorMessage, null);
            return;
        }
        if (ossTokenResponseModel.cdnPresignedUrlModel == null) {
            this.onException("RESULT_NULL_DATA", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_invalid_result_tip), null);
            return;
        }
        final int expiration = NumberParser.getInt(ossTokenResponseModel.cdnPresignedUrlModel.presignedUrlExpiration, 0);
        // An expiration of zero, negative or unreadable (falling back to 0) is rejected, so
        // expireTimeMillis always lies after the current time. For example, 3600 gives now plus
        // 3,600,000 ms.
        if (expiration <= 0) {
            this.onException("RESULT_NULL_DATA", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_invalid_result_tip), null);
            return;
        }
        // Both the CDN URL and the OSS URL are copied without checks; only the expiration is
        // validated.
        final CdnDownloadInfo cdnDownloadInfo = new CdnDownloadInfo();
        cdnDownloadInfo.cdnPresignedUrl = ossTokenResponseModel.cdnPresignedUrlModel.cdnPresignedUrl;
        cdnDownloadInfo.ossPresignedUrl = ossTokenResponseModel.cdnPresignedUrlModel.ossPresignedUrl;
        // expiration is given in seconds
        cdnDownloadInfo.expireTimeMillis = ActivityUtils.currentTimeMillis() + expiration * 1000L;
        this.listener.onDataReceived(cdnDownloadInfo);
    }
    
    @Override
    public final void onException(final String s, final String s2, final Throwable t) {
        Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils3.concat("SpaceRPC.refreshCdnInfo", ", type: ", this.queryParam.type, ", spaceId: ", String.valueOf(this.queryParam.spaceId), ", folderId: ", String.valueOf(this.queryParam.folderId), ", fileId: ", String.valueOf(this.queryParam.fileId), ", version: ", String.valueOf(this.queryParam.version), ", storeId: ", this.queryParam.storeId, ", bucket: ", this.queryParam.bucket, ", endPoint: ", this.queryParam.endPoint), s, s2, t));
        this.listener.onException(s, s2);
    }
}
