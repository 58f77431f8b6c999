/*
 * Checks that running the idle launch task named "OtherOrgHomeDataUpdateTask" leaves the home-tab
 * configs of the user's non-current organisations in the "home_tab_config" preferences. The steps
 * must run in order. First, a config for orgs 501 and 502 is saved through the home-tab service.
 * Next, a profile listing those orgs is stored. Then the task is looked up by name and run.
 * Finally, the preferences are polled, because the write may complete after run returns.
 */
package com.alibaba.android.user.contact.homepage;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.rimet.tab.idl.HomeTabConfig;
import com.alibaba.android.rimet.tab.idl.HomeTabIService;
import com.alibaba.android.rimet.tab.idl.HomeTabItem;
import com.alibaba.dingtalk.startup.LaunchContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import unnamed.LaunchRegistry;
import unnamed.LaunchTask;
import unnamed.RpcServiceFactory;
import unnamed.UserEngine;

/** The idle phase of the start keeps the tab configs of the user's other organisations. */
@RunWith(RobolectricTestRunner.class)
public class OtherOrgHomeDataTest {

    /**
     * Builds an employee record carrying only an org id, which is all the profile's org list needs
     * here.
     */
    private static OrgEmployeeExtensionObject employee(long orgId) {
        OrgEmployeeExtensionObject employee = new OrgEmployeeExtensionObject();
        employee.orgId = orgId;
        return employee;
    }

    /**
     * Saves a one-tab config for the org, with appId "work" plus the id. For example, 501 gives
     * "work501", which the final assertions expect as the stored "id" field.
     */
    private static void saveTabs(long orgId) {
        HomeTabItem work = new HomeTabItem();
        work.appId = "work" + orgId;
        work.seatType = "tab";
        HomeTabConfig config = new HomeTabConfig();
        config.orgId = orgId;
        config.tabList = Collections.singletonList(work);
        RpcServiceFactory.get(HomeTabIService.class).saveHomeTabConfig(config, null);
    }

    @Test
    public void theOtherOrgsTabsAreKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        saveTabs(501L);
        saveTabs(502L);
        UserProfileExtensionObject profile = new UserProfileExtensionObject();
        // the user works in org 500 now (the first listed, none chosen); 501 and 502 are the others
        profile.orgEmployees = Arrays.asList(employee(500L), employee(501L), null, employee(502L), employee(501L));
        UserEngine.getInstance().saveProfile(profile);
        LaunchTask task = null;
        // Keeps the last task with that name. If none matches, task stays null and the run call
        // below throws, failing the test.
        for (LaunchTask t : LaunchRegistry.getInstance().idleTasks.getTasks()) {
            if ("OtherOrgHomeDataUpdateTask".equals(t.getName())) {
                task = t;
            }
        }
        task.run(new LaunchContext(app));

        SharedPreferences kept = app.getSharedPreferences("home_tab_config", Context.MODE_PRIVATE);
        // Polls up to 100 times at 20 ms, about two seconds, until both keys exist. If time runs
        // out, the loop just ends and the assertions fail instead of hanging.
        for (int i = 0; i < 100 && !(kept.contains("501") && kept.contains("502")); i++) {
            Thread.sleep(20);
        }
        // The "" default makes a missing key fail the contains check rather than throw.
        assertTrue(kept.getString("501", "").contains("\"id\":\"work501\""));
        assertTrue(kept.getString("502", "").contains("\"id\":\"work502\""));
    }
}
