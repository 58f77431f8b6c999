// Stand-in for the screen-projection client SDK's log sink.
package ali.mmpc.pwp;

public interface LogCallback {
    enum LogLevel {
        DEBUG,
        INFO,
        WARN,
        ERROR
    }

    void LogPrint(LogLevel logLevel, String tag, String message);
}
