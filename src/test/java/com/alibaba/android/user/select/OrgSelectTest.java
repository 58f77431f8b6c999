/*
 * Robolectric tests for choosing one of the current user's organisations. The first test shows
 * OrgSelectPanel over a bare activity, lays out its list and taps a row. The second test calls
 * SelectOrgManager directly and checks the stored preference, the local broadcast and the corp id
 * lookup. Both first save a profile for uid 8001 with two employments, orgs 11 and 12, and make
 * that uid current. Both read the org rows and corp ids back from that profile.
 */
package com.alibaba.android.user.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.select.IOrgSelectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.OrgSelectPanel;
import unnamed.PreferenceHelper;
import unnamed.R;
import unnamed.SelectOrgManager;
import unnamed.UserEngine;

/** Picking one of the signed-in user's organisations, and remembering the pick. */
@RunWith(RobolectricTestRunner.class)
public class OrgSelectTest {

    /**
     * Fills both the top-level orgId and orgName and the nested orgDetail with the same values.
     * corpId is derived as "corp" plus orgId, so org 12 gets "corp12", the value the second test
     * expects from getCorpIdByOrgId.
     */
    private static OrgEmployeeExtensionObject employee(long orgId, String name, boolean main) {
        OrgEmployeeExtensionObject employee = new OrgEmployeeExtensionObject();
        employee.orgId = orgId;
        employee.orgName = name;
        employee.isMainOrg = main;
        employee.orgDetail = new OrgInfoObject();
        employee.orgDetail.orgId = orgId;
        employee.orgDetail.orgName = name;
        employee.orgDetail.corpId = "corp" + orgId;
        return employee;
    }

    /**
     * orgSelectOrder lists 11 before 12, and the first test expects the Alpha row above the Beta
     * row. Only org 11 is flagged as the main org.
     */
    private static void signInWithOrgs() {
        UserProfileExtensionObject profile = new UserProfileExtensionObject();
        profile.uid = 8001L;
        profile.orgEmployees = new ArrayList<>(Arrays.asList(employee(11L, "Alpha", true), employee(12L, "Beta", false)));
        profile.orgSelectOrder = Arrays.asList(11L, 12L);
        UserEngine.getInstance().setCurrentUid(8001L);
        UserEngine.getInstance().saveUserProfile(profile, 8001L);
    }

    /**
     * Advances the main looper clock by 500 ms rather than only running tasks already due, so
     * tasks posted with a delay of up to 500 ms also run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void tappingAnOrganisationSelectsItAndClosesThePanel() {
        signInWithOrgs();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        final List<Long> picked = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        OrgSelectPanel panel = new OrgSelectPanel(activity, root);
        // setOrgIdList is given a null list, and the rows expected afterwards are the saved
        // profile's orgs. setSelectedOrgId(12) marks Beta as the current pick, which shows as a
        // leading check mark on its row.
        panel.setOrgIdList(null, true).setSelectedOrgId(12L).setOrgSelectListener(new IOrgSelectView.OrgSelectListener() {
            @Override
            public void onSelect(IOrgSelectView.OrgSelectObject org) {
                picked.add(org.org.orgId);
            }

            @Override
            public void onShow() {
                events.add("show");
            }

            @Override
            public void onDismiss() {
                events.add("dismiss");
            }
        });
        panel.show();
        idle();
        RecyclerView list = (RecyclerView) panel.getView().findViewById(R.id.select_org_list_view);
        // The list gets no layout pass from a window here, so it is measured and laid out by hand
        // to make it create its child rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertTrue(panel.isShowing());
        // Alpha is child 0 and Beta is child 2, so one other child sits between them at index 1.
        // Only the selected org's text carries the check mark prefix.
        assertEquals("Alpha", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("\u2713 Beta", ((TextView) list.getChildAt(2)).getText().toString());

        // Tapping Beta is expected to report org 12 exactly once and call onDismiss after the
        // earlier onShow. The panel must be closed afterwards.
        list.getChildAt(2).performClick();
        idle();
        assertEquals(Arrays.asList(12L), picked);
        assertEquals(Arrays.asList("show", "dismiss"), events);
        assertFalse(panel.isShowing());
    }

    @Test
    public void changingTheSelectedOrganisationIsSavedAndBroadcastOnce() {
        signInWithOrgs();
        final List<String> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("action_key_select_org_id_change"));
        // Setting the same id twice must store it but broadcast action_key_select_org_id_change
        // only once. The second call, with an unchanged id, is expected to send nothing.
        SelectOrgManager.setSelectedOrgId(12L);
        SelectOrgManager.setSelectedOrgId(12L);
        // LocalBroadcastManager delivers through a main-thread handler, so the looper is drained
        // before the broadcasts are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12L, PreferenceHelper.getLong("pref_key_exclusive_selected_org_id", 0L));
        assertEquals(1, broadcasts.size());
        // The selected id reads back as 12. The corp id comes from the orgDetail that employee
        // filled for org 12.
        assertEquals(12L, SelectOrgManager.getSelectedOrgId(false, false));
        assertEquals("corp12", SelectOrgManager.getCorpIdByOrgId(12L));
    }
}
