package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import owt.base.OwtError;

/** A callback with a timeout delivers only the first of success, failure and timeout. */
@RunWith(RobolectricTestRunner.class)
public class TimeoutActionCallbackTest {

    @Test
    public void aTimeoutTaskRunAfterTheSuccessDeliversNothingMore() {
        final List<String> delivered = new ArrayList<String>();
        TimeoutActionCallback<String> callback = new TimeoutActionCallback<String>(5000) {
            @Override
            public void handleSuccess(String result) {
                delivered.add("success " + result);
            }

            @Override
            public void handleFailure(OwtError error) {
                delivered.add("failure " + error.errorCode);
            }
        };
        callback.onSuccess("joined");
        // The timeout task already taken off the handler when the success came still runs.
        callback.run();
        assertEquals(Arrays.asList("success joined"), delivered);
    }
}
