package com.alibaba.lightapp.runtime.miniapp.datasource;

import com.alibaba.lightapp.runtime.model.MiniAppListItemModel;

import java.util.List;

/** Told the list kept on the device. */
public interface IMiniAppListLocalDataChangeListener {
    void onLocalDataChanged(List<MiniAppListItemModel> localMiniAppList);
}
