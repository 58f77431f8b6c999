/*
 * A single static method passes the view and UserEngineInterface's e() value, with fixed further
 * arguments, to WatermarkUtils.applyWatermark. The private constructor keeps the class from being
 * instantiated.
 */
package com.alibaba.android.dingtalkim.chat.watermark;

import android.view.View;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;

import unnamed.WatermarkUtils;

/** The chat's default watermark: the signed-in user's name. */
public final class WaterMarkPresenter {

    private WaterMarkPresenter() {
    }

    public static void applyDefault(View view) {
        WatermarkUtils.applyWatermark(view, UserEngineInterface.getInstance().e(), 0xFF8F959E, 0.1f, false);
    }
}
