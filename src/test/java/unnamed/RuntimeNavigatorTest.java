/*
 * Sends links through RuntimeNavigator.open in a bundle under "url" and checks which activity
 * starts and with which extras. The tests cover mini-app hosts and fallbacks, org choice for app
 * links without a corp, the corpId placeholder, chat links and page links. Starts are polled by
 * idling the main looper and sleeping in turn, since an intent can appear only after later work.
 * Each test builds its own activity. The org test also saves a two-org profile for the current uid
 * in UserEngine, and the picker and placeholder steps rely on it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import dingtalk.alipay.mobile.nebulacore.ui.H5Activity;

/** The central router: how each kind of link opens. */
@RunWith(RobolectricTestRunner.class)
public class RuntimeNavigatorTest {

    /**
     * Returns the first started intent, or null after 250 rounds of idling plus a 20 ms sleep,
     * about five seconds. getNextStartedActivity removes the intent it returns, so each call sees
     * only starts made after the previous one.
     */
    private static Intent open(Activity activity, String url) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        RuntimeNavigator.open(activity, bundle);
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadow.getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void miniAppLinksStartAHostOrFallBackByTypeAndVersion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String base = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=77&page=index"
                + "&fallbackUrl=https%3A%2F%2Fa.example%2Ffallback";

        // packageType 1 starts MiniappActivity1 with the appId extra 77.
        Intent started = open(activity, base + "&packageType=1");
        assertEquals(MiniappActivity1.class.getName(), started.getComponent().getClassName());
        assertEquals("77", started.getStringExtra("appId"));

        // Adding ddVersion 999.0.0 turns the same link into an H5Activity start carrying the
        // decoded fallback url.
        Intent newer = open(activity, base + "&packageType=1&ddVersion=999.0.0");
        assertEquals(H5Activity.class.getName(), newer.getComponent().getClassName());
        assertEquals("https://a.example/fallback", newer.getStringExtra("url"));

        // With no packageType the fallback url opens too. packageType 2 starts nothing within the
        // polling window.
        assertEquals("https://a.example/fallback", open(activity, base).getStringExtra("url"));
        assertNull(open(activity, base + "&packageType=2"));
    }

    /**
     * orgId is set on both the employee and its detail. corpId is "corp" plus the id, so org 22
     * gives corp22 in the placeholder step.
     */
    private static OrgEmployeeExtensionObject employee(long orgId, String name) {
        OrgEmployeeExtensionObject employee = new OrgEmployeeExtensionObject();
        employee.orgId = orgId;
        employee.orgDetail = new OrgInfoObject();
        employee.orgDetail.orgId = orgId;
        employee.orgDetail.orgName = name;
        employee.orgDetail.corpId = "corp" + orgId;
        return employee;
    }

    @Test
    public void appLinksAskWhichOrgWithoutACorpAndTakeTheCurrentOrgsCorpId() throws Exception {
        UserProfileExtensionObject profile = new UserProfileExtensionObject();
        profile.uid = 8101L;
        profile.orgEmployees = Arrays.asList(employee(21L, "Alpha"), employee(22L, "Beta"));
        // The profile is saved under the uid made current, 8101, so the current user holds Alpha
        // (21) and Beta (22).
        UserEngine.getInstance().setCurrentUid(8101L);
        UserEngine.getInstance().saveUserProfile(profile, 8101L);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // An h5 app link with no corp: the user picks one of their orgs, which becomes the current one.
        String noCorp = "https://applink.dingtalk.com/page/h5_app_open?appId=5&appType=1";
        Bundle bundle = new Bundle();
        bundle.putString("url", noCorp);
        RuntimeNavigator.open(activity, bundle);
        // Polls up to 250 times, 20 ms apart, until the latest dialog is an AlertDialog, the org
        // picker.
        for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView orgs = picker.getListView();
        // The picker lists org names in profile order.
        assertEquals(2, orgs.getAdapter().getCount());
        assertEquals("Alpha", orgs.getAdapter().getItem(0));
        assertEquals("Beta", orgs.getAdapter().getItem(1));
        // Row 1 is Beta; choosing it and pressing the positive button confirms that org.
        orgs.performItemClick(null, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Beta holds no app 5, so the link's fallback (the link itself) opens.
        Intent fallback = null;
        // The fallback start is polled inline with the same 250 by 20 ms limit as open.
        for (int i = 0; i < 250 && fallback == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            fallback = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        // The url extra is the link itself, exactly as sent, and the test expects 22 back from
        // OAInterface for this activity.
        assertEquals(noCorp, fallback.getStringExtra("url"));
        assertEquals(22L, OAInterface.getInstance().a(activity));

        // The placeholder of a link is filled with the current org's corpId.
        Intent opened = open(activity, "https://applink.dingtalk.com/page/h5_app_open?appId=5&appType=2"
                + "&fallbackUrl=https%3A%2F%2Fa.example%2Fapp%3Fcorp%3D$CORPID$");
        assertEquals("https://a.example/app?corp=corp22", opened.getStringExtra("url"));
    }

    @Test
    public void aLinkToTheChatPageOpensThatChat() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // cid is percent-encoded, so 1%3A22 arrives in the conversation_id extra as 1:22.
        Intent started = open(activity, "rimet://page/chat?cid=1%3A22&to_page=to_chat");
        assertEquals(ChatMsgActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1:22", started.getStringExtra("conversation_id"));
    }

    @Test
    public void appLinkOpensTheHomeUrlOfItsPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The target url rides encoded in the link's url parameter, and the started intent carries
        // it decoded.
        Intent started = open(activity, "https://applink.dingtalk.com/page/link?url=https%3A%2F%2Fa.example%2Fhome");
        assertNotNull(started);
        assertEquals("https://a.example/home", started.getStringExtra("url"));
    }
}
