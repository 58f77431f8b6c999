/*
 * Runs three start tasks of the remote-config path and checks what each leaves behind: the config
 * service's start data and fast-config URL after a signed-in start, the launch-time switch reads
 * kept across starts, and remote switches copied into default preferences. A helper finds tasks by
 * name across the create phase, the idle phase and the subtasks that idle groups create. Shared
 * state is put back in finally blocks, with the sign-in ended and the mock config removed, so
 * later tests do not inherit them.
 */
package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.rimet.biz.lemon.LaunchConfigObserver;
import com.alibaba.dingtalk.gaea.config.GaeaServiceInterface;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.LoginParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseIdleTask;
import unnamed.GaeaStartConfig;
import unnamed.LaunchRegistry;
import unnamed.LaunchTask;
import unnamed.PreferenceStore;

/** Remote config at start: the config service, and the launch-time reads kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class ConfigStartTest {

    /**
     * Gathers the create tasks, the idle tasks and every subtask a BaseIdleTask creates into one
     * list, then returns the first task whose name matches; an unknown name fails the test with
     * the name as its message.
     */
    private static LaunchTask task(String name) {
        List<LaunchTask> tasks = LaunchRegistry.getInstance().createTasks.getTasks();
        tasks.addAll(LaunchRegistry.getInstance().idleTasks.getTasks());
        // Iterating over a copy lets the loop append subtasks to tasks without a
        // ConcurrentModificationException; subtasks added this way are not expanded again.
        for (LaunchTask task : new ArrayList<>(tasks)) {
            if (task instanceof BaseIdleTask) {
                tasks.addAll(((BaseIdleTask) task).createTasks());
            }
        }
        for (LaunchTask task : tasks) {
            if (task.getName().equals(name)) {
                return task;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void signedInStartStartsTheConfigServiceWithTheOpenIdAndCompensatesFastConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Local version 12 is stored first; the URL expected below carries the same 12 in
        // index-12.json.
        app.getSharedPreferences("fast_config", Context.MODE_PRIVATE).edit().putString("local_version", "12").commit();
        LoginParam login = new LoginParam();
        // The numeric openId 42 is expected back from the start config as the string "42".
        login.openId = 42;
        login.appKey = "app";
        login.secretToken = "token";
        AuthService.getInstance().login(login, null);

        try {
            // The task is run only after login, so the service starts with a signed-in user.
            task("GaeaServiceInitTask").run(new LaunchContext(app));
            GaeaServiceInterface service = GaeaServiceInterface.getInterfaceImpl();
            assertEquals("42", ((GaeaStartConfig) service.getStartConfig()).getOpenId());

            String url = "https://file.config.example/fastconfigonline/index-12.json";
            // The URL arrives asynchronously, so this polls up to 50 times, each a 20 ms sleep
            // plus 500 ms of main-looper time, about 1 s of real waiting; if it never arrives, the
            // assertEquals below reports the last value seen.
            for (int i = 0; i < 50 && !url.equals(service.getFastConfigUrl()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            assertEquals(url, service.getFastConfigUrl());
        } finally {
            // Logging out here keeps the shared auth state from leaking into later tests.
            AuthService.getInstance().logout();
        }
    }

    @Test
    public void keptLaunchReadsAreDroppedAfterAnUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("launch_config", Context.MODE_PRIVATE);
        // Storing exactly the update time that LaunchConfigObserver.a returns tells the preload
        // task the app has not changed since the reads were kept, so the kept entry survives the
        // run.
        long updateTime = LaunchConfigObserver.a(app);
        prefs.edit().putLong("app_update_time", updateTime).putStringSet("launch_swtich_reqs",
                Collections.singleton("general:some_switch:true:false")).commit();
        task("LaunchConfigPreloadTask").run(new LaunchContext(app));
        assertTrue(prefs.getStringSet("launch_swtich_reqs", null).contains("general:some_switch:true:false"));

        // An update time one millisecond older than the current one is taken as an upgrade: the
        // run drops the kept reads and writes the current update time back.
        prefs.edit().putLong("app_update_time", updateTime - 1).commit();
        task("LaunchConfigPreloadTask").run(new LaunchContext(app));
        assertNull(prefs.getStringSet("launch_swtich_reqs", null));
        assertEquals(updateTime, prefs.getLong("app_update_time", 0));
    }

    @Test
    public void launchSwitchSyncCopiesRemoteSwitchesIntoPreferencesOnlyWhereTheyDiffer() {
        Application app = RuntimeEnvironment.getApplication();
        // The mock answers in three parts: which keys exist (those starting with the five
        // prefixes), their boolean values (true only for the scan_oom and check_file_limit
        // prefixes, whatever the default), and the same JSON text for any string read.
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.of(
                key -> key.startsWith("fix_light_app_locale") || key.startsWith("scan_oom")
                        || key.startsWith("oom_alarm") || key.startsWith("check_file_limit")
                        || key.startsWith("enable_img_internal_cache"),
                // the locale fix and the image cache are turned off, the scanner's OOM watch on, the
                // file limit left on
                (key, defValue) -> key.startsWith("scan_oom") || key.startsWith("check_file_limit"),
                (key, defValue) -> "{\"enable\":true,\"warn\":4,\"error\":6}"));
        try {
            task("SyncLaunchSwitchTask").run(new LaunchContext(app));
        } finally {
            // GaeaConfigInterface is shared by every test, so the mock is removed even if the task
            // throws.
            GaeaConfigInterface.getInstance().setMockConfig(null);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Each boolean is read with the opposite default, so only a value the task wrote can pass;
        // a missing key would give true here.
        assertFalse(prefs.getBoolean("fix_light_app_locale_changed_android", true));
        assertTrue(prefs.getBoolean("key_scan_oom_error_enable_android", false));
        // The string switch is copied verbatim, JSON included.
        assertEquals("{\"enable\":true,\"warn\":4,\"error\":6}", prefs.getString("key_oom_alarm_threshold_android", null));
        // the base SDK reads the synced switch through the app's switch provider
        assertFalse(prefs.getBoolean("enable_img_internal_cache_android", true));
        assertFalse(DoraemonSwitch.getSwitchProvider().isEnableInternalImageCache());
        // a remote value equal to the stored default is not written
        assertFalse(PreferenceStore.open(PreferenceStore.DEFAULT_FILE).contains("Check_File_Limit_Asyc"));
    }
}
