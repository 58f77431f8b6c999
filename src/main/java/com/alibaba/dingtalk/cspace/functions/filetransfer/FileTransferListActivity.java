/*
 * Shows the upload queue as one screen: a header with the section title, the count and a control
 * bar, above a scrolling list of rows. onCreate builds the views in code and gives the presenter
 * to both the header and the adapter as their action target. It then sets itself as listener and
 * starts the presenter, which pushes the first list at once. Each later push replaces the
 * adapter's items and updates the header, and onDestroy detaches the presenter from the upload
 * manager.
 */
package com.alibaba.dingtalk.cspace.functions.filetransfer;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.dingtalk.cspace.functions.filetransfer.view.FileTransferItemDecoration;
import com.alibaba.dingtalk.cspace.functions.filetransfer.view.FileTransferListViewAdapter;
import com.alibaba.dingtalk.cspace.functions.filetransfer.view.FileTransferListViewContract;
import com.alibaba.dingtalk.cspace.upload.SpaceUploadManager;

import java.util.List;

import unnamed.ListItem;
import unnamed.R;

/**
 * The transfer list: the files being uploaded, each with its progress and its pause, resume and
 * delete icons, under "pause all" and "delete all".
 */
public class FileTransferListActivity extends DingtalkBaseActivity implements FileTransferListViewContract.Presenter.Listener {

    private FileTransferListPresenter presenter;
    private FileTransferListViewAdapter adapter;
    private FileTransferListHeaderViewHolder header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cspace_transfer_list_title);
        // The header count built in onDentryListChanged reads the same string resource, so the
        // rows and the header name the same section.
        presenter = new FileTransferListPresenter(SpaceUploadManager.getInstance(), getString(R.string.cspace_upload_section_uploading));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        header = FileTransferListHeaderViewHolder.create(this, root, presenter);
        root.addView(header.itemView);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FileTransferListViewAdapter(this);
        adapter.presenter = presenter;
        list.setAdapter(adapter);
        list.addItemDecoration(new FileTransferItemDecoration(this));
        // A height of 0 with weight 1 gives the list all the height left under the header, so it
        // scrolls inside the screen.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // The listener must be set before start, because start loads the list at once and the
        // presenter drops a push made while no listener is set.
        presenter.setListener(this);
        presenter.start();
    }

    @Override
    public void onDentryListChanged(int offset, List<ListItem> list, boolean needRefresh) {
        adapter.setItems(list);
        // For example, three queued uploads show the section title followed by " (3)".
        header.uploadStateText.setText(getString(R.string.cspace_upload_section_uploading) + " (" + list.size() + ")");
        // An empty queue hides the header's control bar, and any row shows it again.
        header.uploadControlBar.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onUploadListChanged(int offsetBegin, int size) {
        adapter.notifyItemRangeChanged(offsetBegin, size);
    }

    @Override
    protected void onDestroy() {
        // The manager is the shared instance and outlives this screen, so the presenter must
        // unregister here or queue changes keep calling into the closed screen.
        presenter.destroy();
        super.onDestroy();
    }
}
