/*
 * Drives the category search page, GlobalSearchFragmentV3, which GlobalSearchActivity shows once
 * the v4 switch reads false. Each test installs that config through v4Off, builds the activity and
 * idles the main looper. The page's presenter holds the selected tab and the count for each tab,
 * and the horizontal tab strip shows them through SearchTabAdapter view holders, which the count
 * helper reaches by group type. The teardown clears the shared config mock.
 */
package com.alibaba.android.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.activity.GlobalSearchActivity;
import com.alibaba.android.search.devtools.RecommendDevActivity;
import com.alibaba.android.search.service.SearchConfigCenter;
import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.widget.SearchResultAdapter;
import com.alibaba.android.search.widget.DDHorizontalScrollView;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.SearchTabAdapter;
import unnamed.UserEngine;

/** With the tab-strip page switched off, the search page is the category page (V3). */
@RunWith(RobolectricTestRunner.class)
public class CategorySearchPageTest {

    /**
     * Only the key equal to search_v4_enable_android matches; the first function returns false and
     * the second returns the default passed in, so the v4 switch is the one value this mock sets.
     */
    private static void v4Off() {
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.of("search_v4_enable_android"::equals, (key, defValue) -> false, (key, defValue) -> defValue));
    }

    @After
    public void tearDown() {
        GaeaConfigInterface.getInstance().setMockConfig(null);
    }

    /**
     * Takes the tab view at the type's position and reads the count view from the holder kept in
     * its tag, so tests read a tab's count by group type rather than by index.
     */
    private static TextView count(DDHorizontalScrollView tabs, SearchTabAdapter adapter, SearchGroupType type) {
        return ((SearchTabAdapter.TabViewHolder) tabs.getItemView(adapter.getTabPosition(type)).getTag()).countView;
    }

    /**
     * A group chat titled zebra team holds two messages, and only one contains zebra. Opening with
     * keyword zebra and tab 203 selects the MSG tab, whose message results list exactly that one
     * message.
     */
    @Test
    public void launchTabOpensItsResultsAndTheTabLeftShowsItsCount() {
        v4Off();
        String cid = "v3_test_group";
        ConversationImpl conversation = new ConversationImpl(cid, Conversation.TYPE_GROUP);
        conversation.mTitle = "zebra team";
        IMStore.getInstance().putConversation(conversation);
        IMStore.getInstance().addMessage(new MessageImpl(cid, 2, 1000, new MessageContent.TextContent("zebra crossing")));
        IMStore.getInstance().addMessage(new MessageImpl(cid, 2, 2000, new MessageContent.TextContent("lunch?")));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class)
                .putExtra("keyword", "zebra").putExtra("tab", 203);
        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class, intent).setup().get();
        // The search work is posted to the main looper, so idling it fills the page before the tab
        // and list checks.
        shadowOf(Looper.getMainLooper()).idle();

        GlobalSearchFragmentV3 page = (GlobalSearchFragmentV3) activity.getSupportFragmentManager().findFragmentById(R.id.global_search_body);
        assertEquals(SearchGroupType.MSG, page.presenter.getCurrentSelectedTab());
        assertTrue(page.currentFragment instanceof MsgDetailSearchFragment);
        ListView list = page.currentFragment.getView().findViewById(R.id.search_result_list);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(SearchResultAdapter.textOf((BaseModel) list.getAdapter().getItem(0)).contains("zebra crossing"));

        DDHorizontalScrollView tabs = activity.findViewById(R.id.lv_tabs);
        SearchTabAdapter adapter = (SearchTabAdapter) tabs.getAdapter();
        assertEquals(View.VISIBLE, ((SearchTabAdapter.TabViewHolder) tabs.getItemView(adapter.getTabPosition(SearchGroupType.MSG)).getTag()).selectedIndicator.getVisibility());
        // The selected tab shows its indicator and keeps its own count hidden.
        assertEquals(View.GONE, count(tabs, adapter, SearchGroupType.MSG).getVisibility());

        // Clicking the MY_GROUP tab swaps the page's current fragment for the group results and
        // leaves MSG as the tab just left.
        tabs.getItemView(adapter.getTabPosition(SearchGroupType.MY_GROUP)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.currentFragment instanceof GroupDetailSearchFragment);
        // The tab left shows how many rows its list had.
        assertEquals("(1)", count(tabs, adapter, SearchGroupType.MSG).getText().toString());
        assertEquals(View.VISIBLE, count(tabs, adapter, SearchGroupType.MSG).getVisibility());

        // Back on a result page is the page's own: the search stays open.
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
    }

    /**
     * Counts come from the presenter: 150 is shown as (99+) and 0 hides the count. The :debugRec
     * keyword starts nothing until the current uid is in the debug user list, and then it starts
     * RecommendDevActivity.
     */
    @Test
    public void countsAreCappedAndTheDebugCommandOpensOnlyForListedUsers() {
        v4Off();
        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GlobalSearchFragmentV3 page = (GlobalSearchFragmentV3) activity.getSupportFragmentManager().findFragmentById(R.id.global_search_body);
        DDHorizontalScrollView tabs = activity.findViewById(R.id.lv_tabs);
        SearchTabAdapter adapter = (SearchTabAdapter) tabs.getAdapter();

        page.presenter.setTabResultCount(SearchGroupType.CONTACT, 150);
        page.presenter.setTabResultCount(SearchGroupType.MY_GROUP, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("(99+)", count(tabs, adapter, SearchGroupType.CONTACT).getText().toString());
        assertEquals(View.GONE, count(tabs, adapter, SearchGroupType.MY_GROUP).getVisibility());

        page.setKeyword(":debugRec");
        shadowOf(Looper.getMainLooper()).idle();
        // No debug users are set yet, so the command starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        SearchConfigCenter.getInstance().debugUserIds = java.util.Collections.singletonList(UserEngine.getInstance().getCurrentUid());
        // The keyword goes through an empty value before :debugRec is set again, so the second
        // setting is not a repeat of the current keyword.
        page.setKeyword("");
        page.setKeyword(":debugRec");
        assertEquals(RecommendDevActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The debug list lives on a shared singleton, so it is reset to null to keep it out of
        // later tests.
        SearchConfigCenter.getInstance().debugUserIds = null;
    }
}
