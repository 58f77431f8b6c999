/*
 * Runs the organisation dictionary entry's builder function on a fresh item builder and checks
 * what it sets: the key from its entry type, no url, the shared click singleton and the blue color
 * resource. It then invokes that click on a view inside a Robolectric activity. The click must
 * return true and start an intent whose data path is the dictionary page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.config.model.EntryType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The organisation dictionary entry: keyed by its entry type, no url, a click opens the dictionary page. */
@RunWith(RobolectricTestRunner.class)
public class OrgDictionaryEntryTest {

    @Test
    public void entryHasItsKeyAndClickHandlerAndOpensTheDictionary() {
        DiscoveryItemBuilder item = new DiscoveryItemBuilder();
        OrgDictionaryEntry.INSTANCE.invoke(item);
        assertEquals(EntryType.STATE_ORG_DICTIONARY.jsonKey, item.getKey());
        assertNull(item.getUrl());
        assertSame(OrgDictionaryClick.INSTANCE, item.getOnClick());
        assertEquals(ResourceUtils.getColor(R.color.ui_common_blue1_color), item.getColor());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(item.getOnClick().invoke(new View(activity)));
        Uri opened = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("/page/org_dictionary.html", opened.getPath());
    }
}
