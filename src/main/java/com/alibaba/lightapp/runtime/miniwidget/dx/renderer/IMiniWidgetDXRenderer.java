package com.alibaba.lightapp.runtime.miniwidget.dx.renderer;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import unnamed.MiniWidgetInfo;

/** Renders a mini widget's template with the card's data into a view. */
public interface IMiniWidgetDXRenderer {
    void setWidgetInfo(MiniWidgetInfo info, boolean templateExisted);

    void setData(JSONObject data);

    void pause();

    void resume();

    void destroy();

    View getView();

    /** The first render: fetches (or downloads) the template, creates the view and renders. */
    boolean initCreateDXView();

    /** Renders only if the template is at hand. */
    boolean tryCreateDXView();

    boolean updateCreateDXView();

    boolean updateNewData();
}
