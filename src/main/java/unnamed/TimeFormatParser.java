/*
 * Formats a millisecond timestamp, given as a string, with a SimpleDateFormat pattern in the
 * default locale and time zone. Missing, non-string or zero input is logged and yields null.
 */
package unnamed;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化（按照地区格式化）
 * <p>
 * format按照SimpleDateFormat的语法表达，例如：
 * 12小时时钟：hh
 * 24小时时钟：HH
 * 分钟：mm
 * 年：yyyy
 * 月：MM（注意大小写，月与分钟需要区分）
 * 日：dd（注意大小写）
 * 秒：ss
 * <p>
 * 参数：(value, format)，value为毫秒时间戳字符串
 */
public final class TimeFormatParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (args == null || args.length < 2) {
            DXLogger.error("DXDtTimeFormatParser", "param null", args == null ? "null" : args.length);
            return null;
        }
        if (!(args[0] instanceof String && args[1] instanceof String)) {
            DXLogger.error("DXDtTimeFormatParser", "param illegal", args[0], args[1]);
            return null;
        }

        // Text that cannot be parsed becomes 0 and is rejected below together with a literal "0".
        long time = NumberParser.parseLong((String) args[0], 0L);
        String format = (String) args[1];

        if (time == 0) {
            DXLogger.error("DXDtTimeFormatParser", "param illegal", args[0], args[1]);
            return null;
        }

        // A new formatter is made for each call, so no instance is shared. A malformed pattern
        // makes this constructor throw IllegalArgumentException out of the method.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        Date date = new Date(time);
        return sdf.format(date);
    }
}
