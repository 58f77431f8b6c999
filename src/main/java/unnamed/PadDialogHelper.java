/*
 * Builds and sizes a centered settings dialog for pad screens, gated on a device-platform check
 * and the pad action-sheet feature flag. createDialog returns null when those checks fail, so
 * callers must then supply their own dialog. applyLayout centers the window and sizes it either
 * from getDialogSize or from fixed dimension resources.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

public final class PadDialogHelper {
    /**
     * Computed once by getDialogSize and reused after that; nothing here ever resets it.
     */
    public static Point cachedSize = null;

    public static Dialog createDialog(Context context) {
        if (DeviceUtils.isVivoPlatform() && ConferenceFeatureFlags.isPadActionSheetOptimizeEnabled()) {
            Dialog appCompatDialog = new AppCompatDialog(context);
            appCompatDialog.setCanceledOnTouchOutside(true);
            if (appCompatDialog.getWindow() != null) {
                // Both branches return the same dialog; the background is set only when a window
                // exists.
                appCompatDialog.getWindow().setBackgroundDrawableResource(ResourceIds3.drawable.tele_ui_bg_conf_setting_pad_dialog);
                return appCompatDialog;
            }
            return appCompatDialog;
        }
        return null;
    }

    public static void applyLayout(Dialog dialog) {
        if (DeviceUtils.isVivoPlatform() && ConferenceFeatureFlags.isPadActionSheetOptimizeEnabled() && dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            if (ConferenceFeatureFlags.isPadUiOptimizeEnabled()) {
                Point dialogSize = getDialogSize();
                attributes.width = dialogSize.x;
                attributes.height = dialogSize.y;
            } else {
                attributes.width = ResourceUtils.getDimensionPixelSize(ResourceIds3.dimen.conf_setting_pad_dialog_width);
                attributes.height = ResourceUtils.getDimensionPixelSize(ResourceIds3.dimen.conf_setting_pad_dialog_height);
            }
            // Setting the attributes back on the window is what applies the new gravity and size.
            window.setAttributes(attributes);
        }
    }

    public static Point getDialogSize() {
        if (cachedSize != null) {
            return cachedSize;
        }
        int screenWidth = ActivityUtils.getScreenWidth((Context) null);
        int screenHeight = ActivityUtils.getScreenHeight((Context) null);
        int maxWidth = ResourceUtils.getDimensionPixelSize(ResourceIds3.dimen.conf_setting_pad_dialog_width);
        // Using the shorter screen side gives the same result in either orientation.
        int min = Math.min(screenWidth, screenHeight);
        float width = 0.74f * min;
        if (width > maxWidth) {
            width = maxWidth;
        }
        // Example: a shorter side of 800 px gives a width of 592 (if under the cap) and a height
        // of 680, truncated from 680.8.
        float height = (1.15f * width) + 0.0f;
        cachedSize = new Point();
        cachedSize.x = (int) width;
        cachedSize.y = (int) height;
        // fall back to the fixed dimensions when the screen size is unknown
        if (cachedSize.x <= 0 || cachedSize.y <= 0) {
            cachedSize.x = ResourceUtils.getDimensionPixelSize(ResourceIds3.dimen.conf_setting_pad_dialog_width);
            cachedSize.y = ResourceUtils.getDimensionPixelSize(ResourceIds3.dimen.conf_setting_pad_dialog_height);
        }
        return cachedSize;
    }
}
