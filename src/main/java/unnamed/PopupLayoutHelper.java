package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;

/** Lays a float window's content into its popup: full width, as high as the content, at the top. */
final class PopupLayoutHelper {

    private PopupLayoutHelper() {
    }

    static void attach(DDPopupWindow popupWindow, Activity activity, View contentView) {
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
    }
}
