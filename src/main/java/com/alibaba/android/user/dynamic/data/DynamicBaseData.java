package com.alibaba.android.user.dynamic.data;

/** A dynamic element: its element id (the row's view type, 1001 for an organisation) and data. */
public class DynamicBaseData {
    public Long elementId;
    public Object dataObject;

    public DynamicBaseData(Long elementId, Object dataObject) {
        this.elementId = elementId;
        this.dataObject = dataObject;
    }
}
