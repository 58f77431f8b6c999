package unnamed;

import com.alibaba.ha.bizerrorreporter.module.AggregationType;

import java.util.Map;

/**
 * A business error sent to the error-report service: its type and aggregation, ids, message and
 * stack or detail, the thread it happened on and extra arguments.
 */
public class BizError {

    public String businessType;
    public String type;
    public AggregationType aggregationType;
    public String key;
    public String exceptionId;
    public String exceptionCode;
    public String version;
    public String state;
    public String systemInfo;
    public String summary;
    public String message;
    public String detail;
    public String stackTrace;
    public String tag;
    public Throwable throwable;
    public Thread thread;
    public Map<String, String> extras;
    public String arg2;
    public String extra1;
    public String extra2;
    public String extra3;
    public String arg1;
    /** More values of the report, by name. */
    public Map<String, Object> args;
    /** The error's detail text. */
    public String exceptionDetail;
}
