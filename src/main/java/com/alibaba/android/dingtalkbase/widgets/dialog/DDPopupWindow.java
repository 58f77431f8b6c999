package com.alibaba.android.dingtalkbase.widgets.dialog;

import android.widget.PopupWindow;

/**
 * The app's popup window: a plain popup window whose content its creators set.
 */
public class DDPopupWindow extends PopupWindow {
}
