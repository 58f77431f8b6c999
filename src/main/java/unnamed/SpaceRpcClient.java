/*
 * Sends the cloud-space screens' requests to the space and co-folder services. Each public call
 * first checks that its service exists, then sends the request with a LoadCallback subclass. That
 * callback keeps the listener and the request's arguments, turns the answer into onDataReceived or
 * onException, and on failure writes the arguments to the log. A missing service or a bad argument
 * is reported by posting a notice Runnable to the main thread instead of sending. cspaceMonitor
 * and listDentries handle a missing service differently, as noted there.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.framework.perf.MonitorPriority;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceDentryModel;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceMonitorParam;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceMonitorResultModel;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceResultModel;
import com.alibaba.dingtalk.cspace.idl.model.DpCoFolderCreateResultModel;
import com.alibaba.dingtalk.cspace.idl.model.OssTokenQueryParam;
import com.alibaba.dingtalk.cspace.idl.model.OssTokenResponseModel;
import com.alibaba.dingtalk.cspace.idl.model.UploadInfoModelV2;
import com.alibaba.dingtalk.cspace.idl.model.UploadInfoResultModel;
import com.alibaba.dingtalk.cspace.idl.model.linkshare.CSpaceLinkShareAclResultModel;
import com.alibaba.dingtalk.cspace.idl.model.spaceacl.CSpaceActionQueryResultModel;
import com.alibaba.dingtalk.cspace.idl.service.CSpaceIService;
import com.alibaba.dingtalk.cspace.idl.service.DpCoFolderIService;
import com.alibaba.dingtalk.cspace.model.CSpaceLinkShareAclResultObject;
import com.alibaba.dingtalk.fileservice.tasks.CdnDownloadInfo;
import com.alibaba.wukong.Callback;

import java.util.List;

/**
 * The space screens' client of the cloud-space server: each call hands the server's answer to a
 * callback that turns it into data or an error code for the listener. Without a service, or with
 * empty ids, the listener is told on the main thread and nothing is sent.
 */
public final class SpaceRpcClient {

    /**
     * The instance is created eagerly when the class loads, so both services are looked up once; a
     * service that is null then stays null, because the fields are final.
     */
    private static final SpaceRpcClient INSTANCE = new SpaceRpcClient();

    /**
     * When this is null, every call that uses checkService answers SERVICE_NULL instead of
     * sending.
     */
    private final CSpaceIService mCSpaceService;
    /**
     * Only infoCoFolder uses this service, and it checks it on its own rather than through
     * checkService.
     */
    private final DpCoFolderIService mDpCoFolderService;

    private SpaceRpcClient() {
        mCSpaceService = RpcServiceFactory.get(CSpaceIService.class);
        mDpCoFolderService = RpcServiceFactory.get(DpCoFolderIService.class);
    }

    public static SpaceRpcClient getInstance() {
        return INSTANCE;
    }

    /**
     * Resolves the tip texts that the notices and callbacks pass to listeners as messages.
     */
    public static String getString(int resId) {
        return StringResources2.getString(resId);
    }

    /**
     * When this returns false the caller sends nothing. The listener hears
     * onException("SERVICE_NULL", ...) later, from the main thread, never within the call. Only
     * the space service is checked here.
     */
    private boolean checkService(ApiEventListener listener) {
        if (mCSpaceService == null) {
            MainThreadHandler.getInstance().post(new NoSpaceServiceNotice(this, listener));
            return false;
        }
        return true;
    }

    public void searchDentry(String keyword, String loadMoreId, int pageSize, ApiEventListener listener) {
        if (checkService(listener)) {
            // The callback fixes the search arguments that are not passed in, so the values sent
            // are the same ones its onException logs.
            SearchDentryCallback callback = new SearchDentryCallback(this, listener, keyword, loadMoreId, pageSize);
            mCSpaceService.searchV2(keyword, callback.categoryType, callback.searchType, callback.orgId, callback.spaceId,
                    callback.folderId, loadMoreId, pageSize, callback);
        }
    }

    public void supportShareAddr(String spaceId, String dentryId, ApiEventListener listener) {
        if (checkService(listener)) {
            // ShareAddressCallback posts every answer to the main thread, so this listener is
            // always called there.
            mCSpaceService.info(spaceId, dentryId, new ShareAddressCallback(this, listener, spaceId, dentryId));
        }
    }

