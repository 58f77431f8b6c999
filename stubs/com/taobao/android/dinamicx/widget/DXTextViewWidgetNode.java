// Stand-in for the DinamicX text node.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class DXTextViewWidgetNode extends DXWidgetNode {

    @Override
    public View onCreateView(Context context) {
        return new TextView(context);
    }
}
