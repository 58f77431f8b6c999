/*
 * Renders one upload entry in the grid layout and wires its two status buttons to the adapter's
 * presenter. bind first runs the inherited bindFlags for the icon and its flags. It then looks up
 * the entry's DentryModel through findDentryModel and switches on the model's upload status code
 * to fill the description, progress bar and both status buttons. Each click listener is a small
 * static class that keeps the adapter and list item from bind time and, on click, passes the item
 * to one presenter call: pause, continue or delete. Listeners are attached only if the adapter had
 * a presenter when bind ran; otherwise the buttons get a null listener.
 */
package com.alibaba.dingtalk.cspace.functions.filetransfer.view.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.dingtalk.cspace.functions.filetransfer.view.FileTransferListViewAdapter;

import unnamed.ActivityUtils;
import unnamed.AppContextHolder;
import unnamed.AppResource;
import unnamed.DentryHelper;
import unnamed.ListItem;
import unnamed.StringResources2;
import unnamed.StringUtils;
import unnamed.ViewVisibility;

/**
 * The views this class fills (icon, info, description, progressBar, statusIconStop,
 * statusIconStart) are fields inherited from its superclasses; only bind is overridden here.
 */
public class FileTransferGridUploadViewHolder extends FileTransferListUploadViewHolder {
    /**
     * Package-private, so only code in this package can create the holder; the view and mode go
     * straight to the superclass constructor.
     */
    FileTransferGridUploadViewHolder(android.view.View view, int viewMode) {
        super(view, viewMode);
    }

