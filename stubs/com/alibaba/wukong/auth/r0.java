// Stand-in for the IM engine's upload service holder: hands out the upload service.
package com.alibaba.wukong.auth;

import com.alibaba.wukong.upload.IUploadService;
import com.alibaba.wukong.upload.UploadService;

public final class r0 {

    private static final IUploadService SERVICE = new UploadService();

    private r0() {
    }

    public static IUploadService a() {
        return SERVICE;
    }
}
