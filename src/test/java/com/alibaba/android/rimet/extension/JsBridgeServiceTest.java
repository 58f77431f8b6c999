/*
 * Checks that the bridge plugin, looked up by its registered name, turns down a call to an API
 * that the named bundle does not serve. invokeApi must return false. Its callback must get an
 * unfinished result that carries error code 1 twice: once on the result itself and once under
 * errCode inside its data. A subscribe naming a subject that is not there must return false in the
 * same way.
 */
package com.alibaba.android.rimet.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.BridgeResult;
import unnamed.JsBridgeContainerBase;
import unnamed.JsRequest;

/** A web page's call of a bundle JS API that no bundle serves is answered with error 1. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeServiceTest {

    @Test
    public void unknownApiIsAnsweredNotSupported() throws Exception {
        // The plugin comes back cast to the container base. If nothing is registered under this
        // name, the first call on bridge fails the test.
        JsBridgeContainerBase bridge = PluginManager.getInstance()
                .getPlugin("exclusive_jsBridgeService_impl", JsBridgeContainerBase.class);
        final List<BridgeResult> answers = new ArrayList<>();
        JsRequest request = new JsRequest(RuntimeEnvironment.getApplication(),
                new JSONObject().put("bundle_id", "some_bundle").put("api", "some.unknown.api"));

        // The answers are read right after invokeApi returns, so the callback must have run before
        // it returned; otherwise answers.get(0) throws IndexOutOfBoundsException.
        assertFalse(bridge.invokeApi(request, (finished, result) -> {
            assertFalse(finished);
            answers.add(result);
        }));
        // The code sits on the result and is repeated as errCode inside data, so a page reading
        // either field sees 1.
        assertEquals(1, answers.get(0).errorCode);
        assertTrue(answers.get(0).errorMessage.startsWith("Api not support"));
        assertEquals(1, answers.get(0).data.getInt("errCode"));
        // nor is its subject there to subscribe to
        assertFalse(bridge.subscribe(new JsRequest(RuntimeEnvironment.getApplication(),
                new JSONObject().put("bundle_id", "some_bundle").put("subject_id", "s")), null));
    }
}
