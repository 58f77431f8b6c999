/*
 * Builds the meeting behaviors from ConfBehaviorCallback with a null argument and keeps those that
 * are DDEudemonInterceptor. It checks that exactly one exists and that it asks to intercept.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalkbase.service.DDEudemonInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Every meeting gets the behavior that holds the background watchdog back while it runs. */
@RunWith(RobolectricTestRunner.class)
public class EudemonInterceptBehaviorTest {

    @Test
    public void theMeetingBehaviorsHoldTheWatchdogBack() {
        List<DDEudemonInterceptor> interceptors = new ArrayList<>();
        for (ConfBehavior behavior : new ConfBehaviorCallback().createBehaviors(null)) {
            if (behavior instanceof DDEudemonInterceptor) {
                interceptors.add((DDEudemonInterceptor) behavior);
            }
        }
        // Expecting exactly one means a duplicate interceptor fails the test, not only a missing
        // one.
        assertEquals(1, interceptors.size());
        assertTrue(interceptors.get(0).needIntercept());
    }
}
