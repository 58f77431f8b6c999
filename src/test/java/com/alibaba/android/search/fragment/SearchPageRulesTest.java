/*
 * Robolectric tests of how the search module picks its fragments. FragmentFactory.createFragment
 * chooses a web page or a search container from a url, createSearchContainer builds a container
 * for a tab code, and SysFragmentFactory rebuilds a container by class name. resultPageOf attaches
 * a container to an activity, runs a search and returns what sits in the container's content slot,
 * so each test compares fragment classes. Each container gets an activity of its own, so no two
 * containers share the activity's content view.
 */
package com.alibaba.android.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.alibaba.android.search.template.fragment.AllTabStreamingSectionListFragment;
import com.alibaba.android.search.template.fragment.SearchTabSectionListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import unnamed.R;

/** The rules the search page rests on: which page a tab gets, tab flags, the entry config, click log maps. */
@RunWith(RobolectricTestRunner.class)
public class SearchPageRulesTest {

    /**
     * commitNow attaches the container synchronously so its child fragment manager exists before
     * search. The result is whatever occupies search_container_content afterwards, or null if that
     * slot is empty.
     */
    private static Fragment resultPageOf(FragmentActivity activity, SearchContainerFragment container, String keyword) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
        // Drains the work posted during the attach, so the container has finished setting up
        // before search runs.
        shadowOf(Looper.getMainLooper()).idle();
        container.search(keyword);
        return container.getChildFragmentManager().findFragmentById(R.id.search_container_content);
    }

    @Test
    public void eappUrlGivesTheWebPageAndAddsTheUrlToTheArguments() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        String url = "https://qr.search.example/page/search_eapp?app_id=1";
        // The test reads "url" from the same bundle it passed in, so the factory writes into the
        // caller's arguments.
        AbsSearchFragment fragment = FragmentFactory.createFragment(activity, 210, url, args);
        assertTrue(fragment instanceof SearchEAppFragment);
        assertEquals(url, args.getString("url"));

        // The same tab code with a url outside the search_eapp path falls back to the search
        // container.
        assertTrue(FragmentFactory.createFragment(activity, 210, "https://qr.search.example/page/other", new Bundle())
                instanceof SearchContainerFragment);
    }

    @Test
    public void tabCodesChooseTheirResultPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each tab code gets a fresh activity, so the fragment read back belongs only to that
        // code's container.
        assertTrue(resultPageOf(activity, FragmentFactory.createSearchContainer(activity, 299, new Bundle()), "x")
                instanceof SearchTabSectionListFragment);
        FragmentActivity second = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Tab 215 builds no result page: its container keeps its home page.
        assertTrue(resultPageOf(second, FragmentFactory.createSearchContainer(second, 215, new Bundle()), "x")
                instanceof GlobalSearchHomepageFragmentV3);
        FragmentActivity third = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(resultPageOf(third, FragmentFactory.createSearchContainer(third, 206, new Bundle()), "x")
                instanceof ExternalContactDetailSearchFragment);
    }

    @Test
    public void aRecreatedContainerIsTheAllTabWithNoKeywordHomepage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Instantiation by class name is what a fragment manager does on restore, so neither a tab
        // code nor arguments reach the container.
        Fragment rebuilt = new FragmentFactory.SysFragmentFactory(activity)
                .instantiate(getClass().getClassLoader(), SearchContainerFragment.class.getName());
        assertTrue(rebuilt instanceof SearchContainerFragment);
        SearchContainerFragment container = (SearchContainerFragment) rebuilt;
        // A rebuilt container starts without a filter holder.
        assertNull(container.filterHolder);
        // An empty keyword leaves the homepage in the content slot.
        assertTrue(resultPageOf(activity, container, "") instanceof GlobalSearchHomepageFragmentV3);
        // A second search on the same container replaces the homepage with the all-tab streaming
        // list, so the rebuilt container acts as the all tab.
        container.search("abc");
        assertTrue(container.getChildFragmentManager().findFragmentById(R.id.search_container_content)
                instanceof AllTabStreamingSectionListFragment);
    }
}
