package unnamed;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceDentryModel;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceResultModel;

/**
 * Callback for infoAclShare, resolving a short link to one dentry. Each check below stops at the
 * first problem, so the message tells which level of the result was missing.
 */
public final class SpaceRpcClient$69 extends LoadCallback
{
    final ApiEventListener listener;
    final String shortLink;
    
    public SpaceRpcClient$69(final SpaceRpcClient client, final ApiEventListener apiEventListener, final String shortLink) {
        this.listener = apiEventListener;
        this.shortLink = shortLink;
    }
    
    @Override
    public final void onLoadSuccess(final Object o) {
        final CSpaceResultModel cSpaceResultModel = (CSpaceResultModel)o;
        if (cSpaceResultModel == null) {
            this.onException("RESULT_NULL", "(result is null)", null);
            return;
        }
        // A result code of 0 is success. Every other failure below reports "RESULT_NULL" and
        // differs only in its message.
        if (NumberParser.getLong(cSpaceResultModel.resultCode, 0L) != 0L) {
            this.onException(String.valueOf(cSpaceResultModel.resultCode), cSpaceResultModel.resultMsg, null);
            return;
        }
        if (cSpaceResultModel.data == null) {
            this.onException("RESULT_NULL", "(result data is null)", null);
            return;
        }
        if (cSpaceResultModel.data.dentryModel == null) {
            this.onException("RESULT_NULL", "(result dentry is null)", null);
            return;
        }
        if (cSpaceResultModel.data.dentryModel.items == null || cSpaceResultModel.data.dentryModel.items.isEmpty()) {
            this.onException("RESULT_NULL", "(result dentry item is empty)", null);
            return;
        }
        final CSpaceDentryModel cSpaceDentryModel = cSpaceResultModel.data.dentryModel.items.get(0);
        if (cSpaceDentryModel == null) {
            this.onException("RESULT_NULL", "(result dentry item 0 is null)", null);
            return;
        }
        // The spaceId of the first item is used when converting the whole list, so item 0 must be
        // non-null before this call.
        final DentryModel dentryModel = DentryConverter.fromListModel(cSpaceResultModel.data.dentryModel, String.valueOf(cSpaceDentryModel.spaceId));
        if (dentryModel == null) {
            this.onException("RESULT_NULL", "(dentryModel is null)", null);
            return;
        }
        this.listener.onDataReceived(dentryModel);
    }
    
    @Override
    public final void onException(final String s, final String s2, final Throwable t) {
        Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils3.concat("infoAclShare: shortLink:", this.shortLink), s, s2, t));
        this.listener.onException(s, s2);
    }
}
