/*
 * Drives UnifyFloatWindowManager on Robolectric's main looper and moves its clock with idleFor to
 * check when queued windows appear. Each test signs a user in through AuthService, attaches the
 * Doraemon lifecycle monitor to this application and sets up one activity. window builds a
 * calendar window whose onShow records its tag and passes the object to showFloatWindow. A window
 * therefore reaches the screen only after the manager calls onShow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.TokenParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The float-window queue: a window shows 1.5 s after it is queued, three at most on screen, a tag once. */
@RunWith(RobolectricTestRunner.class)
public class UnifyFloatWindowTest {

    private static DDUnifyFloatWindowShowObject window(String tag, final List<String> shown) {
        final DDUnifyFloatWindowShowObject showObject = new DDUnifyFloatWindowShowObject();
        showObject.showType = DDUnifyFloatWindowShowObject.SHOW_TYPE.CALENDAR;
        showObject.tag = tag;
        showObject.contentView = new TextView(RuntimeEnvironment.getApplication());
        showObject.callback = new DDUnifyFloatWindowShowObject.Callback() {
            @Override
            public void onShow() {
                shown.add(showObject.tag);
                // onShow both records the tag and calls showFloatWindow, so what the test later
                // reads from rootView depends on this call.
                UnifyFloatWindowManager.getInstance().showFloatWindow(showObject);
            }
        };
        return showObject;
    }

    @Test
    public void windowsShowOneByOneAtMostThreeAndATagReplacesItsWindow() {
        TokenParam token = new TokenParam();
        token.openId = 7;
        token.accessToken = "t";
        AuthService.getInstance().init(RuntimeEnvironment.getApplication());
        AuthService.getInstance().login(token, null);
        UnifyFloatWindowManager manager = UnifyFloatWindowManager.getInstance();
        // the lifecycle artifact outlives earlier tests' applications: it follows this one too
        ((com.alibaba.doraemon.lifecycle.LifecycleMonitor) com.alibaba.doraemon.Doraemon.getArtifact("LIFECYCLE"))
                .attach(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(android.app.Activity.class).setup();
        List<String> shown = new ArrayList<>();
        List<DDUnifyFloatWindowShowObject> windows = new ArrayList<>();
        // Four windows are queued at the same moment, one more than may be on screen together.
        for (int i = 0; i < 4; i++) {
            windows.add(window("w" + i, shown));
            manager.preShowFloatWindow(windows.get(i));
        }
        // At 1400 ms none has shown. By 1600 ms all four have shown, in queue order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertTrue(shown.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(java.util.Arrays.asList("w0", "w1", "w2", "w3"), shown);
        // the fourth pushed the oldest out of view
        assertEquals(View.GONE, windows.get(0).rootView.getVisibility());
        assertEquals(View.VISIBLE, windows.get(3).rootView.getVisibility());

        // A new object reuses the tag w3 of a window already on screen. After it shows, the old w3
        // is detached and the new one is attached.
        DDUnifyFloatWindowShowObject again = window("w3", shown);
        manager.preShowFloatWindow(again);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertFalse(windows.get(3).rootView.isAttachedToWindow());
        assertTrue(again.rootView.isAttachedToWindow());
        // The main looper must be idled after clearAllWindows before the removal is visible.
        manager.clearAllWindows();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.rootView.isAttachedToWindow());
    }

    @Test
    public void aWindowCancelledBeforeItShowsNeverShows() {
        TokenParam token = new TokenParam();
        token.openId = 7;
        token.accessToken = "t";
        AuthService.getInstance().init(RuntimeEnvironment.getApplication());
        AuthService.getInstance().login(token, null);
        UnifyFloatWindowManager manager = UnifyFloatWindowManager.getInstance();
        ((com.alibaba.doraemon.lifecycle.LifecycleMonitor) com.alibaba.doraemon.Doraemon.getArtifact("LIFECYCLE"))
                .attach(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(android.app.Activity.class).setup();
        List<String> shown = new ArrayList<>();
        manager.preShowFloatWindow(window("c0", shown));
        // The window is cancelled by its show type and tag before its delay runs out, so onShow is
        // never called.
        manager.cancelPopupWindow(DDUnifyFloatWindowShowObject.SHOW_TYPE.CALENDAR, "c0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(shown.isEmpty());
        // The manager is cleared anyway, so this singleton carries no queued windows into other
        // tests.
        manager.clearAllWindows();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
