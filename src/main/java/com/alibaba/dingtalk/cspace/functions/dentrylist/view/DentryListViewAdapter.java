package com.alibaba.dingtalk.cspace.functions.dentrylist.view;

import android.content.Context;

import com.alibaba.dingtalk.cspace.widget.CsRecyclerViewAdapter;

/**
 * The adapter of a dentry list; its rows read the list's state from dentryListStatus.
 */
public abstract class DentryListViewAdapter<T> extends CsRecyclerViewAdapter<T> {
    public int dentryListStatus;

    public DentryListViewAdapter(Context context) {
        super(context);
    }
}
