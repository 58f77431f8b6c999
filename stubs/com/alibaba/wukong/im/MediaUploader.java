// Stand-in for the IM engine's media uploader interface (the app uploads message media through it).
package com.alibaba.wukong.im;

import unnamed.UploadResult2;

public interface MediaUploader {

    void upload(Uploader.UploadParams uploadParams, Uploader.UploadListener<MessageContent> uploadListener);

    void uploadMedia(Uploader.UploadParams uploadParams, Uploader.UploadListener<UploadResult2> uploadListener);
}
