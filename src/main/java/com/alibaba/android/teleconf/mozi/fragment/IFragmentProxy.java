package com.alibaba.android.teleconf.mozi.fragment;

import androidx.fragment.app.FragmentManager;

/**
 * What a member row asks of the page that holds it: the page's spm for tracking and the fragment
 * manager that the dialogs it opens go into.
 */
public interface IFragmentProxy {

    String getSourcePageSpm();

    FragmentManager getHostFragmentManager();
}
