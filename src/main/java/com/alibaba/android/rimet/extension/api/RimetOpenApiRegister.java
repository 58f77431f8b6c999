package com.alibaba.android.rimet.extension.api;

import com.alibaba.android.dingtalk.extension.api.OpenApiRegister;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.Arrays;
import java.util.List;

import unnamed.OpenApi;

/** The host's own open APIs for the open API manager: the device, user and exclusive groups. */
@RegisterPlugin("rimet_openapi_register")
public class RimetOpenApiRegister implements OpenApiRegister {

    @Override
    public List<OpenApi> getOpenApis() {
        return Arrays.<OpenApi>asList(new Device(), new User(), new Exclusive());
    }
}
