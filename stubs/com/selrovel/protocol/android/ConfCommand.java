// Stand-in for the long-link protocol's "conf" push command: keeps the last configuration pushed.
package com.selrovel.protocol.android;

import com.selrovel.protocol.push.CommandHandler;
import com.selrovel.protocol.thread.IOExecutor;

public class ConfCommand implements CommandHandler.Command {

    private static volatile String sLastConf;

    public ConfCommand(IOExecutor executor) {
    }

    @Override
    public void onCommand(String content) {
        sLastConf = content;
    }

    public static String getLastConf() {
        return sLastConf;
    }
}
