package com.alibaba.android.teleconf.mozi.largescreen;

import com.alibaba.dingtalk.runtimebase.doc.DocContainerPadding;

/** The page showing a meeting's shared document, told how far its web page keeps from the edges. */
public interface ICollaborativeDocFragment {
    void setWebViewFragmentContainerPadding(DocContainerPadding padding);
}
