/*
 * Shows the pad menu at dialogWidth with fixed-width items, placed next to an anchor view rather
 * than at a screen edge. show first lets the base class build the content and then picks one of
 * two placements. When both feature flags are on, the dialog is positioned from the bottom-right
 * corner of the screen and closes itself on an orientation change. Otherwise it is positioned from
 * the top-left corner, above the anchor, using an estimated height.
 */
package com.alibaba.android.teleconf.mozi.panel.menu.dialog;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.ConferenceFeatureFlags;
import unnamed.ContextUtils;
import unnamed.DpUtils;
import unnamed.MenuItemData;
import unnamed.ResourceIds3;

/**
 * The dialog for displaying the menu on pad.
 */
public class ConfMenuPadDialog extends BaseConfMenuDialog {

    /**
     * The {@link View} used to show the menu
     */
    private final View anchorView;

    public ConfMenuPadDialog(@NonNull Context context,
                             @NonNull List<MenuItemData> items,
                             @NonNull ConfMenu.OnItemClickListener listener,
                             @NonNull View anchorView) {
        super(context, items, listener);
        this.anchorView = anchorView;
    }

    @Override
    protected final int getItemWidth() {
        // A fixed 90 dp regardless of screen width, unlike ConfMenuDialog, which divides the
        // available width.
        return DpUtils.dpToPx(getContext(), 90);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // Without a window or an anchor, the dialog keeps its default window attributes.
        if (window == null || anchorView == null) {
            return;
        }

        if (ConferenceFeatureFlags.isPadUiOptimizeEnabled() && ConferenceFeatureFlags.isLegacyOrientationFixEnabled()) {
            // getWidth and getLocationOnScreen give meaningful values only once the anchor has
            // been laid out and attached.
            int anchorWidth = anchorView.getWidth();
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int spacing = DpUtils.dpToPx(getContext(), 8);

            final Point windowSize = ActivityNavigator.getScreenSize(getContext());
            // These start as the long and short screen sides. After the swap below they become the
            // current width and height, whatever the orientation.
            int landScapeWidth = Math.max(windowSize.y, windowSize.x);
            int portraitWidth = Math.min(windowSize.y, windowSize.x);
            if (!ContextUtils.isLandscape(getDialogActivity())) {
                // swap width!!
                int temp = landScapeWidth;
                landScapeWidth = portraitWidth;
                portraitWidth = temp;
            }
            // 保持弹出菜单右边 X 坐标跟居中坐标一致
            int x = (landScapeWidth - location[0] - ((anchorWidth + dialogWidth) / 2));
            // With END|BOTTOM gravity, x is the gap from the right edge and y the gap from the
            // bottom. Example: screen width 2000, anchor at 1500 and 100 wide, dialogWidth 700
            // gives x = 2000 − 1500 − 400 = 100. The dialog then spans 1200 to 1900, and its
            // centre at 1550 matches the anchor's centre. y puts the dialog's bottom spacing
            // pixels above the anchor's top.
            int y = portraitWidth - location[1] + spacing;
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
            // Keeps at least spacing pixels between the dialog and the right edge when the anchor
            // sits near that edge.
            layoutParams.x = Math.max(x, spacing);
            layoutParams.y = y;
            layoutParams.width = dialogWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawableResource(ResourceIds3.drawable.tele_ui_bg_conf_menu_dialog_pad);

            MenuLinearLayout menuRoot = findViewById(ResourceIds3.id.layout_root);
            if (menuRoot != null) {
                // This position is computed once for the current orientation, so after a rotation
                // the dialog is dismissed rather than moved.
                menuRoot.setOrientationChangedListener(new MenuLinearLayout.IOrientationChangedListener() {
                    @Override
                    public final void onOrientationChanged() {
                        dismiss();
                    }
                });
            }
            return;
        }

        // The height is estimated, not measured: grid height plus 38 dp for the dots when there is
        // more than one page.
        int indicatorHeight = pageCount(items.size()) <= 1 ? 0 : DpUtils.dpToPx(getContext(), 38);
        int width = dialogWidth;
        int height = getContentHeight() + indicatorHeight;
        int anchorWidth = anchorView.getWidth();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int spacing = DpUtils.dpToPx(getContext(), 8);
        // With TOP|START gravity, x centres the dialog over the anchor. An anchor at 500 that is
        // 100 wide, with width 700, gives 500 − 300 = 200.
        int x = location[0] - (width - anchorWidth) / 2;
        // y puts the dialog's estimated bottom spacing pixels above the anchor's top. The next
        // lines clamp both offsets at zero, so the dialog never starts past the top or left edge.
        int y = location[1] - (height + spacing);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        layoutParams.x = Math.max(x, 0);
        layoutParams.y = Math.max(y, 0);
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(ResourceIds3.drawable.tele_ui_bg_conf_menu_dialog_pad);
    }
}
