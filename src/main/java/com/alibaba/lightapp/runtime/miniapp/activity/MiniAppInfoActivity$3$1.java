package com.alibaba.lightapp.runtime.miniapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.runtime.ResourceContextManager;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppModel;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

import dingtalk.alipay.mobile.nebula.appcenter.model.AppInfo;
import dingtalk.alipay.mobile.nebula.util.H5Utils;

import unnamed.FeatureConfig;
import unnamed.ExperimentManager;
import unnamed.Logger;
import unnamed.MiniAppPackageLoader;
import unnamed.StringUtils3;

final class MiniAppInfoActivity$3$1 implements Runnable {
    final MiniAppInfoActivity$3 callback;
    final MiniAppModel model;

    MiniAppInfoActivity$3$1(MiniAppInfoActivity$3 callback, MiniAppModel model) {
        this.callback = callback;
        this.model = model;
    }

    public final void run() {

        // The dialog is dismissed before the null check, so it closes even when the model is null.
        callback.activity.progressDialog.dismiss();
        if (model != null) {
            callback.activity.miniAppInfoContainer.setVisibility(0);
            callback.activity.retryButton.setVisibility(8);
            FeatureConfig.getInstance();
            // The flag defaults to true. The icon is then treated as a media id and converted to
            // an HTTP URL first.
            if (FeatureConfig.getBoolean("f_lightapp_miniapp_info_icon_load", true)) {

                if (!TextUtils.isEmpty(model.icon)) {
                    try {
                        String iconUrl = MediaIdManager.transferToHttpUrl(model.icon);
                        if (!TextUtils.isEmpty(iconUrl)) {
                            ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                            imageMagician.setImageDrawable(callback.activity.icon, iconUrl, null);
                        }
                    } catch (MediaIdEncodingException e) {
                        // A bad media id is only logged, and the icon view keeps its current
                        // image.
                        Logger.log("lightapp", callback.activity.tag, "loadIcon failed by MediaIdEncodingException");
                    }
                }
            } else {
                ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                // With the flag off, the raw icon value goes straight to the image loader.
                imageMagician.setImageDrawable(callback.activity.icon, model.icon, null);
            }
            callback.activity.titleText.setText(model.miniAppName);
            callback.activity.descText
                    .setText(model.desc);
            callback.activity.providerNameText.setText(model.providerOrgName);
            callback.activity.providerInfoContainer.setOnClickListener(new MiniAppInfoActivity$3$1$1(
                    this));

            // The share button is shown only when the caller asked for it, an origin URL is
            // present and the config allows it.
            if (callback.activity.showSharePopMenu && !TextUtils.isEmpty(callback.activity.ddOriginUrl)) {
                FeatureConfig.getInstance();
                if (FeatureConfig.getBoolean("f_lightapp_mini_info_page_share_btn", true)) {
                    callback.activity.shareButton.setVisibility(View.VISIBLE);
                    callback.activity.shareButton.setOnClickListener(new MiniAppInfoActivity$3$1$2(this));
                }
            }
            MiniAppPackageLoader.getInstance();
            // This lookup is keyed by app id and version, so a different version can give a
            // different or missing package_nick.
            AppInfo appInfo = MiniAppPackageLoader.getAppInfo(callback.activity.appId, callback.activity.version);
            if (appInfo != null && !TextUtils.isEmpty(appInfo.extend_info_jo)) {
                JSONObject extendInfoJsonObj = H5Utils.parseObject(appInfo.extend_info_jo);
                if (!(extendInfoJsonObj == null || TextUtils.isEmpty(extendInfoJsonObj.getString("package_nick")))) {
                    // Example: a package_nick of "1.2.3" shows "Version 1.2.3".
                    callback.activity.versionText.setText(StringUtils3.concat(new String[]{"Version ", extendInfoJsonObj.getString("package_nick")}));
                    callback.activity.versionText.setVisibility(0);
                }
            }
            ExperimentManager.getInstance();
            // For ariver apps the start params run after the package info, so their package_nick
            // replaces the text set above.
            if (ExperimentManager.isFeatureOn("rollback_4717x_android_enable_ariver_share") && "ariver".equals(callback.activity.tinySdkType)) {
                // This uses the app id the request was made with, held by the callback.
                ResourceContext resourceContext = ResourceContextManager.getInstance().get(callback.appId);
                Bundle extraData = null;
                if (resourceContext != null) {
                    App app = resourceContext.getApp();
                    // Start params are read only when the context has a non-empty app version and
                    // an app.
                    if (!TextUtils.isEmpty(resourceContext.getAppVersion()) && app != null) {
                        extraData = app.getStartParams();
                    }
                    if (!(extraData == null || !extraData.containsKey("package_nick"))) {
                        callback.activity.versionText.setText(StringUtils3.concat(new String[]{"Version ", extraData.getString("package_nick")}));
                        callback.activity.versionText.setVisibility(0);
                    }
                }
            }
            // The feedback entry is set up last, and only for a non-null model.
            MiniAppInfoActivity.access$14100(callback.activity, model);
        }
    }
}
