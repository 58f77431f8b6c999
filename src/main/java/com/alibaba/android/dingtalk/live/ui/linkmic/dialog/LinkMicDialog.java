package com.alibaba.android.dingtalk.live.ui.linkmic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.dingtalk.live.ui.linkmic.LinkMicDialogListener;

import unnamed.R;

/**
 * Base of the link-mic dialogs: a panel that slides in from the right on a full-screen (landscape)
 * live and from the bottom otherwise. A dialog that sets {@link #useCustomParams} places its
 * window with {@link #getWindowLayoutParams(Window)} when it starts.
 */
public class LinkMicDialog extends Dialog {

    protected boolean useCustomParams;
    /** A tap outside closes the dialog. */
    public boolean cancelOutside;
    /** Told of the dialog's choices. */
    public LinkMicDialogListener dialogListener;

    public LinkMicDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static int getThemeResId(boolean fullScreen) {
        return fullScreen ? R.style.DtTheme_RightIn : R.style.DtTheme_BottomIn;
    }

    /** The window's attributes as the dialog wants them; the default keeps them as they are. */
    public WindowManager.LayoutParams getWindowLayoutParams(Window window) {
        return window == null ? null : window.getAttributes();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setCanceledOnTouchOutside(cancelOutside);
        if (useCustomParams) {
            Window window = getWindow();
            WindowManager.LayoutParams params = getWindowLayoutParams(window);
            if (params != null) {
                window.setAttributes(params);
            }
        }
    }
}
