/*
 * Covers pieces of the card container. A data processor turns fetched results into a bean and
 * refreshes the card's item. Exposure tasks fire once when a view becomes visible in a registered
 * root. Over-scroll dispatch tells a list what is left at the edge, and lifecycle calls run in
 * order across cards. An event bus delivers by action, and grid layout managers pass unconsumed
 * scroll to their list. The exposer forest and event bus are shared singletons, so the tests
 * release or unregister what they add.
 */
package com.belrovia.wealth.ls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardModel;
import com.belrovia.wealth.ls.core.container.card.LSCardContainer;
import com.belrovia.wealth.ls.core.container.card.data.LSDataProcessor;
import com.belrovia.wealth.ls.core.view.nestedscroll.overscroll.IOverScroll;
import com.belrovia.wealth.ls.core.view.nestedscroll.recyclerview.layoutmanager.InternalGridLayoutManager;
import com.belrovia.wealth.ls.core.view.nestedscroll.recyclerview.layoutmanager.InternalStaggeredGridLayoutManager;
import com.belrovia.wealth.ls.event.LSEventBus;
import com.belrovia.wealth.ls.exposer.ExposerForest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CardDataSource2;
import unnamed.EventInfo;
import unnamed.ExposerTask;
import unnamed.ExposerTree;
import unnamed.LifecycleController;
import unnamed.NestedScrollHelper;

/** The card container's data fetch, exposure tracking, over-scroll, lifecycle order and event bus. */
@RunWith(RobolectricTestRunner.class)
public class LSCardContainerTest {

    @Test
    public void dataFetchMovesTheCardToSuccessOrErrorAndRefreshesItsItem() {
        // Records refresh calls in order so a single list shows both item and set notifications.
        final List<String> refreshed = new ArrayList<>();
        LSCardContainer container = new LSCardContainer("card1", null);
        container.refreshManager = new LSCardContainer.RefreshManager() {
            @Override
            public void notifyDataItemChanged(String cardTypeId) {
                refreshed.add("item:" + cardTypeId);
            }

            @Override
            public void notifyDataSetChanged(String cardTypeId) {
                refreshed.add("set:" + cardTypeId);
            }
        };
        // Fake source: an alert of "bad" reports a fetch error, and any other alert is passed on
        // as the fetch result.
        container.dataSource = new CardDataSource2<String>() {
            @Override
            public void fetchDataWhenDataBusCome(AlertCardModel model) {
                if ("bad".equals(model.alert)) {
                    fetchDoneNotifier.onDataFetchError();
                } else {
                    fetchDoneNotifier.onDataFetchSuccess(model.alert);
                }
            }
        };
        // The bean is the fetched string's length, so "hello" becomes 5.
        LSDataProcessor<String, Integer> processor = new LSDataProcessor<String, Integer>(container) {
            @Override
            public Integer convertToBean(String fetchResult) {
                return fetchResult.length();
            }
        };
        AlertCardModel model = new AlertCardModel();
        model.alert = "hello";
        // Binding the model makes the source fetch; on success the converted bean is stored and
        // the card1 item is refreshed.
        processor.bindSdkOriginModel(model);
        assertEquals(Integer.valueOf(5), processor.getCardBeanModel());
        model.alert = "bad";
        processor.bindSdkOriginModel(model);
        // Success and error each refresh the item, hence two identical entries.
        assertEquals(Arrays.asList("item:card1", "item:card1"), refreshed);
        // A set-wide refresh passes through with the id it is given, "other", not the container's
        // id.
        processor.notifyDataSetChanged("other");
        assertEquals("set:other", refreshed.get(2));
    }

