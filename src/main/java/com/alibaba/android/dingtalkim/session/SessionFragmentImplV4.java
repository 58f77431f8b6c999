package com.alibaba.android.dingtalkim.session;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.dingtalk.im.openservice.extensionpoint.EpHomeEntrance;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseEntrancePlugin;

/**
 * The home screen's conversation list page: its top bar ("kit bar") shows the visible entrances
 * (alerts, calendar, documents, service desk...), one title each.
 */
public class SessionFragmentImplV4 extends Fragment {

    public List<EpHomeEntrance> kitBarData = new ArrayList<>();
    private LinearLayout kitBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        kitBar = new LinearLayout(inflater.getContext());
        root.addView(kitBar);
        refreshKitBar(kitBarData);
        return root;
    }

    /** Shows the visible entrances of the data in the top bar. */
    public void refreshKitBar(List<EpHomeEntrance> data) {
        kitBarData = data == null ? new ArrayList<EpHomeEntrance>() : data;
        if (kitBar == null) {
            return;
        }
        kitBar.removeAllViews();
        for (EpHomeEntrance entrance : kitBarData) {
            if (entrance instanceof BaseEntrancePlugin && entrance.isVisible()) {
                TextView item = new TextView(kitBar.getContext());
                item.setText(((BaseEntrancePlugin) entrance).getEntranceItem().title);
                item.setPadding(16, 8, 16, 8);
                kitBar.addView(item);
            }
        }
        kitBar.setVisibility(kitBar.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
