package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceMonitorParam;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceResultModel;
import com.alibaba.dingtalk.cspace.idl.model.OssTokenQueryParam;
import com.alibaba.dingtalk.cspace.idl.model.UploadInfoModelV2;
import com.alibaba.dingtalk.cspace.idl.service.CSpaceIService;
import com.alibaba.dingtalk.cspace.idl.service.DpCoFolderIService;
import com.alibaba.wukong.Callback;

import java.util.List;

/**
 * The space screens' client of the cloud-space server: each call hands the server's answer to a
 * callback that turns it into data or an error code for the listener. Without a service, or with
 * empty ids, the listener is told on the main thread and nothing is sent.
 */
public final class SpaceRpcClient {

    private static final SpaceRpcClient INSTANCE = new SpaceRpcClient();

    private final CSpaceIService mCSpaceService;
    private final DpCoFolderIService mDpCoFolderService;

    private SpaceRpcClient() {
        mCSpaceService = RpcServiceFactory.get(CSpaceIService.class);
        mDpCoFolderService = RpcServiceFactory.get(DpCoFolderIService.class);
    }

    public static SpaceRpcClient getInstance() {
        return INSTANCE;
    }

    public static String getString(int resId) {
        return StringResources2.getString(resId);
    }

    private boolean checkService(ApiEventListener listener) {
        if (mCSpaceService == null) {
            MainThreadHandler3.getInstance().post(new SpaceRpcClient$71(this, listener));
            return false;
        }
        return true;
    }

    public void searchDentry(String keyword, String loadMoreId, int pageSize, ApiEventListener listener) {
        if (checkService(listener)) {
            SpaceRpcClient$7 callback = new SpaceRpcClient$7(this, listener, keyword, loadMoreId, pageSize);
            mCSpaceService.searchV2(keyword, callback.categoryType, callback.searchType, callback.orgId, callback.spaceId,
                    callback.folderId, loadMoreId, pageSize, callback);
        }
    }

    public void supportShareAddr(String spaceId, String dentryId, ApiEventListener listener) {
        if (checkService(listener)) {
            mCSpaceService.info(spaceId, dentryId, new SpaceRpcClient$8(this, listener, spaceId, dentryId));
        }
    }

    /** Reports a monitor event; only a failure is logged. */
    public void cspaceMonitor(CSpaceMonitorParam param) {
        if (mCSpaceService != null) {
            mCSpaceService.monitor(param, new SpaceRpcClient$62(this, param));
        }
    }

    public void getLinkShareAcl(String spaceId, String folderId, ApiEventListener listener) {
        if (TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(folderId)) {
            MainThreadHandler3.getInstance().post(new SpaceRpcClient$68(this, listener));
            return;
        }
        if (checkService(listener)) {
            mCSpaceService.getLinkShareAcl(spaceId, folderId, new SpaceRpcClient$65(this, listener, spaceId, folderId));
        }
    }

    public void infoAclShare(String shortLink, ApiEventListener listener) {
        if (checkService(listener)) {
            mCSpaceService.infoAclShare(shortLink, new SpaceRpcClient$69(this, listener, shortLink));
        }
    }

    public void createDentryLink(String targetSpaceId, String targetFolderId, String sourceSpaceId, String sourceDentryId,
                                 ApiEventListener listener) {
        if (checkService(listener)) {
            mCSpaceService.createDentryLink(targetSpaceId, targetFolderId, sourceSpaceId, sourceDentryId,
                    new SpaceRpcClient$72(this, targetSpaceId, listener, targetFolderId, sourceSpaceId, sourceDentryId));
        }
    }

    public void infoCoFolder(String conversationId, ApiEventListener listener) {
        if (mDpCoFolderService == null) {
            MainThreadHandler3.getInstance().post(new SpaceRpcClient$73(this, listener));
            return;
        }
        mDpCoFolderService.infoCoFolder(conversationId, new SpaceRpcClient$74(this, listener, conversationId));
    }

    public void getActions(String spaceId, String dentryId, List<String> members, ApiEventListener listener) {
        if (checkService(listener)) {
            mCSpaceService.getActions(spaceId, dentryId, members, new SpaceRpcClient$77(this, listener, spaceId, dentryId, members));
        }
    }

    public void getUploadInfo(UploadInfoModelV2 uploadInfo, ApiEventListener listener) {
        if (checkService(listener)) {
            mCSpaceService.getUploadInfo(uploadInfo, new SpaceRpcClient$78(this, listener, uploadInfo));
        }
    }

    public void refreshCdnInfo(OssTokenQueryParam param, ApiEventListener listener) {
        if (checkService(listener)) {
            mCSpaceService.queryOssToken(param, new SpaceRpcClient$81(this, listener, param));
        }
    }

    /** The service itself, for the upload engine and the folder list; null when there is none. */
    public CSpaceIService getService() {
        return mCSpaceService;
    }

    /** A folder's dentries (null folder: the space's root), in pages of pageSize. */
    public void listDentries(String spaceId, String folderId, String loadMoreId, int pageSize, Callback<CSpaceResultModel> callback) {
        if (mCSpaceService == null) {
            callback.onException("SERVICE_NULL", "mCSpaceService is null");
            return;
        }
        mCSpaceService.listDentries(spaceId, folderId, loadMoreId, pageSize, callback);
    }
}
