/*
 * Opens the home activity under Robolectric, switches to the "Me" tab by clicking its label, and
 * clicks entries found by their visible text, then checks the intent each click starts. The first
 * test reads started intents straight off the home activity. The second resolves an action link
 * through the package manager into the router activity, then polls the router for the mini-app
 * launch. findText is the shared lookup, and MyUniversityEntryTest uses it too.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.lightapp.runtime.activity.ActionLinkActivity;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen's "me" tab lists the discovery and "me" entries; a tap opens the entry's page. */
@RunWith(RobolectricTestRunner.class)
public class MineHomeTabTest {

    @Test
    public void meTabListsTheEntriesAndOpensTheirPages() {
        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class).setup().get();
        ViewGroup tabBar = home.findViewById(R.id.home_tab_bar);
        findText(tabBar, "Me").performClick();
        // Idles the main looper so the tab's content is in place before the content container is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = home.findViewById(R.id.home_content);

        // an entry with a url: the private space mini app
        findText(content, "Private files").performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        // Each click queues one started intent and getNextStartedActivity hands them out in order,
        // so the campus check below reads its own intent.
        assertEquals("pages/my/index", opened.getData().getQueryParameter("page"));

        // an entry with its own click: the campus mini app with its entrance code
        findText(content, "Campus recruitment").performClick();
        // The page query parameter is itself a URI, so it is parsed again to read its own
        // entranceCode parameter.
        Uri page = Uri.parse(shadowOf(home).getNextStartedActivity().getData().getQueryParameter("page"));
        assertEquals("sd_cx_03", page.getQueryParameter("entranceCode"));
    }

    @Test
    public void aMiniAppRowsLinkReachesTheRouterAndOpensTheMiniApp() throws Exception {
        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class).setup().get();
        findText(home.findViewById(R.id.home_tab_bar), "Me").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        findText(home.findViewById(R.id.home_content), "Vote").performClick();

        // The row's action link resolves to the link entry of the manifest, which hands it to the router.
        Intent link = shadowOf(home).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest maps the link to the
        // router activity, not merely that some intent was started.
        ResolveInfo entry = home.getPackageManager().resolveActivity(link, 0);
        assertEquals(ActionLinkActivity.class.getName(), entry.activityInfo.name);
        ActionLinkActivity router = Robolectric.buildActivity(ActionLinkActivity.class,
                link.setClassName(home, entry.activityInfo.name)).setup().get();
        // The router is finishing right after setup, so the mini-app launch is looked for on the
        // router afterwards.
        assertTrue(router.isFinishing());

        Intent opened = null;
        // Polls up to 250 times with a 20 ms pause, about five seconds in all. If nothing arrives,
        // opened stays null and the class-name check throws.
        for (int i = 0; i < 250 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(router).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals(MiniappActivity1.class.getName(), opened.getComponent().getClassName());
        assertEquals("VOTE_MINI_APP_ID", opened.getStringExtra("appId"));
        assertEquals("pages/mine/mine", opened.getStringExtra("page"));
    }

    /**
     * Depth-first search that returns the first TextView whose text contains the string, checking
     * a view before its children. It returns null when nothing matches, so a caller's performClick
     * then throws NullPointerException.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
