package com.alibaba.android.dingtalk.live.player.half;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.android.avbase.scene.LiveSceneViewType;
import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;

/** The half-screen player of a live: its title, status and the way to full screen. */
public interface HalfPlayerContract {

    /** Told when the player leaves half screen for full screen. */
    interface Callback {
        void onScreenFull(ViewParent playerParent);
    }

    interface View {
        LiveSceneViewType getType();

        android.view.View getContainerView();

        void setPresenter(BasePresenter presenter);

        void refreshData(LivePlayObject model);

        void showLoading();

        void dismissLoading();

        void showError(String err, String code);

        /** Puts player into the half container of activity, 16:9 under the half height. */
        void toHalfScreen(Activity activity, android.view.View player);

        void show();

        void onSceneViewChanged(LiveSceneViewType type);

        void updateStatus(String status);

        void showChoppyHint(int level);

        void destroy();

        void onScreenHalf();

        void onScreenFull(ViewParent playerParent);

        void onScreenLockStateChanged(boolean isLock);

        boolean isBlockScreenRotation();

        boolean isOnResume();

        boolean isActive();

        boolean isFullScreenView();
    }
}
