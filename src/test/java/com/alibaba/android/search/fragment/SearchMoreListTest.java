/*
 * Opens SearchMoreListActivity from an intent, idles the main looper and inspects the fragment in
 * its body container. With the tab extra 204 the body is a FunctionDetailSearchFragment, whose
 * presenter keeps the keyword and a query log; the test reads the report that SearchReportManager
 * holds under that log's id. Without a tab extra the body is a SearchTabSectionListFragment that
 * lists results from every group, here one stored group chat.
 */
package com.alibaba.android.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.search.activity.SearchMoreListActivity;
import com.alibaba.android.search.model.SearchQueryLogModel;
import com.alibaba.android.search.template.fragment.SearchTabSectionListFragment;
import com.alibaba.android.search.utils.report.SearchExperienceReport;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.SearchReportManager;

/** "Search more" opens the function tab's detail page or, without a tab, every group's results. */
@RunWith(RobolectricTestRunner.class)
public class SearchMoreListTest {

    /**
     * Builds and sets up the activity from the given intent, then idles the main looper so posted
     * work settles before the body fragment is returned.
     */
    private static Fragment open(Intent intent) {
        SearchMoreListActivity activity = Robolectric.buildActivity(SearchMoreListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.search_more_body);
    }

    @Test
    public void functionTabRunsOneLoggedQueryThroughItsPresenter() {
        Fragment page = open(new Intent(RuntimeEnvironment.getApplication(), SearchMoreListActivity.class)
                .putExtra("keyword", "leave").putExtra("tab", 204));
        assertTrue(page instanceof FunctionDetailSearchFragment);
        FunctionDetailSearchFragment function = (FunctionDetailSearchFragment) page;
        assertNotNull(function.functionPresenter);
        assertEquals("leave", function.functionPresenter.getKeyWord());
        SearchQueryLogModel queryLog = function.functionPresenter.getQueryLog();
        assertEquals("leave", queryLog.getKeyword());
        assertEquals("function", queryLog.getType());
        assertEquals("local", queryLog.getSource());
        // The log's UUID is the key under which the report for this query is stored, which ties
        // the query to its report.
        SearchExperienceReport report = SearchReportManager.getReport(queryLog.getUUID());
        assertEquals(1, report.getRecords().size());
        assertEquals(204, report.getRecords().get(0).tab);
        assertEquals(View.GONE, page.getView().findViewById(R.id.search_loading).getVisibility());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.search_empty).getVisibility());
    }

    @Test
    public void withoutATabEveryGroupIsSearched() {
        ConversationImpl conversation = new ConversationImpl("more_test_group", Conversation.TYPE_GROUP);
        conversation.mTitle = "Leave planning";
        IMStore.getInstance().putConversation(conversation);
        Fragment page = open(new Intent(RuntimeEnvironment.getApplication(), SearchMoreListActivity.class)
                .putExtra("keyword", "leave"));
        assertTrue(page instanceof SearchTabSectionListFragment);
        ListView list = page.getView().findViewById(R.id.search_result_list);
        assertEquals(1, list.getAdapter().getCount());
    }
}
