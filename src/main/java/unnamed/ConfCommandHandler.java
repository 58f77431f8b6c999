/*
 * Base for command handlers: each subclass passes the command types it serves, which
 * ConfCommandDispatcher reads to index it, and implements handle.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.ConfCommand;
import com.alibaba.android.mozisdk.conf.IConfSession;

public abstract class ConfCommandHandler {

    ConfCommand.CommandType[] commandTypes;

    public ConfCommandHandler(ConfCommand.CommandType... commandTypes) {
        this.commandTypes = commandTypes;
    }

    /**
     * Handle conf command
     */
    public abstract void handle(final IConfSession session, final ConfCommand command);
}
