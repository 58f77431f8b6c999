// Stand-in for the DinamicX render context of one rendered node: its root view, node, data and the
// engine's parser and widget registries.
package com.taobao.android.dinamicx;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class DXRuntimeContext {

    private final Context mContext;
    private final DinamicXEngine mEngine;
    private DXRootView mRootView;
    private DXWidgetNode mWidgetNode;
    private JSONObject mData;
    private Object mSubData;

    public DXRuntimeContext(Context context, DinamicXEngine engine) {
        this.mContext = context;
        this.mEngine = engine;
    }

    public Context getContext() {
        return mContext;
    }

    public DinamicXEngine getEngine() {
        return mEngine;
    }

    public DXRootView getRootView() {
        return mRootView;
    }

    public void setRootView(DXRootView rootView) {
        this.mRootView = rootView;
    }

    public DXWidgetNode getWidgetNode() {
        return mWidgetNode;
    }

    public void setWidgetNode(DXWidgetNode node) {
        this.mWidgetNode = node;
    }

    public JSONObject getData() {
        return mData;
    }

    public void setData(JSONObject data) {
        this.mData = data;
    }

    /** Data of the current list item, when inside a list. */
    public Object getSubData() {
        return mSubData;
    }

    public void setSubData(Object subData) {
        this.mSubData = subData;
    }

    public DXLongSparseArray<IDXDataParser> getParserMap() {
        return mEngine == null ? new DXLongSparseArray<IDXDataParser>() : mEngine.getParserMap();
    }

    public DXLongSparseArray<IDXBuilderWidgetNode> getWidgetNodeMap() {
        return mEngine == null ? new DXLongSparseArray<IDXBuilderWidgetNode>() : mEngine.getWidgetNodeMap();
    }
}
