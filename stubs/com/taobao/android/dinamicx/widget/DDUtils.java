// Stand-in for the DinamicX list helper.
package com.taobao.android.dinamicx.widget;

public final class DDUtils {

    private DDUtils() {
    }

    /** True when the layout renders list data (its context carries a list item). */
    public static boolean isHandleListData(DXLayout layout) {
        return layout != null && layout.getDXRuntimeContext() != null && layout.getDXRuntimeContext().getSubData() != null;
    }
}
