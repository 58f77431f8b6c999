/*
 * Sends a request for "steps" to the HealthSdkClient singleton without setting it up first and
 * checks that the callback answers 101.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HeyTap health client refuses requests until it is set up. */
@RunWith(RobolectricTestRunner.class)
public class HealthSdkClientTest {

    @Test
    public void requestBeforeInitAnswers101() {
        // A one-element array lets the callback write the result; it stays 0 if the callback has
        // not run by the assertion, so reading 101 also shows the answer came synchronously.
        final int[] code = {0};
        HealthSdkClient.SingletonHolder.instance.sendRequest(new String[]{"steps"}, new HealthRequestCallback() {
            @Override
            public void onResult(int result, String data, String message) {
                code[0] = result;
            }
        });
        assertEquals(101, code[0]);
    }
}
