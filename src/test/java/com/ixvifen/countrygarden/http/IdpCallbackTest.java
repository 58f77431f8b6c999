package com.ixvifen.countrygarden.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalk.bundle.BundleApplication;
import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin;
import com.alibaba.android.dingtalk.extension.service.IService;
import com.alibaba.android.dingtalk.extension.service.LogService;
import com.alibaba.android.dingtalk.extension.service.NativeApiService;
import com.alibaba.android.dingtalk.openapi.user.extensionpoint.EpSettingMenu;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.ixvifen.countrygarden.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequest;
import unnamed.BundleBase;
import unnamed.CallbackSender;
import unnamed.IdpJsServerPlugin;
import unnamed.JsRequest;

/** The SSO bundle's JS API keeps the page's callback URL; it and its settings entry ask the host for the staff's org info. */
@RunWith(RobolectricTestRunner.class)
public class IdpCallbackTest {

    @Test
    public void callbackUrlIsKeptAndTheHostIsAskedForTheStaffId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<ApiRequest> asked = new ArrayList<>();
        final List<String> logged = new ArrayList<>();
        // the host's side of the bundle: its log and its native APIs
        BundleBase host = new BundleBase(app, "bamcountrygardenbundle") {
            @Override
            public <T extends IService> T getService(Class<T> type) {
                if (type == NativeApiService.class) {
                    return type.cast((NativeApiService) (request, callback) -> asked.add(request));
                }
                return type == LogService.class ? type.cast(new LogService() {
                    public void info(String tag, String message) { logged.add(message); }
                    public void warning(String tag, String message) { logged.add(message); }
                    public void error(String tag, String message) { logged.add(message); }
                }) : null;
            }
        };
        assertNotNull(PluginManager.getInstance().getPlugin("com.ixvifen.countrygarden.MainBundle"));
        BundleApplication.attach(host);

        JsServicePlugin js = PluginManager.getInstance().getPlugin("idpJsServer", JsServicePlugin.class);
        final boolean[] answered = {false};
        JSONObject params = new JSONObject().put("api", "get.idp.callback").put("callbackurl", "https://idp.example/cb");
        js.getApiPlugin("get.idp.callback").handle(new JsRequest(app, params), new CallbackSender((ok, result) -> answered[0] = ok));

        assertTrue(answered[0]);
        assertNotNull(IdpJsServerPlugin.subject);
        assertEquals("https://idp.example/cb", app.getSharedPreferences(SPUtils.FILE_NAME, 0).getString("callbackurl", null));
        assertEquals("dd.user.getMainRealmOrgInfo", asked.get(0).apiName);
        assertEquals("bamcountrygardenbundle", asked.get(0).bundleId);

        // the bundle's settings entry asks the same
        EpSettingMenu menu = PluginManager.getInstance().getPlugin("getstaff_menu", EpSettingMenu.class);
        assertTrue(menu.isVisible());
        menu.onClick(null);
        assertEquals("dd.user.getMainRealmOrgInfo", asked.get(1).apiName);
        assertEquals("bamcountrygardenbundle", asked.get(1).bundleId);
    }
}
