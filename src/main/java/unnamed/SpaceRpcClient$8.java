package unnamed;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceDentryModel;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceResultModel;

/**
 * This callback overrides onSuccess rather than onLoadSuccess, and it posts every listener call to
 * the main thread. onLoadSuccess is left empty.
 */
public final class SpaceRpcClient$8 extends LoadCallback
{
    final String spaceId;
    final String dentryId;
    final ApiEventListener listener;
    
    public SpaceRpcClient$8(final SpaceRpcClient client, final ApiEventListener apiEventListener, final String spaceId, final String dentryId) {
        super();
        this.listener = apiEventListener;
        this.spaceId = spaceId;
        this.dentryId = dentryId;
    }
    
    @Override
    public final void onSuccess(final Object o) {
        final CSpaceResultModel cSpaceResultModel = (CSpaceResultModel)o;
        // The checks cover only structure, not resultCode. Any missing level falls through to the
        // "-1" / "info failed" branch.
        if (cSpaceResultModel != null && cSpaceResultModel.data != null && cSpaceResultModel.data.dentryModel != null && cSpaceResultModel.data.dentryModel.items != null && cSpaceResultModel.data.dentryModel.items.size() > 0 && cSpaceResultModel.data.dentryModel.items.get(0) != null) {
            final ShareAddressInfo shareAddressInfo = new ShareAddressInfo();
            final CSpaceDentryModel cSpaceDentryModel = cSpaceResultModel.data.dentryModel.items.get(0);
            shareAddressInfo.spaceId = this.spaceId;
            shareAddressInfo.dentryId = this.dentryId;
            // Numeric fields fall back to 0 when unreadable, so orgId and mid become "0" rather
            // than "null".
            shareAddressInfo.spaceType = SpaceTypeUtil.resolve(cSpaceDentryModel.dentrySpaceType, NumberParser.getInt(cSpaceDentryModel.spaceType, 0));
            shareAddressInfo.name = cSpaceDentryModel.name;
            shareAddressInfo.extension = cSpaceDentryModel.extension;
            shareAddressInfo.orgId = String.valueOf(NumberParser.getLong(cSpaceDentryModel.orgId, 0L));
            shareAddressInfo.cid = cSpaceDentryModel.cid;
            shareAddressInfo.mid = String.valueOf(NumberParser.getLong(cSpaceDentryModel.mid, 0L));
            shareAddressInfo.modifiedTime = cSpaceDentryModel.modifiedTime;
            shareAddressInfo.encrypt = cSpaceDentryModel.encrypt;
            // Each flag is true only if the exact action string is present in menuActions; a null
            // list gives false.
            shareAddressInfo.canSendAddress = (cSpaceDentryModel.menuActions != null && cSpaceDentryModel.menuActions.contains("sendAdr"));
            shareAddressInfo.canPermitSet = (cSpaceDentryModel.menuActions != null && cSpaceDentryModel.menuActions.contains("permitSet"));
            // The info object is built on the calling thread and only handed over on the main
            // thread.
            MainThreadHandler3.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    SpaceRpcClient$8.this.listener.onDataReceived(shareAddressInfo);
                }
            });
            return;
        }
        MainThreadHandler3.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                SpaceRpcClient$8.this.listener.onException("-1", "info failed");
            }
        });
    }
    
    @Override
    public final void onLoadSuccess(final Object o) {
    }
    
    /**
     * Logs on the calling thread, then forwards the same code and reason to the listener on the
     * main thread.
     */
    @Override
    public final void onException(final String s, final String str, final Throwable t) {
        LogUtils3.logFormat("supportShareAddr exception, code: %s, reason: %s", s, str);
        MainThreadHandler3.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                SpaceRpcClient$8.this.listener.onException(s, str);
            }
        });
    }
}
