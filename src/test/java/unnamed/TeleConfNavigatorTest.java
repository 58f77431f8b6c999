/*
 * Drives TeleConfNavigator against ConfTestEngine: init and signIn switch the acting user by name,
 * and idle lets the engine's queued work finish. One user creates a meeting through
 * AlirtcConfSession, and another joins or creates through the navigator. Each case then checks the
 * next activity Robolectric recorded as started and the engine's current session. openClassroom
 * builds the started classroom page and waits for the meeting to run before it looks for the
 * running fragment.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.dingtalk.classroom.biz.page.running.ClassroomRunningFragment;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.ConfTestEngine;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.tele.mozi.activity.ClassRoomMainActivity;
import com.alibaba.android.teleconf.mozi.MeetingScreen;
import com.alibaba.android.teleconf.mozi.activity.CreateConfIntent;
import com.alibaba.android.teleconf.mozi.activity.JoinConfIntent;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The navigator joins a meeting by its id and starts the meeting screen; the meeting already in session is resumed.
 * A meeting whose extInfo names the classroom scene opens the classroom page.
 */
@RunWith(RobolectricTestRunner.class)
public class TeleConfNavigatorTest {

    /**
     * The host creates a video meeting so there is a real id to join. The guest then joins twice
     * by that id.
     */
    @Test
    public void aMeetingIdJoinsAndOpensTheScreenAndTheSameIdResumes() {
        Application app = RuntimeEnvironment.getApplication();
        ConfTestEngine.init("host");
        AlirtcConfSession host = new AlirtcConfSession(app);
        host.makeCall(new CreateConfRequest(ConfType.VideoConf), new ConfTestEngine.Result());
        // Lets the engine finish the call before the meeting id is read below.
        ConfTestEngine.idle();

        ConfTestEngine.signIn("guest");
        TeleConfNavigator.getInstance().navToJoinConfById(app, host.getConfId());
        ConfTestEngine.idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The session the guest is in after the join must carry the host's meeting id.
        IConfSession joined = ConfEngine.getInstance().getCurrentSession();
        assertEquals(host.getConfId(), joined.getConfId());
        assertEquals(TeleVideoConfActivity.class.getName(), started.getComponent().getClassName());

        // A second join by the same id while already in the meeting starts the screen again. The
        // current session stays the same object, so the join makes no new session.
        TeleConfNavigator.getInstance().navToJoinConfById(app, host.getConfId());
        ConfTestEngine.idle();
        assertEquals(TeleVideoConfActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertSame(joined, ConfEngine.getInstance().getCurrentSession());
    }

    @Test
    public void aClassroomMeetingOpensTheClassroomPageAndAnOrdinaryOneItsOwnScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any classroom page is built, because this test sets those pages up and
        // runs them.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
        ConfTestEngine.init("teacher");
        CreateConfRequest lesson = new CreateConfRequest(ConfType.VideoConf);
        lesson.setExtInfo("{\"bizScene\":\"classroom\"}");
        AlirtcConfSession teacher = new AlirtcConfSession(app);
        teacher.makeCall(lesson, new ConfTestEngine.Result());
        ConfTestEngine.idle();
        ConfTestEngine.signIn("pupil");
        JoinConfIntent join = new JoinConfIntent();
        join.extInfo = lesson.getExtInfo();
        join.needPreJoin = true;
        // No meeting has this id. The classroom page is still started, but it finishes itself once
        // set up, as the assertion below expects.
        join.confId = "no-such-class";
        TeleConfNavigator.getInstance().joinConf(app, join);
        ConfTestEngine.idle();
        assertTrue(Robolectric.buildActivity(ClassRoomMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().isFinishing());
        // Now the teacher's real id is used, with the same classroom extInfo and needPreJoin still
        // set.
        join.confId = teacher.getConfId();
        TeleConfNavigator.getInstance().joinConf(app, join);
        openClassroom(app);
        assertEquals(teacher.getConfId(), ConfEngine.getInstance().getCurrentSession().getConfId());
        // Resuming the meeting in session must lead back to the classroom page, not to the
        // ordinary meeting screen.
        TeleConfNavigator.resumeCurrentConf(app);
        openClassroom(app);

        // Acting as the teacher again, a classroom meeting is created with a title. The title must
        // reach both the session's subject and a view on the page.
        ConfTestEngine.init("teacher");
        CreateConfIntent create = new CreateConfIntent();
        create.confTitle = "Maths";
        create.extInfo = lesson.getExtInfo();
        TeleConfNavigator.getInstance().navToCreateConf(app, create);
        ClassRoomMainActivity page = openClassroom(app);
        assertEquals("Maths", ConfEngine.getInstance().getCurrentSession().getConfInfo().getSubject());
        assertNotNull(MeetingScreen.withText(page.getWindow().getDecorView(), "Maths"));
        TeleConfNavigator.resumeCurrentConf(app);
        openClassroom(app);

        // An ordinary create with no extInfo starts TeleVideoConfActivity at once, before any call
        // is made.
        ConfTestEngine.init("host");
        TeleConfNavigator.getInstance().navToCreateConf(app, new CreateConfIntent());
        assertEquals(TeleVideoConfActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // After the call named Weekly, resuming the meeting goes to the same ordinary screen.
        ConfTestEngine.call("Weekly");
        TeleConfNavigator.resumeCurrentConf(app);
        assertEquals(TeleVideoConfActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The started page is the classroom page; it starts, and shows the class's running page once the meeting is in. */
    private static ClassRoomMainActivity openClassroom(Application app) {
        // Runs pending work first, so the navigator has started the page before the started intent
        // is taken.
        ConfTestEngine.idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ClassRoomMainActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the page through create, start and resume. The idle after it lets the
        // meeting reach the Running state.
        ClassRoomMainActivity page = Robolectric.buildActivity(ClassRoomMainActivity.class, started).setup().get();
        ConfTestEngine.idle();
        assertEquals(IConfSession.ConfState.Running, ConfEngine.getInstance().getCurrentSession().getState());
        // The running fragment is looked up in the page's own fragment manager, so a page that
        // never switched to it fails here.
        assertNotNull(MeetingScreen.find(page.getSupportFragmentManager(), ClassroomRunningFragment.class));
        return page;
    }
}
