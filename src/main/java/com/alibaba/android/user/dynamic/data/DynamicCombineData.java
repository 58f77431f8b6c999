package com.alibaba.android.user.dynamic.data;

/** One row of a dynamic list: the server's dynamic data, or the contact page's own model. */
public class DynamicCombineData {
    public DynamicBaseData baseData;
    public Object originData;

    public DynamicCombineData(DynamicBaseData baseData, Object originData) {
        this.baseData = baseData;
        this.originData = originData;
    }
}
