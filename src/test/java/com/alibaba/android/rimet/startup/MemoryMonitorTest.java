package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.dingtalk.javaoom.monitor.HprofUploader;
import com.alibaba.dingtalk.memory.monitor.RuntimeMemLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.MemMonitorRuntime;
import unnamed.MemTrackRegistrar;
import unnamed.MemoryMonitor;
import unnamed.UploadExtra;

/** The memory monitor starts with the launch; its dumps are uploaded or dropped, its level changes counted. */
@RunWith(RobolectricTestRunner.class)
public class MemoryMonitorTest {

    @Test
    public void monitorRunsFromLaunchAndHandlesDumpsAndLevelChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(MemMonitorRuntime.INSTANCE.getInitialized().get());

        // a stripped dump is zipped and uploaded; both files go once the upload succeeds
        File dump = dump(app, "stripped.hprof");
        new MemoryMonitor.HprofFileUploader().upload(dump, HprofUploader.HprofType.STRIPPED, new UploadExtra("java_heap", "", null));
        File zip = new File(dump.getParentFile(), "stripped.zip");
        for (int i = 0; i < 50 && (dump.exists() || zip.exists()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertFalse(dump.exists());
        assertFalse(zip.exists());

        // a full dump while the memory switch is off is deleted, not zipped
        File full = dump(app, "full.hprof");
        new MemoryMonitor.HprofFileUploader().upload(full, HprofUploader.HprofType.FULL, new UploadExtra("java_heap", "", null));
        assertFalse(full.exists());
        assertFalse(new File(full.getParentFile(), "full.zip").exists());

        // only a change to LOW or CRITICAL counts
        int before = MemTrackRegistrar.INSTANCE.getEventCount();
        new MemoryMonitor.MemStatusTracker().onMemStatusChange(RuntimeMemLevel.NORMAL, RuntimeMemLevel.MODERATE);
        new MemoryMonitor.MemStatusTracker().onMemStatusChange(RuntimeMemLevel.MODERATE, RuntimeMemLevel.CRITICAL);
        assertEquals(before + 1, MemTrackRegistrar.INSTANCE.getEventCount());
    }

    private static File dump(Application app, String name) throws Exception {
        File file = new File(app.getCacheDir(), "oom/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }
}