    /** Reports a monitor event; only a failure is logged. */
    public void cspaceMonitor(CSpaceMonitorParam param) {
        // With no service, a monitor event is dropped without notice, since there is no listener
        // to tell.
        if (mCSpaceService != null) {
            mCSpaceService.monitor(param, new MonitorCallback(this, param));
        }
    }

    public void getLinkShareAcl(String spaceId, String folderId, ApiEventListener listener) {
        // The argument check comes before the service check, so empty ids get the invalid-param
        // tip even when the service is missing. TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(folderId)) {
            MainThreadHandler.getInstance().post(new InvalidParamNotice(this, listener));
            return;
        }
        if (checkService(listener)) {
            // The answer reaches the listener directly, on whichever thread the callback runs.
            mCSpaceService.getLinkShareAcl(spaceId, folderId, new LinkShareAclCallback(this, listener, spaceId, folderId));
        }
    }

    public void infoAclShare(String shortLink, ApiEventListener listener) {
        if (checkService(listener)) {
            mCSpaceService.infoAclShare(shortLink, new InfoAclShareCallback(this, listener, shortLink));
        }
    }

    public void createDentryLink(String targetSpaceId, String targetFolderId, String sourceSpaceId, String sourceDentryId,
                                 ApiEventListener listener) {
        if (checkService(listener)) {
            // The callback's constructor takes targetSpaceId before the listener, unlike the other
            // callbacks. The first dentry of the result is converted with the target space id.
            mCSpaceService.createDentryLink(targetSpaceId, targetFolderId, sourceSpaceId, sourceDentryId,
                    new CreateDentryLinkCallback(this, targetSpaceId, listener, targetFolderId, sourceSpaceId, sourceDentryId));
        }
    }

    public void infoCoFolder(String conversationId, ApiEventListener listener) {
        // No co-folder service is reported with its own SERVICE_NULL message, which names
        // mDpCoFolderService.
        if (mDpCoFolderService == null) {
            MainThreadHandler.getInstance().post(new NoCoFolderServiceNotice(this, listener));
            return;
        }
        mDpCoFolderService.infoCoFolder(conversationId, new InfoCoFolderCallback(this, listener, conversationId));
    }

    public void getActions(String spaceId, String dentryId, List<String> members, ApiEventListener listener) {
        if (checkService(listener)) {
            mCSpaceService.getActions(spaceId, dentryId, members, new ActionsCallback(this, listener, spaceId, dentryId, members));
        }
    }

    public void getUploadInfo(UploadInfoModelV2 uploadInfo, ApiEventListener listener) {
        if (checkService(listener)) {
            // The callback keeps the upload model so that a failure can log its space, path, name
            // and size.
            mCSpaceService.getUploadInfo(uploadInfo, new UploadInfoCallback(this, listener, uploadInfo));
        }
    }

    public void refreshCdnInfo(OssTokenQueryParam param, ApiEventListener listener) {
        if (checkService(listener)) {
            // A success gives the listener a CdnDownloadInfo whose expiry is worked out from the
            // answer; see RefreshCdnInfoCallback.
            mCSpaceService.queryOssToken(param, new RefreshCdnInfoCallback(this, listener, param));
        }
    }

    /** The service itself, for the upload engine and the folder list; null when there is none. */
    public CSpaceIService getService() {
        // Callers that use this must handle null themselves; none of the checks above apply.
        return mCSpaceService;
    }

    /** A folder's dentries (null folder: the space's root), in pages of pageSize. */
    public void listDentries(String spaceId, String folderId, String loadMoreId, int pageSize, Callback<CSpaceResultModel> callback) {
        // Unlike the listener-based calls, a missing service is reported at once, on the caller's
        // thread, through the Callback. A real answer goes to the callback unchecked, as the raw
        // CSpaceResultModel.
        if (mCSpaceService == null) {
            callback.onException("SERVICE_NULL", "mCSpaceService is null");
            return;
        }
        mCSpaceService.listDentries(spaceId, folderId, loadMoreId, pageSize, callback);
    }

    /**
     * Turns a search answer into a dentry list model for the listener. Its fields repeat the
     * arguments sent, and only onException reads them, for the log line.
     */
    public static final class SearchDentryCallback extends LoadCallback {
        final String keyword;
        final String categoryType;
        final int searchType;
        final long orgId;
        final String spaceId;
        final String folderId;
        final String loadMoreId;
        final int pageSize;
        final ApiEventListener listener;
        public SearchDentryCallback(SpaceRpcClient client, ApiEventListener apiEventListener, String keyword, String loadMoreId, int pageSize) {
            this.listener = apiEventListener;
            this.keyword = keyword;
            this.categoryType = null;
            this.searchType = 3;
            this.orgId = 0L;
            this.spaceId = null;
            this.folderId = null;
            this.loadMoreId = loadMoreId;
            this.pageSize = pageSize;
        }

        /**
         * There are four outcomes: a null result or null code, a non-zero code, an empty item list
         * (all failures), or data for the listener. Each failure branch goes through onException,
         * which logs, tells the listener and commits a 7001 failure, and then commits a 7000
         * failure of its own. So a bad answer is counted under both codes, while an error that
         * arrives straight at onException is counted only under 7001.
         */
        public final void onLoadSuccess(Object result) {
            CSpaceResultModel cSpaceResultModel = (CSpaceResultModel) result;
            // The performance record is made for every answer, before it is checked.
            PerfMonitor.record(MonitorPriority.High, "CSpace.RPC", "search");
            // A null resultCode is handled like a null result, with the literal "(result is null)"
            // as the code.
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
                // The listener gets the list model inside the result, not the whole result.
                this.listener.onDataReceived(cSpaceResultModel.data.dentryModel);
                MonitorTracker.getInstance().commitSuccess("CSpaceService_searchV2");
            }
        }

        /**
         * The listener is called directly, not posted, on whichever thread this runs.
         */
        public final void onException(String code, String msg, Throwable error) {
            Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils.concat("searchDentry(new): keyword: ", this.keyword, ", categoryType: ", this.categoryType, ", searchType: ", String.valueOf(this.searchType), ", orgId: ", String.valueOf(this.orgId), ", spaceId: ", this.spaceId, ", folderId: ", this.folderId, ", loadMoreId: ", this.loadMoreId, ", pageSize: ", String.valueOf(this.pageSize)), code, msg, error));
            this.listener.onException(code, msg);
            MonitorTracker.getInstance().commitFail("CSpaceService_searchV2", "7001", code);
        }
    }

    /**
     * Builds a ShareAddressInfo from the first dentry of the answer. Its work is done in
     * onSuccess, and onLoadSuccess is left empty. Unlike the other callbacks, it posts every
     * listener call to the main thread.
     */
    public static final class ShareAddressCallback extends LoadCallback
    {
        final String spaceId;
        final String dentryId;
        final ApiEventListener listener;

        public ShareAddressCallback(final SpaceRpcClient client, final ApiEventListener apiEventListener, final String spaceId, final String dentryId) {
            super();
            this.listener = apiEventListener;
            this.spaceId = spaceId;
            this.dentryId = dentryId;
        }

        @Override
        public final void onSuccess(final Object result) {
            final CSpaceResultModel cSpaceResultModel = (CSpaceResultModel)result;
            // Every link down to a non-null first item must be present; anything missing falls
            // through to the "-1" "info failed" answer below. Only item 0 is read.
            if (cSpaceResultModel != null && cSpaceResultModel.data != null && cSpaceResultModel.data.dentryModel != null && cSpaceResultModel.data.dentryModel.items != null && cSpaceResultModel.data.dentryModel.items.size() > 0 && cSpaceResultModel.data.dentryModel.items.get(0) != null) {
                final ShareAddressInfo shareAddressInfo = new ShareAddressInfo();
                final CSpaceDentryModel cSpaceDentryModel = cSpaceResultModel.data.dentryModel.items.get(0);
                shareAddressInfo.spaceId = this.spaceId;
                shareAddressInfo.dentryId = this.dentryId;
                // The space type comes from dentrySpaceType together with the numeric spaceType,
                // which is parsed with 0 as its fallback.
                shareAddressInfo.spaceType = SpaceTypeUtil.resolve(cSpaceDentryModel.dentrySpaceType, NumberParser.getInt(cSpaceDentryModel.spaceType, 0));
                shareAddressInfo.name = cSpaceDentryModel.name;
                shareAddressInfo.extension = cSpaceDentryModel.extension;
                // orgId and mid are parsed as longs with 0 as the fallback and then turned to
                // text, so a fallback shows up as "0", never as null.
                shareAddressInfo.orgId = String.valueOf(NumberParser.getLong(cSpaceDentryModel.orgId, 0L));
                shareAddressInfo.cid = cSpaceDentryModel.cid;
                shareAddressInfo.mid = String.valueOf(NumberParser.getLong(cSpaceDentryModel.mid, 0L));
                shareAddressInfo.modifiedTime = cSpaceDentryModel.modifiedTime;
                shareAddressInfo.encrypt = cSpaceDentryModel.encrypt;
                // Each flag is true only when menuActions holds the exact action name; a null list
                // makes both false.
                shareAddressInfo.canSendAddress = (cSpaceDentryModel.menuActions != null && cSpaceDentryModel.menuActions.contains("sendAdr"));
                shareAddressInfo.canPermitSet = (cSpaceDentryModel.menuActions != null && cSpaceDentryModel.menuActions.contains("permitSet"));
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public final void run() {
                        ShareAddressCallback.this.listener.onDataReceived(shareAddressInfo);
                    }
                });
                return;
            }
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    ShareAddressCallback.this.listener.onException("-1", "info failed");
                }
            });
        }

        @Override
        public final void onLoadSuccess(final Object result) {
        }

        @Override
        public final void onException(final String code, final String reason, final Throwable t) {
            // This failure goes to LogUtils3 rather than to Logger like the other callbacks, and
            // it is logged without the space or dentry ids.
            LogUtils3.logFormat("supportShareAddr exception, code: %s, reason: %s", code, reason);
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    ShareAddressCallback.this.listener.onException(code, reason);
                }
            });
        }
    }

    /**
     * Has no listener, so an answer only ever produces a log line, and only for a failure; a
     * successful answer does nothing.
     */
    private static final class MonitorCallback extends LoadCallback {
        final ApiEventListener listener;
        final CSpaceMonitorParam monitorParam;
        MonitorCallback(SpaceRpcClient client, CSpaceMonitorParam cSpaceMonitorParam) {
            this.listener = null;
            this.monitorParam = cSpaceMonitorParam;
        }

        public final void onLoadSuccess(Object result) {
            CSpaceMonitorResultModel monitorResultModel = (CSpaceMonitorResultModel) result;
            if (monitorResultModel == null) {
                onException("RESULT_NULL", "result is null", null);
            } else if (!NumberParser.getBoolean(monitorResultModel.success, false)) {
                onException(String.valueOf(monitorResultModel.errorCode), monitorResultModel.errorMessage, null);
            }
        }

        public final void onException(String errorCode, String errorMessage, Throwable t) {
            // Only the event's scene, method and success fields are logged.
            Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils.concat("cspaceMonitor: ", "(scene: ", this.monitorParam.scene, ", method: ", this.monitorParam.method, ", success: ", this.monitorParam.success, ")"), errorCode, errorMessage, t));
        }
    }

    /**
     * When run, tells the listener code "20170720" with the invalid-result tip.
     */
    private static final class InvalidResultNotice implements Runnable {
        final ApiEventListener listener;

        public InvalidResultNotice(final SpaceRpcClient client, final ApiEventListener apiEventListener) {
            this.listener = apiEventListener;
        }

        @Override
        public final void run() {
            // The same code is used by InvalidParamNotice, so a listener can tell the two apart
            // only by the message.
            this.listener.onException("20170720", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_invalid_result_tip));
        }
    }

    /**
     * Converts a link-share ACL answer for the listener. It calls the listener directly, and it
     * logs each failure with the space and folder ids.
     */
    public static final class LinkShareAclCallback extends LoadCallback
    {
        final ApiEventListener listener;
        final String spaceId;
        final String folderId;

        public LinkShareAclCallback(final SpaceRpcClient client, final ApiEventListener apiEventListener, final String spaceId, final String folderId) {
            this.listener = apiEventListener;
            this.spaceId = spaceId;
            this.folderId = folderId;
        }

        @Override
        public final void onLoadSuccess(final Object result) {
            final CSpaceLinkShareAclResultModel linkShareAclResultModel = (CSpaceLinkShareAclResultModel)result;
            // A null result or null code is reported to the listener as "500" "data error", but
            // logged as "(result is null)".
            if (linkShareAclResultModel == null || linkShareAclResultModel.resultCode == null) {
                this.listener.onException("500", "data error");
                this.logError("(result is null)", null, null);
                return;
            }
            final long resultCode = NumberParser.getLong(linkShareAclResultModel.resultCode, 0L);
            // A non-zero code goes to the listener as the server gave it, with the server's
            // message.
            if (resultCode != 0L) {
                this.listener.onException(String.valueOf(linkShareAclResultModel.resultCode), linkShareAclResultModel.resultMsg);
                this.logError(String.valueOf(linkShareAclResultModel.resultCode), linkShareAclResultModel.resultMsg, null);
                return;
            }
            // The IDL model is converted with fromIDLModel, and only that converted object reaches
            // the listener.
            this.listener.onDataReceived(CSpaceLinkShareAclResultObject.fromIDLModel(linkShareAclResultModel));
        }

        @Override
        public final void onException(final String code, final String message, final Throwable t) {
            // The listener hears of the failure before it is logged.
            this.listener.onException(code, message);
            this.logError(code, message, t);
        }

        private void logError(final String code, final String message, final Throwable t) {
            Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils.concat("getLinkShareAcl: spaceId:", this.spaceId, ", folderId:", this.folderId), code, message, t));
        }
    }

    /**
     * Behaves as InvalidResultNotice: code "20170720" with the invalid-result tip.
     */
    private static final class InvalidResultNoticeCopy implements Runnable
    {
        final ApiEventListener listener;

        public InvalidResultNoticeCopy(final SpaceRpcClient client, final ApiEventListener apiEventListener) {
            this.listener = apiEventListener;
        }

        @Override
        public final void run() {
            this.listener.onException("20170720", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_invalid_result_tip));
        }
    }

    /**
     * Behaves as LinkShareAclCallback, down to the "500" answer and the log text.
     */
    private static final class LinkShareAclCallbackCopy extends LoadCallback
    {
        final ApiEventListener listener;
        final String spaceId;
        final String folderId;

        public LinkShareAclCallbackCopy(final SpaceRpcClient client, final ApiEventListener apiEventListener, final String spaceId, final String folderId) {
            this.listener = apiEventListener;
            this.spaceId = spaceId;
            this.folderId = folderId;
        }

        @Override
        public final void onLoadSuccess(final Object result) {
            final CSpaceLinkShareAclResultModel linkShareAclResultModel = (CSpaceLinkShareAclResultModel)result;
            if (linkShareAclResultModel == null || linkShareAclResultModel.resultCode == null) {
                this.listener.onException("500", "data error");
                this.logError("(result is null)", null, null);
                return;
            }
            final long resultCode = NumberParser.getLong(linkShareAclResultModel.resultCode, 0L);
            if (resultCode != 0L) {
                this.listener.onException(String.valueOf(linkShareAclResultModel.resultCode), linkShareAclResultModel.resultMsg);
                this.logError(String.valueOf(linkShareAclResultModel.resultCode), linkShareAclResultModel.resultMsg, null);
                return;
            }
            this.listener.onDataReceived(CSpaceLinkShareAclResultObject.fromIDLModel(linkShareAclResultModel));
        }

        @Override
        public final void onException(final String code, final String message, final Throwable t) {
            this.listener.onException(code, message);
            this.logError(code, message, t);
        }

        private void logError(final String code, final String message, final Throwable t) {
            Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils.concat("getLinkShareAcl: spaceId:", this.spaceId, ", folderId:", this.folderId), code, message, t));
        }
    }

    /**
     * Posted by getLinkShareAcl when either id is empty; when run, it sends code "20170720" with
     * the invalid-param tip.
     */
    private static final class InvalidParamNotice implements Runnable
    {
        final ApiEventListener listener;

        public InvalidParamNotice(final SpaceRpcClient client, final ApiEventListener apiEventListener) {
            this.listener = apiEventListener;
        }

        @Override
        public final void run() {
            this.listener.onException("20170720", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_invalid_param_tip));
        }
    }

    /**
     * Resolves a short link to a DentryModel. The result is checked step by step, and each missing
     * piece gets its own message in the log; the listener is called directly.
     */
    public static final class InfoAclShareCallback extends LoadCallback
    {
        final ApiEventListener listener;
        final String shortLink;

        public InfoAclShareCallback(final SpaceRpcClient client, final ApiEventListener apiEventListener, final String shortLink) {
            this.listener = apiEventListener;
            this.shortLink = shortLink;
        }

        @Override
        public final void onLoadSuccess(final Object result) {
            final CSpaceResultModel cSpaceResultModel = (CSpaceResultModel)result;
            if (cSpaceResultModel == null) {
                this.onException("RESULT_NULL", "(result is null)", null);
                return;
            }
            // A non-zero code is passed on as the server's code and message.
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
            // Only item 0 is checked for null and read for its space id.
            final CSpaceDentryModel cSpaceDentryModel = cSpaceResultModel.data.dentryModel.items.get(0);
            if (cSpaceDentryModel == null) {
                this.onException("RESULT_NULL", "(result dentry item 0 is null)", null);
                return;
            }
            // The whole list model is converted, using the space id of item 0; if the conversion
            // gives null, that is reported as a failure too.
            final DentryModel dentryModel = DentryConverter.fromListModel(cSpaceResultModel.data.dentryModel, String.valueOf(cSpaceDentryModel.spaceId));
            if (dentryModel == null) {
                this.onException("RESULT_NULL", "(dentryModel is null)", null);
                return;
            }
            this.listener.onDataReceived(dentryModel);
        }

        @Override
        public final void onException(final String code, final String message, final Throwable t) {
            // The short link is logged before the listener hears of the failure.
            Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils.concat("infoAclShare: shortLink:", this.shortLink), code, message, t));
            this.listener.onException(code, message);
        }
    }

    /**
     * Posted by checkService; when run, it tells the listener SERVICE_NULL for the space service.
     */
    private static final class NoSpaceServiceNotice implements Runnable
    {
        final ApiEventListener listener;

        public NoSpaceServiceNotice(final SpaceRpcClient client, final ApiEventListener apiEventListener) {
            this.listener = apiEventListener;
        }

        @Override
        public final void run() {
            this.listener.onException("SERVICE_NULL", "mCSpaceService is null");
        }
    }

    /**
     * Converts the answer to a link-creation request into the new dentry. It keeps all four ids
     * only for the failure log.
     */
    public static final class CreateDentryLinkCallback extends LoadCallback
    {
        final String targetSpaceId;
        final ApiEventListener listener;
        final String targetFolderId;
        final String sourceSpaceId;
        final String sourceDentryId;

        public CreateDentryLinkCallback(final SpaceRpcClient client, final String targetSpaceId, final ApiEventListener apiEventListener, final String targetFolderId, final String sourceSpaceId, final String sourceDentryId) {
            this.targetSpaceId = targetSpaceId;
            this.listener = apiEventListener;
            this.targetFolderId = targetFolderId;
            this.sourceSpaceId = sourceSpaceId;
            this.sourceDentryId = sourceDentryId;
        }

        @Override
        public final void onLoadSuccess(final Object result) {
            final CSpaceResultModel cSpaceResultModel = (CSpaceResultModel)result;
            // A null code is handled like a null result.
            if (cSpaceResultModel == null || cSpaceResultModel.resultCode == null) {
                this.onException("RESULT_NULL", "result is null", null);
                return;
            }
            if (NumberParser.getLong(cSpaceResultModel.resultCode, 0L) != 0L) {
                this.onException(String.valueOf(cSpaceResultModel.resultCode), cSpaceResultModel.resultMsg, null);
                return;
            }
            // Any missing link down to a non-null first item is reported as RESULT_NULL_DATA
            // rather than RESULT_NULL.
            if (cSpaceResultModel.data == null || cSpaceResultModel.data.dentryModel == null || cSpaceResultModel.data.dentryModel.items == null || cSpaceResultModel.data.dentryModel.items.isEmpty() || cSpaceResultModel.data.dentryModel.items.get(0) == null) {
                this.onException("RESULT_NULL_DATA", "result data is null", null);
                return;
            }
            // The dentry is converted with the target space id, not the source space id.
            final DentryModel dentryModel = DentryConverter.fromIdlModel(cSpaceResultModel.data.dentryModel.items.get(0), this.targetSpaceId);
            this.listener.onDataReceived(dentryModel);
        }

        @Override
        public final void onException(final String code, final String message, final Throwable t) {
            Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils.concat("SpaceRPC.createDentryLink", ", targetSpaceId: ", this.targetSpaceId, ", targetFolderId: ", this.targetFolderId, ", sourceSpaceId: ", this.sourceSpaceId, ", sourceDentryId: ", this.sourceDentryId), code, message, t));
            this.listener.onException(code, message);
        }
    }

    /**
     * Posted by infoCoFolder when the co-folder service is missing.
     */
    private static final class NoCoFolderServiceNotice implements Runnable
    {
        final ApiEventListener listener;

        public NoCoFolderServiceNotice(final SpaceRpcClient client, final ApiEventListener apiEventListener) {
            this.listener = apiEventListener;
        }

        @Override
        public final void run() {
            this.listener.onException("SERVICE_NULL", "mDpCoFolderService is null");
        }
    }

    /**
     * Passes on the value of a co-folder answer, keyed in the log by the conversation id.
     */
    public static final class InfoCoFolderCallback extends LoadCallback
    {
        final ApiEventListener listener;
        final String coFolderConvId;

        public InfoCoFolderCallback(final SpaceRpcClient client, final ApiEventListener apiEventListener, final String coFolderConvId) {
            this.listener = apiEventListener;
            this.coFolderConvId = coFolderConvId;
        }

        @Override
        public final void onLoadSuccess(final Object result) {
            final DpCoFolderCreateResultModel dpCoFolderCreateResultModel = (DpCoFolderCreateResultModel)result;
            if (dpCoFolderCreateResultModel == null) {
                this.onException("RESULT_NULL", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_fail_tip), null);
                return;
            }
            // A missing success flag counts as failure. The error code is parsed as an int with 0
            // as its fallback, so such a failure can reach the listener as code "0".
            if (!NumberParser.getBoolean(dpCoFolderCreateResultModel.success, false)) {
                this.onException(String.valueOf(NumberParser.getInt(dpCoFolderCreateResultModel.errorCode, 0)), dpCoFolderCreateResultModel.errorMessage, null);
                return;
            }
            // A successful answer without a value is still a failure, reported with the generic
            // fail tip.
            if (dpCoFolderCreateResultModel.value == null) {
                this.onException("RESULT_NULL_DATA", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_fail_tip), null);
                return;
            }
            this.listener.onDataReceived(dpCoFolderCreateResultModel.value);
        }

        @Override
        public final void onException(final String code, final String message, final Throwable t) {
            Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils.concat("SpaceRPC.infoCoFolder", ", coFolderConvId: ", this.coFolderConvId), code, message, t));
            this.listener.onException(code, message);
        }
    }

    /**
     * Passes the dentry actions of a permission query to the listener; the member list is kept
     * only so it can be printed in the log.
     */
    public static final class ActionsCallback extends LoadCallback
    {
        final ApiEventListener listener;
        final String spaceId;
        final String dentryId;
        final List members;

        public ActionsCallback(final SpaceRpcClient client, final ApiEventListener apiEventListener, final String spaceId, final String dentryId, final List members) {
            this.listener = apiEventListener;
            this.spaceId = spaceId;
            this.dentryId = dentryId;
            this.members = members;
        }

        @Override
        public final void onLoadSuccess(final Object result) {
            final CSpaceActionQueryResultModel cSpaceActionQueryResultModel = (CSpaceActionQueryResultModel)result;
            if (cSpaceActionQueryResultModel == null) {
                this.onException("RESULT_NULL", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_fail_tip), null);
                return;
            }
            // The fallback here is -1, unlike the 0 used by the other callbacks, so where the
            // fallback applies the answer counts as a failure, not a success.
            final long resultCode = NumberParser.getLong(cSpaceActionQueryResultModel.resultCode, -1L);
            if (resultCode != 0L) {
                this.onException(String.valueOf(resultCode), cSpaceActionQueryResultModel.resultMsg, null);
                return;
            }
            // The actions are passed on as they are, even when null.
            this.listener.onDataReceived(cSpaceActionQueryResultModel.dentryActions);
        }

        @Override
        public final void onException(final String code, final String message, final Throwable t) {
            Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils.concat("SpaceRPC.getActions", ", spaceId: ", this.spaceId, ", dentryId: ", this.dentryId, ", member: ", String.valueOf(this.members)), code, message, t));
            this.listener.onException(code, message);
        }
    }

    /**
     * Checks only the success flag, and then gives the listener the whole result model.
     */
    private static final class UploadInfoCallback extends LoadCallback
    {
        final UploadInfoModelV2 uploadInfo;
        final ApiEventListener listener;

        public UploadInfoCallback(final SpaceRpcClient client, final ApiEventListener apiEventListener, final UploadInfoModelV2 uploadInfo) {
            this.listener = apiEventListener;
            this.uploadInfo = uploadInfo;
        }

        @Override
        public final void onLoadSuccess(final Object result) {
            final UploadInfoResultModel uploadInfoResultModel = (UploadInfoResultModel)result;
            if (uploadInfoResultModel == null) {
                this.onException("RESULT_NULL", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_fail_tip), null);
                return;
            }
            if (!NumberParser.getBoolean(uploadInfoResultModel.success, false)) {
                this.onException(String.valueOf(uploadInfoResultModel.errorCode), uploadInfoResultModel.errorMessage, null);
                return;
            }
            this.listener.onDataReceived(uploadInfoResultModel);
        }

        @Override
        public final void onException(final String code, final String message, final Throwable t) {
            // Reads the upload model's fields for the log line.
            Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils.concat("SpaceRPC.getUploadInfo", ", spaceId: ", this.uploadInfo.spaceId, ", folderPath: ", this.uploadInfo.path, ", name: ", this.uploadInfo.name, ", size: ", String.valueOf(this.uploadInfo.fileSize)), code, message, t));
            this.listener.onException(code, message);
        }
    }

    /**
     * Turns an OSS token answer into a CdnDownloadInfo with an absolute expiry time. It needs a
     * success flag, a presigned-URL model and a positive expiration.
     */
    public static final class RefreshCdnInfoCallback extends LoadCallback
    {
        final OssTokenQueryParam queryParam;
        final ApiEventListener listener;

        public RefreshCdnInfoCallback(final SpaceRpcClient client, final ApiEventListener apiEventListener, final OssTokenQueryParam queryParam) {
            this.listener = apiEventListener;
            this.queryParam = queryParam;
        }

        @Override
        public final void onLoadSuccess(final Object result) {
            final OssTokenResponseModel ossTokenResponseModel = (OssTokenResponseModel)result;
            if (ossTokenResponseModel == null) {
                this.onException("RESULT_NULL", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_fail_tip), null);
                return;
            }
            if (!NumberParser.getBoolean(ossTokenResponseModel.success, false)) {
                this.onException(String.valueOf(ossTokenResponseModel.errorCode), ossTokenResponseModel.errorMessage, null);
                return;
            }
            if (ossTokenResponseModel.cdnPresignedUrlModel == null) {
                this.onException("RESULT_NULL_DATA", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_invalid_result_tip), null);
                return;
            }
            final int expiration = NumberParser.getInt(ossTokenResponseModel.cdnPresignedUrlModel.presignedUrlExpiration, 0);
            // A zero or negative expiration is rejected with the invalid-result tip, so the expiry
            // time built below always lies after the current time.
            if (expiration <= 0) {
                this.onException("RESULT_NULL_DATA", SpaceRpcClient.getString(AppResource.StringIds.dt_cspace_invalid_result_tip), null);
                return;
            }
            final CdnDownloadInfo cdnDownloadInfo = new CdnDownloadInfo();
            cdnDownloadInfo.cdnPresignedUrl = ossTokenResponseModel.cdnPresignedUrlModel.cdnPresignedUrl;
            cdnDownloadInfo.ossPresignedUrl = ossTokenResponseModel.cdnPresignedUrlModel.ossPresignedUrl;
            // expiration is given in seconds
            cdnDownloadInfo.expireTimeMillis = ActivityUtils.currentTimeMillis() + expiration * 1000L;
            // For an expiration of 3600, the expiry is the current time plus 3,600,000 ms.
            // Multiplying by 1000L does the sum in long, so an expiration above about 2,147,483
            // seconds does not wrap around.
            this.listener.onDataReceived(cdnDownloadInfo);
        }

        @Override
        public final void onException(final String code, final String message, final Throwable t) {
            // Logs every field of the query parameter.
            Logger.log("CSpace", "SpaceRPC", LogMessageBuilder.build(StringUtils.concat("SpaceRPC.refreshCdnInfo", ", type: ", this.queryParam.type, ", spaceId: ", String.valueOf(this.queryParam.spaceId), ", folderId: ", String.valueOf(this.queryParam.folderId), ", fileId: ", String.valueOf(this.queryParam.fileId), ", version: ", String.valueOf(this.queryParam.version), ", storeId: ", this.queryParam.storeId, ", bucket: ", this.queryParam.bucket, ", endPoint: ", this.queryParam.endPoint), code, message, t));
            this.listener.onException(code, message);
        }
    }
}
