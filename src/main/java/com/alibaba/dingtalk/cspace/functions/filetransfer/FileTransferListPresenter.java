/*
 * Turns the upload manager's queue into list rows and sends row and header actions back to the
 * manager. start registers with the manager and loads at once. After that, every manager change
 * and every resume rebuilds the whole row list and hands it to the listener. Rows carry only the
 * upload's local id, and getDentryWrapper maps such an id back to its current model. destroy must
 * follow start to end the registration.
 */
package com.alibaba.dingtalk.cspace.functions.filetransfer;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.dingtalk.cspace.model.CsDentry;
import com.alibaba.dingtalk.cspace.upload.SpaceUploadManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.DentryItem;
import unnamed.DentryListWrapper;
import unnamed.ListItem;

/**
 * The transfer screen's presenter: its rows are the upload queue, in one section titled
 * sectionTitle, and its actions go to the upload queue.
 */
public final class FileTransferListPresenter implements FileTransferListContract.Presenter, SpaceUploadManager.Listener {

    private final SpaceUploadManager manager;
    private final String sectionTitle;
    private Listener listener;

    public FileTransferListPresenter(SpaceUploadManager manager, String sectionTitle) {
        this.manager = manager;
        this.sectionTitle = sectionTitle;
    }

    @Override
    public DentryListWrapper getDentryListWrapper() {
        // Builds a new wrapper from a snapshot of the queue on each call. No space is given, so
        // each model's own space type stands in.
        DentryListWrapper wrapper = new DentryListWrapper();
        for (DentryModel model : manager.getUploads()) {
            wrapper.items.add(new DentryItem(new CsDentry(model, null)));
        }
        return wrapper;
    }

    @Override
    public CsDentry getDentryWrapper(String dentryId) {
        DentryModel model = manager.getUpload(dentryId);
        // Null once the upload has left the queue by delete or commit, so a caller may hold a row
        // whose id no longer resolves.
        return model == null ? null : new CsDentry(model, null);
    }

    @Override
    public void loadDentryList() {
        List<ListItem> items = new ArrayList<>();
        for (DentryModel model : manager.getUploads()) {
            ListItem item = new ListItem(model.dentryId);
            item.sectionTitle = sectionTitle;
            // The index within the single section equals the queue position: the first upload gets
            // 0 and the third gets 2.
            item.indexInSection = items.size();
            items.add(item);
        }
        if (listener != null) {
            // Offset 0 with needRefresh true means the listener replaces the whole list each time.
            listener.onDentryListChanged(0, items, true);
        }
    }

    @Override
    public void refreshDentryList() {
        loadDentryList();
    }

    @Override
    public void pauseAllUpload() {
        manager.pauseAll();
    }

    @Override
    public void deleteAllUpload() {
        manager.deleteAll();
    }

    @Override
    public void pauseUploadDentry(ListItem item) {
        // Row actions go by local id. The manager ignores ids that are no longer queued and states
        // that don't allow the action.
        manager.pause(item.dentryId);
    }

    @Override
    public void continueUploadDentry(ListItem item) {
        manager.resume(item.dentryId);
    }

    @Override
    public void deleteUploadDentry(ListItem item) {
        manager.delete(item.dentryId);
    }

    @Override
    public void setListener(Listener l) {
        listener = l;
    }

    @Override
    public void start() {
        manager.addListener(this);
        loadDentryList();
    }

    @Override
    public void onUploadChanged() {
        // The manager calls this for each queue, state or progress change, so every acknowledged
        // part rebuilds the full row list.
        loadDentryList();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // Reloads so the rows match the queue when the screen comes back.
        loadDentryList();
    }

    @Override
    public void destroy() {
        // Ends the registration that start made. Without it the manager keeps referencing this
        // presenter and its listener.
        manager.removeListener(this);
    }
}
