/*
 * Loads the rows of one folder. start registers with SpaceUploadManager and loads, each upload
 * queue change loads again, and stop unregisters. Each load lists the folder from the server, then
 * builds a fresh wrapper with this space's uploads first and the listed entries after, keeps it as
 * the current wrapper and passes it to the view. A failed load is only logged, so the previous
 * rows stay.
 */
package com.alibaba.dingtalk.cspace.functions.dentrylist;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.dingtalk.cspace.functions.dentrylist.view.DentryListViewContract;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceDentryModel;
import com.alibaba.dingtalk.cspace.idl.model.CSpaceResultModel;
import com.alibaba.dingtalk.cspace.model.CsDentry;
import com.alibaba.dingtalk.cspace.upload.SpaceUploadManager;
import com.alibaba.wukong.Callback;

import unnamed.DentryConverter;
import unnamed.DentryItem;
import unnamed.DentryListWrapper;
import unnamed.Logger;
import unnamed.SpaceRpcClient;
import unnamed.SpaceTypeUtil;

/**
 * A folder's rows: the files still uploading into its space first, then the folder's dentries as
 * the server lists them. The rows are loaded again when the upload queue changes.
 */
public final class SpaceFolderPresenter implements DentryListViewContract.Presenter, SpaceUploadManager.Listener {

    /** Told when the rows were loaded. */
    public interface View {
        /**
         * Called on each successful load with the complete new list, not a change.
         */
        void showDentries(DentryListWrapper wrapper);
    }

    private final String spaceId;
    private final String folderId;
    private final View view;
    /**
     * The last loaded rows; null until the first load succeeds.
     */
    private DentryListWrapper wrapper;

    public SpaceFolderPresenter(String spaceId, String folderId, View view) {
        this.spaceId = spaceId;
        this.folderId = folderId;
        this.view = view;
    }

    @Override
    public DentryListWrapper getDentryListWrapper() {
        return wrapper;
    }

    public void start() {
        SpaceUploadManager.getInstance().addListener(this);
        load();
    }

    public void stop() {
        SpaceUploadManager.getInstance().removeListener(this);
    }

    @Override
    public void onUploadChanged() {
        load();
    }

    private void load() {
        SpaceRpcClient.getInstance().listDentries(spaceId, folderId, null, 0, new Callback<CSpaceResultModel>() {
            @Override
            public void onSuccess(CSpaceResultModel result) {
                DentryListWrapper loaded = new DentryListWrapper();
                // Every row, upload or listed file alike, gets the same Space of type PERSONAL.
                CsDentry.Space space = new CsDentry.Space(SpaceTypeUtil.PERSONAL, false);
                for (DentryModel upload : SpaceUploadManager.getInstance().getUploads()) {
                    // Uploads are matched to this folder by space id only.
                    if (spaceId.equals(upload.spaceId)) {
                        loaded.items.add(new DentryItem(new CsDentry(upload, space)));
                    }
                }
                // A null result or a missing list still yields a wrapper holding just the uploads,
                // with loadMoreId left unset.
                if (result != null && result.data != null && result.data.dentryModel != null && result.data.dentryModel.items != null) {
                    for (CSpaceDentryModel item : result.data.dentryModel.items) {
                        loaded.items.add(new DentryItem(new CsDentry(DentryConverter.fromIdlModel(item, spaceId), space)));
                    }
                    loaded.loadMoreId = result.data.dentryModel.loadMoreId;
                }
                // The wrapper is replaced whole, never merged, so rows from an earlier load that
                // are absent now disappear.
                wrapper = loaded;
                view.showDentries(loaded);
            }

            @Override
            public void onException(String code, String reason) {
                // On failure the view is not told, and the wrapper keeps the last rows.
                Logger.log("CSpace", "folder " + folderId + " of space " + spaceId + " not loaded: " + code + " " + reason);
            }

            @Override
            public void onProgress(CSpaceResultModel data, int progress) {
            }
        });
    }
}
