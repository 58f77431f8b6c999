package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.view.VirtualView;

/** Answers about the views that slots supply. */
public final class ViewSlotUtils {

    private ViewSlotUtils() {
    }

    /** Whether the slot supplied a view. */
    public static boolean hasView(VirtualView view) {
        return view != null;
    }
}
