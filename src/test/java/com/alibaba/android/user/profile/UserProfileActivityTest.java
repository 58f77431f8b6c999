/*
 * Robolectric tests that save a profile into UserEngine, open that user's profile page and check
 * the name card views and where taps on them lead. Some tests also register org identity icons, a
 * status or interconnect data. Each test sets the current uid before opening the page. Only the
 * third test makes the current uid equal the profile's uid, and only that test expects a prompt to
 * set a status. openProfileOf launches the page from the intent that a host activity actually
 * started, so the page gets the same extras as a real launch. colleague builds the base profile
 * that three tests extend.
 */
package com.alibaba.android.user.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.idl.OrgIdentityIconModel;
import com.alibaba.android.dingtalk.userbase.model.AuthOrgObject;
import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.user.interconnect.model.IInterconnectConfig;
import com.alibaba.android.user.interconnect.model.InterconnectExtensionModel;
import com.alibaba.android.user.orgauth.RoundTagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import unnamed.InterconnectManager;
import unnamed.LoginRpcClient;
import unnamed.R;
import unnamed.UserEngine;
import unnamed.UserMixServer;

/** A person's profile page shows their name card: organisation, badges, identity tags and status. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    /**
     * Builds a plain host activity and passes it and the uid to ContactInterface's a. It then
     * asserts that the next activity started from the host is UserProfileActivity. That captured
     * intent builds and sets up the page. Idling the main looper afterwards runs tasks posted
     * during setup. Without it, views filled by posted work could still show their layout defaults
     * when the assertions read them.
     */
    private static UserProfileActivity openProfileOf(long uid) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ContactInterface.getInstance().a(from, uid);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), intent.getComponent().getClassName());
        UserProfileActivity page = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Builds an active profile whose organisation has originalOrgId set to orgId and corpId set to
     * "ding" followed by orgId, so 5501 gives "ding5501", the query parameter the first test
     * expects after tapping the org name. Its authLevel is 2, and the first test expects
     * v_certification to be visible with that level.
     */
    private static UserProfileExtensionObject colleague(long uid, long orgId) {
        UserProfileExtensionObject profile = new UserProfileExtensionObject();
        profile.uid = uid;
        profile.nick = "Dora";
        profile.isActive = true;
        AuthOrgObject org = new AuthOrgObject();
        org.originalOrgId = orgId;
        org.corpId = "ding" + orgId;
        org.orgName = "Acme";
        org.authLevel = 2;
        profile.orgInfo = org;
        return profile;
    }

    @Test
    public void colleagueCardShowsTheCertifiedOrganisationWithItsIdentityTags() {
        // The current uid differs from the profile's uid, so the page shows someone else's card
        // rather than the signed-in user's.
        UserEngine.getInstance().setCurrentUid(990_000L);
        UserEngine.getInstance().saveProfile(colleague(990_001L, 5501L), 990_001L);
        // Identity icons are keyed by the same org id passed to colleague. The single icon is
        // expected to appear as a RoundTagView inside the org info container, labelled with its
        // first constructor argument.
        UserMixServer.setOrgIdentityIcons(5501L, Collections.singletonList(new OrgIdentityIconModel("Partner", null, null)));

        UserProfileActivity page = openProfileOf(990_001L);

        assertEquals("Dora", ((TextView) page.findViewById(R.id.tv_biz_card_nick)).getText().toString());
        TextView orgName = page.findViewById(R.id.tv_org_name);
        assertEquals("Acme", orgName.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_biz_car_org_info_container).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.v_certification).getVisibility());
        ViewGroup org = page.findViewById(R.id.ll_biz_car_org_info_container);
        // The loop keeps the last RoundTagView it meets, so if there were several tags only the
        // last one would be checked.
        RoundTagView tag = null;
        for (int i = 0; i < org.getChildCount(); i++) {
            if (org.getChildAt(i) instanceof RoundTagView) {
                tag = (RoundTagView) org.getChildAt(i);
            }
        }
        assertNotNull(tag);
        assertEquals("Partner", tag.getText().toString());

        // Tapping the organisation name is expected to start an activity whose data URI carries
        // the org's corpId as a query parameter.
        orgName.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("ding5501", opened.getData().getQueryParameter("corpId"));
    }

    @Test
    public void colleagueCardShowsTheirStatus() {
        UserEngine.getInstance().setCurrentUid(990_200L);
        UserProfileExtensionObject profile = colleague(990_201L, 5701L);
        // personStatus holds one entry, and its status text is expected verbatim in
        // v_person_status.
        PersonStatusObject status = new PersonStatusObject();
        status.status = "On leave";
        profile.personStatus = Collections.singletonList(status);
        UserEngine.getInstance().saveProfile(profile, 990_201L);

        TextView shown = openProfileOf(990_201L).findViewById(R.id.v_person_status);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("On leave", shown.getText().toString());
    }

    @Test
    public void ownCardWithoutStatusPromptsToSetOneAndOpensTheEditor() {
        // Registering an account and making its uid current turns this into the user's own card.
        // Because no status is saved, v_person_status shows the dt_ownness_input prompt instead of
        // a status.
        LoginRpcClient.Account account = LoginRpcClient.getInstance().register("+86-13600000077", "password77", "Quinn");
        UserEngine.getInstance().setCurrentUid(account.uid);

        UserProfileActivity page = openProfileOf(account.uid);

        assertEquals("Quinn", ((TextView) page.findViewById(R.id.tv_biz_card_nick)).getText().toString());
        TextView status = page.findViewById(R.id.v_person_status);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(page.getString(R.string.dt_ownness_input), status.getText().toString());
        // The tap's effect is posted, hence the idle before reading the started intent. The editor
        // is recognised only by its data string ending in status_editor.html.
        status.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(page).getNextStartedActivity();
        assertTrue(editor.getDataString().endsWith("status_editor.html"));
    }

    @Test
    public void interconnectedUserShowsThePartnerOrganisationWithoutLinkAndItsBadge() {
        UserEngine.getInstance().setCurrentUid(990_100L);
        UserEngine.getInstance().saveProfile(colleague(990_101L, 5601L), 990_101L);
        // The interconnect entry for the profile's uid supplies the org name shown in place of the
        // profile's own org name. Its second argument matches the key given to putConfig below,
        // and that config's getName text is expected as the badge label.
        InterconnectManager.getInstance().put(990_101L, new InterconnectExtensionModel("Partner Co", "partner.example"));
        // Only getName is asserted on. A null getIcon must still leave the badge container
        // visible.
        InterconnectManager.getInstance().putConfig("partner.example", new IInterconnectConfig() {
            public String getColor() {
                return "#FF3366";
            }

            public String getIcon() {
                return null;
            }

            public String getName() {
                return "Linked";
            }
        });

        UserProfileActivity page = openProfileOf(990_101L);

        TextView orgName = page.findViewById(R.id.tv_org_name);
        assertEquals("Partner Co", orgName.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_profile_org_interconnect_logo).getVisibility());
        assertEquals("Linked", ((TextView) page.findViewById(R.id.tv_profile_org_interconnect_logo)).getText().toString());
        // Unlike the colleague card, tapping the interconnected org name must start nothing, so
        // getNextStartedActivity returns null.
        orgName.performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
