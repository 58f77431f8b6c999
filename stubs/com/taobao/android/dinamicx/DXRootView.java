// Stand-in for the DinamicX root view of one rendered template.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class DXRootView extends FrameLayout {

    private DXWidgetNode mExpandWidgetNode;
    private DXTemplateItemHolder mTemplate = new DXTemplateItemHolder();

    public DXRootView(Context context) {
        super(context);
    }

    public DXWidgetNode getExpandWidgetNode() {
        return mExpandWidgetNode;
    }

    public void setExpandWidgetNode(DXWidgetNode node) {
        this.mExpandWidgetNode = node;
    }

    DXTemplateItemHolder templateHolder() {
        return mTemplate;
    }

    /** The template a root view was made for. */
    static final class DXTemplateItemHolder {
        com.taobao.android.dinamicx.template.download.DXTemplateItem item;
    }
}
