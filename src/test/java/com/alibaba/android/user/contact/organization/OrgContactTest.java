/*
 * Drives the organisation contact pages under Robolectric. Each test saves profiles into
 * UserEngine with employ, opens UserContactActivityV2 from an intent, and reads the shown names
 * with rows. The first test goes from a structure click to the org member list, then to a
 * department list. It then sends chosen-people broadcasts whose identify suffix carries a
 * department id. The second test checks the select-all header in pick mode and the quit menu item
 * opening the page held by OrgInviteServer. The current uid is set before profiles are saved, so
 * getUserProfile returns the "Me" profile.
 */
package com.alibaba.android.user.contact.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.model.OrgDeptObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.user.contact.homepage.v3.model.branch.BranchStructureModel;
import com.alibaba.android.user.contact.organization.orgcontact.OrgContactNewFragment;
import com.alibaba.android.user.contact.organization.v2.UserContactActivityV2;
import com.alibaba.android.user.idl.services.OrgInviteServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ChosenHelper;
import unnamed.R;
import unnamed.UserEngine;

/** An organisation's structure opens its member list; departments open theirs, and chosen people are added to one. */
@RunWith(RobolectricTestRunner.class)
public class OrgContactTest {

    /**
     * Saves a single-org profile (org 100, "Acme") for uid and returns its employee object, so
     * callers can set more fields on it. A deptId of 0 or less leaves deptList unset, so that
     * person sits at the org's top level.
     */
    private static OrgEmployeeExtensionObject employ(long uid, String name, long deptId, String deptName) {
        UserProfileExtensionObject profile = new UserProfileExtensionObject();
        profile.uid = uid;
        profile.nick = name;
        profile.isActive = true;
        OrgEmployeeExtensionObject employee = new OrgEmployeeExtensionObject();
        employee.orgId = 100L;
        employee.orgName = "Acme";
        employee.orgUserName = name;
        if (deptId > 0) {
            OrgDeptObject dept = new OrgDeptObject();
            dept.deptId = deptId;
            dept.deptName = deptName;
            employee.deptList = new ArrayList<>(Collections.singletonList(dept));
        }
        profile.orgEmployees = new ArrayList<>(Collections.singletonList(employee));
        UserEngine.getInstance().saveUserProfile(profile, uid);
        return employee;
    }

