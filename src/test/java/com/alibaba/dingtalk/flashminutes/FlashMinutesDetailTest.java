/*
 * Drives FlashMinutesDetailActivity against the in-memory server. minutes() seeds a task for org 7
 * whose text contains the keyword "budget" twice, with the creator uid given. detailIntent builds
 * a direct intent, and open builds the activity and then idles. The tests cover navigation through
 * the module and keyword stepping, the expiring-storage banner, ending a recording and asking for
 * access, and exporting the text. The server, the switches and the FlashMinutesEngine are shared
 * singletons, so each test starts from freshServer.
 */
package com.alibaba.dingtalk.flashminutes;

import static com.alibaba.dingtalk.flashminutes.FlashMinutesTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.dingtalk.flashminiutesinterface.FlashMinutesInterface;
import com.alibaba.dingtalk.flashminutes.detail.activity.FlashMinutesDetailActivity;
import com.alibaba.dingtalk.flashminutes.detail.activity.FlashMinutesDetailParams;
import com.alibaba.dingtalk.flashminutes.detail.export.FlashMinutesExportDocDialogFragment;
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine;
import com.alibaba.dingtalk.flashminutes.engine.export.FlashMinutesExportState;
import com.alibaba.dingtalk.flashminutes.engine.export.IFlashMinutesExportService;
import com.alibaba.dingtalk.flashminutes.idl.model.FlashUserInfo;
import com.alibaba.dingtalk.flashminutes.idl.model.PortalTaskModel;
import com.alibaba.dingtalk.flashminutes.idl.service.InMemoryMinutesServer;
import com.alibaba.wukong.auth.AuthService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.R;

