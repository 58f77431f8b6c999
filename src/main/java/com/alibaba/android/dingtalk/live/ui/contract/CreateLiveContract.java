package com.alibaba.android.dingtalk.live.ui.contract;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.live.ui.create.CreateLiveInfo;
import com.alibaba.android.dingtalk.live.ui.setting.SettingObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.mozisdk.utils.DDCallback;

/** The create-live page (camera preview, title, clarity, settings) and its presenter. */
public interface CreateLiveContract {

    interface View {
        Activity getActivity();

        /** The preview's native libraries are loaded. */
        void initSoCompleted();

        void refreshBeauty(boolean refreshView, boolean isBeautyOn);

        /** The org may not go live in high definition. */
        void disableHD();

        /** The page creates a uniform live (the live room of the open platform). */
        boolean enableUniformLive();

        /** The live to create is known: the page fills its views. */
        void initCreateLive();

        void showLoading();

        void dismissLoading();

        void refreshClarity(int codeLevel);

        /** The request code the settings page answers with. */
        int getReqCode();
    }

    interface Presenter {
        boolean handleIntent(Intent intent);

        void getForecastAndInit();

        void init();

        void resume();

        void restartPreview();

        void pause();

        void destroy();

        boolean isClassGroup();

        CreateLiveInfo getCreateLiveInfo();

        LiveInfoObject getLiveInfo();

        void onClarityClick(Activity activity);

        void onOrientationClick();

        void switchBeauty();

        boolean isCameraFront();

        boolean isBeautyOn();

        void onHelpClick(Activity activity);

        void startLive(String title, DDCallback<Object> callback);

        boolean refreshAgreement(TextView textView);

        boolean refreshService(TextView textView);

        void refreshSave(TextView textView, boolean userChecked);

        void switchCamera();

        void applySettings(SettingObject settingObject);

        void updateCreateSetting(LiveInfoObject liveInfo);

        void nav2LiveSetting();

        RelativeLayout getRenderContainer();
    }
}
