package com.alibaba.android.teleconf.sdk.idl;

import com.alibaba.android.mozisdk.utils.RequestCallback;
import com.alibaba.wukong.Callback;

/** The meeting server's group photo calls: start one, find the last one, list its photos, merge them. */
public interface MoziGroupPhotoAppI {
    void startGroupPhoto(MoziStartGroupPhotoModel model, RequestCallback<? super MoziStartGroupPhotoResultModel> callback);

    void queryLastGroupPhoto(MoziQueryLastGroupPhotoModel model, RequestCallback<? super MoziQueryLastGroupPhotoResult> callback);

    void queryUserImages(MoziQueryUserImagesModel model, Callback<? super MoziQueryUserImagesResultModel> callback);

    void createGroupPhotoImage(MoziCreateGroupPhotoImageModel model, Callback<? super MoziCreateGroupPhotoImageResultModel> callback);
}
