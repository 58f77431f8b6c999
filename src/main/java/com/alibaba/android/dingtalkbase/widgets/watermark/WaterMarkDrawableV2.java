package com.alibaba.android.dingtalkbase.widgets.watermark;

public class WaterMarkDrawableV2 {
}
