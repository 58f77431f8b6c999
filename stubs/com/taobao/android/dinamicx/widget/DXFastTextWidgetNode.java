// Stand-in for the DinamicX fast text node.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class DXFastTextWidgetNode extends DXWidgetNode {

    private CharSequence mText;
    private int mTextSize;

    public CharSequence getText() {
        return mText;
    }

    public void setText(CharSequence text) {
        this.mText = text;
    }

    /** Text size in the template's units. */
    public int getTextSize() {
        return mTextSize;
    }

    public void setTextSize(int size) {
        this.mTextSize = size;
    }

    @Override
    public View onCreateView(Context context) {
        return new TextView(context);
    }
}
