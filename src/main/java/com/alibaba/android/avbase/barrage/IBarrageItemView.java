package com.alibaba.android.avbase.barrage;

import java.util.Map;

/** The view of one barrage item: shows the data it is given, styled by the list's config. */
public interface IBarrageItemView {

    void update(Object info);

    void setConfig(Map config);
}
