// Stand-in for the long-link protocol's push command dispatcher: a "/push/lwp" request carries a command
// name (header "cmd") and content (payload); the handler registered under that name gets it.
package com.selrovel.protocol.push;

import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;
import com.selrovel.protocol.thread.IOExecutor;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CommandHandler implements Receive {

    /** One command kind. */
    public interface Command {
        void onCommand(String content);
    }

    private static final Map<String, Command> COMMANDS = new ConcurrentHashMap<>();
    private final IOExecutor mExecutor;

    public CommandHandler(IOExecutor executor) {
        this.mExecutor = executor;
    }

    public static void register(String name, Command command) {
        if (name != null && command != null) {
            COMMANDS.put(name, command);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void apply(Object request, Callback response) {
        Request req = (Request) request;
        final Command command = req == null ? null : COMMANDS.get(String.valueOf(req.header("cmd")));
        if (command == null) {
            response.apply(Response.response(req, Constants.Status.NOT_FOUND).build());
            return;
        }
        final String content = req.payload() == null ? null : new String(req.payload(), StandardCharsets.UTF_8);
        if (mExecutor != null) {
            mExecutor.post(new IOExecutor.Task("push-cmd") {
                @Override
                public void run() {
                    command.onCommand(content);
                }
            });
        } else {
            command.onCommand(content);
        }
        response.apply(Response.response(req, Constants.Status.OK).build());
    }
}
