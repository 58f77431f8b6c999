/*
 * Exercises the five mini-app host activity classes through the activity provider and the main
 * looper clock. openSlots starts one activity per slot class, each with its own app id and
 * keep-alive start time. It also registers matching fake running tasks with the ActivityManager
 * shadow so the slots appear as live tasks. The first test fills every slot and launches another
 * app, expecting the slot with the earliest keep-alive time to be finished and its class reused.
 * The second test advances the looper clock to find when an idle slot is finished.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity1;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity2;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity3;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity4;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity5;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import dingtalk.alipay.mobile.nebula.provider.H5ActivityProvider;
import dingtalk.alipay.mobile.nebula.util.H5Utils;

/** The five mini-app host slots: reuse of the oldest slot and expiry of idle tasks. */
@RunWith(RobolectricTestRunner.class)
public class MiniAppTasksTest {

    /** The lifecycle monitor follows this test's application (statics outlive one test). */
    @Before
    public void followThisApplication() {
        // The artifact is fetched right after registration, so the monitor is created for this
        // test's application before any slot opens.
        Doraemon.registerArtifactFetcher(LifecycleMonitor.LIFECYCLE_ARTIFACT,
                () -> LifecycleMonitor.create(RuntimeEnvironment.getApplication()));
        Doraemon.getArtifact(LifecycleMonitor.LIFECYCLE_ARTIFACT);
    }

    @SuppressWarnings("unchecked")
    private static final Class<? extends Activity>[] SLOTS = new Class[] {MiniappActivity1.class,
            MiniappActivity2.class, MiniappActivity3.class, MiniappActivity4.class, MiniappActivity5.class};

    /** Opens the five slots, slot i kept alive since keepAlive[i], and lists them as running tasks. */
    private static Activity[] openSlots(Application app, long[] keepAlive) {
        Activity[] activities = new Activity[5];
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Intent intent = new Intent(app, SLOTS[i]).putExtra("appId", "app" + i)
                    .putExtra("MINI_EXTRA_KEY_KEEP_ALIVE_FROM_TIME", keepAlive[i]);
            activities[i] = Robolectric.buildActivity(SLOTS[i], intent).setup().get();
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            // Task ids 100 to 104 and app ids app0 to app4 follow the slot index, and each task's
            // base activity is the slot just built.
            task.id = 100 + i;
            task.baseActivity = activities[i].getComponentName();
            tasks.add(task);
        }
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(tasks);
        return activities;
    }

    @Test
    public void launchWithAllSlotsBusyReusesTheOldestTasksClass() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Slot 2 gets now - 30, the earliest of the five times, so it is the one expected to
        // finish and have its class, MiniappActivity3, reused.
        Activity[] slots = openSlots(app, new long[] {now - 5, now - 4, now - 30, now - 2, now - 1});

        H5ActivityProvider provider = (H5ActivityProvider) H5Utils.getProvider(H5ActivityProvider.class.getName());
        // The launch intent names no activity class; the provider must pick one and start it from
        // the application context.
        provider.handlerStartActivity(app, new Intent().putExtra("appId", "X"));

        assertTrue(slots[2].isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MiniappActivity3.class.getName(), started.getComponent().getClassName());
        assertEquals("X", started.getStringExtra("appId"));
    }

    @Test
    public void taskIdleForFiveMinutesIsFinishedUnlessOnTop() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        Activity[] slots = openSlots(app, new long[] {now, now, now, now, now});

        // 299 seconds is one second short of five minutes, so slot 0 must still be open; the next
        // second crosses the limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299_000));
        assertFalse(slots[0].isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000));
        assertTrue(slots[0].isFinishing());
        // Slot 4, the last one opened, must stay open even after the limit has passed.
        assertFalse(slots[4].isFinishing());
    }
}
