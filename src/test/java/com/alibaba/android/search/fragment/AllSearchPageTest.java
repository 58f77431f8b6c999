/*
 * Exercises the all-results search page that GlobalSearchActivity places in its body container
 * when the config mock turns on the all-page and more-entry switches. Each test opens the activity
 * with a keyword through open(), which blocks until the empty tip shows. It then drives the
 * AllSearchFragment directly: it clicks entry views and reads the started intents from the
 * activity shadow, or it hands rows to sections through updateResults and idles the main looper so
 * posted UI work applies before the asserts. The setup and teardown pair sets and clears the
 * shared config mock, and the favorites helper follows the started intent into the favorites list
 * to collect its rows.
 */
package com.alibaba.android.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.activity.GlobalSearchActivity;
import com.alibaba.android.search.activity.SearchMoreListActivity;
import com.alibaba.android.search.model.BaseModel;
import com.alibaba.dingtalk.cspacebase.favorite.FavoriteInterface;
import com.alibaba.dingtalk.cspacebase.favorite.FavoriteListActivity;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.message.MessageImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import unnamed.R;

/** With the config's all-results page on, the global search page shows the sectioned results of the keyword. */
@RunWith(RobolectricTestRunner.class)
public class AllSearchPageTest {

    /**
     * Runs before every test, so each activity built in this class reads both the all-page and the
     * more-entry switch as on.
     */
    @Before
    public void allPageOn() {
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("search_all_page_enable_android", "search_more_entry_enable_android"));
    }

    /**
     * The config instance is shared across tests, so the mock is cleared after each one to keep
     * these switches out of other test classes.
     */
    @After
    public void tearDown() {
        GaeaConfigInterface.getInstance().setMockConfig(null);
    }

    /**
     * Builds and fully sets up the search activity with keyword abc and the recommend-plus extra,
     * then waits until the page has settled, so callers always get an activity whose body already
     * holds the page.
     */
    private static GlobalSearchActivity open(boolean recommendPlus) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class)
                .putExtra("keyword", "abc").putExtra("intent_key_recommend_plus", recommendPlus);
        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class, intent).setup().get();
        // The contact search steps run off the main thread; the empty tip shows once no section is loading.
        ImTestSupport.waitFor(() -> activity.findViewById(R.id.ll_search_empty_tip).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Builds a contact-type result whose uid and nick come from the arguments, with org_contact as
     * its search type; the tests tell rows apart by uid, so the uid is what decides which rows
     * survive filtering.
     */
    private static BaseModel contact(long uid, String name) {
        BaseModel model = new BaseModel(BaseModel.ModelType.Contact);
        UserIdentityObject user = new UserIdentityObject();
        user.uid = uid;
        user.nick = name;
        model.setUserIdentityObject(user);
        model.setLogSearchType("org_contact");
        return model;
    }

    /**
     * Finds a section by the container that holds it in the page's child fragment manager, so
     * callers pass a container id rather than a group type.
     */
    private static BaseSearchFragment section(AllSearchFragment page, int containerId) {
        return (BaseSearchFragment) page.getChildFragmentManager().findFragmentById(containerId);
    }

    /**
     * Nothing is stored for abc, so the page shows the empty hint quoting the keyword. Its more
     * entry and its external-contact entry each start the search-more page, and results handed to
     * a section later hide the hint again.
     */
    @Test
    public void keywordWithoutResultsShowsTheEmptyHintAndTheMorePages() throws Exception {
        GlobalSearchActivity activity = open(false);
        AllSearchFragment page = (AllSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.global_search_body);
        View root = page.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_search_empty_tip).getVisibility());
        assertEquals("No results for \"abc\"", ((TextView) root.findViewById(R.id.tv_empty_hint)).getText().toString());

        // The activity shadow keeps each started intent, so after the click the test can read the
        // target class and check that the keyword extra was carried over.
        root.findViewById(R.id.ll_search_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchMoreListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("abc", more.getStringExtra("keyword"));

        // The external-contact entry opens the search-more link, which the search-more page serves
        // as the external-contact tab.
        root.findViewById(R.id.tv_search_external_contact).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals("/search/search_more.html", link.getData().getPath());
        assertEquals(SearchGroupType.EXTERNAL_CONTACT.getValue(), link.getIntExtra("intent_key_search_group_type", -1));
        // The search-more page is built from the link intent itself, which checks that the link
        // reaches that page and that its body fragment gets 206 in its tab argument.
        SearchMoreListActivity morePage = Robolectric.buildActivity(SearchMoreListActivity.class, link).setup().get();
        assertEquals(206, morePage.getSupportFragmentManager().findFragmentById(R.id.search_more_body).getArguments().getInt("tab"));

        // Results handed to a section show it and hide the empty hint.
        page.updateResults(SearchGroupType.RECOMMEND, Collections.singletonList(contact(1, "Abc Li")));
        // Idling the main looper runs whatever the update posted, so the visibility checks see the
        // applied state rather than the one before it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_recommend_search_container).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_search_empty_tip).getVisibility());
    }

    /**
     * A second intent reaches the already running page as a view link whose kw query parameter is
     * abd, and it replaces the keyword both in the input field and in the page's keyword field.
     */
    @Test
    public void aNewLinkToTheOpenPageSearchesItsKeyword() {
        ActivityController<GlobalSearchActivity> controller = Robolectric.buildActivity(GlobalSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GlobalSearchActivity.class).putExtra("keyword", "abc")).setup();
        // newIntent hands the intent to the live activity without recreating it, so the asserts
        // check that the same page updated in place.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://qr.app.example/page/search.html?kw=abd")));
        GlobalSearchActivity activity = controller.get();
        assertEquals("abd", ((TextView) activity.findViewById(R.id.global_search_input)).getText().toString());
        assertEquals("abd", ((AllSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.global_search_body)).keyword);
    }

    /**
     * The page is opened with the recommend-plus extra set to true. Uid 1 arrives in Recommend
     * Plus first, so the later Recommend group of uids 1 and 2 keeps only uid 2: one row, and its
     * uid is 2.
     */
    @Test
    public void recommendPlusResultsAreDroppedFromLaterGroupsUnlessTheyCameTooLate() throws Exception {
        AllSearchFragment page = (AllSearchFragment) open(true).getSupportFragmentManager().findFragmentById(R.id.global_search_body);
        page.updateResults(SearchGroupType.RECOMMEND_PLUS, Collections.singletonList(contact(1, "Abc Li")));
        page.updateResults(SearchGroupType.RECOMMEND, Arrays.asList(contact(1, "Abc Li"), contact(2, "Abc Wang")));
        shadowOf(Looper.getMainLooper()).idle();
        BaseSearchFragment recommend = section(page, R.id.ll_recommend_search_container);
        assertEquals(1, recommend.adapter.getCount());
        assertEquals(2L, ((BaseModel) recommend.adapter.getItem(0)).getUid());

        // A new keyword: contacts arrive first, so the Recommend Plus results are blanked.
        page.setKeyword("abd");
        page.updateResults(SearchGroupType.CONTACT, Collections.singletonList(contact(3, "Abd Zhao")));
        page.updateResults(SearchGroupType.RECOMMEND_PLUS, Collections.singletonList(contact(4, "Abd Qian")));
        shadowOf(Looper.getMainLooper()).idle();
        // The Recommend section still holds its uid 2 row from the earlier keyword, because
        // setKeyword alone did not empty it.
        assertTrue(section(page, R.id.ll_recommend_plus_container).isResultEmpty());
        assertFalse(recommend.isResultEmpty());
    }

    /**
     * Login 94 stores two favorites. For abc only the favorite holding abc is listed, and after
     * the keyword changes to xyz the list opened from the entry is empty.
     */
    @Test
    public void theFavoritesEntryListsTheUsersFavoritesHoldingTheKeywordAndNoneForAKeywordWithout() throws Exception {
        ImTestSupport.login(94);
        for (String text : new String[] {"the abc report", "lunch at noon"}) {
            // Both favorites share the same conversation and timestamp, so only their text tells
            // them apart in the asserts.
            FavoriteInterface.getInstance().addFavorite(new MessageImpl("fav", 2, 1000, new MessageContent.TextContent(text)), null);
        }
        GlobalSearchActivity activity = open(false);
        AllSearchFragment page = (AllSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.global_search_body);
        assertEquals(Collections.singletonList("the abc report"), favorites(activity, page));
        page.setKeyword("xyz");
        assertTrue(favorites(activity, page).isEmpty());
    }

    /**
     * Here the search page is reached from the home screen with no keyword typed, and its
     * favorites entry lists both stored favorites: lunch at noon first, then the abc report.
     */
    @Test
    public void theFavoritesEntryOfTheSearchPageFromTheContactsTabListsAllTheUsersFavoritesWithNothingTyped() throws Exception {
        ImTestSupport.login(95);
        for (String text : new String[] {"the abc report", "lunch at noon"}) {
            FavoriteInterface.getInstance().addFavorite(new MessageImpl("fav", 2, 1000, new MessageContent.TextContent(text)), null);
        }
        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(2).performClick();
        // The click on the contact search box makes the home activity start the search page, and
        // that started intent builds the page, so its extras come from the home screen rather than
        // from the test.
        home.findViewById(R.id.contact_home_search).performClick();
        GlobalSearchActivity activity = Robolectric.buildActivity(GlobalSearchActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        AllSearchFragment page = (AllSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.global_search_body);
        assertEquals(Arrays.asList("lunch at noon", "the abc report"), favorites(activity, page));
    }

    /** The rows of the favorites list that the page's Favorites entry opens. */
    private static java.util.List<Object> favorites(GlobalSearchActivity activity, AllSearchFragment page) {
        page.getView().findViewById(R.id.tv_search_favorite).performClick();
        FavoriteListActivity list = Robolectric.buildActivity(FavoriteListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        java.util.List<Object> rows = new java.util.ArrayList<>();
        // Rows are read through the list view's adapter in index order, so the returned list keeps
        // the order in which the favorites page shows them.
        for (int i = 0; i < list.listView.getAdapter().getCount(); i++) {
            rows.add(list.listView.getAdapter().getItem(i));
        }
        return rows;
    }
}
