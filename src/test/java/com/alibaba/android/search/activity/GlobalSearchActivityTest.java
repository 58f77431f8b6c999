/*
 * Opens the global search activity from an intent, either explicit keyword and tab extras or a
 * view link with kw and tab query parameters, and checks which result page and filter holder are
 * shown. The helpers walk the fragment tree: the activity's search fragment holds a
 * SearchContainerFragment, which holds the tab's page, which holds the result list. Data comes
 * from conversations and messages put into IMStore before the activity opens. The last test also
 * covers tab clicks and the offline banner with its timeout.
 */
package com.alibaba.android.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.fragment.ContactDetailSearchFragment;
import com.alibaba.android.search.fragment.GroupDetailSearchFragment;
import com.alibaba.android.search.fragment.MsgDetailSearchFragment;
import com.alibaba.android.search.fragment.SearchContainerFragment;
import com.alibaba.android.search.widget.DDHorizontalScrollView;
import com.alibaba.android.search.widget.SearchResultAdapter;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.conversation.ConversationImpl;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.GroupSearchFilterHolder;
import unnamed.MsgSearchFilterHolder;
import unnamed.SearchTabAdapter;
import unnamed.R;

/** The global search page opens on the tab and keyword it is launched with and searches what the device keeps. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchActivityTest {

    /**
     * setup creates, starts and resumes the activity; draining the main looper afterwards lets
     * posted fragment transactions and searches finish before the caller inspects it.
     */
    private static GlobalSearchActivity open(Intent intent) {
        ActivityController<GlobalSearchActivity> controller = Robolectric.buildActivity(GlobalSearchActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * The container sits in the search fragment's child manager, not the activity's; this returns
     * null when none is attached, which the first test asserts against.
     */
    private static SearchContainerFragment container(GlobalSearchActivity activity) {
        return (SearchContainerFragment) activity.searchFragment.getChildFragmentManager()
                .findFragmentById(R.id.ll_search_result_fragment_container);
    }

    /**
     * The tab's page is one level deeper, in the container's own child manager.
     */
    private static Fragment page(SearchContainerFragment container) {
        return container.getChildFragmentManager().findFragmentById(R.id.search_container_content);
    }

    /** The strip's item of a tab code. */
    private static View tabItem(DDHorizontalScrollView tabs, int tab) {
        // Tab codes are matched against each adapter item's getTab, so the position need not equal
        // the code; with no matching item the method returns null and a later call on it throws
        // NullPointerException.
        SearchTabAdapter adapter = (SearchTabAdapter) tabs.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getTab() == tab) {
                return tabs.getItemView(i);
            }
        }
        return null;
    }

    @Test
    public void keywordAndMessageTabOpenTheMessageResultsWithTheirFilter() {
        String cid = "search_test_group";
        ConversationImpl conversation = new ConversationImpl(cid, Conversation.TYPE_GROUP);
        conversation.mTitle = "Project";
        IMStore.getInstance().putConversation(conversation);
        // Of the two messages only the first contains the keyword, so exactly one result row is
        // expected.
        IMStore.getInstance().addMessage(new MessageImpl(cid, 2, 1000, new MessageContent.TextContent("the abc report is ready")));
        IMStore.getInstance().addMessage(new MessageImpl(cid, 2, 2000, new MessageContent.TextContent("lunch?")));
        // Lets anything the store posts run before the activity searches.
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class)
                .putExtra("keyword", "abc").putExtra("tab", 203);
        GlobalSearchActivity activity = open(intent);

        SearchContainerFragment container = container(activity);
        assertNotNull(container);
        assertTrue(container.filterHolder instanceof MsgSearchFilterHolder);
        Fragment page = page(container);
        assertTrue(page instanceof MsgDetailSearchFragment);
        ListView list = page.getView().findViewById(R.id.search_result_list);
        assertEquals(1, list.getAdapter().getCount());
        // The row text joins the chat title and the message with a colon and a space.
        assertEquals("Project: the abc report is ready", SearchResultAdapter.textOf((com.alibaba.android.search.model.BaseModel) list.getAdapter().getItem(0)));

        DDHorizontalScrollView tabs = activity.findViewById(R.id.lv_tabs);
        // The strip shows when a keyword is given; the third test shows it hidden without one.
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertTrue(tabItem(tabs, 203).isSelected());
        assertEquals("abc", ((EditText) activity.findViewById(R.id.global_search_input)).getText().toString());
    }

    @Test
    public void linkToLocalContactTabOpensTheContactPageInLocalMode() {
        GlobalSearchActivity activity = open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://qr.app.example/page/search.html?kw=zz&tab=217")));
        Fragment page = page(container(activity));
        assertTrue(page instanceof ContactDetailSearchFragment);
        assertEquals(32, page.getArguments().getInt("intent_key_contact_search_kind_flag"));
        assertEquals(SearchGroupType.LOCAL_CONTACT.getValue(), page.getArguments().getInt("intent_key_search_group_type"));

        // a tab number too long for an int is no tab: the page opens on the keyword
        activity = open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://qr.app.example/page/search.html?kw=zz&tab=99999999999")));
        // The tab value cannot fit an int, yet the launch goes ahead and the keyword still fills
        // the input.
        assertEquals("zz", ((EditText) activity.findViewById(R.id.global_search_input)).getText().toString());
    }

    @Test
    public void tappingATabSwitchesItsPageAndOfflineTypingShowsABannerForThreeSeconds() {
        GlobalSearchActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class));
        DDHorizontalScrollView tabs = activity.findViewById(R.id.lv_tabs);
        // With neither keyword nor tab the strip starts hidden.
        assertEquals(View.GONE, tabs.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity's connectivity check see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((EditText) activity.findViewById(R.id.global_search_input)).setText("nobody");
        // Typing starts a search on the main looper, which shows both the banner and the strip.
        shadowOf(Looper.getMainLooper()).idle();
        View banner = activity.findViewById(R.id.network_error_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, tabs.getVisibility());

        tabItem(tabs, 202).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking a tab can replace the container, so it is looked up afresh rather than reused.
        SearchContainerFragment groups = container(activity);
        assertTrue(page(groups) instanceof GroupDetailSearchFragment);
        assertTrue(groups.filterHolder instanceof GroupSearchFilterHolder);
        assertTrue(tabItem(tabs, 202).isSelected());
        // Only the clicked item is selected; the item for code 200 is not.
        assertFalse(tabItem(tabs, 200).isSelected());

        // Four seconds passes the banner's three-second timeout, after which it is hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, banner.getVisibility());
    }
}
