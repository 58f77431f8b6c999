/*
 * Robolectric tests for the "my organisations" list and the organisation tag views. The first test
 * lays out a real RecyclerView with MyOrgsAdapter in a bare activity. It checks the
 * main-organisation tip, that a side row hides the main tag and opens its organisation by id, and
 * that with the native switch flag off the switch opens the web page. The second test asks
 * OrgTagFactory for tag views under several flag sets. It checks that exclusive beats pro and
 * standard, and that certify, standard and the main-organisation tag appear in that order. It also
 * checks that a certify tag opens a page only when the organisation has an id.
 */
package com.alibaba.android.user.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.user.contact.tags.OrgTagObject;
import com.alibaba.android.user.orgauth.RoundTagView;
import com.alibaba.android.user.profile.fragment.orgs.MyOrgsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.FeatureConfig;
import unnamed.OrgTagFactory;
import unnamed.R;

/** "My organisations": the main-organisation tip, the organisation rows and their badges. */
@RunWith(RobolectricTestRunner.class)
public class MyOrgsAdapterTest {

    /**
     * The detail record gets the same id and a corpId built as "corp" plus the id, e.g. "corp22".
     */
    private static OrgEmployeeExtensionObject org(long orgId, String name, boolean main) {
        OrgEmployeeExtensionObject employee = new OrgEmployeeExtensionObject();
        employee.orgId = orgId;
        employee.orgName = name;
        employee.isMainOrg = main;
        employee.orgDetail = new OrgInfoObject();
        employee.orgDetail.orgId = orgId;
        employee.orgDetail.corpId = "corp" + orgId;
        return employee;
    }

    @Test
    public void rowsOpenTheOrganisationAndTheSwitchGoesToTheWebPageWhenNativeSwitchIsOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        MyOrgsAdapter adapter = new MyOrgsAdapter();
        OrgEmployeeExtensionObject main = org(21L, "Main Co", true);
        // The main organisation is added twice; the test reads the tip from row 0 and the side
        // organisation from row 2.
        adapter.getOrgs().add(main);
        adapter.getOrgs().add(main);
        adapter.getOrgs().add(org(22L, "Side Co", false));
        list.setAdapter(adapter);
        // With no window, measure and layout are needed for the RecyclerView to create and bind
        // its children; getChildAt returns nothing before that.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);

        assertEquals("Main organisation: Main Co", ((TextView) list.getChildAt(0).findViewById(R.id.tv_main_org_name_tip)).getText().toString());
        View side = list.getChildAt(2);
        // A row that is not the main organisation must hide the main-organisation tag.
        assertEquals(View.GONE, side.findViewById(R.id.tv_tag_main_org).getVisibility());
        side.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(22L, detail.getLongExtra("org_id", 0L));

        // With the native switch flag off, the switch row must open a web address containing
        // "selectmainorg".
        FeatureConfig.set("f_native_main_org_switch", false);
        list.getChildAt(0).findViewById(R.id.layout_main_org_switch).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertTrue(web.getDataString().contains("selectmainorg"));
    }

    @Test
    public void exclusiveWinsOverProAndStandardShowsOnlyAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrgEmployeeExtensionObject both = org(31L, "Both", false);
        both.orgDetail.dingExclusive = true;
        both.orgDetail.dingPro = true;
        both.orgDetail.dingStandard = true;
        // With all three flags set, two views come back: the first hidden and the second the
        // exclusive tag, so pro and standard are dropped.
        List<View> tags = new OrgTagFactory().getTagViews(activity, new OrgTagObject(OrgTagObject.BizScene.SCENE_CONTACT, both));
        assertEquals(View.GONE, tags.get(0).getVisibility());
        assertEquals(2, tags.size());
        assertEquals(OrgTagObject.TagType.TYPE_DING_EXCLUSIVE, tags.get(1).getTag());

        OrgEmployeeExtensionObject standard = org(32L, "Std", true);
        standard.orgDetail.dingStandard = true;
        // authLevel 1 adds the certify tag, which must come before the standard tag and the
        // main-organisation text tag.
        standard.orgDetail.authLevel = 1;
        tags = new OrgTagFactory().getTagViews(activity, new OrgTagObject(OrgTagObject.BizScene.SCENE_CONTACT, standard));
        assertEquals(OrgTagObject.TagType.TYPE_ORG_CERTIFY, tags.get(0).getTag());
        assertEquals(OrgTagObject.TagType.TYPE_DING_STANDARD, tags.get(1).getTag());
        assertEquals("Main organisation", ((RoundTagView) tags.get(2)).getText().toString());

        // The certify tag must open an address carrying the organisation's id, here orgId=32.
        tags.get(0).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("orgId=32"));
        // With both ids set to 0, a click on the certify tag must start nothing, even after the
        // looper runs.
        standard.orgId = 0;
        standard.orgDetail.orgId = 0;
        tags = new OrgTagFactory().getTagViews(activity, new OrgTagObject(OrgTagObject.BizScene.SCENE_CONTACT, standard));
        tags.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
