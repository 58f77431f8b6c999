// Stand-in for a DinamicX widget node: the tree of nodes of a template, each making and filling one view.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.ArrayList;
import java.util.List;

public class DXWidgetNode implements IDXBuilderWidgetNode {

    private final List<DXWidgetNode> mChildren = new ArrayList<>();
    private DXWidgetNode mParent;
    private DXRuntimeContext mRuntimeContext;
    private int mVisibility = View.VISIBLE;
    private int mMeasuredWidth;
    private int mMeasuredHeight;

    @Override
    public DXWidgetNode build(Object args) {
        return new DXWidgetNode();
    }

    public View onCreateView(Context context) {
        return new View(context);
    }

    public void onRenderView(Context context, View view) {
        if (view != null) {
            view.setVisibility(mVisibility);
        }
    }

    public void onBindEvent(Context context, View view, long eventId) {
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
    }

    public void onClone(DXWidgetNode source, boolean deepClone) {
        if (source != null) {
            this.mVisibility = source.mVisibility;
            this.mRuntimeContext = source.mRuntimeContext;
        }
    }

    public void onSetMapAttribute(long key, JSONObject value) {
    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }

    public final void setMeasuredDimension(int width, int height) {
        this.mMeasuredWidth = width;
        this.mMeasuredHeight = height;
    }

    public final int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    public final int getMeasuredHeight() {
        return mMeasuredHeight;
    }

    public void setVisibility(int visibility) {
        this.mVisibility = visibility;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public List<DXWidgetNode> getChildren() {
        return mChildren;
    }

    public void addChild(DXWidgetNode child) {
        if (child != null) {
            child.mParent = this;
            mChildren.add(child);
        }
    }

    public DXWidgetNode getParentWidget() {
        return mParent;
    }

    public DXRuntimeContext getDXRuntimeContext() {
        return mRuntimeContext;
    }

    /** Sends the event to the handler registered with the engine of this node's context. */
    public boolean postEvent(com.taobao.android.dinamicx.expression.event.DXEvent event) {
        DXRuntimeContext ctx = mRuntimeContext;
        return ctx != null && ctx.getEngine() != null && ctx.getEngine().postEvent(event, null, ctx);
    }

    public void setDXRuntimeContext(DXRuntimeContext context) {
        this.mRuntimeContext = context;
    }
}
