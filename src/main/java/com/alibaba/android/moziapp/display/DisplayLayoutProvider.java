package com.alibaba.android.moziapp.display;

import com.alibaba.android.moziapp.extra.DisplayLayoutManager;

import java.util.List;

import unnamed.DisplayMember;

/**
 * Supplies the members and layout that DisplayLayoutManager reads when asked.
 */
public interface DisplayLayoutProvider {

    /**
     * 获取当前展示的成员
     */
    List<DisplayMember> getMembers();

    /**
     * 获取当前布局
     */
    DisplayLayoutManager.Layout getLayout();

    /** The provider's rank among several; 0 unless a provider says otherwise. */
    default int getDisplayLayoutPriority() {
        return 0;
    }
}
