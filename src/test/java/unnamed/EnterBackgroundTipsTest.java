/*
 * Drives activities into the background under Robolectric and checks the toast. While
 * ENTER_BACKGROUND_TIPS is unset, no toast appears. Once the flag is set to true, the toast shows
 * the moban_syn_tips text. The test then checks that an EnterBackgroundTipsLifecycle is among the
 * lifecycles in MobanRegistry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.multidexsupport.MobanLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The template lifecycles registered as plugins hear the app go to the background. */
@RunWith(RobolectricTestRunner.class)
public class EnterBackgroundTipsTest {

    @Test
    public void goingToTheBackgroundShowsTheSyncTipOnlyWhenSwitchedOn() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // pause then stop sends the only activity to the background; the flag is not set yet, so
        // no toast may appear.
        first.pause().stop();
        assertNull(ShadowToast.getLatestToast());

        FeatureConfig.set(GrayConfigKeys.ENTER_BACKGROUND_TIPS, true);
        // A fresh activity is built because the first one is already stopped; its stop is the
        // second trip to the background.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        assertEquals(ResourceUtils.getString(R.string.moban_syn_tips), ShadowToast.getTextOfLatestToast());

        // the start registered the lifecycle plugins
        boolean registered = false;
        for (MobanLifecycle lifecycle : MobanRegistry.getLifecycles()) {
            registered |= lifecycle instanceof EnterBackgroundTipsLifecycle;
        }
        assertTrue(registered);
    }
}
