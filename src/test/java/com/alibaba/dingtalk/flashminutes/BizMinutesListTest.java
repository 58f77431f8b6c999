/*
 * Opens the offline minutes sheet for one business order through
 * FlashMinutesInterface.openMinutesList, against the in-memory server that freshServer resets.
 * create seeds tasks that carry a business order and a client type. open passes bizType "7", the
 * order and an editor role, waits for the callback to report success, then takes the list fragment
 * out of the sheet's child fragments. The first test checks that the rows are filtered by order
 * and that only one of the two rows starts an activity when tapped. The second test walks the
 * long-press menu's delete path and checks the broadcast it sends.
 */
package com.alibaba.dingtalk.flashminutes;

import static com.alibaba.dingtalk.flashminutes.FlashMinutesTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkui.activity.BaseUIActivity;
import com.alibaba.dingtalk.flashminiutesinterface.FlashMinutesInterface;
import com.alibaba.dingtalk.flashminutes.idl.model.CreateFlashMinutesRequest;
import com.alibaba.dingtalk.flashminutes.idl.service.InMemoryMinutesServer;
import com.alibaba.dingtalk.flashminutes.list.local.adapter.OfflineFlashMinutesDocListAdapter;
import com.alibaba.dingtalk.flashminutes.list.local.offline.OfflineFlashMinutesBaseListFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** A business order's minutes list: the server's tasks of that order, and which of them open. */
@RunWith(RobolectricTestRunner.class)
public class BizMinutesListTest {

    /**
     * Seeds one task. Its title joins the order and the client type, so create(server, "o1", 5)
     * gives the title "o1-5". The callback is null, so the call's result is not looked at.
     */
    private static void create(InMemoryMinutesServer server, String order, int clientType) {
        CreateFlashMinutesRequest request = new CreateFlashMinutesRequest();
        // the server knows the doc type 7 as 2
        request.businessType = 2;
        request.businessOrder = order;
        request.clientType = clientType;
        request.title = order + "-" + clientType;
        server.createFlashMinutes(request, null);
    }

    @Test
    public void listsTheOrdersMinutesAndOpensOnlyIdleOnes() throws Exception {
        InMemoryMinutesServer server = FlashMinutesTestSupport.freshServer();
        // Turns on the upload-list switch before any sheet is opened.
        FlashMinutesTestSupport.switches(FlashMinutesTestSupport.on("enable_flash_minutes_upload_list_android"));
        // Two tasks belong to "o1" and one to "o2". The list for "o1" must show only the first
        // two.
        create(server, "o1", 5);
        create(server, "o1", 1);
        create(server, "o2", 5);
        Application app = RuntimeEnvironment.getApplication();

        BaseUIActivity activity = Robolectric.buildActivity(BaseUIActivity.class).setup().get();
        OfflineFlashMinutesBaseListFragment sheet = open(activity, "o1");
        RecyclerView list = sheet.getRecyclerView();
        assertTrue(list.getAdapter() instanceof OfflineFlashMinutesDocListAdapter);
        // Two rows: the "o2" task is filtered out by business order.
        assertEquals(2, list.getAdapter().getItemCount());
        // The RecyclerView must be measured and laid out to create and bind its rows. Without
        // this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        // recorded on another client: the tap is ignored
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity removes the entry it returns, so null here means the tap on row 1
        // started nothing. The next check then sees only what row 0 started.
        assertNull(shadowOf(app).getNextStartedActivity());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNotNull(shadowOf(app).getNextStartedActivity());

        // an order without minutes shows the list with no rows
        assertEquals(0, open(Robolectric.buildActivity(BaseUIActivity.class).setup().get(), "o3")
                .getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void deletingFromTheMoreMenuNamesTheDeletedMinutes() throws Exception {
        InMemoryMinutesServer server = FlashMinutesTestSupport.freshServer();
        create(server, "o1", 5);
        // The id of the only task is read before the delete, for comparison with the broadcast's
        // extra.
        Long taskId = server.getTasks().get(0).detail.taskId;
        List<Intent> deleted = new ArrayList<>();
        // The receiver is registered before the delete so the broadcast is not missed. It collects
        // every matching intent, which lets the test check that exactly one was sent.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                deleted.add(intent);
            }
        }, new IntentFilter("com.flash.minutes.detail.delete"));

        OfflineFlashMinutesBaseListFragment sheet = open(Robolectric.buildActivity(BaseUIActivity.class).setup().get(), "o1");
        RecyclerView list = sheet.getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // A long press opens the bottom-sheet menu. idle() lets its fragment transaction commit
        // before the lookup by tag.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        idle();
        DialogFragment menu = (DialogFragment) sheet.getFragmentManager().findFragmentByTag("DtBottomSheetDialogFragment");
        ((ViewGroup) ((ViewGroup) menu.getDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // Confirms the delete in the alert dialog that the menu item opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, deleted.size());
        // The task id travels as a String extra, so the expected value is converted with
        // String.valueOf.
        assertEquals(String.valueOf(taskId), deleted.get(0).getStringExtra("taskId"));
        assertEquals("o1", deleted.get(0).getStringExtra("bizOrder"));
    }

    /** Opens the order's sheet as the minutes page does, and gives the list inside it. */
    private static OfflineFlashMinutesBaseListFragment open(BaseUIActivity activity, String order) throws Exception {
        // A one-element array lets the lambda record the result, because a captured local variable
        // cannot be reassigned.
        boolean[] ok = new boolean[1];
        JSONObject data = new JSONObject().put("bizType", "7").put("bizOrder", order).put("userRole", "editor");
        FlashMinutesInterface.getInstance().openMinutesList(activity, data, result -> ok[0] = result.success);
        // The callback may run on the looper, so the test idles before reading ok.
        idle();
        assertTrue(ok[0]);
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("OfflineFlashMinutesListBottomDialogFragment");
        // The list fragment is taken as the first child fragment of the sheet found by tag. This
        // throws if the sheet is missing or has no children.
        return (OfflineFlashMinutesBaseListFragment) sheet.getChildFragmentManager().getFragments().get(0);
    }
}
