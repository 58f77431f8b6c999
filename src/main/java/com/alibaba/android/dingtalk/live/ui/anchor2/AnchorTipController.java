package com.alibaba.android.dingtalk.live.ui.anchor2;

import android.app.Activity;
import android.view.ViewGroup;

/** Tips shown to the anchor over the live (above the bottom buttons), where the page provides room. */
public final class AnchorTipController {

    /** Where the tips go. */
    public interface ContainerProvider {
        Activity getActivity();

        ViewGroup.LayoutParams getLayoutParams();

        ViewGroup getContainer();
    }

    public ContainerProvider containerProvider;
}