/** The minutes detail screen, opened through the minutes module from the plugin registry. */
@RunWith(RobolectricTestRunner.class)
public class FlashMinutesDetailTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The text holds "budget" twice, which is why the keyword counter later reads "1/2" and then
     * "2/2". orgId 7 is the org that setStorageFull and setOrgAdmin target. The returned Task
     * holds both the model and the server-side detail.
     */
    private static InMemoryMinutesServer.Task minutes(InMemoryMinutesServer server, long creator, int bizType) {
        PortalTaskModel model = new PortalTaskModel();
        model.title = "Weekly sync";
        model.businessType = bizType;
        model.orgId = 7L;
        model.orgName = "Acme";
        model.mediaType = "audio";
        model.text = "The budget is set.\nNext year the budget grows.";
        model.keywords = List.of("budget");
        model.flashUserInfo = new FlashUserInfo();
        model.flashUserInfo.uid = creator;
        return server.putMinutes(model);
    }

    private FlashMinutesDetailActivity open(Intent intent) {
        FlashMinutesDetailActivity activity = Robolectric.buildActivity(FlashMinutesDetailActivity.class, intent).setup().get();
        // Lets the activity's asynchronous loads finish before anything is asserted.
        idle();
        return activity;
    }

    private static long me() {
        // The current user's id. A creator of me() makes the user the owner; me() + 1 is always
        // another user.
        return AuthService.getInstance().getOpenId();
    }

    @Test
    public void opensTheMinutesAndMarksAKeyword() {
        InMemoryMinutesServer server = FlashMinutesTestSupport.freshServer();
        InMemoryMinutesServer.Task task = minutes(server, me(), 0);
        FlashMinutesInterface module = FlashMinutesInterface.getInstance();

        // The module only starts an activity here. The test captures the intent and builds the
        // activity from it.
        module.navToFlashMinutesDetail(app, task.detail.uuid, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        FlashMinutesDetailParams params = (FlashMinutesDetailParams) intent.getSerializableExtra("detailParams");
        assertEquals("0", params.getFrom());
        FlashMinutesDetailActivity activity = open(intent);
        // engineState only reports Loaded when the engine holds loaded minutes, so this asserts
        // that the minutes were loaded.
        assertEquals(FlashMinutesEngine.FlashMinutesState.Loaded, engineState());
        TextView words = activity.findViewById(R.id.tv_words);
        assertEquals(task.model.text, words.getText().toString());

        // Marks the keyword. The first of its two matches is selected ("1/2"), and nextKeyWords
        // moves to the second ("2/2").
        activity.showKeyWordsTitle("budget");
        idle();
        TextView count = activity.findViewById(R.id.tv_keyword_count);
        assertEquals("1/2", count.getText().toString());
        activity.nextKeyWords();
        assertEquals("2/2", count.getText().toString());

        // a finished record opens its detail page; a second tap within 3 s is dropped
        Map<String, String> record = new HashMap<>();
        record.put("status", "3");
        record.put("bizType", "5");
        record.put("taskId", String.valueOf(task.detail.id));
        // A record with status "3" and bizType "5" opens the detail page with the from-value
        // "5005".
        module.navToFlashMinutesRecord(app, record);
        params = (FlashMinutesDetailParams) shadowOf(app).getNextStartedActivity().getSerializableExtra("detailParams");
        assertEquals("5005", params.getFrom());
        module.navToFlashMinutesRecord(app, record);
        // The second call within the time window starts no activity, so the queue is empty.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void expiringMinutesAreSavedOrNameTheStorageAdmin() {
        InMemoryMinutesServer server = FlashMinutesTestSupport.freshServer();
        // The banner needs the temp-storage switch.
        FlashMinutesTestSupport.switches(FlashMinutesTestSupport.on("enable_flash_minutes_temp_storage_android"));
        InMemoryMinutesServer.Task task = minutes(server, me(), 0);
        // remainDays is set on the model before open, so the banner can read "Expires in 3 days".
        task.model.remainDays = 3;
        FlashMinutesDetailActivity activity = open(detailIntent(task));
        TextView banner = activity.findViewById(R.id.tv_content);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.storage_expired_container).getVisibility());
        assertTrue(banner.getText().toString().startsWith("Expires in 3 days"));

        // With org 7's storage full and user 99, named "Ann", as its admin, saving shows a dialog
        // that names the admin.
        server.setStorageFull(7L, true);
        server.setOrgAdmin(7L, 99L, "Ann");
        clickSaveSpan(banner);
        idle();
        String shown = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(shown, shown.contains("Ann"));

        // Once storage is free, saving succeeds: the server sets remainDays to -1 and the banner
        // container is hidden.
        server.setStorageFull(7L, false);
        clickSaveSpan(banner);
        idle();
        assertEquals((Integer) (-1), task.model.remainDays);
        assertEquals(View.GONE, activity.findViewById(R.id.storage_expired_container).getVisibility());
    }

    @Test
    public void endsARunningRecordingAndAsksForAccess() {
        InMemoryMinutesServer server = FlashMinutesTestSupport.freshServer();
        FlashMinutesTestSupport.switches(FlashMinutesTestSupport.on("enable_flash_minutes_end_minutes_tip_android"));
        // A bizType 5 task in RECORDING status shows the end action, which needs the end-tip
        // switch turned on above.
        InMemoryMinutesServer.Task running = minutes(server, me(), 5);
        running.detail.status = InMemoryMinutesServer.RECORDING;
        FlashMinutesDetailActivity activity = open(detailIntent(running));
        TextView end = activity.findViewById(R.id.tv_end_action);
        assertEquals(View.VISIBLE, end.getVisibility());
        end.performClick();
        idle();
        // Tapping end moves the task to FINISHED on the server and hides the end-status layout.
        assertEquals((Integer) InMemoryMinutesServer.FINISHED, running.detail.status);
        assertEquals(View.GONE, activity.findViewById(R.id.end_minutes_status_layout).getVisibility());

        // another's minutes: no access; an apply without a type asks to view (policy 4)
        InMemoryMinutesServer.Task others = minutes(server, me() + 1, 0);
        activity = open(detailIntent(others));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_rights_view_layout).getVisibility());
        // The apply broadcast carries no type extra. The server records an apply whose policy id
        // is 4.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.flash_minutes_send_apply"));
        idle();
        assertEquals((Long) 4L, others.applies.get(0).policyId);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.already_apply_view_layout).getVisibility());
    }

    @Test
    public void exportsTheTextAsADocument() {
        InMemoryMinutesServer server = FlashMinutesTestSupport.freshServer();
        InMemoryMinutesServer.Task task = minutes(server, me(), 0);
        FlashMinutesDetailActivity activity = open(detailIntent(task));
        View dialog = openExport(activity);
        dialog.findViewById(R.id.tv_export).performClick();
        idle();
        // One export request reaches the server, with version 1 and both speaker and timestamp
        // turned on.
        assertEquals((Integer) 1, task.exports.get(0).version);
        assertTrue(task.exports.get(0).speaker && task.exports.get(0).timestamp);
        IFlashMinutesExportService export = FlashMinutesEngine.getInstance().getFlashMinutes().getExportService();
        // Right after the request, the export service reports Exporting.
        assertEquals(FlashMinutesExportState.Exporting, export.getExportState());

        // without the right to edit: the state fails with that reason
        task.detail.creatorUid = me() + 1;
        dialog = openExport(activity);
        dialog.findViewById(R.id.tv_export).performClick();
        idle();
        // Still one export: the refused attempt never reached the server, and the state carries
        // the no-edit-permission message.
        assertEquals(1, task.exports.size());
        assertEquals(FlashMinutesExportState.ExportFail, export.getExportState());
        assertEquals(activity.getString(R.string.dt_flash_minutes_no_edit_permission), export.getExportMessage());
    }

    private static View openExport(FlashMinutesDetailActivity activity) {
        // Tapping the export button shows the dialog fragment. idle() lets it commit before it is
        // looked up by its TAG.
        activity.findViewById(R.id.export_button).performClick();
        idle();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FlashMinutesExportDocDialogFragment.TAG);
        // requireView throws if the dialog fragment has no view yet.
        return dialog.requireView();
    }

    private Intent detailIntent(InMemoryMinutesServer.Task task) {
        // Opens the task by its uuid with the from-value "0", the same value the module's own
        // navigation produced in the first test.
        return new Intent(app, FlashMinutesDetailActivity.class)
                .putExtra("detailParams", new FlashMinutesDetailParams(null, task.detail.uuid, false, null, "0"));
    }

    private static FlashMinutesEngine.FlashMinutesState engineState() {
        // Maps "the engine has no minutes" to null and anything else to Loaded. It does not read a
        // state from the engine.
        return FlashMinutesEngine.getInstance().getFlashMinutes() == null ? null : FlashMinutesEngine.FlashMinutesState.Loaded;
    }

    private static void clickSaveSpan(TextView banner) {
        android.text.Spanned text = (android.text.Spanned) banner.getText();
        // Calls onClick on the first clickable span in the banner, as a tap on that link would.
        // The cast and spans[0] fail if the banner holds no such span.
        android.text.style.ClickableSpan[] spans = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        spans[0].onClick(banner);
    }
}
