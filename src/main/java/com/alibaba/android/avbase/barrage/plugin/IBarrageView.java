package com.alibaba.android.avbase.barrage.plugin;

import com.alibaba.android.avbase.barrage.IBarrageData;

import java.util.List;

/** A barrage (comment stream) list: items are added, updated and removed by id. */
public interface IBarrageView {

    void addBarrage(List<IBarrageData> data, boolean showAtOnce);

    void addBarrageOnPosition(IBarrageData data, int position, boolean showAtOnce);

    void updateItem(IBarrageData data);

    int getItemCount();

    IBarrageData removeItem(long dataId);

    void degradeBarrage(boolean degrade);
}
