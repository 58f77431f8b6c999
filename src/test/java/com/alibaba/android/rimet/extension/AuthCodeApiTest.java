/*
 * Logs in user 77, turns on the switch for requesting auth codes, and calls
 * dd.user.requestAuthCode for a bundle with an organisation id and a URL. It then exchanges the
 * returned code at the in-memory auth-code server to check the code was issued for that user,
 * organisation and URL. The callback writes into a list that is read right after invokeAsync
 * returns, so the answer must already be there. The finally block resets the switches and logs out
 * for the next test.
 */
package com.alibaba.android.rimet.extension;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.service.NativeApiService;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.lightapp.runtime.idl.InMemoryAuthCodeServer;
import com.alibaba.wukong.auth.AuthService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequest;
import unnamed.BundleServiceManager;

/** A bundle asks the host for an auth code (dd.user.requestAuthCode): the signed-in user gets one for the organisation and page. */
@RunWith(RobolectricTestRunner.class)
public class AuthCodeApiTest {

    @Test
    public void theSignedInUserGetsACodeIssuedForTheOrganisationAndPage() {
        ImTestSupport.login(77);
        ImTestSupport.setSwitches(GaeaSwitches.on("enable_request_auth_code_android"));
        try {
            ApiRequest request = new ApiRequest();
            request.apiName = "dd.user.requestAuthCode";
            request.bundleId = "some_bundle";
            request.params.put("corpId", "corp-1");
            request.params.put("url", "https://app.example/home");
            final List<Object> answers = new ArrayList<>();
            BundleServiceManager.getInstance().getService(NativeApiService.class).invokeAsync(request, new ApiCallback<Object>() {
                @Override
                public void onSuccess(Object result) {
                    answers.add(((ApiResponse) result).data);
                }

                @Override
                public void onException(String code, String reason) {
                    answers.add(code + ":" + reason);
                }
            });

            // The first answer is taken as the code. An error would instead be a "code:reason"
            // string, and an empty list makes get(0) throw.
            InMemoryAuthCodeServer.Grant grant = InMemoryAuthCodeServer.getInstance().exchange((String) answers.get(0));
            assertEquals(77, grant.uid);
            assertEquals("corp-1", grant.corpId);
            assertEquals("https://app.example/home", grant.url);
        } finally {
            ImTestSupport.setSwitches(null);
            AuthService.getInstance().logout();
        }
    }
}
