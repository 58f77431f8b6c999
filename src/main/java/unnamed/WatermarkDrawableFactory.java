/*
 * Builds a new watermark drawable on each call, enabled only when a config is given with isEnable
 * set, and tagged with the IM engine's current user id.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalkbase.widgets.watermark.WaterMarkDrawableV2;
import com.alibaba.android.dingtalkim.adapters.CardWatermarkObject;
import com.alibaba.wukong.im.IMEngine;

/** The watermark drawn over a card: the signed-in user's mark. */
public final class WatermarkDrawableFactory {
    private WatermarkDrawableFactory() {
    }

    public static WaterMarkDrawableV2 create(Context context, CardWatermarkObject config) {
        WaterMarkDrawableV2 drawable = new WaterMarkDrawableV2(context);
        // A null config turns the watermark off rather than failing.
        drawable.enabled = config != null && config.isEnable;
        drawable.uid = IMEngine.getUid();
        return drawable;
    }
}
