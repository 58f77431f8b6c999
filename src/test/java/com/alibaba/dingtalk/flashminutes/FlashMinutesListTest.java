/*
 * Opens FlashMinutesListActivity through navToFlashMinutesList and checks the two pages of its
 * ViewPager, "mine" and "shared with me", against tasks put on the in-memory server. minutes()
 * builds models with a fixed duration, and rows() reads each laid-out row as its title and
 * duration text. The first test deletes a task from the more menu and checks that the broadcast
 * reloads the list. The second test checks how the "import live" menu entry reacts to the no-org
 * limit and related switches.
 */
package com.alibaba.dingtalk.flashminutes;

import static com.alibaba.dingtalk.flashminutes.FlashMinutesTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.dingtalk.flashminiutesinterface.FlashMinutesInterface;
import com.alibaba.dingtalk.flashminutes.idl.model.PortalTaskModel;
import com.alibaba.dingtalk.flashminutes.idl.service.InMemoryMinutesServer;
import com.alibaba.dingtalk.flashminutes.list.FlashMinutesListActivity;
import com.alibaba.dingtalk.flashminutes.list.h5.livelist.FlashMinutesSelectLiveListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Map;
import java.util.List;

import unnamed.R;

/** The minutes page's lists "mine" and "shared with me", filled from the minutes server. */
@RunWith(RobolectricTestRunner.class)
public class FlashMinutesListTest {

    /**
     * Every model lasts 65,000 ms, which each row shows as "01:05".
     */
    private static PortalTaskModel minutes(String title, Integer remainDays) {
        PortalTaskModel model = new PortalTaskModel();
        model.title = title;
        model.remainDays = remainDays;
        model.duration = 65_000L;
        return model;
    }

    /**
     * Reads only child views that are attached, so the list must be measured and laid out first.
     * The titles come back in display order.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            titles.add(((TextView) row.findViewById(R.id.flash_minutes_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_duration)).getText());
        }
        return titles;
    }

    @Test
    public void listsShowOwnAndSharedMinutesAndDeleteReloads() {
        InMemoryMinutesServer server = FlashMinutesTestSupport.freshServer();
        // "weekly" has 0 days left, "review" 5, and the shared task -1.
        server.putMinutes(minutes("weekly", 0));
        InMemoryMinutesServer.Task review = server.putMinutes(minutes("review", 5));
        InMemoryMinutesServer.Task shared = server.putMinutes(minutes("from a colleague", -1));
        // The task's creator is not the current user, and the current user is added as a reader,
        // so the task belongs only on the shared page.
        shared.detail.creatorUid = -42L;
        shared.readers.add(com.alibaba.wukong.auth.AuthService.getInstance().getOpenId());

        Application app = RuntimeEnvironment.getApplication();
        FlashMinutesInterface.getInstance().navToFlashMinutesList(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        FlashMinutesListActivity activity =
                Robolectric.buildActivity(FlashMinutesListActivity.class, intent).setup().get();
        idle();

        ViewPager pager = activity.findViewById(R.id.flash_minutes_list_pager);
        // Page 0 of the pager holds the "mine" list.
        RecyclerView mine = pager.getChildAt(0).findViewById(R.id.recycler_view);
        // Exact measure specs give the list a real size, so that layout binds its rows.
        mine.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        mine.layout(0, 0, 1080, 1920);
        // "review" is listed above "weekly", and the shared task does not appear here.
        assertEquals(List.of("review 01:05", "weekly 01:05"), rows(mine));

        // more menu of "review" -> delete in the action sheet -> confirm: deleted on the server,
        // and the delete broadcast, naming the minutes, reloads the list
        List<Intent> deleted = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                deleted.add(intent);
            }
        }, new IntentFilter("com.flash.minutes.detail.delete"));
        // Opens the more menu of the first row, "review".
        mine.getChildAt(0).findViewById(R.id.more_menu).performClick();
        idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("DtBottomSheetDialogFragment");
        // The sheet's items sit in the first child of the dialog's content view. Index 1 is the
        // delete entry.
        ViewGroup items = (ViewGroup) ((ViewGroup) sheet.getDialog().findViewById(android.R.id.content)).getChildAt(0);
        items.getChildAt(1).performClick();
        idle();
        // Confirms the delete in the alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Three tasks minus the deleted one leaves two on the server.
        assertEquals(2, server.getTasks().size());
        assertEquals(1, deleted.size());
        assertEquals(String.valueOf(review.detail.taskId), deleted.get(0).getStringExtra("taskId"));
        // Laid out again so the children reflect the list that the broadcast reloaded.
        mine.layout(0, 0, 1080, 1920);
        assertEquals(List.of("weekly 01:05"), rows(mine));

        // Switches to the shared page. idle() lets that page load.
        pager.setCurrentItem(1);
        idle();
        RecyclerView sharedList = pager.getChildAt(1).findViewById(R.id.recycler_view);
        sharedList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        sharedList.layout(0, 0, 1080, 1920);
        assertEquals(List.of("from a colleague 01:05"), rows(sharedList));
    }

    @Test
    public void importLiveIsRefusedWithoutAnOrgUnlessTheLimitIsOff() {
        // Only the reset is wanted; the returned server is not used.
        FlashMinutesTestSupport.freshServer();
        Application app = RuntimeEnvironment.getApplication();
        FlashMinutesInterface.getInstance().navToFlashMinutesList(app);
        FlashMinutesListActivity activity = Robolectric.buildActivity(FlashMinutesListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();

        // the user has no org and the no-org limit is on by default: the "disabled" dialog
        importLive(activity);
        // Without an org, the "disabled" alert fragment is shown and nothing is started.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DtAlertDialogFragment"));
        assertNull(shadowOf(app).getNextStartedActivity());

        FlashMinutesTestSupport.switches(Map.of("enable_limit_no_org_live_convert_android", false));
        importLive(activity);
        // With the limit off, the activity starts the live picker. It is read from the activity's
        // shadow because the activity itself calls startActivity.
        assertEquals(FlashMinutesSelectLiveListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // with org switching and the Flutter picker on, the user without an org still gets the picker
        FlashMinutesTestSupport.switches(Map.of("enable_limit_no_org_live_convert_android", false,
                "enable_org_switch_unit_android", true, "enable_dutter_live_list_android", true));
        importLive(activity);
        // With org switching and the Flutter picker also on, some activity is still started for
        // the user without an org.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    /** "more" in the title bar, then "import live" in its menu. */
    private static void importLive(FlashMinutesListActivity activity) {
        // The more button opens a popup window, which the test reads from the application's
        // shadow.
        activity.findViewById(R.id.more_button).performClick();
        idle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(android.R.id.list);
        // Depending on the layout, the ListView is either inside the popup's content, under
        // android.R.id.list, or is that content itself.
        if (menu == null) {
            menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        }
        // Position 0 is "import live". The view argument is null and the id is 0, because the
        // click is only dispatched by position.
        menu.performItemClick(null, 0, 0);
        idle();
    }
}
