/*
 * Covers two contact-tab pieces. The first test saves a profile with two orgs and reloads
 * DynamicManager. It waits for the CONTACT_ORG cache, binds those rows plus one extra row into
 * DynamicBaseCombineAdapter inside a hand-laid-out RecyclerView, and checks titles, the
 * certification badge and its click. The second test places a BlueGuideView in a container and
 * checks that it lands just below a flag view.
 */
package com.alibaba.android.user.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.user.dynamic.adapter.DynamicBaseCombineAdapter;
import com.alibaba.android.user.dynamic.data.DynamicBaseData;
import com.alibaba.android.user.dynamic.data.DynamicCombineData;
import com.alibaba.android.user.widget.BlueGuideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.R;
import unnamed.UserEngine;

/** The contact tab's dynamic organisation rows: loaded after a login, one row per organisation. */
@RunWith(RobolectricTestRunner.class)
public class DynamicContactOrgTest {

    /**
     * Builds an employee whose detail repeats the org id and whose managePermission equals the
     * admin flag. In the test, Alpha is an admin with authLevel 1 and Beta is not, with authLevel
     * 0.
     */
    private static OrgEmployeeExtensionObject org(long orgId, String name, boolean admin, int authLevel) {
        OrgEmployeeExtensionObject employee = new OrgEmployeeExtensionObject();
        employee.orgId = orgId;
        employee.orgName = name;
        employee.mIsAdmin = admin;
        employee.orgDetail = new OrgInfoObject();
        employee.orgDetail.orgId = orgId;
        employee.orgDetail.authLevel = authLevel;
        employee.orgDetail.managePermission = admin;
        return employee;
    }

    @Test
    public void reloadedRowsShowEachOrganisationAndItsCertification() throws InterruptedException {
        UserProfileExtensionObject profile = new UserProfileExtensionObject();
        profile.uid = 9001L;
        profile.orgEmployees = new ArrayList<>(Arrays.asList(org(41L, "Alpha", true, 1), org(42L, "Beta", false, 0)));
        UserEngine.getInstance().setCurrentUid(9001L);
        UserEngine.getInstance().saveUserProfile(profile, 9001L);

        DynamicManager manager = DynamicManager.Companion.getInstance();
        // The reload may finish off the main thread. The looper is idled, then the cache is polled
        // up to 200 times at 10 ms, about two seconds. If data is still null, copying it at the
        // next step throws and fails the test.
        manager.reloadAll();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 200 && manager.getCache(DynamicManager.DataType.CONTACT_ORG.ordinal()).getData() == null; i++) {
            Thread.sleep(10);
        }
        List<Object> rows = new ArrayList<>(manager.getCache(DynamicManager.DataType.CONTACT_ORG.ordinal()).getData());
        assertEquals(2, rows.size());
        // An extra row of id 7 with null parts. The assertion on the third child expects it to
        // render without a cell_title view.
        rows.add(new DynamicCombineData(new DynamicBaseData(7L, null), null));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        DynamicBaseCombineAdapter<Object> adapter = new DynamicBaseCombineAdapter<>();
        for (Object row : rows) {
            adapter.dataList.add((DynamicCombineData) row);
        }
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measure and layout are done by hand at 1080 by 2000 so the RecyclerView creates child
        // views; without a layout pass, getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);

        View alpha = list.getChildAt(0);
        assertEquals("Alpha", ((TextView) alpha.findViewById(R.id.cell_title)).getText().toString());
        assertEquals(View.VISIBLE, alpha.findViewById(R.id.rl_cell_content).getVisibility());
        // Beta is not an admin and has authLevel 0, and its badge is expected hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.v_certification).getVisibility());
        assertTrue(list.getChildAt(2).findViewById(R.id.cell_title) == null);

        alpha.findViewById(R.id.v_certification).performClick();
        // Clicking Alpha's badge starts a page whose data carries Alpha's id, orgId=41.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("orgId=41"));
    }

    @Test
    public void theUnionGuideShowsUnderItsFlag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View flag = new View(activity);
        FrameLayout.LayoutParams at = new FrameLayout.LayoutParams(60, 40);
        at.leftMargin = 100;
        at.topMargin = 300;
        container.addView(flag, at);
        activity.setContentView(container);
        shadowOf(Looper.getMainLooper()).idle();

        // The guide is told its container before showAt, and the looper is idled so posted
        // positioning runs. The expected X of 100 is the flag's left margin. The expected Y of 340
        // is its top margin 300 plus its height 40, the flag's bottom edge.
        BlueGuideView guide = new BlueGuideView(activity);
        guide.setContainerView(container);
        guide.showAt(flag, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100f, guide.getX(), 0f);
        assertEquals(340f, guide.getY(), 0f);
    }
}
