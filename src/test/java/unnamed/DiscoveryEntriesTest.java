/*
 * Applies each entry object to a fresh item builder and checks the title, the key and the "page"
 * query of the url it sets. For the campus entry, the test runs the click handler on a view inside
 * a started activity and reads the intent it launched. Query values are read through Uri, so they
 * are compared after decoding.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The discovery and "me" page entries fill in their item, and a click opens its page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryEntriesTest {

    @Test
    public void entriesFillTheirItemAndClicksOpenTheirPage() {
        DiscoveryItemBuilder vote = new DiscoveryItemBuilder();
        VoteEntry.INSTANCE.invoke(vote);
        assertEquals("Vote", vote.getTitle());
        // The vote entry sets no key.
        assertNull(vote.getKey());
        assertEquals("pages/mine/mine", Uri.parse(vote.getUrl()).getQueryParameter("page"));

        DiscoveryItemBuilder space = new DiscoveryItemBuilder();
        PrivateSpaceEntry.INSTANCE.invoke(space);
        assertEquals("personal_net_space", space.getKey());
        assertEquals("pages/my/index", Uri.parse(space.getUrl()).getQueryParameter("page"));

        DiscoveryItemBuilder campus = new DiscoveryItemBuilder();
        CampusRecruitmentEntry.INSTANCE.invoke(campus);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The handler returns true when it handles the click, and the activity it starts is
        // recorded by the shadow.
        assertTrue(campus.getOnClick().invoke(new View(activity)));
        Uri opened = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("CAMPUS_MINI_APP_ID", opened.getQueryParameter("miniAppId"));
        // The page parameter is itself a uri with a path and a query of its own, so it is parsed a
        // second time.
        Uri page = Uri.parse(opened.getQueryParameter("page"));
        assertEquals("/pages/index/index", page.getPath());
        assertEquals("sd_cx_03", page.getQueryParameter("entranceCode"));
    }
}
