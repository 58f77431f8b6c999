// Stand-in for the Nest engine SDK (a native engine; no engine runs here): where the engine's log lines go.
package com.dingtalk.nest.core;

public interface NestLogHandler {
    void log(NestLogLevel level, String tag, String message);
}
