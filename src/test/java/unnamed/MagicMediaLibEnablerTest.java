/*
 * Sets the memory class, the low-RAM flag and the general/magic_media_lib_enable_v2 config, and
 * checks MediaManager's mediaEnabler. It is enabled only at memory class 256 with the config true
 * and not low on RAM. It is disabled when the config is unset, when the device is low on RAM, or
 * at memory class 192.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The media library's own codecs: only on a large-heap device that is not low on RAM, with the switch on. */
@RunWith(RobolectricTestRunner.class)
public class MagicMediaLibEnablerTest {

    @Test
    public void enabledOnlyWithLargeHeapEnoughRamAndTheSwitch() {
        FeatureToggle enabler = MediaManager.getInstance().mediaEnabler;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setMemoryClass(256);
        assertFalse(enabler.isEnabled());
        MainModuleInterface.getInstance().putConfig("general", "magic_media_lib_enable_v2", "true");
        assertTrue(enabler.isEnabled());
        shadowOf(manager).setIsLowRamDevice(true);
        assertFalse(enabler.isEnabled());
        shadowOf(manager).setIsLowRamDevice(false);
        // Low RAM is cleared first so that the memory class is the only condition failing in this
        // check.
        shadowOf(manager).setMemoryClass(192);
        assertFalse(enabler.isEnabled());
        // Puts the config back to false so the switch does not carry into other tests that read
        // the same config.
        MainModuleInterface.getInstance().putConfig("general", "magic_media_lib_enable_v2", "false");
    }
}
