/*
 * Turns the magic media library on only for roomy devices whose remote switch is set; any
 * exception, or a missing activity service, means off.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

public final class MagicMediaLibEnabler extends FeatureToggle
{
    public MagicMediaLibEnabler() {
        super();
    }

    @Override
    public final boolean isEnabled() {
        try {
            final ActivityManager activityManager = (ActivityManager)AppContextHolder.getInstance().getContext().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // requires a device that is not low on RAM and has a large heap
            final boolean notLowRam = activityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !activityManager.isLowRamDevice();
            // getMemoryClass is in megabytes, so a 192 MB heap fails even with the switch on, and
            // the config is then never read.
            final boolean largeMemory = activityManager != null && activityManager.getMemoryClass() >= 256;
            if (notLowRam && largeMemory) {
                final MainModuleInterface mainModule = MainModuleInterface.getInstance();
                if (mainModule.getConfigBoolean("general", "magic_media_lib_enable_v2", false)) {
                    return true;
                }
            }
        }
        catch (Exception ex) {
        }
        return false;
    }
}
