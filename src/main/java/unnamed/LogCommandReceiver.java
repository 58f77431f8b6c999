package unnamed;

import com.selrovel.protocol.push.CommandHandler;

/**
 * Receives one remote log-control command: register() hands it to the long link's push command
 * dispatcher under the command's name, and each push of that name arrives as a LogCommand whose
 * value is the pushed content.
 */
public abstract class LogCommandReceiver implements CommandHandler.Command {

    public final String command;

    protected LogCommandReceiver(String command) {
        this.command = command;
    }

    public final void register() {
        CommandHandler.register(command, this);
    }

    @Override
    public final void onCommand(String content) {
        onReceived(new LogCommand(command, content));
    }

    public abstract void onReceived(LogCommand value);
}
