/*
 * Shrinks a view's layout size in place so that it fits a height limit, scaling the width by the
 * same factor to keep the aspect ratio. Both methods change only explicit positive sizes, and they
 * apply the new values with setLayoutParams.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class ViewHeightUtils {

    /**
     * 限制View的高度
     *
     * @param view     需要限制高度的View
     * @param maxHeigh View的最大高度
     */
    public static void limitViewHeight(View view, int maxHeigh) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && maxHeigh > 0 && layoutParams.height > maxHeigh && layoutParams.width > 0) {
            // For height 800 and width 600 with a limit of 400, scale is 0.5 and the result is 400
            // high by 300 wide; the width is truncated toward zero.
            float scale = (float) maxHeigh / layoutParams.height;
            layoutParams.height = maxHeigh;
            layoutParams.width = (int) (layoutParams.width * scale);

            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * 限制View的高度
     *
     * @param view      需要限制高度的View
     * @param maxHeight View的最大高度
     * @param threSize  阈值
     */
    public static void limitViewHeightWithThreshold(View view, int maxHeight, int threSize) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (layoutParams.height <= threSize) {
            return;
        }

        if (maxHeight > 0 && layoutParams.height > 0 && layoutParams.width > 0) {
            // Views above the threshold shrink to 70% of their height but never end above
            // maxHeight. With height 1000 and limit 500, 700 is over the limit, so the height
            // becomes 500; with height 600 and limit 500 it becomes 420.
            float heightTemp = layoutParams.height * 0.7f;
            if (heightTemp > maxHeight) {
                float scale = (float) maxHeight / layoutParams.height;
                layoutParams.height = maxHeight;
                layoutParams.width = (int) (layoutParams.width * scale);
            } else {
                layoutParams.height = (int) heightTemp;
                layoutParams.width = (int) (layoutParams.width * 0.7f);
            }

            view.setLayoutParams(layoutParams);
        }
    }
}
