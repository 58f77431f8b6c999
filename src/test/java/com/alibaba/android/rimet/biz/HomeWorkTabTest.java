/*
 * Checks the home screen's work tab. On entry an OA container fragment exists under the tag
 * "home_work_tabApp", the first tab button reads "My work", and the window is fullscreen.
 * Selecting tab 1 clears fullscreen, and going back to tab 0 reuses the same fragment instance.
 * The window focus change is sent before any of these checks.
 */
package com.alibaba.android.rimet.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.oa.fragment.OAContainerFragment;
import com.alibaba.android.rimet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home screen's work tab: its OA container is built once and its button takes the tab's style. */
@RunWith(RobolectricTestRunner.class)
public class HomeWorkTabTest {

    @Test
    public void workTabBuildsItsContainerOnceAndHidesTheStatusBarWhileSelected() {
        ActivityController<LaunchHomeActivity> controller = Robolectric.buildActivity(LaunchHomeActivity.class).setup();
        controller.windowFocusChanged(true);
        LaunchHomeActivity home = controller.get();
        Fragment work = home.getSupportFragmentManager().findFragmentByTag("home_work_tabApp");
        assertTrue(work instanceof OAContainerFragment);
        ViewGroup tabBar = home.findViewById(R.id.home_tab_bar);
        // after entering home the button shows the tab's default title
        assertEquals("My work", ((TextView) tabBar.getChildAt(0)).getText().toString());
        assertTrue(fullscreen(home));

        home.selectTab(1);
        assertFalse(fullscreen(home));
        home.selectTab(0);
        // assertSame, not equals: switching back must reattach the existing fragment rather than
        // build a new one, and its title must still show the default.
        assertSame(work, home.getSupportFragmentManager().findFragmentByTag("home_work_tabApp"));
        assertEquals("My work", ((TextView) work.getView().findViewById(R.id.oa_org_title)).getText().toString());
    }

    /**
     * True when FLAG_FULLSCREEN is set in the window's attributes, the flag that hides the status
     * bar.
     */
    private static boolean fullscreen(LaunchHomeActivity home) {
        return (home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
