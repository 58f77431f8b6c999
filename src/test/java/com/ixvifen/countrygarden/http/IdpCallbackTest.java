/*
 * Drives the SSO bundle through the host's plugin manager and reads its effects back from
 * Robolectric's ShadowLog by tag. The first test gets the bundle's host context, calls the
 * "get.idp.callback" JS API with a callback URL, and expects an ok answer, a set static subject,
 * the URL stored in shared preferences and, with no one signed in, a "not login" log line. The
 * settings menu entry logs the same line under its own tag. The second test signs in user 5,
 * pushes a realm for org 300 through sync, and repeats the API call for three staff ids. It
 * collects the tokens that reach the page's "set.callbackurl" subscription.
 */
package com.ixvifen.countrygarden.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalk.extension.plugin.JsServicePlugin;
import com.alibaba.android.dingtalk.openapi.user.extensionpoint.EpSettingMenu;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.rimet.realm.model.EntRealmModel;
import com.alibaba.android.rimet.realm.model.EntRealmModelsResult;
import com.alibaba.android.rimet.realm.model.EntRealmOrgModel;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;
import com.ixvifen.countrygarden.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BundleApp;
import unnamed.BundleBase;
import unnamed.CallbackSender;
import unnamed.IdpJsServerPlugin;
import unnamed.JsRequest;
import unnamed.UserEngine;

/**
 * The SSO bundle comes up with the program: its application has its host context, its JS API keeps
 * the page's callback URL and, like its settings entry, asks the host's user API for the staff's org info;
 * the IdP's token for the staff id then reaches the page's subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class IdpCallbackTest {

    /**
     * Returns, in logging order, the messages logged under "bundle/" plus the tag, so the callers
     * can compare whole lines or count new ones.
     */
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
        // A one-element array lets the callback lambda set the flag from inside.
        final boolean[] answered = {false};
        JSONObject params = new JSONObject().put("api", "get.idp.callback").put("callbackurl", "https://idp.example/cb");
        js.getApiPlugin("get.idp.callback").handle(new JsRequest(RuntimeEnvironment.getApplication(), params),
                new CallbackSender((ok, result) -> answered[0] = ok));

        // The flag is checked right after handle returns, with no wait, so the answer must be sent
        // synchronously.
        assertTrue(answered[0]);
        assertNotNull(IdpJsServerPlugin.subject);
        // Mode 0 is Context.MODE_PRIVATE. The URL must be stored under the key "callbackurl" in
        // the file named by SPUtils.FILE_NAME, read here through the host context.
        assertEquals("https://idp.example/cb", host.context.getSharedPreferences(SPUtils.FILE_NAME, 0).getString("callbackurl", null));
        // the host's user API answered: no one is signed in
        assertTrue(logged("bamcountrygardenbundlelog").contains("onException：,not login"));

        // the bundle's settings entry asks the same
        EpSettingMenu menu = PluginManager.getInstance().getPlugin("getstaff_menu", EpSettingMenu.class);
        assertTrue(menu.isVisible());
        // onClick receives null for the view, so the menu's action must not need it.
        menu.onClick(null);
        assertTrue(logged("samplebundlelog").contains("onException：,not login"));
    }

    @Test
    public void theIdpsTokenForTheStaffIdReachesThePageAndNoStaffIdGetsNone() throws Exception {
        ImTestSupport.login(5L);
        EntRealmOrgModel org = new EntRealmOrgModel();
        // Org 300 appears both as the realm's org and as the main org, and it is also the org of
        // the employee records saved below.
        org.orgId = 300L;
        org.orgFlag = 1;
        EntRealmModelsResult realm = new EntRealmModelsResult();
        realm.entRealmModels = Collections.singletonList(new EntRealmModel());
        realm.entRealmModels.get(0).realmType = 4;
        realm.entRealmModels.get(0).entRealmOrgModels = Collections.singletonList(org);
        realm.mainOrgId = 300L;
        // The realm reaches the app through a sync push, the same path real data would take.
        SyncService.getInstance().push(SyncType.SYNC_A, "1", 43003, Collections.singletonList(realm));
        JsServicePlugin js = PluginManager.getInstance().getPlugin("idpJsServer", JsServicePlugin.class);
        List<String> tokens = new ArrayList<>();
        // This replaces the subscription's callback, so each token sent to the page is appended to
        // the list in arrival order.
        js.getSubjectPlugin("set.callbackurl").callback = new CallbackSender((ok, result) -> tokens.add(result.data.optString("token")));
        JSONObject params = new JSONObject().put("api", "get.idp.callback").put("callbackurl", "https://idp.example/cb");
        try {
            // The loop runs three rounds: two different staff ids and then none. Each round
            // overwrites user 5's profile before making the call.
            for (String staffId : new String[] {"s-1001", "s-2002", null}) {
                UserProfileExtensionObject me = new UserProfileExtensionObject();
                me.uid = 5L;
                me.orgEmployees = Collections.singletonList(new OrgEmployeeExtensionObject());
                me.orgEmployees.get(0).orgId = 300L;
                me.orgEmployees.get(0).orgStaffId = staffId;
                UserEngine.getInstance().saveUserProfile(me, 5L);
                // The counts are taken before the call, so the waits and assertions below look
                // only at what this round adds.
                int sent = tokens.size();
                int lines = logged("idpbundlelog").size();
                // The API's own answer is ignored here; the token arrives later and asynchronously
                // through the subscription callback.
                js.getApiPlugin("get.idp.callback").handle(new JsRequest(RuntimeEnvironment.getApplication(), params), new CallbackSender((ok, result) -> { }));
                if (staffId != null) {
                    ImTestSupport.waitFor(() -> tokens.size() > sent);
                    // the IdP's token, issued for the staff id that the bundle read and posted (encrypted with the IdP's key)
                    assertTrue(logged("bamcountrygardenbundlelog").contains("get staffId：" + staffId));
                    // staffIdOf maps a token back to a staff id, so a non-null result shows the
                    // in-memory IdP issued this token.
                    assertNotNull(InMemoryIdpServer.getInstance().staffIdOf(tokens.get(sent)));
                } else {
                    // without a staff id the request is refused (by the REST client, before it is sent): no token
                    ImTestSupport.waitFor(() -> logged("idpbundlelog").size() > lines);
                    // The first line logged in this round must name the missing 'staffId' field.
                    assertTrue(logged("idpbundlelog").get(lines).contains("'staffId'"));
                    // Only the two earlier rounds produced tokens, so the round with no staff id
                    // added none.
                    assertEquals(2, tokens.size());
                }
            }
            // Different staff ids must yield different tokens.
            assertNotEquals(tokens.get(0), tokens.get(1));
        } finally {
            // Signing out and calling the realm interface's init2 run in finally, so they happen
            // even when an assertion above fails.
            AuthService.getInstance().logout();
            RealmInterface.getInstance().init2();
        }
    }
}
