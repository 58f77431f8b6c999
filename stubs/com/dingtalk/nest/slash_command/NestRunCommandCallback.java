// Stand-in for the Nest engine SDK (a native engine; no engine runs here): the answer to running a slash command.
package com.dingtalk.nest.slash_command;

import com.dingtalk.nest.core.NestError;

public interface NestRunCommandCallback {
    void onSucceed();

    void onFailure(NestError error);
}