    @Test
    public void exposureRunsOnceWhenTheViewEntersTheRoot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View item = new View(activity);
        root.addView(item, new FrameLayout.LayoutParams(100, 100));
        // The item starts gone, so posted tasks wait; the root is laid out at 500 by 500 with the
        // item inside.
        item.setVisibility(View.GONE);
        root.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 500, 500);

        // Registration returns true for this page key, and the tree is then fetched by the same
        // key.
        assertTrue(ExposerForest.INSTANCE.registerExposerTree("page", root));
        ExposerTree tree = ExposerForest.INSTANCE.get("page");
        final int[] runs = new int[1];
        Runnable count = new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        };
        tree.postExposerTask(new ExposerTask(item, "spm.a", "card", false, count));
        // The same view and spm posted twice keep a single task.
        tree.postExposerTask(new ExposerTask(item, "spm.a", "card", false, count));
        assertEquals(1, tree.spmTasks.size());
        assertEquals(0, runs[0]);
        item.setVisibility(View.VISIBLE);
        tree.updateExposerState();
        // The second update does not rerun it: the task fires exactly once after the item turns
        // visible.
        tree.updateExposerState();
        assertEquals(1, runs[0]);
        // Releasing removes the tree from the shared forest, so get returns null afterwards.
        ExposerForest.INSTANCE.release("page");
        assertNull(ExposerForest.INSTANCE.get("page"));
    }

    @Test
    public void overScrollLifecycleAndEvents() {
        final List<String> calls = new ArrayList<>();
        // List that records what the helper reports at the edge and how much it scrolled.
        class OverScrollList extends RecyclerView implements IOverScroll {
            OverScrollList() {
                super(RuntimeEnvironment.getApplication());
            }

            @Override
            public void onDisabledDirection(int direction) {
            }

            @Override
            public void onReachedEdge(int remain, int axis) {
                calls.add("edge " + remain);
            }

            @Override
            public void onReachBottomEdge() {
            }

            @Override
            public void onScrolled(int consumed) {
                calls.add("scrolled " + consumed);
            }
        }
        OverScrollList list = new OverScrollList();
        // With 100 and 60 the leftover 40 is returned and reported as an edge; with 30 and 30
        // nothing is left and no edge is reported.
        assertEquals(40, NestedScrollHelper.dispatchOverScroll(list, 100, 60));
        assertEquals(0, NestedScrollHelper.dispatchOverScroll(list, 30, 30));
        assertFalse(NestedScrollHelper.tryScrollNestedChild(list, 30, 30, true));
        assertEquals(Arrays.asList("edge 40", "scrolled 30"), calls);

        calls.clear();
        LSCardContainer a = lifeRecorder("a", calls);
        LSCardContainer b = lifeRecorder("b", calls);
        // Every card is paused, in list order, before any card is destroyed, again in list order.
        LifecycleController.runLifeOrderWithRange(1, Arrays.asList(a, b));
        assertEquals(Arrays.asList("a pause", "b pause", "a destroy", "b destroy"), calls);
        assertEquals("[a, b]", LifecycleController.getCardTypeIds(Arrays.asList(a, b)));

        calls.clear();
        IEventSubscriber subscriber = new IEventSubscriber() {
            @Override
            public void onEvent(String action, Object data) {
                calls.add(action);
            }
        };
        // Subscribed to action "a" only, on the posting thread, so "a" arrives before the post
        // returns and "b" is ignored.
        LSEventBus.INSTANCE.registerEvent(subscriber, ThreadMode.CURRENT, "a");
        LSEventBus.INSTANCE.postEvent(new EventInfo("a"));
        LSEventBus.INSTANCE.postEvent(new EventInfo("b"));
        LSEventBus.INSTANCE.unregisterEvent(subscriber);
        // After unregistering, a second "a" is not delivered, leaving a single entry.
        LSEventBus.INSTANCE.postEvent(new EventInfo("a"));
        assertEquals(Arrays.asList("a"), calls);
    }

    @Test
    public void gridListsTellTheirOverScroll() {
        final List<String> calls = new ArrayList<>();
        class OverScrollGrid extends RecyclerView implements IOverScroll {
            OverScrollGrid(Activity activity) {
                super(activity);
            }

            @Override
            public void onDisabledDirection(int direction) {
            }

            @Override
            public void onReachedEdge(int remain, int axis) {
                calls.add("edge " + remain);
            }

            @Override
            public void onReachBottomEdge() {
            }

            @Override
            public void onScrolled(int consumed) {
                calls.add("scrolled " + consumed);
            }
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        // The same check runs for both grid layout managers, each in its own list with an empty
        // adapter.
        for (RecyclerView.LayoutManager manager : new RecyclerView.LayoutManager[]{
                new InternalGridLayoutManager(activity, attrs, 0, 0), new InternalStaggeredGridLayoutManager(activity, attrs, 0, 0)}) {
            OverScrollGrid list = new OverScrollGrid(activity);
            list.setLayoutManager(manager);
            list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return null;
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int getItemCount() {
                    return 0;
                }
            });
            activity.setContentView(list);
            // Nothing to scroll: all 50 px are over-scroll.
            list.scrollBy(0, 50);
        }
        // Each manager reports the whole 50 px once as edge remain.
        assertEquals(Arrays.asList("edge 50", "edge 50"), calls);
    }

    /**
     * Container whose pause and destroy callbacks record its id, for checking lifecycle order.
     */
    private static LSCardContainer lifeRecorder(final String id, final List<String> calls) {
        return new LSCardContainer(id, null) {
            @Override
            public void onCardPause() {
                calls.add(id + " pause");
            }

            @Override
            public void onDestroy() {
                calls.add(id + " destroy");
            }
        };
    }
}
