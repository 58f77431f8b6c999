// Stand-in for a DinamicX layout node (a node with children).
package com.taobao.android.dinamicx.widget;

public class DXLayout extends DXWidgetNode {
}
