/*
 * Drives the realm module through the sync stream. Helpers build realm and variable-module models
 * and push them with an int type. The tests then read the effects back from RealmInterface, the
 * extension manager, the preference store, the session filter plugin and the strategy center.
 * These are shared singletons, so logout clears the mock config and the published server answer
 * and calls init2, which the first test shows takes the realm offline and removes its extension
 * points. Some effects appear asynchronously, which is why awaitShortcuts polls for them.
 */
package com.alibaba.android.rimet.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalkim.session.filter.BaseConversationFilter;
import com.alibaba.android.rimet.realm.idl.EntRealmGlobalModelResult;
import com.alibaba.android.rimet.realm.idl.EnterpriseRealmServer;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.realm.model.EntRealmModel;
import com.alibaba.android.rimet.realm.model.EntRealmModelsResult;
import com.alibaba.android.rimet.realm.model.EntRealmOrgModel;
import com.alibaba.android.rimet.realm.variant.idl.VariableModuleAppModel;
import com.alibaba.android.rimet.realm.variant.idl.VariableModuleAppNameModel;
import com.alibaba.android.rimet.realm.variant.idl.VariableModuleDetailModel;
import com.alibaba.android.rimet.realm.variant.idl.VariableModuleResultModel;
import com.alibaba.android.rimet.realm.variant.idl.VariableModuleServer;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.ExtensionManager;
import unnamed.ExtensionPoint;
import unnamed.PreferenceStore;
import unnamed.RealmStrategyCenter;

/** The exclusive realm module as the start sets it up: realm data and extension points pushed on the sync stream. */
@RunWith(RobolectricTestRunner.class)
public class RealmModuleTest {

    /**
     * Every push goes on SYNC_A under id "1" with a one-element list; the int type decides how the
     * model is read, as shown by which model each test pushes with it.
     */
    private static void push(int type, Object model) {
        SyncService.getInstance().push(SyncType.SYNC_A, "1", type, Collections.singletonList(model));
    }

    /**
     * Builds a result with one realm whose only org has orgFlag 1 and is also the main org. For
     * example, realm(4, 200L) gives realm type 4 with org 200, and the super-realm test then finds
     * 200 a trainee and 201 not.
     */
    private static EntRealmModelsResult realm(int type, long orgId) {
        EntRealmOrgModel org = new EntRealmOrgModel();
        org.orgId = orgId;
        org.orgFlag = 1;
        EntRealmModel model = new EntRealmModel();
        model.realmType = type;
        model.entRealmOrgModels = Collections.singletonList(org);
        EntRealmModelsResult result = new EntRealmModelsResult();
        result.entRealmModels = Collections.singletonList(model);
        result.mainOrgId = orgId;
        return result;
    }

    /**
     * The conversation id takes the form "peer:1", for example "777:1". mPeerId is set directly so
     * the filter can match on the peer uid.
     */
    private static Conversation single(long peerUid) {
        ConversationImpl conversation = new ConversationImpl(peerUid + ":1", Conversation.TYPE_SINGLE);
        conversation.mPeerId = peerUid;
        return conversation;
    }

    @After
    public void logout() {
        GaeaConfigInterface.getInstance().setMockConfig(null);
        EnterpriseRealmServer.publish(null);
        RealmInterface.getInstance().init2();
    }

