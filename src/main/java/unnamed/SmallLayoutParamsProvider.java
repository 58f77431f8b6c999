/*
 * Sizes the small window of a picture-in-picture link from the screen width alone; the view and
 * the anchor member are not read. Its width is a quarter of the screen width, and its height
 * follows the orientation.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.view.ILiveView;
import com.alibaba.android.mcslive.LiveMember;

/** The small window of a picture-in-picture link: a quarter of the width, 16:9, at the bottom end. */
final class SmallLayoutParamsProvider implements ILiveView.SmallLayoutParamsProvider {
    private final LinkMicView view;
    private final Activity activity;

    SmallLayoutParamsProvider(LinkMicView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public FrameLayout.LayoutParams getLayoutParams(boolean isLandscape, LiveMember anchor) {
        // Integer division; a 1080-pixel-wide screen gives 270.
        int width = ActivityUtils.getScreenWidth(activity) / 4;
        // Landscape is 16:9 and portrait is 9:16, both truncated: 270 wide gives 151 (270*9/16 =
        // 151.875) in landscape and 480 in portrait.
        int height = isLandscape ? width * 9 / 16 : width * 16 / 9;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        return params;
    }
}
