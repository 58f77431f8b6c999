/*
 * Calls the host's open APIs as a bundle would. The device UUID goes through the open API bridge's
 * synchronous path; user, device and exclusive APIs go through NativeApiService's asynchronous
 * path. Callbacks append to a list that is read right after the calls. Both tests therefore rely
 * on answers arriving, in call order, before invokeAsync returns. No one signs in, so the user and
 * config calls answer from the signed-out state.
 */
package com.alibaba.android.rimet.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.service.NativeApiService;
import com.alibaba.wukong.WKManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.ApiRequest;
import unnamed.BundleServiceManager;
import unnamed.CodecUtils;
import unnamed.OpenApiManager;
import unnamed.OpenApiNativeBridge;

/** A bundle's native API call reaches the host's open APIs (device, user, exclusive) through the open API bridge. */
@RunWith(RobolectricTestRunner.class)
public class BundleNativeApiTest {

    /**
     * Every request carries the same bundle id; callers add params afterwards.
     */
    private static ApiRequest request(String api) {
        ApiRequest request = new ApiRequest();
        request.apiName = api;
        request.bundleId = "some_bundle";
        return request;
    }

    @Test
    public void hostApisAnswerAndAnUnknownOneIs1001() {
        ApiResponse uuid = OpenApiManager.getInstance().getBridge(OpenApiNativeBridge.class)
                .processSync("some_bundle", request("dd.device.getUUID"));
        assertTrue(uuid.isSuccess());
        // The expected UUID is the device id passed twice through CodecUtils.encode, and the sync
        // answer must match it exactly.
        assertEquals(CodecUtils.encode(CodecUtils.encode(WKManager.getDeviceId(RuntimeEnvironment.getApplication()))), uuid.data);

        NativeApiService service = BundleServiceManager.getInstance().getService(NativeApiService.class);
        final List<String> answers = new ArrayList<>();
        ApiCallback<Object> callback = new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                answers.add("ok");
            }

            @Override
            public void onException(String code, String reason) {
                answers.add(code + ":" + reason);
            }
        };
        // the user group answers from the account (no one is signed in); getUUID is served only synchronously
        service.invokeAsync(request("dd.user.getMainRealmOrgInfo"), callback);
        service.invokeAsync(request("dd.device.getUUID"), callback);
        // Errors are recorded as "code:reason". The user API answers with an empty code and "not
        // login". getUUID has no async handler, so it is refused with 1001 and its name in the
        // reason.
        assertEquals(Arrays.asList(":not login", "1001:no supported async api found: dd.device.getUUID"), answers);
    }

    @Test
    public void theOpenConfigIsFetchedForTheKeysAsked() {
        ApiRequest request = request("dd.exclusive.getOpenConfig");
        // keys is a JSON array string naming the config keys wanted.
        request.params.put("keys", "[\"sport\"]");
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
        // no one is signed in, so the realm's config is empty
        assertEquals(Collections.singletonList(Collections.emptyMap()), answers);
    }
}
