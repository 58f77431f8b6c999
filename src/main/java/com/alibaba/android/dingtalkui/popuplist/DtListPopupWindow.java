/*
 * A ListPopupWindow made from a context, with nothing added to it.
 */
package com.alibaba.android.dingtalkui.popuplist;

public class DtListPopupWindow extends android.widget.ListPopupWindow {
    public DtListPopupWindow(android.content.Context context) {
        super(context);
    }
}
