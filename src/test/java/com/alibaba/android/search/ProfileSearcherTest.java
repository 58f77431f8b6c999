/*
 * Registers two accounts that share a surname, then searches three keywords through a minimal
 * loading-dialog host: one match opens the profile page carrying that account's uid, two matches
 * open the result list page, and no match opens nothing. The loading flag is checked to end false
 * after the single match and after no match.
 */
package com.alibaba.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.android.search.listener.ILoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LoginRpcClient;
import unnamed.ProfileSearcher;

/** Searching profiles by keyword opens the one found, or the list page for several. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSearcherTest {

    /**
     * Minimal host for the searcher: it lends a real activity to start pages from and tracks in
     * loading whether the dialog is showing.
     */
    static final class Page implements ILoadingDialog {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean loading;

        @Override
        public Activity getHostActivity() {
            return activity;
        }

        @Override
        public void iShowLoadingDialog() {
            loading = true;
        }

        @Override
        public void iDismissLoadingDialog() {
            loading = false;
        }
    }

    @Test
    public void oneProfileOpensItsPageAndSeveralOpenTheList() {
        LoginRpcClient.Account ivy = LoginRpcClient.getInstance().register("+86-13200000001", "pw", "Ivy Wong");
        LoginRpcClient.getInstance().register("+86-13200000002", "pw", "Ivan Wong");
        Page page = new Page();
        ProfileSearcher.getInstance().searchProfiles(page, "Ivy");
        // The search finishes on the main looper, so it is drained before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.loading);
        assertEquals("https://qr.app.example/page/profile.html?uid=" + ivy.uid, shadowOf(page.activity).getNextStartedActivity().getDataString());

        // This keyword matches both registered names, so the list page opens instead of a single
        // profile.
        ProfileSearcher.getInstance().searchProfiles(page, "Wong");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://h5.host.example/h5-search-result-list/index.html", shadowOf(page.activity).getNextStartedActivity().getDataString());

        ProfileSearcher.getInstance().searchProfiles(page, "Nobody");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.loading);
        // getNextStartedActivity consumed the earlier intents, so null here means this search
        // started nothing.
        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }
}
