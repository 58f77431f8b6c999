/*
 * Supplies upload-list rows to a RecyclerView and resolves each ListItem to its dentry through the
 * presenter. getItemType picks a view type from the dentry's state, and onCreateItemHolder passes
 * that type to the upload holder factory. onBindItemHolder hands the item and the adapter itself
 * to the holder, which can call back into getDentry and getAuthHeaders.
 */
package com.alibaba.dingtalk.cspace.functions.filetransfer.view;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.dingtalk.cspace.functions.filetransfer.view.viewholder.FileTransferBaseViewHolder;
import com.alibaba.dingtalk.cspace.functions.filetransfer.view.viewholder.FileTransferListUploadViewHolder;
import com.alibaba.dingtalk.cspace.model.CsDentry;
import com.alibaba.dingtalk.cspace.widget.CsRecyclerViewAdapter;

import java.util.HashMap;

import unnamed.MailAccountManager;
import unnamed.CurrentUser;
import unnamed.ListItem;
import unnamed.StringResources2;

/**
 * 文件列表适配器
 * 主体上传列表需要展示一个section title
 */
public class FileTransferListViewAdapter extends CsRecyclerViewAdapter<ListItem> {
    private int headerCount = 0;

    public FileTransferListViewAdapter(Context c) {
        super(c);
    }

    /**
     * This field must be assigned before any row is typed or bound, because getDentry dereferences
     * it for every non-null item.
     */
    public FileTransferListViewContract.Presenter presenter;

    private HashMap<String, String> authHeaders;

    /**
     * The map is built on the first call from the current account's access token and cached; later
     * calls return the same map.
     */
    public final HashMap<String, String> getAuthHeaders() {
        if (authHeaders != null) {
            return authHeaders;
        }
        authHeaders = StringResources2.buildAuthHeaders(MailAccountManager.getInstance().getAccessToken(CurrentUser.getAccountName()));
        return authHeaders;
    }

    public final CsDentry getDentry(ListItem listItem) {
        if (listItem == null) {
            return null;
        }
        return presenter.getDentryWrapper(listItem.dentryId);
    }

    @Override
    public final int getItemType(int position) {
        ListItem listItem = items.get(position);
        CsDentry dentry = getDentry(listItem);
        if(dentry == null || dentry.getDentryModel() == null) {
            return -1;
        }
        if (dentry.getDentryModel().isDirty()) {
            return 2;
        }
        return 1;
    }

    @Override
    public final CsRecyclerViewAdapter.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return FileTransferListUploadViewHolder.create(parent, viewType, context);
    }

    @Override
    public final void onBindItemHolder(CsRecyclerViewAdapter.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if(!(holder instanceof FileTransferBaseViewHolder)) {
            return;
        }

        ListItem listItem = getItem(position);

        FileTransferBaseViewHolder harvestHolder = (FileTransferBaseViewHolder) holder;
        harvestHolder.bind(listItem, this, context);
    }
}
