// Stand-in for the long-link protocol's "aladdin" (server address list) command: keeps the config pushed
// or refreshed, and hands it to the link.
package com.selrovel.protocol.android;

import com.selrovel.protocol.push.CommandHandler;
import com.selrovel.protocol.thread.IOExecutor;

public class AladdinHandler implements CommandHandler.Command {

    private final Extension mExtension;
    private volatile String mConfig;

    public AladdinHandler(IOExecutor executor, Extension extension) {
        this.mExtension = extension;
    }

    @Override
    public void onCommand(String content) {
        mConfig = content;
        LWP.refreshAladdin(content);
    }

    public String getConfig() {
        return mConfig;
    }
}
