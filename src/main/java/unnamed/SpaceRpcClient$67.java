package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspace.idl.model.linkshare.CSpaceLinkShareAclResultModel;
import com.alibaba.dingtalk.cspace.model.CSpaceLinkShareAclResultObject;

/**
 * Callback for getLinkShareAcl. It tells the listener first and then logs, tagging the log with
 * spaceId and folderId.
 */
public final class SpaceRpcClient$67 extends LoadCallback
{
    final ApiEventListener listener;
    final String spaceId;
    final String folderId;
    
    public SpaceRpcClient$67(final SpaceRpcClient client, final ApiEventListener apiEventListener, final String spaceId, final String folderId) {
        this.listener = apiEventListener;
        this.spaceId = spaceId;
        this.folderId = folderId;
    }
    
    @Override
    public final void onLoadSuccess(final Object o) {
        final CSpaceLinkShareAclResultModel linkShareAclResultModel = (CSpaceLinkShareAclResultModel)o;
        // The listener gets "500" and "data error" here, while the log records "(result is null)".
        // The two codes differ only on this path.
        if (linkShareAclResultModel == null || linkShareAclResultModel.resultCode == null) {
            this.listener.onException("500", "data error");
            this.logError("(result is null)", null, null);
            return;
        }
        final long resultCode = NumberParser.getLong(linkShareAclResultModel.resultCode, 0L);
        // Only a result code of exactly 0 is success; any other value goes to both listener and
        // log unchanged.
        if (resultCode != 0L) {
            this.listener.onException(String.valueOf(linkShareAclResultModel.resultCode), linkShareAclResultModel.resultMsg);
            this.logError(String.valueOf(linkShareAclResultModel.resultCode), linkShareAclResultModel.resultMsg, null);
            return;
        }
        this.listener.onDataReceived(CSpaceLinkShareAclResultObject.fromIDLModel(linkShareAclResultModel));
    }
    
    @Override
    public final void onException(final String s, final String s2, final Throwable t) {
        this.listener.onException(s, s2);
        this.logError(s, s2, t);
    }
    
    private void logError(final String s, final String s2, final Throwable t) {
        Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils3.concat("getLinkShareAcl: spaceId:", this.spaceId, ", folderId:", this.folderId), s, s2, t));
    }
}
