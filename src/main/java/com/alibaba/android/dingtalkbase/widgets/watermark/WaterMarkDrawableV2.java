package com.alibaba.android.dingtalkbase.widgets.watermark;

import android.content.Context;

import com.alibaba.android.dingtalkbase.widgets.WaterDrawable;

/**
 * The watermark drawable that cards use as their background: the same slanted, repeated user mark
 * as {@link WaterDrawable}.
 */
public class WaterMarkDrawableV2 extends WaterDrawable {
    public WaterMarkDrawableV2(Context context) {
        super(context);
    }
}
