/*
 * The hint page a search tab shows before anything is typed: one padded line of text built in
 * code, with the tab's code and log source kept in fields set from outside.
 */
package com.alibaba.android.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import unnamed.ActivityUtils;
import unnamed.R;

/** A search tab's page before anything is typed: what the tab searches. */
public class GlobalSearchHomepageFragmentV3 extends BaseSearchHomepageFragment {

    public int tabCode;
    private int logSource;

    public void setLogSource(int logSource) {
        this.logSource = logSource;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated; the page is a single TextView with 24dp padding on every side,
        // turned into pixels for this screen.
        TextView hint = new TextView(inflater.getContext());
        int pad = ActivityUtils.dp2px(inflater.getContext(), 24f);
        hint.setPadding(pad, pad, pad, pad);
        hint.setTextColor(getResources().getColor(R.color.ui_common_level3_base_color));
        hint.setText(R.string.dt_search_homepage_hint);
        return hint;
    }
}
