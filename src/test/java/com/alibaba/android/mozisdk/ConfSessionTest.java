/*
 * Covers the life of a session built by the engine. call() gives a Running AlirtcConfSession with
 * its service set, and leave() destroys the services. GRAYS flags switch on lazy services and a
 * debug-mode check that refuses services without an engine scope. Joining through the server ends
 * in success, in "conf has been ended", or in "conference not found", which also reaches the
 * global ConfSessionListener. A joined meeting counts as active until it is left. When two threads
 * ask for the same component, the second one receives it only after init has finished. setUp
 * starts every test from ConfTestEngine with user "1001".
 */
package com.alibaba.android.mozisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.record.RecordService;
import com.alibaba.android.mozisdk.conf.service.ConfLockService;
import com.alibaba.android.mozisdk.conf.service.ControlService;
import com.alibaba.android.mozisdk.conf.service.RenderService;
import com.alibaba.android.mozisdk.request.JoinConfRequest;
import com.alibaba.doraemon.Doraemon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AlirtcConfSession;
import unnamed.BaseComponent;
import unnamed.BaseService;
import unnamed.CloudRecordServiceImpl;
import unnamed.ConfSessionListener;
import unnamed.ErrorInfo2;
import unnamed.TeleConfMoziHelper;

/** A conference session from the engine: its service set, and joining through the server. */
@RunWith(RobolectricTestRunner.class)
public class ConfSessionTest {

    @Before
    public void setUp() {
        ConfTestEngine.init("1001");
    }

    @Test
    public void callBuildsTheServiceSetAndLeavingDestroysIt() {
        IConfSession session = ConfTestEngine.call("weekly");
        assertTrue(session instanceof AlirtcConfSession);
        assertEquals(IConfSession.ConfState.Running, session.getState());
        assertNotNull(session.getAPI(ControlService.class));
        assertNotNull(session.getAPI(RenderService.class));
        assertTrue(session.getAPI(RecordService.class) instanceof CloudRecordServiceImpl);
        ConfLockService lock = session.getAPI(ConfLockService.class);
        // getAPI and getConfLockService must return the same instance, so one lock service serves
        // both ways of asking.
        assertSame(lock, session.getConfLockService());

        session.leave();
        // Destruction is observed through the destroyed flag on BaseService, which the lock
        // service is cast to.
        assertTrue(((BaseService) lock).destroyed);
    }

