/*
 * Drives the mic status plugin through the current member's mute and unmute in a Robolectric
 * activity and checks the plugin's lazily built view. The plugin is taken from the plugin registry
 * and initialized against a bare tile. It is then given the session's own member by update and
 * resumed, and only after that is it expected to react to mic toggles. Each toggle is followed by
 * idling the main looper, because the mark is checked only after posted work has run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable;
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable;
import com.alibaba.android.teleconf.widget.AbstractTeleConfLazyView;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A member tile's mic mark, from the status plugin registry: it appears (a slashed mic) when the
 * member in the meeting mutes, and goes when the mic opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberStatusPluginTest {

    @Test
    public void micMarkFollowsTheMembersMic() {
        ConfTestEngine.init("1001");
        // The tiles listen to their member (the session does not pass member changes on).
        ConfTestEngine.GRAYS.put(SessionConfig.GrayKey.OPT_MEMBER_STATE_LISTENER.key(), "true");
        IConfSession session = ConfTestEngine.call("weekly");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout tile = new FrameLayout(activity);

        AbstractTeleConfLazyView mic = PluginManager.getInstance().getPlugin("dt_tele_conf_common_status_mic", AbstractTeleConfLazyView.class);
        // Initialization gets the activity and the session but no member; the member reaches the
        // plugin only through the update call below.
        mic.initialize(new AbstractTeleConfView.InitContext(activity, null, tile, null, session));
        ConfMember self = session.getSelf();
        DisplayUpdateParam param = new DisplayUpdateParam();
        param.confSession = session;
        param.setMember(self);
        ((IUpdatable) mic).update(param);
        ((ISuspendable) mic).resume(null);
        // The mic is opened first so the test starts from an open mic, and in that state the lazy
        // view has not been built yet, so getView returns null.
        session.toggleMic(true, ConfMember.StateCause.Self);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(self.isMicOpen());
        assertNull(mic.getView());

        session.toggleMic(false, ConfMember.StateCause.Self);
        shadowOf(Looper.getMainLooper()).idle();
        // Muting is what first produces the mark, so the view is fetched only now. The same
        // instance is checked after unmuting, which hides it with GONE rather than removing it.
        TextView mark = (TextView) mic.getView();
        assertEquals(View.VISIBLE, mark.getVisibility());
        // The text is compared with the string resource instead of a literal, so the check follows
        // whatever that resource holds.
        assertEquals(activity.getString(R.string.TL_mic2__off_24), mark.getText().toString());

        session.toggleMic(true, ConfMember.StateCause.Self);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, mark.getVisibility());
    }
}
