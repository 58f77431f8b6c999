package com.alibaba.alimei.appwidget.data;

import java.util.List;

/** Supplies a home-screen widget with its rows. */
public interface IWidgetDataProvider {
    /** Reloads the rows. */
    void refresh();

    List<?> getDataList();
}
