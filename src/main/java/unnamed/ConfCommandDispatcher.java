/*
 * Routes conference commands to handlers indexed by command type. The constructor registers the
 * mute, self-leave and subtitle handlers. register and unregister add or remove a handler under
 * each non-null type it declares. dispatch posts a task that looks up the list for the command's
 * type and calls each handler in order. Copy-on-write lists let that loop run while handlers are
 * added or removed on another thread.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.ConfCommand;
import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends each conference command to every handler registered for its type, on a ThreadUtils
 * worker.
 */
public final class ConfCommandDispatcher {

    /**
     * One list per type; a handler that declares several types is stored in several lists.
     */
    Map<ConfCommand.CommandType, List<ConfCommandHandler>> handlers = new ConcurrentHashMap<>();

    public ConfCommandDispatcher() {
        register(new MuteCommandHandler());
        register(new SelfLeaveCommandHandler());
        register(new SetSubtitleCommandHandler());
    }

    public final void register(ConfCommandHandler handler) {
        ConfAssert.check();
        if (handler != null && handler.commandTypes != null && handler.commandTypes.length > 0) {
            for (ConfCommand.CommandType type : handler.commandTypes) {
                if (type != null) {
                    List<ConfCommandHandler> handlerList = handlers.get(type);
                    // A type's list is created on its first registration and kept afterwards, even
                    // when unregister empties it.
                    if (handlerList == null) {
                        handlerList = new CopyOnWriteArrayList<>();
                        handlers.put(type, handlerList);
                    }
                    // The same handler is never added twice to one list, even if it repeats a type
                    // in its declaration.
                    if (!handlerList.contains(handler)) {
                        handlerList.add(handler);
                    }
                }
            }
        }
    }

    public final void unregister(ConfCommandHandler handler) {
        ConfAssert.check();
        if (handler != null && handler.commandTypes != null && handler.commandTypes.length > 0) {
            for (ConfCommand.CommandType type : handler.commandTypes) {
                if (type != null) {
                    List<ConfCommandHandler> handlerList = handlers.get(type);
                    if (handlerList != null) {
                        handlerList.remove(handler);
                    }
                }
            }
        }
    }

    /**
     * Commands that are null or have a null type are dropped; handler calls are wrapped in a
     * Runnable given to ThreadUtils.execute instead of running on the caller's thread.
     */
    public final void dispatch(final IConfSession session, final ConfCommand command) {
        if (command != null && command.type != null) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // The list is read when the task runs, so changes made between dispatch and
                    // execution are seen.
                    List<ConfCommandHandler> handlerList = handlers.get(command.type);
                    if (handlerList != null) {
                        for (ConfCommandHandler handler : handlerList) {
                            if (handler != null) {
                                handler.handle(session, command);
                            }
                        }
                    }
                }
            });
        }
    }
}
