package com.alibaba.android.moziapp.fragment;

import unnamed.MemberNode;

/**
 * A page of the large-conference grid: the member nodes from index * capacity on, at most
 * capacity of them. Its layout info is the page index, the active field its tiles subscribe with.
 */
public class LargeConfPage extends PageManager.Page<MemberNode> {

    public LargeConfPage(int index) {
        super(index);
        this.layoutInfo = index;
    }
}
