/*
 * Turns on the version-3 contact home switch, saves a user in two organisations with a red dot set
 * for the second, and opens the contacts tab. The six rows are then checked by position: the first
 * organisation's title row, its structure entry, the second organisation's row with its fold
 * toggle, and that organisation's entries. Clicking the structure entry opens a single-choice
 * contact picker titled with the organisation. Clicking the smart-device entry clears the red dot
 * and sends one broadcast. The toggle folds and unfolds the second organisation's entries. The
 * after-hook clears the switch.
 */
package com.alibaba.android.user.contact.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.GaeaSwitches;
import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.android.user.contact.organization.v2.UserContactActivityV2;
import com.alibaba.android.user.contact.homepage.v3.holder.InvalidViewHolder;
import com.alibaba.android.user.contact.homepage.v3.view.HomeContactRecyclerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.PreferenceHelper;
import unnamed.R;
import unnamed.UserEngine;

/** With the version-3 contact home on, the contacts tab lists each organisation with its entries. */
@RunWith(RobolectricTestRunner.class)
public class ContactHomeV3Test {

    @After
    public void tearDown() {
        GaeaConfigInterface.getInstance().setMockConfig(null);
    }

    /**
     * Builds a membership whose orgDetail id matches orgId; only one call should pass true for
     * main.
     */
    private static OrgEmployeeExtensionObject org(long orgId, String name, boolean main) {
        OrgEmployeeExtensionObject org = new OrgEmployeeExtensionObject();
        org.orgId = orgId;
        org.orgName = name;
        org.isMainOrg = main;
        org.orgDetail = new OrgInfoObject();
        org.orgDetail.orgId = orgId;
        return org;
    }

    /**
     * The EXACTLY specs of 1080 by 4000 give enough height for all six rows to be laid out, so
     * each child index equals its adapter position; the list is laid out again after each fold so
     * new heights are read.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    @Test
    public void organisationRowsOpenTheirEntriesAndFoldTheirBranches() {
        GaeaConfigInterface.getInstance().setMockConfig(GaeaSwitches.on("contact_home_v3_enable_android"));
        UserProfileExtensionObject ivo = new UserProfileExtensionObject();
        ivo.uid = 9401L;
        ivo.nick = "Ivo";
        ivo.orgEmployees = new ArrayList<>(Arrays.asList(org(9471L, "Gamma", true), org(9472L, "Delta", false)));
        UserEngine.getInstance().setCurrentUid(9401L);
        UserEngine.getInstance().saveUserProfile(ivo, 9401L);
        // The red-dot key ends with Delta's org id, so the smart-device entry clicked below
        // belongs to that organisation.
        PreferenceHelper.putBoolean("smart_device_red_dot_key_9472", true);

        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class).setup().get();
        ViewGroup tabBar = home.findViewById(R.id.home_tab_bar);
        // The contacts tab is found by its text rather than by position.
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View tab = tabBar.getChildAt(i);
            if (tab instanceof TextView && "Contacts".contentEquals(((TextView) tab).getText())) {
                tab.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.contact_home_orgs);
        layout(list);
        // The test relies on six rows: Gamma's row at 0 and its structure entry at 1, Delta's row
        // with the toggle at 3, and Delta's entries at 4 and 5, with the smart-device entry at 5.
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString().startsWith("Gamma"));

        // The structure entry opens the organisation's member list, titled with the organisation.
        list.getChildAt(1).performClick();
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(UserContactActivityV2.class.getName(), picker.getComponent().getClassName());
        ContactChooseRequest request = (ContactChooseRequest) picker.getSerializableExtra("intent_key_contact_choose_request");
        assertEquals("Gamma", request.title);
        assertFalse(request.multiSelect);

        // Delta's smart-device entry clears its red dot, tells the home and opens the org page.
        final int[] redDotChanges = {0};
        LocalBroadcastManager.getInstance(home).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                redDotChanges[0]++;
            }
        }, new IntentFilter("action_user_org_homepage_reddot_changed"));
        list.getChildAt(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceHelper.getBoolean("smart_device_red_dot_key_9472", false));
        // The click must set the preference back to false and send exactly one red-dot broadcast.
        assertEquals(1, redDotChanges[0]);

        // Delta (not the main organisation) folds its entries with the arrow, and unfolds them again.
        list.getChildAt(3).findViewById(R.id.view_org_dept_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        // Folding Delta collapses row 4 to zero height and hides row 5, while Gamma's entry at row
        // 1 stays visible.
        assertEquals(0, list.getChildAt(4).getHeight());
        assertEquals(View.GONE, list.getChildAt(5).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).getVisibility());
        // A second click on the same toggle restores row 4 to a visible row with a positive
        // height.
        list.getChildAt(3).findViewById(R.id.view_org_dept_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        assertEquals(View.VISIBLE, list.getChildAt(4).getVisibility());
        assertTrue(list.getChildAt(4).getHeight() > 0);

        // A view type the list does not know gets the invalid row.
        HomeContactRecyclerAdapter adapter = (HomeContactRecyclerAdapter) list.getAdapter();
        // View type 99 is not one the adapter knows, so it must fall back to the invalid holder.
        assertTrue(adapter.createItemViewHolder(new FrameLayout(home), 99) instanceof InvalidViewHolder);
    }
}
