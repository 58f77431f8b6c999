package com.alibaba.android.oa.listener;

/** Told by the work tab's fragment when what it shows changed and when an org finished loading. */
public interface OnContentChangedListener {

    void onContentChanged();

    void onOrgLoadFinished(long orgId);
}
