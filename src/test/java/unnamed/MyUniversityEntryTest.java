/*
 * Clicks the "My university" entry on the home screen's "Me" tab twice. With no config, the url
 * extra must end in the default university fragment. After a url is put under the general group's
 * my_university_url_v2 key, the url extra must be exactly that url. Both clicks go to the same
 * view, so the url is read at click time, not when the entry was built.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "me" tab's university entry opens the page the config names, or the default recruiting page. */
@RunWith(RobolectricTestRunner.class)
public class MyUniversityEntryTest {

    @Test
    public void universityOpensTheConfiguredPageElseTheDefault() {
        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class).setup().get();
        MineHomeTabTest.findText(home.findViewById(R.id.home_tab_bar), "Me").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View entry = MineHomeTabTest.findText(home.findViewById(R.id.home_content), "My university");

        entry.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertTrue(opened.getExtras().getString("url").endsWith("isStu=true#/myUniversity"));

        MainModuleInterface.getInterfaceImpl().putConfig("general", "my_university_url_v2", "https://u.example/mine");
        entry.performClick();
        assertEquals("https://u.example/mine", shadowOf(home).getNextStartedActivity().getExtras().getString("url"));
    }
}
