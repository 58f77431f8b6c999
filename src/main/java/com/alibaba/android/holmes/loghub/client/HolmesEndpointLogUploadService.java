package com.alibaba.android.holmes.loghub.client;

import com.alibaba.android.holmes.loghub.models.EndpointLogRequest;
import com.alibaba.android.holmes.loghub.models.EndpointLogResponse;
import com.alibaba.wukong.Callback;

/** The log server's call that takes the URL of logs a collect command uploaded. */
public interface HolmesEndpointLogUploadService {
    void logUpload(EndpointLogRequest request, Callback<EndpointLogResponse> callback);
}
