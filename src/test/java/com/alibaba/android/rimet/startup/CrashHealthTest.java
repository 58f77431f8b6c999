/*
 * Sends a crash through the default uncaught-exception handler after two config switches are
 * turned on, then waits for the crash text to appear among the files in the app's lwp_media
 * directory. Switch reads are cached, so the caches are cleared both before the mock config is
 * installed and after it is removed, which makes this test and later ones read fresh values. The
 * crash-safe-mode group from the application phase is run again by hand so that it starts with the
 * switches on.
 */
package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalk.config.base.IGaeaConfigMultiproc;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.dingtalk.startup.LaunchContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.FeatureSwitchManager;
import unnamed.LaunchRegistry;
import unnamed.LaunchTask;

/** A crash with the health crash monitor and the VIP reporter switched on: the crash file is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class CrashHealthTest {

    /** The switches are constant reads: the app's start has already kept their values. */
    private static void clearSwitches() throws Exception {
        // Clears FeatureSwitchManager's cache, then reaches GaeaConfigInterface's private reader
        // method by reflection to clear the reader's memory cache; both layers must be emptied, or
        // a value kept from the app's start would still be returned.
        FeatureSwitchManager.cache.clear();
        Method reader = GaeaConfigInterface.class.getDeclaredMethod("reader");
        reader.setAccessible(true);
        ((IGaeaConfigMultiproc) reader.invoke(GaeaConfigInterface.getInstance())).clearMemoryCache();
    }

    @Test
    public void crashIsWrittenAndUploadedByTheVipReporter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing before the mock is set matters, since values read at start would otherwise hide
        // the two switches.
        clearSwitches();
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("is_crash_health_open_enable_android", "is_health_open_vip_user_android"));
        try {
            for (LaunchTask task : LaunchRegistry.getInstance().applicationTasks.getTasks()) {
                if (task.getName().equals("CrashSafeModeGroup")) {
                    task.run(new LaunchContext(app));
                }
            }
            // Calls the handler directly with a fresh Thread that is never started, so the test
            // process does not crash; the message text is what the uploaded files are searched
            // for.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"),
                    new IllegalStateException("crash of the health test"));

            // the upload stand-in keeps what it is sent in its media store
            File media = new File(Doraemon.getContext().getFilesDir(), "lwp_media");
            boolean uploaded = false;
            // Polls up to 100 times, each a 50 ms sleep plus a main-looper idle, about 5 s in all,
            // reading every file in lwp_media as UTF-8 and stopping once one holds the message;
            // listFiles gives null while the directory does not exist, which the inner loop
            // checks.
            for (int i = 0; i < 100 && !uploaded; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                File[] stored = media.listFiles();
                for (int j = 0; stored != null && j < stored.length; j++) {
                    uploaded |= new String(Files.readAllBytes(stored[j].toPath()), StandardCharsets.UTF_8)
                            .contains("crash of the health test");
                }
            }
            assertTrue(uploaded);
        } finally {
            GaeaConfigInterface.getInstance().setMockConfig(null);
            // Clearing again after the mock is removed keeps the switched-on values from lingering
            // in the caches for later tests.
            clearSwitches();
        }
    }
}
