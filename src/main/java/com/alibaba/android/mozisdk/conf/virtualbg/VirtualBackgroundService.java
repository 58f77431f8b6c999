package com.alibaba.android.mozisdk.conf.virtualbg;

import com.alibaba.android.mozisdk.conf.service.ApiService;

/**
 * Virtual background of the local camera.
 */
public interface VirtualBackgroundService extends ApiService {
    void setVirtualBgEnable(boolean enable);

    String getSelectedVirtualBgName();

    void setSelectedVirtualBg(String name);

    /** Starts loading the segmentation model ahead of use. */
    void preInitSegment();

    void addVBInitListener(IVBInitListener listener);

    void removeVBInitListener(IVBInitListener listener);

    void addVBSecurityReviewListener(IVBReviewListener listener);

    void removeVBSecurityReviewListener(IVBReviewListener listener);
}
