/*
 * Opens the live settings page the way the create page would, for a LiveInfoObject whose
 * unifyLiveType is 1, using the intent LiveNavigator started for a result. switchOf finds a row by
 * id and returns its first CompoundButton child, failing the test if there is none. The test turns
 * comments off with a real click and checks that the sync switch follows. It then finishes the
 * page and inspects the LiveInfoObject in the result intent.
 */
package unnamed;

import static com.alibaba.android.dingtalk.live.LiveTestSupport.launchLiveModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.alibaba.android.dingtalk.live.ui.create.CreateLiveInfo;
import com.alibaba.android.dingtalk.live.ui.setting.LiveSettingActivity;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A live of the uniform kind gets the uniform settings page; its switches write into the live info handed back. */
@RunWith(RobolectricTestRunner.class)
public class UniformLiveSettingTest {

    private static CompoundButton switchOf(Activity page, int id) {
        ViewGroup row = page.findViewById(id);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof CompoundButton) {
                return (CompoundButton) row.getChildAt(i);
            }
        }
        throw new AssertionError("no switch");
    }

    @Test
    public void commentsOffAlsoTurnSyncOffAndTheLiveInfoGoesBack() {
        launchLiveModule();
        LiveInfoObject liveInfo = new LiveInfoObject();
        liveInfo.unifyLiveType = 1;
        // A plain Activity acts as the caller, so Robolectric records the intent started for a
        // result from its shadow.
        Activity createPage = Robolectric.buildActivity(Activity.class).setup().get();
        LiveNavigator.openCreateLiveSetting(createPage, "create", liveInfo, new CreateLiveInfo(), 7);
        LiveSettingActivity page = Robolectric.buildActivity(LiveSettingActivity.class,
                shadowOf(createPage).getNextStartedActivityForResult().intent).setup().get();

        // The group live setting row is hidden for this kind of live.
        assertEquals(View.GONE, page.findViewById(R.id.layout_group_live_setting).getVisibility());
        CompoundButton comment = switchOf(page, R.id.view_comment_setting);
        CompoundButton sync = switchOf(page, R.id.view_comment_sync_setting);
        assertTrue(comment.isChecked());
        assertTrue(sync.isChecked());

        comment.performClick();
        assertFalse(sync.isChecked());
        // while comments are off, sync stays off and its choice is kept
        sync.performClick();
        assertFalse(sync.isChecked());

        page.finish();
        LiveInfoObject result = (LiveInfoObject) shadowOf(page).getResultIntent().getSerializableExtra("intent_extra_live_info");
        // The result has comments disabled but sync not disabled, because the sync click made
        // while comments were off did not change the stored choice.
        assertTrue(result.liveInteractionSetting.disableComment);
        assertFalse(result.liveInteractionSetting.disableSyncGroupMsg);
    }
}
