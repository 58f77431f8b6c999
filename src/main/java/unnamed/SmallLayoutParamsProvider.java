package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.view.ILiveView;

/** The small window of a picture-in-picture link: a quarter of the width, 16:9, at the bottom end. */
final class SmallLayoutParamsProvider implements ILiveView.SmallViewLayoutParamsProvider {
    private final LinkMicView view;
    private final Activity activity;

    SmallLayoutParamsProvider(LinkMicView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public FrameLayout.LayoutParams getLayoutParams() {
        int width = ActivityUtils.getScreenWidth(activity) / 4;
        int height = view.dataProvider.isLiveLandscape() ? width * 9 / 16 : width * 16 / 9;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        return params;
    }
}
