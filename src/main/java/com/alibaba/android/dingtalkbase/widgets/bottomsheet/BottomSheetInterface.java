package com.alibaba.android.dingtalkbase.widgets.bottomsheet;

/**
 * A bottom sheet as its users drive it: shown and dismissed, its height set as a share of the
 * screen (animated or not) and read back in pixels.
 */
public interface BottomSheetInterface {
    void show();

    /** heightRatio: the share of the screen height the sheet takes. */
    void setHeight(float heightRatio, boolean animate);

    int getHeight();

    void dismiss();
}