    @Test
    public void lazyServicesAreBuiltOnFirstUseAndUnscopedServicesAreRefused() {
        ConfTestEngine.GRAYS.put("opt_lazy_load_services_enable", "true");
        IConfSession session = ConfTestEngine.call("lazy");
        // With lazy loading on, the service is built by this first getAPI call.
        assertNotNull(session.getAPI(ConfLockService.class));
        session.leave();

        ConfTestEngine.GRAYS.put("insulate_service_by_engine", "true");
        ConfTestEngine.GRAYS.put("enable_advanced_control_feature", "true");
        ConfTestEngine.GRAYS.remove("opt_lazy_load_services_enable");
        // The scope check is exercised in debug mode. finally puts release mode back so later
        // tests do not run in debug mode.
        Doraemon.setRunningMode(Doraemon.MODE_DEBUG);
        try {
            ConfTestEngine.call("scoped");
            fail("a service without engine scope is refused");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("must specify a engine scope"));
        } finally {
            Doraemon.setRunningMode(Doraemon.MODE_RELEASE);
        }
    }

    @Test
    public void joinTakesTheServerAnswerOrItsError() {
        String confId = ConfTestEngine.call("planning").getConfId();

        final ErrorInfo2[] failed = new ErrorInfo2[1];
        // The listener is global and static, and it is set back to null at the end so it does not
        // reach other tests.
        ConfSessionListener.setListener(new ConfSessionListener() {
            @Override
            public void onSessionFailed(IConfSession session, ErrorInfo2 error) {
                failed[0] = error;
            }
        });
        AlirtcConfSession joiner = new AlirtcConfSession(RuntimeEnvironment.getApplication());
        ConfTestEngine.Result joined = new ConfTestEngine.Result();
        joiner.join(new JoinConfRequest(confId), joined);
        // The state is Joining right after join() and becomes Running only after the server's
        // answer is idled through.
        assertEquals(IConfSession.ConfState.Joining, joiner.getState());
        ConfTestEngine.idle();
        assertTrue(joined.done);
        assertNull(joined.error);
        assertEquals(IConfSession.ConfState.Running, joiner.getState());
        assertEquals(ConfMember.AttendState.Active, joiner.getSelf().getAttendState());
        assertEquals("planning", joiner.getConfInfo().getSubject());
        assertTrue(joiner.eventTimestampManager.isActivated());

        AlirtcConfSession late = new AlirtcConfSession(RuntimeEnvironment.getApplication());
        ConfTestEngine.Result ended = new ConfTestEngine.Result();
        late.join(new JoinConfRequest(confId), ended);
        // Leaving before the answer is processed is expected to fail the pending join with "conf
        // has been ended".
        late.leave();
        ConfTestEngine.idle();
        assertEquals("conf has been ended", ended.error.message);

        AlirtcConfSession lost = new AlirtcConfSession(RuntimeEnvironment.getApplication());
        ConfTestEngine.Result notFound = new ConfTestEngine.Result();
        lost.join(new JoinConfRequest("no-such-conf"), notFound);
        ConfTestEngine.idle();
        assertEquals("conference not found", notFound.error.message);
        // The same ErrorInfo2 object goes to the join callback and to the global listener, and the
        // session ends up Ended.
        assertSame(notFound.error, failed[0]);
        assertEquals(IConfSession.ConfState.Ended, lost.getState());
        ConfSessionListener.setListener(null);
    }

    @Test
    public void aJoinedMeetingIsCurrentUntilItIsLeft() {
        String confId = ConfTestEngine.call("standup").getConfId();
        // Signing in as "1002" makes the engine join as a second user; hasActiveConf stays true
        // until the current session leaves.
        ConfTestEngine.signIn("1002");
        ConfTestEngine.Result joined = new ConfTestEngine.Result();
        ConfEngine.getInstance().joinConf(new JoinConfRequest(confId), joined);
        ConfTestEngine.idle();
        assertNull(joined.error);
        assertTrue(TeleConfMoziHelper.hasActiveConf());

        ConfEngine.getInstance().getCurrentSession().leave();
        assertFalse(TeleConfMoziHelper.hasActiveConf());
    }

    /** A component whose binding waits until the test lets it go. */
    public static final class SlowComponent extends BaseComponent {
        /**
         * Static latches link the test with whichever instance getComponent creates. binding opens
         * when init starts, and letGo holds init open for up to 5 s.
         */
        static final CountDownLatch binding = new CountDownLatch(1);
        static final CountDownLatch letGo = new CountDownLatch(1);
        /**
         * volatile, so the second thread sees the write made by the thread that ran init.
         */
        volatile boolean initDone;

        @Override
        public void init(IConfSession s) {
            binding.countDown();
            try {
                // The 5 s limit keeps a broken test from hanging; initDone is set even when the
                // wait times out.
                letGo.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            initDone = true;
        }
    }

    @Test
    public void aComponentAskedForWhileItIsBeingBoundComesBound() throws Exception {
        final IConfSession session = ConfTestEngine.call("bound");
        Thread first = new Thread(() -> BaseComponent.getComponent(session, SlowComponent.class));
        first.start();
        // The second thread starts only after init is known to be running on the first thread.
        assertTrue(SlowComponent.binding.await(5, TimeUnit.SECONDS));
        final AtomicBoolean secondSawInit = new AtomicBoolean();
        Thread second = new Thread(() -> secondSawInit.set(BaseComponent.getComponent(session, SlowComponent.class).initDone));
        second.start();
        // Spins until the second thread blocks on the binding or finishes, then releases init.
        // secondSawInit being true shows the second caller got the component only after init had
        // completed.
        while (second.isAlive() && second.getState() != Thread.State.BLOCKED) {
            Thread.sleep(1);
        }
        SlowComponent.letGo.countDown();
        first.join();
        second.join();
        assertTrue(secondSawInit.get());
        session.leave();
    }
}