    /**
     * Builds a module list with one detail, for point id "home_extensions$quick_action_menus",
     * that holds one app, "mail". The version string ends up stored as a long: "3" is stored as 3L
     * under realm_variable_model_version.
     */
    private static VariableModuleResultModel modules(String version) {
        VariableModuleAppModel app = new VariableModuleAppModel();
        app.appId = "mail";
        app.type = 1;
        app.actionUrl = "https://mail.workchat.example";
        app.name = new VariableModuleAppNameModel();
        app.name.zhName = "Mail";
        VariableModuleDetailModel detail = new VariableModuleDetailModel();
        detail.extensionPointId = "home_extensions$quick_action_menus";
        detail.appDetailList = Collections.singletonList(app);
        VariableModuleResultModel modules = new VariableModuleResultModel();
        modules.version = version;
        modules.availablePackageIds = Arrays.asList(1L);
        modules.variableModuleList = Collections.singletonList(detail);
        return modules;
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds in all, and returns null if the point
     * never appears, which the callers' assertNotNull turns into a failure.
     */
    private static ExtensionPoint awaitShortcuts() throws InterruptedException {
        ExtensionPoint point = null;
        for (int i = 0; i < 250 && point == null; i++) {
            Thread.sleep(20);
            // The point is looked up under container "dt_shortcut_container" and key "shortcuts",
            // not under the id the module detail carried, so the pushed module has to be mapped
            // onto this container.
            point = ExtensionManager.getInstance().getExtensionPoint("dt_shortcut_container", "shortcuts");
        }
        return point;
    }

    @Test
    public void pushedVariableModulesBecomeTheRealmExtensionPointsUntilLogout() throws Exception {
        RealmInterface realm = RealmInterface.getInstance();
        assertFalse(realm.isOnline());
        // Pushing a one-realm result under type 43003 is what takes the realm from offline to
        // online.
        push(43003, realm(1, 100L));
        assertTrue(realm.isOnline());

        // The modules are pushed only after the realm is online, and their effects are awaited,
        // not read at once.
        push(43012, modules("3"));
        ExtensionPoint point = awaitShortcuts();
        assertNotNull(point);
        assertEquals(3L, PreferenceStore.getLong(null, "realm_variable_model_version"));
        assertEquals("mail", point.items.get(0).extensionId);
        assertEquals("https://mail.workchat.example", point.items.get(0).properties.get("actionUrl"));
        assertNotNull(realm.getRawConfig("dt_shortcut_container"));

        // init2 acts as logout here: afterwards the realm is offline and the shortcuts point is
        // gone.
        realm.init2();
        assertFalse(realm.isOnline());
        assertNull(ExtensionManager.getInstance().getExtensionPoint("dt_shortcut_container", "shortcuts"));
    }

    @Test
    public void superRealmAnswersItsFlaggedOrgAndPushedConfig() {
        RealmInterface realm = RealmInterface.getInstance();
        // With no realm pushed, the realm id is 0 and getIntOrDefault returns the default 7.
        assertEquals(0L, realm.getCurrentRealmId());
        assertEquals(7, realm.getIntOrDefault("sport", 7));

        push(43003, realm(4, 200L));
        Map<String, String> config = new HashMap<>();
        config.put("sport", "1");
        // Config values are strings: "1" under "sport" is read back as the int 1, which replaces
        // the default 7.
        push(43008, config);

        assertTrue(realm.isReady());
        // After set-up through sync, legacy mode is false; after the login path in the next test,
        // it is true.
        assertFalse(realm.isLegacyMode());
        assertEquals(200L, realm.getCurrentRealmId());
        assertTrue(realm.isTrainee(200L));
        assertFalse(realm.isTrainee(201L));
        assertEquals(1, realm.getIntOrDefault("sport", 7));
    }

    @Test
    public void realmLoginTakesTheServersGlobalConfigAndThrottlesTheNextRequest() {
        EntRealmGlobalModelResult global = new EntRealmGlobalModelResult();
        global.version = "5";
        global.entRealmModelsResult = realm(5, 300L);
        global.entRealmConfigResult = new HashMap<>();
        global.entRealmConfigResult.put("sport", "1");
        // The published global answer is what login takes: realm type 5 with org 300, "sport" set
        // to "1", and version "5", which is stored as 5L under g_realm_version.
        EnterpriseRealmServer.publish(global);

        RealmInterface realm = RealmInterface.getInstance();
        realm.setEnabled(true);
        // Enabling and then clearing is what makes the realm log in here; the assertions that
        // follow depend on it having taken the published answer.
        realm.clear();

        assertTrue(realm.isOnline());
        assertTrue(realm.isLegacyMode());
        assertEquals(300L, realm.getCurrentRealmId());
        assertEquals(1, realm.getIntOrDefault("sport", 7));
        assertEquals(5L, PreferenceStore.getLong(null, "g_realm_version"));

        final String[] error = new String[1];
        // A status request made right after the login is refused with the reason "too fast". The
        // listener must have run before requestStatus returns; otherwise error[0] stays null.
        realm.requestStatus(new ApiEventListener<Boolean>() {
            @Override
            public void onDataReceived(Boolean data) {
                error[0] = "ok";
            }

            @Override
            public void onException(String code, String reason) {
                error[0] = reason;
            }

            @Override
            public void onProgress(Boolean data, int progress) {
            }
        });
        assertEquals("too fast", error[0]);
    }

    @Test
    public void onlineRealmHidesTheSessionsItsConfigDisables() {
        // Both switches are on through the mock config. Even so, before any realm push the filter
        // does not hide the conversation with peer 20986.
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("realm_function_switch_enable_android", "realm_wallet_switch_enable_android"));
        BaseConversationFilter filter = (BaseConversationFilter) PluginManager.getInstance().getPlugin("realm_session_filter_plugin");
        assertFalse(filter.isFilter(single(20986L)));

        push(43003, realm(4, 500L));
        Map<String, String> config = new HashMap<>();
        config.put("disable_wallet", "1");
        // disable_wallet "1" hides the conversation with peer 20986. The uidList inside
        // disable_sessions hides 777, and 778, which is not on the list, stays visible.
        config.put("disable_sessions", "{\"uidList\":[777]}");
        push(43008, config);

        assertTrue(filter.isFilter(single(20986L)));
        assertTrue(filter.isFilter(single(777L)));
        assertFalse(filter.isFilter(single(778L)));
    }

