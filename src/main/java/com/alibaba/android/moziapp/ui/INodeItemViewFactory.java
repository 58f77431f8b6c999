package com.alibaba.android.moziapp.ui;

import android.view.ViewGroup;

import unnamed.MemberNode;

/**
 * Creates the grid tile for a member node.
 */
public interface INodeItemViewFactory {
    INodeItemView createNodeItemView(ViewGroup parent, MemberNode memberNode);
}