    @Override
    public final void bind(final ListItem listItem, final FileTransferListViewAdapter adapter, final Context context) {
        // Runs before anything else so the icon, border and badges are bound even when no model is
        // found further down.
        bindFlags(listItem, adapter, context);
        // The background colour is read from the application's resources rather than the passed
        // context, and it is reapplied on every bind.
        this.icon.setBackgroundColor(AppContextHolder.getInstance().getApplication().getResources().getColor(AppResource.color.ui_common_black2_color));
        DentryModel dentryModel = findDentryModel(listItem, adapter);
        String displayName = DentryHelper.getDisplayName(dentryModel);
        TextView textView = this.info;
        // TextUtils.isEmpty is true for both null and "", so a missing name is shown as an empty
        // string.
        if (TextUtils.isEmpty(displayName)) {
            displayName = "";
        }
        textView.setText(displayName);
        // With no model, only the flags, the icon background and the name are set, and the status
        // views keep whatever the previous bind left in them.
        if (dentryModel != null) {
            switch (dentryModel.getUploadStatus()) {
                // Status 1 shows the wait string with the bar at 0 and a single pause button; the
                // second button is hidden and its listener cleared, so it cannot fire an action
                // from an earlier bind.
                case 1:
                    ViewVisibility.set(this.description, 0);
                    this.description.setText(StringResources2.getString(AppResource.string.cspace_upload_wait));
                    ViewVisibility.set(this.progressBar, 0);
                    this.progressBar.setProgress(0);
                    ViewVisibility.set(this.statusIconStop, 0);
                    this.statusIconStop.setText(AppResource.string.icon_suspend);
                    // The presenter is checked here at bind time, but each listener reads
                    // adapter.presenter again when it is clicked.
                    if (adapter.presenter != null) {
                        this.statusIconStop.setOnClickListener(new PauseWaitingListener(this, adapter, listItem));
                    } else {
                        this.statusIconStop.setOnClickListener(null);
                    }
                    ViewVisibility.set(this.statusIconStart, 8);
                    this.statusIconStart.setOnClickListener(null);
                    return;
                case 2:
                    // The model is looked up again here; if that lookup returns null, the case
                    // returns without touching any status view.
                    final DentryModel uploadingModel = findDentryModel(listItem, adapter);
                    if (uploadingModel != null) {
                        ViewVisibility.set(this.description, 0);
                        // The text reads "uploaded / total", and each size is formatted by
                        // ActivityUtils.formatSize.
                        this.description.setText(StringUtils.join(new String[]{ActivityUtils.formatSize(uploadingModel.getUploadedSize()), " / ", ActivityUtils.formatSize(uploadingModel.getSize())}));
                        ViewVisibility.set(this.progressBar, 0);
                        long size = uploadingModel.getSize();
                        long percent = 0;
                        // The guard avoids dividing by zero for a size of 0. Example: 512 of 2048
                        // bytes gives 51200 / 2048 = 25. Long division truncates, so 1 of 3 gives
                        // 33.
                        if (size > 0) {
                            percent = (100 * uploadingModel.getUploadedSize()) / uploadingModel.getSize();
                        }
                        this.progressBar.setProgress((int) percent);
                        ViewVisibility.set(this.statusIconStop, 0);
                        this.statusIconStop.setText(AppResource.string.icon_suspend);
                        if (adapter.presenter != null) {
                            this.statusIconStop.setOnClickListener(new PauseUploadingListener(this, adapter, listItem));
                        } else {
                            this.statusIconStop.setOnClickListener(null);
                        }
                        ViewVisibility.set(this.statusIconStart, 8);
                        this.statusIconStart.setOnClickListener(null);
                        return;
                    }
                    return;
                // Status 3 shows the fail string, with the model's error message appended after a
                // space when one is present. The bar keeps the fraction reached, the first button
                // shows the refresh icon and continues the upload, and the second button is shown
                // and deletes it.
                case 3:
                    DentryModel failedModel = findDentryModel(listItem, adapter);
                    if (failedModel != null) {
                        String failText = StringResources2.getString(AppResource.string.cspace_upload_fail);
                        String descriptionText = failText;
                        if (!TextUtils.isEmpty(failedModel.getUploadErrorMsg())) {
                            descriptionText = StringUtils.join(new String[]{failText, " ", failedModel.getUploadErrorMsg()});
                        }
                        ViewVisibility.set(this.description, 0);
                        this.description.setText(descriptionText);
                        ViewVisibility.set(this.progressBar, 0);
                        long size = failedModel.getSize();
                        long percent = 0;
                        if (size > 0) {
                            percent = (100 * failedModel.getUploadedSize()) / failedModel.getSize();
                        }
                        this.progressBar.setProgress((int) percent);
                        ViewVisibility.set(this.statusIconStop, 0);
                        this.statusIconStop.setText(AppResource.string.icon_refresh);
                        ViewVisibility.set(this.statusIconStart, 0);
                        if (adapter.presenter != null) {
                            this.statusIconStop.setOnClickListener(new ResumeFailedListener(this, adapter, listItem));
                            this.statusIconStart.setOnClickListener(new DeleteFailedListener(this, adapter, listItem));
                            return;
                        }
                        this.statusIconStop.setOnClickListener(null);
                        this.statusIconStart.setOnClickListener(null);
                        return;
                    }
                    return;
                // Status 4 uses the same byte-count text and percentage as status 2, but its
                // buttons match status 3: refresh continues the upload and the second button
                // deletes it.
                case 4:
                    DentryModel pausedModel = findDentryModel(listItem, adapter);
                    if (pausedModel != null) {
                        ViewVisibility.set(this.description, 0);
                        this.description.setText(StringUtils.join(new String[]{ActivityUtils.formatSize(pausedModel.getUploadedSize()), " / ", ActivityUtils.formatSize(pausedModel.getSize())}));
                        ViewVisibility.set(this.progressBar, 0);
                        long size = pausedModel.getSize();
                        long percent = 0;
                        if (size > 0) {
                            percent = (100 * pausedModel.getUploadedSize()) / pausedModel.getSize();
                        }
                        this.progressBar.setProgress((int) percent);
                        ViewVisibility.set(this.statusIconStop, 0);
                        this.statusIconStop.setText(AppResource.string.icon_refresh);
                        ViewVisibility.set(this.statusIconStart, 0);
                        if (adapter.presenter != null) {
                            this.statusIconStop.setOnClickListener(new ResumePausedListener(this, adapter, listItem));
                            this.statusIconStart.setOnClickListener(new DeletePausedListener(this, adapter, listItem));
                            return;
                        }
                        this.statusIconStop.setOnClickListener(null);
                        this.statusIconStart.setOnClickListener(null);
                        return;
                    }
                    return;
                // Any other status code returns without touching the description, bar or buttons.
                default:
                    return;
            }
        }
    }

