/*
 * Scale controller that returns the two scale types fixed at construction for every stream, and
 * for local and remote views alike: one type for matching and one for mismatching.
 * McsRenderImpl.setScaleType builds one of these from its two arguments.
 */
package unnamed;

import com.alibaba.android.mozisdk.mozi.client.RtcStream;
import com.alibaba.android.mozisdk.mozi.client.render.RtcRender;

/**
 * 使用固定缩放策略的 ScalingController
 */
public final class FixedScaleController implements RtcRender.ScaleController {
    private RtcRender.ScaleType matchScaleType;
    private RtcRender.ScaleType mismatchScaleType;

    public FixedScaleController(RtcRender.ScaleType matchScaleType, RtcRender.ScaleType mismatchScaleType) {
        this.matchScaleType = matchScaleType;
        this.mismatchScaleType = mismatchScaleType;
    }


    @Override
    public final RtcRender.ScaleType getMatchScaleType(RtcStream stream, boolean isLocalView) {
        return matchScaleType;
    }

    @Override
    public final RtcRender.ScaleType getMisMatchScaleType(RtcStream stream, boolean isLocalView) {
        return mismatchScaleType;
    }
}
