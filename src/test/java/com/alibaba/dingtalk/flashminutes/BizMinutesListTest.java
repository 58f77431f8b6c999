package com.alibaba.dingtalk.flashminutes;

import static com.alibaba.dingtalk.flashminutes.FlashMinutesTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dingtalk.flashminutes.idl.model.CreateFlashMinutesRequest;
import com.alibaba.dingtalk.flashminutes.idl.model.FlashTaskDetailV2;
import com.alibaba.dingtalk.flashminutes.idl.service.InMemoryMinutesServer;
import com.alibaba.dingtalk.flashminutes.list.local.adapter.OfflineFlashMinutesDocListAdapter;
import com.alibaba.dingtalk.flashminutes.list.local.offline.OfflineFlashMinutesBaseListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A business order's minutes list: the server's tasks of that order, and which of them open. */
@RunWith(RobolectricTestRunner.class)
public class BizMinutesListTest {

    /** The business bottom sheet that shows the list. */
    public static class Sheet extends OfflineFlashMinutesBaseListFragment {
        boolean empty;

        @Override
        public void showListView(List<? extends FlashTaskDetailV2> details) {
            setupListView(details);
        }

        @Override
        public void showEmptyView() {
            empty = true;
        }
    }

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
    public void listsTheOrdersMinutesAndOpensOnlyIdleOnes() {
        InMemoryMinutesServer server = FlashMinutesTestSupport.freshServer();
        FlashMinutesTestSupport.switches(FlashMinutesTestSupport.on("enable_flash_minutes_upload_list_android"));
        create(server, "o1", 5);
        create(server, "o1", 1);
        create(server, "o2", 5);
        Application app = RuntimeEnvironment.getApplication();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Sheet sheet = new Sheet();
        Bundle args = new Bundle();
        args.putString("bizType", "7");
        args.putString("bizOrder", "o1");
        sheet.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sheet).commitNow();
        idle();

        RecyclerView list = sheet.getRecyclerView();
        assertTrue(!sheet.empty);
        assertTrue(list.getAdapter() instanceof OfflineFlashMinutesDocListAdapter);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        // recorded on another client: the tap is ignored
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }
}
