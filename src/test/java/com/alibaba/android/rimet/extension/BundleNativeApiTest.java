package com.alibaba.android.rimet.extension;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.service.NativeApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequest;
import unnamed.BundleServiceManager;

/** A bundle's native API call reaches the host's open API bridge; with no API registered it is not supported. */
@RunWith(RobolectricTestRunner.class)
public class BundleNativeApiTest {

    @Test
    public void nativeApiCallWithoutARegisteredApiIsAnswered1001() {
        NativeApiService service = BundleServiceManager.getInstance().getService(NativeApiService.class);
        ApiRequest request = new ApiRequest();
        request.apiName = "dd.device.getUUID";
        request.bundleId = "some_bundle";
        final List<String> codes = new ArrayList<>();
        service.invokeAsync(request, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                codes.add("ok");
            }

            @Override
            public void onException(String code, String reason) {
                codes.add(code);
            }
        });
        assertEquals("[1001]", codes.toString());
    }
}
