// Stand-in for the Nest engine SDK (a native engine; no engine runs here): the slash-command service.
package com.dingtalk.nest.slash_command;

import java.util.ArrayList;

public interface NestCommandService {
    /** Checks that the commands can run; the callback may come on the engine's thread. */
    void checkCommand(ArrayList<String> commandIds, NestCheckCommandCallback callback);
}