    /**
     * Idles the main looper first so pending loads reach the adapter before it is read. It builds
     * every adapter position, headers included, with no recycled view. Rows without tv_node_name
     * are skipped, so the list holds only node names.
     */
    private static List<String> rows(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.list_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.tv_node_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void structureOpensMembersAndChosenPeopleJoinADepartment() {
        // Uid 1 makes getUserProfile below return Me's profile, whose first employee entry is org
        // 100.
        UserEngine.getInstance().setCurrentUid(1L);
        employ(1L, "Me", 0, null).mIsAdmin = true;
        employ(2L, "Alice", 7L, "Sales");
        employ(3L, "Bob", 0, null);
        // A plain host activity to click from, so its shadow can capture the intent the structure
        // row starts.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();

        new BranchStructureModel(UserEngine.getInstance().getUserProfile().orgEmployees.get(0)).onClick(new View(home));
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(UserContactActivityV2.class.getName(), opened.getComponent().getClassName());
        UserContactActivityV2 org = Robolectric.buildActivity(UserContactActivityV2.class, opened).setup().get();
        // The department comes first, then the top-level people; Alice is absent because she
        // belongs to Sales.
        assertEquals(List.of("Sales", "Me", "Bob"), rows(org));

        ListView list = org.findViewById(R.id.list_view);
        // Position getHeaderViewsCount() is the first non-header row, Sales, so the click opens
        // that department's page.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent dept = shadowOf(org).getNextStartedActivity();
        UserContactActivityV2 sales = Robolectric.buildActivity(UserContactActivityV2.class, dept).setup().get();
        assertEquals(List.of("Alice"), rows(sales));
        // the admin sees the set-manager guide above a department that has members but no manager
        assertEquals(2, ((ListView) sales.findViewById(R.id.list_view)).getHeaderViewsCount());

        UserIdentityObject carol = new UserIdentityObject();
        carol.uid = 4L;
        carol.nick = "Carol";
        ArrayList<UserIdentityObject> chosen = new ArrayList<>(Collections.singletonList(carol));
        Intent result = new Intent("com.workapp.choose.people.from.contact")
                .putParcelableArrayListExtra("choose_user_identities", chosen);
        // a result addressed to another department is not this page's
        LocalBroadcastManager.getInstance(sales).sendBroadcastSync(new Intent(result).putExtra("activity_identify", OrgContactNewFragment.class.getName() + "_8"));
        assertFalse(rows(sales).contains("Carol"));
        // The "_7" suffix matches Sales' deptId 7, so Carol is appended after Alice and the
        // add-success toast is shown.
        LocalBroadcastManager.getInstance(sales).sendBroadcastSync(result.putExtra("activity_identify", OrgContactNewFragment.class.getName() + "_7"));
        assertEquals(List.of("Alice", "Carol"), rows(sales));
        assertTrue(ShadowToast.showedToast(sales.getString(R.string.add_2_group_success)));

        // a department without members shows its empty page; once someone joins, the list shows
        UserContactActivityV2 support = Robolectric.buildActivity(UserContactActivityV2.class,
                new Intent(dept).putExtra("display_department_oid", 9L).putExtra("node", (java.io.Serializable) null)).setup().get();
        assertTrue(rows(support).isEmpty());
        assertEquals(View.VISIBLE, support.findViewById(R.id.list_empty_view).getVisibility());
        LocalBroadcastManager.getInstance(support).sendBroadcastSync(new Intent(result)
                .putExtra("activity_identify", OrgContactNewFragment.class.getName() + "_9"));
        assertEquals(List.of("Carol"), rows(support));
        assertEquals(View.GONE, support.findViewById(R.id.list_empty_view).getVisibility());
    }

    /**
     * Opens org 200's page in the given choose_mode. The tests use 0 for picking and 2 for the
     * normal page. The looper is idled so the list is filled before returning.
     */
    private static UserContactActivityV2 open(int sceneMode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserContactActivityV2.class)
                .putExtra("display_enterprise_oid", 200L).putExtra("choose_mode", sceneMode).putExtra("orerate_org", 2);
        UserContactActivityV2 activity = Robolectric.buildActivity(UserContactActivityV2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void pickingSelectsEveryMemberAndQuittingOpensTheHrPage() {
        UserEngine.getInstance().setCurrentUid(1L);
        // Me's staff id "s1" and corp id "c1" are the keys the withdraw page is registered under
        // below. The org id 200 matches the org the page opens.
        OrgEmployeeExtensionObject me = employ(1L, "Me", 0, null);
        me.orgStaffId = "s1";
        me.orgDetail = new OrgInfoObject();
        me.orgDetail.corpId = "c1";
        me.orgId = 200L;
        employ(2L, "Alice", 0, null).orgId = 200L;

        // scene 0 offers select-all above the rows; it chooses every member shown
        UserContactActivityV2 picker = open(0);
        ListView list = picker.findViewById(R.id.list_view);
        assertEquals(2, list.getHeaderViewsCount());
        // Index 1 is the last of the two headers, the select-all row. Clicking it chooses both Me
        // and Alice.
        list.getAdapter().getView(1, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, new ChosenHelper(picker).selection.getChooseResult().size());

        // quitting asks the HR server for the employee's page and opens it
        OrgInviteServer.putWithdrawPage("c1", "s1", "https://hr.example/withdraw");
        UserContactActivityV2 org = open(2);
        OrgContactNewFragment page = (OrgContactNewFragment) org.getSupportFragmentManager().findFragmentById(R.id.user_contact_container);
        // The fragment is taken from the activity's container and given the menu item directly, so
        // no options menu needs to be inflated.
        page.onOptionsItemSelected(new RoboMenuItem(6));
        // The started page's data must be the URL registered for corp "c1" and staff "s1".
        assertEquals("https://hr.example/withdraw", shadowOf(org).getNextStartedActivity().getDataString());
    }
}
