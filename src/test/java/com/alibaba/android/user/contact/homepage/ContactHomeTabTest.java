/*
 * Saves a current user who belongs to one main organisation, starts the home activity, switches to
 * the contacts tab, and waits until the organisation list fills. It then checks the shown nickname
 * and that search, the user's own row and my-organisations each start their page. The
 * my-organisations intent is started by hand to check its list.
 */
package com.alibaba.android.user.contact.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.android.search.activity.GlobalSearchActivity;
import com.alibaba.android.user.profile.UserProfileActivity;
import com.alibaba.android.user.profile.fragment.orgs.MyOrgsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.R;
import unnamed.UserEngine;

/** The home screen's contacts tab: the user, their organisations, and the way to search, add friends and switch. */
@RunWith(RobolectricTestRunner.class)
public class ContactHomeTabTest {

    @Test
    public void contactsTabShowsTheUserAndTheirOrganisationsAndOpensSearchProfileAndOrgs() throws InterruptedException {
        // The membership's orgDetail carries the same id as orgId.
        OrgEmployeeExtensionObject gamma = new OrgEmployeeExtensionObject();
        gamma.orgId = 61L;
        gamma.orgName = "Gamma";
        gamma.isMainOrg = true;
        gamma.orgDetail = new OrgInfoObject();
        gamma.orgDetail.orgId = 61L;
        UserProfileExtensionObject hana = new UserProfileExtensionObject();
        hana.uid = 9301L;
        hana.nick = "Hana";
        hana.orgEmployees = new ArrayList<>(Collections.singletonList(gamma));
        // The current uid is set before the profile is saved under it, so the home screen reads
        // this profile as the logged-in user's.
        UserEngine.getInstance().setCurrentUid(9301L);
        UserEngine.getInstance().saveUserProfile(hana, 9301L);

        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class).setup().get();
        ViewGroup tabBar = home.findViewById(R.id.home_tab_bar);
        // The contacts tab is taken as the tab bar's third child, and the next assertion fails if
        // that child is a different tab.
        TextView contacts = (TextView) tabBar.getChildAt(2);
        assertEquals("Contacts", contacts.getText().toString());
        contacts.performClick();
        RecyclerView orgs = home.findViewById(R.id.contact_home_orgs);
        // Polls until the list has rows, for at most 40 rounds; each round sleeps 20 ms of real
        // time and advances the looper by 200 ms, which bounds the wait at 0.8 s real and 8 s of
        // looper time.
        for (int i = 0; i < 40 && orgs.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(1, orgs.getAdapter().getItemCount());
        assertEquals("Hana", ((TextView) home.findViewById(R.id.contact_home_self)).getText().toString());

        home.findViewById(R.id.contact_home_search).performClick();
        assertEquals(GlobalSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.contact_home_self).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(9301L, profile.getLongExtra(UserProfileActivity.EXTRA_UID, 0L));

        home.findViewById(R.id.contact_home_my_orgs).performClick();
        Intent myOrgs = shadowOf(home).getNextStartedActivity();
        // Robolectric only records started intents, so the recorded intent is used to build the
        // page by hand.
        MyOrgsActivity page = Robolectric.buildActivity(MyOrgsActivity.class, myOrgs).setup().get();
        RecyclerView list = page.findViewById(R.id.my_orgs_list);
        // A hand layout gives the list a size so it creates children for getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // The single organisation yields two rows, and the first row carries the main-organisation
        // tip.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Main organisation: Gamma",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_main_org_name_tip)).getText().toString());
    }
}
