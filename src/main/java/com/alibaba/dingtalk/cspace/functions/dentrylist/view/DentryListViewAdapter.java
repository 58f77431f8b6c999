package com.alibaba.dingtalk.cspace.functions.dentrylist.view;

import android.content.Context;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.dingtalk.cspace.functions.dentrylist.view.viewholder.DentryBaseViewHolder;
import com.alibaba.dingtalk.cspace.widget.CsRecyclerViewAdapter;

import unnamed.DentryItem;

/**
 * The adapter of a dentry list; its rows read the list's state from dentryListStatus and the
 * loaded rows through presenter, and hand their taps to operationListener.
 */
public abstract class DentryListViewAdapter<T> extends CsRecyclerViewAdapter<T> {
    public int dentryListStatus;
    public DentryListViewContract.Presenter presenter;
    public DentryBaseViewHolder.OperationListener operationListener;

    public DentryListViewAdapter(Context context) {
        super(context);
    }

    /** The entry's model; null for no item or an item without an entry. */
    public static DentryModel resolveDentry(DentryItem item) {
        return item == null || item.dentry == null ? null : item.dentry.getDentryModel();
    }
}
