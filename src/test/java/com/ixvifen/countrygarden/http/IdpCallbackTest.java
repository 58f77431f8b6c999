package com.ixvifen.countrygarden.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin;
import com.alibaba.android.dingtalk.openapi.user.extensionpoint.EpSettingMenu;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.ixvifen.countrygarden.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import unnamed.BundleApp;
import unnamed.BundleBase;
import unnamed.CallbackSender;
import unnamed.IdpJsServerPlugin;
import unnamed.JsRequest;

/**
 * The SSO bundle comes up with the program: its application has its host context, its JS API keeps
 * the page's callback URL and, like its settings entry, asks the host's user API for the staff's org info.
 */
@RunWith(RobolectricTestRunner.class)
public class IdpCallbackTest {

    private static List<String> logged(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("bundle/" + tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void bundleStartsWithItsHostAndAsksTheHostForTheStaffId() throws Exception {
        BundleBase host = BundleApp.getHostContext();
        assertEquals("bamcountrygardenbundle", host.getBundleId());

        JsServicePlugin js = PluginManager.getInstance().getPlugin("idpJsServer", JsServicePlugin.class);
        final boolean[] answered = {false};
        JSONObject params = new JSONObject().put("api", "get.idp.callback").put("callbackurl", "https://idp.example/cb");
        js.getApiPlugin("get.idp.callback").handle(new JsRequest(RuntimeEnvironment.getApplication(), params),
                new CallbackSender((ok, result) -> answered[0] = ok));

        assertTrue(answered[0]);
        assertNotNull(IdpJsServerPlugin.subject);
        assertEquals("https://idp.example/cb", host.context.getSharedPreferences(SPUtils.FILE_NAME, 0).getString("callbackurl", null));
        // the host's user API answered: no one is signed in
        assertTrue(logged("bamcountrygardenbundlelog").contains("onException：,not login"));

        // the bundle's settings entry asks the same
        EpSettingMenu menu = PluginManager.getInstance().getPlugin("getstaff_menu", EpSettingMenu.class);
        assertTrue(menu.isVisible());
        menu.onClick(null);
        assertTrue(logged("samplebundlelog").contains("onException：,not login"));
    }
}
