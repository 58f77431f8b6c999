/*
 * Gives the widest a chat item may be in pixels, from either the screen width less 104dp or the
 * chat_item_max_width dimension plus 2dp.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class ChatItemWidthUtils {
    public static int getChatItemMaxWidth(Activity activity) {
        int maxWidth = ActivityUtils.getScreenWidth((Context) activity) - ActivityUtils.dpToPx(activity, 104.0F);
        int chatItemWidth = ResourceUtils.getDimensionPixelSize(R.dimen.chat_item_max_width) + ActivityUtils.dpToPx(activity, 2.0F);
        if(ImGrayUtil.isDingTopicUi1213Opt()) {
            return chatItemWidth;
        }

        // With the corner fix on, the larger wins: maxWidth 900 and chatItemWidth 950 gives 950.
        if (ImSwitchUtils.isDingCardTopicCornerFixEnabled()) {
            if (maxWidth < chatItemWidth) {
                return chatItemWidth;
            } else {
                return maxWidth;
            }
        }
        return maxWidth;
    }
}