    @Test
    public void aTooLongSyncFetchesTheServersVariableModules() throws Exception {
        // The server answer is published before the too-long push, so the fetch it triggers gets
        // version "9"; the finally block unpublishes it so later tests do not see it.
        VariableModuleServer.publish(modules("9"));
        try {
            push(43003, realm(1, 100L));
            // Runs main-looper tasks, including delayed ones, for five seconds of looper time, so
            // that the work posted after the realm push is done before the too-long signal.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            SyncService.getInstance().pushTooLong(SyncType.SYNC_A, "1");
            assertNotNull(awaitShortcuts());
            assertEquals(9L, PreferenceStore.getLong(null, "realm_variable_model_version"));
        } finally {
            VariableModuleServer.publish(null);
        }
    }

    @Test
    public void aRealmUsersForwardLimitsComeFromTheRealmsConfig() {
        assertFalse(unnamed.RealmUtils.isForwardRestricted(1));
        push(43003, realm(4, 300L));
        Map<String, String> config = new HashMap<>();
        // With message_forward "false", forward type 1 becomes restricted and type 3 does not;
        // before the realm push, type 1 was not restricted.
        config.put("message_forward", "false");
        push(43008, config);

        assertTrue(com.alibaba.android.dingtalk.userbase.ContactInterface.getInstance().isRealmUser());
        assertTrue(unnamed.RealmUtils.isForwardRestricted(1));
        assertFalse(unnamed.RealmUtils.isForwardRestricted(3));
    }

    @Test
    public void aJsStrategyRequestGetsTheStrategyOfItsPoint() throws Exception {
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("exclusive_strategy_center_enable"));
        push(43003, realm(4, 200L));
        Map<String, String> config = new HashMap<>();
        config.put("strategy_list", "[{\"type\":\"forward\",\"scene\":\"chat\",\"actionType\":\"block\",\"actionValue\":\"1\"}]");
        push(43008, config);
        // loadStrategies is called after the config push so that the center reads the pushed
        // strategy_list.
        RealmStrategyCenter.Holder.INSTANCE.loadStrategies();

        final JSONObject[] answer = new JSONObject[1];
        // pointType "chat" and pointId "forward" match the scene and type of the single strategy,
        // so the answer carries its actionType "block". The callback must have run before
        // sendJsonRequest returns.
        RealmInterface.getInstance().sendJsonRequest(new JSONObject()
                .put("pointType", "chat").put("pointId", "forward").put("context", new JSONObject()),
                new com.alibaba.wukong.Callback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        answer[0] = result;
                    }

                    @Override
                    public void onException(String code, String reason) {
                    }

                    @Override
                    public void onProgress(JSONObject data, int progress) {
                    }
                });
        assertEquals("block", answer[0].optString("actionType"));
    }
}