    /**
     * Calls pauseUploadDentry on the presenter that the adapter holds at click time; it is
     * attached in status 1.
     */
    private static final class PauseWaitingListener implements View.OnClickListener {
        final FileTransferGridUploadViewHolder holder;
        final FileTransferListViewAdapter adapter;
        final ListItem listItem;

        PauseWaitingListener(FileTransferGridUploadViewHolder holder, FileTransferListViewAdapter adapter, ListItem listItem) {
            this.holder = holder;
            this.adapter = adapter;
            this.listItem = listItem;
        }

        @Override
        public final void onClick(View view) {
            this.adapter.presenter.pauseUploadDentry(this.listItem);
        }
    }

    /**
     * Attached in status 2 and does the same as the status 1 listener: it pauses the upload for
     * the stored item.
     */
    private static final class PauseUploadingListener implements View.OnClickListener {
        final FileTransferGridUploadViewHolder holder;
        final FileTransferListViewAdapter adapter;
        final ListItem listItem;

        PauseUploadingListener(FileTransferGridUploadViewHolder holder, FileTransferListViewAdapter adapter, ListItem listItem) {
            this.holder = holder;
            this.adapter = adapter;
            this.listItem = listItem;
        }

        @Override
        public final void onClick(View view) {
            this.adapter.presenter.pauseUploadDentry(this.listItem);
        }
    }

    /**
     * Attached to the refresh button in status 4; its click calls continueUploadDentry for the
     * stored item.
     */
    private static final class ResumePausedListener implements View.OnClickListener {
        final FileTransferGridUploadViewHolder holder;
        final FileTransferListViewAdapter adapter;
        final ListItem listItem;

        ResumePausedListener(FileTransferGridUploadViewHolder holder, FileTransferListViewAdapter adapter, ListItem listItem) {
            this.holder = holder;
            this.adapter = adapter;
            this.listItem = listItem;
        }

        @Override
        public final void onClick(View view) {
            this.adapter.presenter.continueUploadDentry(this.listItem);
        }
    }

    /**
     * Attached to the second button in status 4; its click calls deleteUploadDentry for the stored
     * item.
     */
    private static final class DeletePausedListener implements View.OnClickListener {
        final FileTransferGridUploadViewHolder holder;
        final FileTransferListViewAdapter adapter;
        final ListItem listItem;

        DeletePausedListener(FileTransferGridUploadViewHolder holder, FileTransferListViewAdapter adapter, ListItem listItem) {
            this.holder = holder;
            this.adapter = adapter;
            this.listItem = listItem;
        }

        @Override
        public final void onClick(View view) {
            this.adapter.presenter.deleteUploadDentry(this.listItem);
        }
    }

    /**
     * Attached to the refresh button in status 3, and, like the status 4 one, it calls
     * continueUploadDentry.
     */
    private static final class ResumeFailedListener implements View.OnClickListener {
        final FileTransferGridUploadViewHolder holder;
        final FileTransferListViewAdapter adapter;
        final ListItem listItem;

        ResumeFailedListener(FileTransferGridUploadViewHolder holder, FileTransferListViewAdapter adapter, ListItem listItem) {
            this.holder = holder;
            this.adapter = adapter;
            this.listItem = listItem;
        }

        @Override
        public final void onClick(View view) {
            this.adapter.presenter.continueUploadDentry(this.listItem);
        }
    }

    /**
     * Attached to the second button in status 3; its click calls deleteUploadDentry for the stored
     * item.
     */
    private static final class DeleteFailedListener implements View.OnClickListener {
        final FileTransferGridUploadViewHolder holder;
        final FileTransferListViewAdapter adapter;
        final ListItem listItem;

        DeleteFailedListener(FileTransferGridUploadViewHolder holder, FileTransferListViewAdapter adapter, ListItem listItem) {
            this.holder = holder;
            this.adapter = adapter;
            this.listItem = listItem;
        }

        @Override
        public final void onClick(View view) {
            this.adapter.presenter.deleteUploadDentry(this.listItem);
        }
    }
}
