/*
 * Opens the mini-app list screen against the test's app service and checks its paging, footer and
 * empty state. The service answers every request synchronously. The screen loads the first page
 * during setup, and each fetchMoreItems call asks for the next page until hasMoreItems reports
 * false. My-apps lists come in pages of 20 with one footer, while a chat's list comes in one
 * response with no footer.
 */
package com.alibaba.lightapp.runtime.miniapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.adapter.RecyclerAdapterWithHeaderAndFooter;
import com.alibaba.lightapp.runtime.miniapp.rpc.MiniAppIService;
import com.alibaba.lightapp.runtime.model.MiniAppListItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.LoadCallback;
import unnamed.ServiceLocator;

/** The mini-app lists: "my apps" paged by 20 with a settings footer, a chat's apps, the empty state. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppListActivityTest {

    /** The server side of the test: the user's apps (25 unless told), a chat with two, another with none. */
    static final class Apps implements MiniAppIService {
        /**
         * The user's app count; listMyApps never returns an item at or beyond this index.
         */
        final int mine;

        Apps(int mine) {
            this.mine = mine;
        }

        /**
         * Ids run from "from" to from + count − 1, so pages at different offsets never overlap.
         */
        static List<MiniAppListItemModel> apps(int from, int count) {
            List<MiniAppListItemModel> list = new ArrayList<>();
            for (int i = from; i < from + count; i++) {
                MiniAppListItemModel model = new MiniAppListItemModel();
                model.miniAppId = String.valueOf(i);
                model.name = "App " + i;
                list.add(model);
            }
            return list;
        }

        public void getMiniAppOpenInfo(String miniAppId, LoadCallback callback) {
        }

        public void listMyApps(int offset, int size, LoadCallback callback) {
            // The count is clamped. With 25 apps, offset 0 and size 20 give 20 and offset 20 gives
            // 5. Offset 25 gives 0 rather than a negative count.
            callback.onSuccess(apps(offset, Math.max(0, Math.min(size, mine - offset))));
        }

        public void listConversationApps(String conversationId, LoadCallback callback) {
            // Only chat c1 has apps, ids 100 and 101; any other chat gets an empty list.
            callback.onSuccess(apps(100, "c1".equals(conversationId) ? 2 : 0));
        }
    }

    private static MiniAppListActivity open(String type, String cid) {
        return open(type, cid, 25);
    }

    private static MiniAppListActivity open(String type, String cid, int myApps) {
        // Registered anew on each open so the count applies to this screen only.
        ServiceLocator.register(MiniAppIService.class, new Apps(myApps));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniAppListActivity.class)
                .putExtra("mini_app_list_type", type).putExtra("conversation_id", cid);
        MiniAppListActivity activity = Robolectric.buildActivity(MiniAppListActivity.class, intent).setup().get();
        // Runs the load posted during setup, so the first page is in the adapter on return.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerAdapterWithHeaderAndFooter adapter(MiniAppListActivity activity) {
        return (RecyclerAdapterWithHeaderAndFooter) ((RecyclerView) activity.findViewById(R.id.listview)).getAdapter();
    }

    @Test
    public void myAppsArePagedByTwentyWithTheSettingsFooter() {
        MiniAppListActivity activity = open("my_applications", null);
        RecyclerAdapterWithHeaderAndFooter adapter = adapter(activity);
        assertEquals("My apps", activity.getTitle().toString());
        assertEquals(20, adapter.items.size());
        assertEquals(1, adapter.footerViews.size());
        // Only 20 of 25 are loaded, so more remain.
        assertTrue(activity.hasMoreItems());

        activity.fetchMoreItems();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, adapter.items.size());
        // All 25 are loaded and nothing remains.
        assertFalse(activity.hasMoreItems());
    }

    @Test
    public void myAppsLoadPageByPageUpToTheCap() {
        MiniAppListActivity activity = open("my_applications", null, 100);
        // The loop ends only when hasMoreItems turns false; with 100 apps that takes four more
        // pages of 20.
        while (activity.hasMoreItems()) {
            activity.fetchMoreItems();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(100, adapter(activity).items.size());
    }

    @Test
    public void chatAppsComeInOnePageAndNoAppsShowTheEmptyState() {
        MiniAppListActivity activity = open("applications_in_chat", "c1");
        assertEquals(2, adapter(activity).items.size());
        // A chat list carries no settings footer.
        assertEquals(0, adapter(activity).footerViews.size());
        assertFalse(activity.hasMoreItems());

        RecyclerAdapterWithHeaderAndFooter empty = adapter(open("applications_in_chat", "c2"));
        assertTrue(empty.items.isEmpty());
        // The empty state is registered as a view keyed by its id, not as an item.
        assertTrue(empty.viewsById.containsKey(R.id.miniapp_list_empty));
    }
}
