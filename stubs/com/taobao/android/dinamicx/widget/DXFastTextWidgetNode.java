// Stand-in for the DinamicX fast text node.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class DXFastTextWidgetNode extends DXWidgetNode {

    @Override
    public View onCreateView(Context context) {
        return new TextView(context);
    }
}
