package com.alibaba.lightapp.runtime.miniapp.datasource;

import com.alibaba.lightapp.runtime.model.MiniAppListItemModel;

import java.util.List;

/** Told a page of the list from the server; the first request starts the list over. */
public interface IMiniAppListNetDataChangeListener {
    void onNetDataChanged(boolean isFirstRequest, List<MiniAppListItemModel> remoteMiniAppList);
}
