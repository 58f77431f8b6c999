/*
 * Checks that calendar actions on an event backed by a DING change that DING in the in-memory DING
 * service found through ServiceLocator. One test logs in as user 63 and sends a DING with that
 * user unread. It then accepts, declines one occurrence through a scope dialog, cancels through
 * the repeat-scope listener and opens the detail page. Each step reads back the DingModel that was
 * sent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.calendar.data.object.InstanceShowObject;
import com.alibaba.android.ding.base.objects.idl.DingModel;
import com.alibaba.android.ding.data.idl.service.IDLDingService;
import com.alibaba.android.ding.data.idl.service.InMemoryDingService;
import com.alibaba.android.ding.impl.DingDetailActivity;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.ImTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

/** The calendar's DING calls, answered by the DING server through the DING module. */
@RunWith(RobolectricTestRunner.class)
public class CalendarDingTest {

    /**
     * Collects what every listener heard: "ok" for each success and the error code for each
     * failure, across all calls of the test.
     */
    private final StringBuilder heard = new StringBuilder();

    @Test
    public void aDingEventIsAcceptedThenDeclinedForOneOccurrenceThenCancelledAndItsPageShowsIt() {
        // User 63 must be the one logged in, since the receiver status checked below is keyed by
        // 63.
        ImTestSupport.login(63);
        DingModel ding = new DingModel();
        ding.senderUid = 8;
        ding.content = "Weekly sync";
        ding.eventId = 5001;
        ding.receiverStatus = new HashMap<>();
        ding.receiverStatus.put(63L, DingModel.UNREAD);
        // The id returned by send later becomes the instance's bizId, which is how the cancel step
        // reaches this DING.
        long id = ((InMemoryDingService) ServiceLocator.getService(IDLDingService.class)).send(ding);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View view = activity.getWindow().getDecorView();
        CalendarEventParams params = new CalendarEventParams();

        // a single event is answered under its event id
        CalendarEventActions.acceptInvitation(activity, view, params, 5001, false, false, false, true, listener());
        // Runs what the accept posted to the main looper before the status is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DingModel.ACCEPTED, (int) ding.receiverStatus.get(63L));

        // one occurrence of a series: the DING is found by its event first
        CalendarEventActions.rejectInvitation(activity, view, params, 5001, false, true, false, true, listener());
        // Declining one occurrence opens a list dialog, and the reply is sent only after item 0 is
        // clicked.
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DingModel.REJECTED, (int) ding.receiverStatus.get(63L));
        // Two "ok"s: one from the accept and one from this decline, each written by its own
        // listener into the same builder.
        assertEquals("okok", heard.toString());

        // cancelling a single event the user does not own (no page opens this choice yet) cancels its DING
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "detail").commitNow();
        InstanceShowObject instance = new InstanceShowObject();
        instance.bizId = String.valueOf(id);
        new RepeatScopeClickListener(false, instance, fragment).onClick(null, 0);
        assertTrue(ding.cancelled);

        // navToDetail only starts an activity, so the started intent is fed to a real
        // DingDetailActivity to read its views.
        instance.navToDetail(activity);
        DingDetailActivity page = Robolectric.buildActivity(DingDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Weekly sync", page.contentView.getText().toString());
        assertEquals(activity.getString(R.string.ding_state_cancelled), page.stateView.getText().toString());
    }

    private ApiEventListener<Void> listener() {
        return new ApiEventListener<Void>() {
            @Override
            public void onDataReceived(Void data) {
                heard.append("ok");
            }

            @Override
            public void onException(String code, String reason) {
                heard.append(code);
            }
        };
    }
}
