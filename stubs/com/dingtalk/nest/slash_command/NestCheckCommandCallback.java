// Stand-in for the Nest engine SDK (a native engine; no engine runs here): the answer to a slash-command check.
package com.dingtalk.nest.slash_command;

import com.dingtalk.nest.core.NestError;

public interface NestCheckCommandCallback {
    /** error is null when every command checked out. */
    void onCheck(NestError error);
}
