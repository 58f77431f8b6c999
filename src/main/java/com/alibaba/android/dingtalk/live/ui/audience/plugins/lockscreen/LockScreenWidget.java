/*
 * Builds the lock-screen button and binds it to a LockScreenState. This is a plain holder, not a
 * View. The constructor inflates the layout, attaches it to the given parent at once, sends taps
 * to the public callback field, and passes observers to the state's locked and visible data. Those
 * observers swap the lock icon text and show or hide the button.
 */
package com.alibaba.android.dingtalk.live.ui.audience.plugins.lockscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.avbase.plugin.MutableData;

import unnamed.LiveResourceIds.IdResources;
import unnamed.LiveResourceIds.LayoutResources;
import unnamed.LiveResourceIds.StringResources;
import unnamed.LockScreenState;
import unnamed.LogUtils;
import unnamed.ViewVisibilityUtils;

public final class LockScreenWidget {
    private final LockScreenState viewModel;
    public final ViewGroup parent;
    public final FrameLayout layout;
    /**
     * A public field that may be set after construction; taps before that are ignored.
     */
    public ICallback callback;
    final TextView lockView;

    public LockScreenWidget(ViewGroup parent,
                            RelativeLayout.LayoutParams layoutParams,
                            LockScreenState viewModel) {
        Context context = parent.getContext();
        this.parent = parent;
        this.layout = (FrameLayout) LayoutInflater.from(context)
                .inflate(LayoutResources.live_layout_lock_screen_widget, parent, false);
        // The layout is attached here exactly once with the caller's params. No member of this
        // class removes it.
        parent.addView(this.layout, layoutParams);

        // 锁屏
        lockView = layout.findViewById(IdResources.tv_lock_screen);
        lockView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onLockScreenClick();
                }
            }
        });

        // 监听锁屏状态
        this.viewModel = viewModel;
        this.viewModel.locked.a(new MutableData.Observer() {
            @Override
            public void onChanged(Object o) {
                Boolean aBoolean = (Boolean) o;
                // Null and false both show the unlock icon; only true shows the lock icon.
                lockView.setText(aBoolean == null || !aBoolean
                        ? StringResources.icon_unlock1_line : StringResources.icon_lock1_line);
            }
        });

        // 锁屏按钮显示/隐藏
        this.viewModel.visible.a(new MutableData.Observer() {
            @Override
            public void onChanged(Object o) {
                Boolean visible = (Boolean) o;
                // A null value is logged and leaves the current visibility unchanged.
                if (visible == null) {
                    LogUtils.log("LockScreenWidget-visible null");
                    return;
                }

                if (visible) {
                    ViewVisibilityUtils.show(lockView);
                } else {
                    ViewVisibilityUtils.hide(lockView, true);
                }
            }
        });
    }

    public interface ICallback {
        void onLockScreenClick();
    }
}
