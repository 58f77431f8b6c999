package com.alibaba.android.teleconf.moban.interfaces;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.teleconf.mozi.v3.conf.running.menu.IRunningConfDataSource;

/**
 * Shows a chat's ongoing meetings in a list (plugin "and_tele_running_menu_helper_impl"); a tap
 * on a meeting goes to the listener.
 */
public interface IRunningConfMenuHelper {
    void show(RecyclerView recyclerView, IRunningConfDataSource dataSource, View.OnClickListener listener);
}
