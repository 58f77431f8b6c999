package com.alibaba.android.dingtalkbase.widgets.bottomsheet;

/**
 * A screen whose content can be shown in a bottom sheet: it tells which view is its content.
 */
public interface BottomSheetChangeInterface {
    int getContentId();
}
