// Stand-in for a DinamicX widget builder.
package com.taobao.android.dinamicx.widget;

public interface IDXBuilderWidgetNode {

    DXWidgetNode build(Object args);
}
