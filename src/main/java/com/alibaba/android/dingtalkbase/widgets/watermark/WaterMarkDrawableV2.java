package com.alibaba.android.dingtalkbase.widgets.watermark;

// SKELETON
public class WaterMarkDrawableV2 {
}
