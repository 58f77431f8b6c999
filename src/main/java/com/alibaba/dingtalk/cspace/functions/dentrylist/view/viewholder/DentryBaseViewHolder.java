/*
 * Abstract base for the file list's row holders: each keeps the view type it was built for, and
 * subclasses fill their views in bindDentry from a DentryItem and the DentryListViewAdapter.
 * getDentryModel resolves an item's model for them. OperationListener passes the four row gestures
 * back out, each with the item's CsDentry and the item itself.
 */
package com.alibaba.dingtalk.cspace.functions.dentrylist.view.viewholder;

import android.view.View;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.dingtalk.cspace.functions.dentrylist.view.DentryListViewAdapter;
import com.alibaba.dingtalk.cspace.model.CsDentry;
import com.alibaba.dingtalk.cspace.widget.CsRecyclerViewAdapter;

import unnamed.DentryItem;

/**
 * 文件列表ViewHolder基类
 */
public abstract class DentryBaseViewHolder extends CsRecyclerViewAdapter.ViewHolder {
    protected int viewType;

    DentryBaseViewHolder(View itemView, int vt) {
        super(itemView);
        viewType = vt;
    }

    /**
     * Subclasses use the adapter to read dentryListStatus and, in the list row, operationListener.
     */
    public abstract void bindDentry(DentryItem item, DentryListViewAdapter adapter);

    /**
     * Returns null when either argument is null; otherwise the model comes from the adapter's
     * static resolveDentry, so the adapter is only checked, never read.
     */
    static DentryModel getDentryModel(DentryItem item, DentryListViewAdapter adapter) {
        if (item != null && adapter != null) {
            return DentryListViewAdapter.resolveDentry(item);
        }
        return null;
    }

    @Override
    public final void bindAdapter(CsRecyclerViewAdapter adapter) {

    }

    /**
     * 文件列表中操作点击回调接口
     */
    public interface OperationListener {
        /**
         * 点击事件回调
         */
        void onClickDentry(CsDentry dentry, DentryItem item);

        /**
         * 长按事件回调
         */
        void onLongClickDentry(CsDentry dentry, DentryItem item);

        /**
         * 右侧按钮点击事件回调
         */
        void onClickOperationButton(CsDentry dentry, DentryItem item);

        /**
         * 阅读统计点击事件回调
         */
        void onClickReadStatistic(CsDentry dentry, DentryItem item);
    }
}
