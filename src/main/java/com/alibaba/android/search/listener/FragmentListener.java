package com.alibaba.android.search.listener;

import androidx.fragment.app.Fragment;

import com.alibaba.android.search.consts.SubPager;

/** The all-results page as its sections see it: a section shows or hides, or asks for a refresh. */
public interface FragmentListener {
    void onVisible(SubPager whichPager, boolean visible);

    void onVisible(SubPager whichPager, boolean visible, Fragment fragment);

    void update();
}
