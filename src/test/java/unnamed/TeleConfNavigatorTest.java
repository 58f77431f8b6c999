package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The navigator joins a meeting by its id and starts the meeting screen; the meeting already in session is resumed. */
@RunWith(RobolectricTestRunner.class)
public class TeleConfNavigatorTest {

    @Test
    public void aMeetingIdJoinsAndOpensTheScreenAndTheSameIdResumes() {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("host");
        AlirtcConfSession host = new AlirtcConfSession(app);
        host.makeCall(new CreateConfRequest(ConfType.VideoConf), new ConfTestEngine.Result());
        ConfTestEngine.idle();

        ConfTestEngine.signIn("guest");
        TeleConfNavigator.getInstance().navToJoinConfById(app, host.getConfId());
        ConfTestEngine.idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        IConfSession joined = ConfEngine.getInstance().getCurrentSession();
        assertEquals(host.getConfId(), joined.getConfId());
        assertEquals(TeleVideoConfActivity.class.getName(), started.getComponent().getClassName());

        TeleConfNavigator.getInstance().navToJoinConfById(app, host.getConfId());
        ConfTestEngine.idle();
        assertEquals(TeleVideoConfActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertSame(joined, ConfEngine.getInstance().getCurrentSession());
    }
}
