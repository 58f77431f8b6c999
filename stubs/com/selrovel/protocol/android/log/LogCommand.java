// Stand-in for the long-link protocol's "log" push command: writes the content to the trace log.
package com.selrovel.protocol.android.log;

import com.selrovel.protocol.push.CommandHandler;

public class LogCommand implements CommandHandler.Command {

    @Override
    public void onCommand(String content) {
        TraceLogger.i("[cmd] log %s", content);
    }
}
