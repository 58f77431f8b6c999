/*
 * Sends log-switch commands through the push command handler, the way the long link delivers them.
 * Each push builds a request on the /push/lwp path with the command in the cmd header and a
 * process name as the UTF-8 payload. The handler answers by starting a logger service. The test
 * reads the application shadow's started-service queue to see which service was chosen and which
 * extra it carries. It then runs the channel service itself to see that logging was switched on.
 */
package com.alibaba.android.rimet.logswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.push.CommandHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import anet.channel.util.ALog;

/** Remote log-control commands pushed over the long link, as the main process registers them at start. */
@RunWith(RobolectricTestRunner.class)
public class LogCommandTest {

    @Test
    public void openAccsForTheChannelProcessStartsItsLoggerServiceWhichOpensTheLog() {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService both reads and removes, so this empty loop drains the services
        // started during setup and leaves only those the pushes start.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the start started
        }
        push("cmd_open_accs", ":channel");

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ChannelLoggerService.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("intent_key_open_accs_log"));
        // The shadow only records the start intent, so the service is built and given a start
        // command here; only then does it read the extra and change ALog.
        Robolectric.buildService(ChannelLoggerService.class, started).create().startCommand(0, 1);
        assertTrue(ALog.isPrintLog());

        // an empty process means the main one; an unknown command starts nothing
        push("cmd_close_ut", "");
        Intent closeUt = shadowOf(app).getNextStartedService();
        assertEquals(MainProcessLoggerService.class.getName(), closeUt.getComponent().getClassName());
        // The close command sends "0" in its extra, where the open command above sent "1".
        assertEquals("0", closeUt.getStringExtra("intent_key_open_ut_log"));
        push("cmd_unknown", "x");
        // A null here means the unknown command started no service, because the queue was drained
        // by the reads above.
        assertNull(shadowOf(app).getNextStartedService());
    }

    private static void push(String command, String content) {
        Request request = Request.request("/push/lwp").header("cmd", command)
                .payload(content.getBytes(StandardCharsets.UTF_8)).build();
        // Only side effects, that is, the started services, are checked, so the handler gets a
        // null argument and a response sink that does nothing.
        new CommandHandler(null).apply(request, response -> { });
    }
}
