/*
 * Checks the provider-project start group. With a signed-in user whose chosen org is 200, running
 * it keeps that org's home tab configuration as JSON in the home_tab_config preferences, under the
 * org id. A later run with an older stored update time counts as the first start after an upgrade
 * and empties the kept version. Setup goes through the user engine, the contact interface and the
 * home tab RPC service before sign-in, and both the sign-in and the user are undone in a finally
 * block before the upgrade run.
 */
package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.rimet.biz.lemon.LaunchConfigObserver;
import com.alibaba.android.rimet.tab.idl.HomeTabConfig;
import com.alibaba.android.rimet.tab.idl.HomeTabIService;
import com.alibaba.android.rimet.tab.idl.HomeTabItem;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.LoginParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.LaunchRegistry;
import unnamed.LaunchTask;
import unnamed.ProviderProjectGroup;
import unnamed.RpcServiceFactory;
import unnamed.UserEngine;

/** Home data at start: the provider project loads the tabs of the org the user works in now; an upgrade resets the kept versions. */
@RunWith(RobolectricTestRunner.class)
public class HomeDataPreloadTest {

    /**
     * Matches by type rather than by name and returns the first ProviderProjectGroup in the create
     * phase.
     */
    private static LaunchTask providerProject() {
        for (LaunchTask task : LaunchRegistry.getInstance().createTasks.getTasks()) {
            if (task instanceof ProviderProjectGroup) {
                return task;
            }
        }
        throw new AssertionError("ProviderProjectGroup is not registered");
    }

    /**
     * Waits up to 100 × 20 ms for the key to appear, then cuts the value of the first "version"
     * field out of the stored JSON by text search; 11 is the length of "version":" including its
     * opening quote, so for {"version":"1"} at is 1 and the substring from 12 to 13 gives "1". A
     * missing key reads as "", which has no such field, so null is returned.
     */
    private static String keptVersion(SharedPreferences kept, String key) throws InterruptedException {
        for (int i = 0; i < 100 && !kept.contains(key); i++) {
            Thread.sleep(20);
        }
        String json = kept.getString(key, "");
        int at = json.indexOf("\"version\":\"");
        return at < 0 ? null : json.substring(at + 11, json.indexOf('"', at + 11));
    }

    @Test
    public void signedInStartKeepsTheOrgsTabsAndAnUpgradeResetsTheirVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user works in orgs 100 (the main one) and 200, and has chosen 200 on the home screen
        UserProfileExtensionObject me = new UserProfileExtensionObject();
        me.uid = 7;
        me.orgEmployees = new ArrayList<>();
        for (long id : new long[] {100, 200}) {
            OrgEmployeeExtensionObject job = new OrgEmployeeExtensionObject();
            job.orgId = id;
            job.isMainOrg = id == 100;
            me.orgEmployees.add(job);
        }
        UserEngine.getInstance().setCurrentUid(7);
        UserEngine.getInstance().saveProfile(me, 7);
        // Org 200 is chosen instead of the main org 100, so the assertions show the group follows
        // the chosen org.
        ContactInterface.getInstance().setSelectedOrgId(200);
        long orgId = 200;
        HomeTabItem work = new HomeTabItem();
        work.appId = "work";
        work.seatType = "tab";
        work.order = 0;
        HomeTabConfig config = new HomeTabConfig();
        config.orgId = orgId;
        config.tabList = Collections.singletonList(work);
        // One tab with appId work is saved for org 200 through the RPC service; below it is looked
        // for as "id":"work" in the kept JSON.
        RpcServiceFactory.get(HomeTabIService.class).saveHomeTabConfig(config, null);
        SharedPreferences appStart = app.getSharedPreferences("PreferenceForAppStart", Context.MODE_PRIVATE);
        long updateTime = LaunchConfigObserver.a(app);
        // Storing the current update time in PreferenceForAppStart marks this run as an ordinary
        // start, not an upgrade.
        appStart.edit().putLong("app_update_time", updateTime).commit();

        LoginParam login = new LoginParam();
        login.openId = 7;
        login.appKey = "app";
        login.secretToken = "token";
        AuthService.getInstance().login(login, null);
        SharedPreferences kept = app.getSharedPreferences("home_tab_config", Context.MODE_PRIVATE);
        try {
            providerProject().run(new LaunchContext(app));
            assertEquals("1", keptVersion(kept, String.valueOf(orgId)));
            assertTrue(kept.getString(String.valueOf(orgId), "").contains("\"id\":\"work\""));
        } finally {
            AuthService.getInstance().logout();
            // The user set up above is removed along with the sign-in, so the upgrade run below is
            // made signed out.
            UserEngine.getInstance().onKickOut();
        }

        // the first start after an upgrade forgets the kept versions, signed in or not
        appStart.edit().putLong("app_update_time", updateTime - 1).commit();
        providerProject().run(new LaunchContext(app));
        // The key is still present but its version is now empty, and the stored update time is
        // raised back to the current one, so a following start would not count as an upgrade.
        assertEquals("", keptVersion(kept, String.valueOf(orgId)));
        assertEquals(updateTime, appStart.getLong("app_update_time", 0));
    }
}
