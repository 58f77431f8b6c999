/*
 * Returns true when the app version from AppInfo is equal to or newer than the string argument,
 * judged by VersionChecker.compare returning zero or more.
 */
package unnamed;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * DXVersionEqualOrNewerThanParser
 * <p>
 * 入参：string 版本号
 * <p>
 * 出参：true false
 */
public final class VersionNewerOrEqualParser extends DXAbsDinamicDataParser {

    @Override
    public final Object evalWithArgs(final Object[] args, final DXRuntimeContext dxRuntimeContext) {
        // 先默认返回false
        Boolean result = false;
        // 入参的长度为0时，返回false
        if (args == null || args.length <= 0) {
            DXLogger.log("DXVersionEqualOrNewerThanParser", "param null", args == null ? "null" : args.length);
            return result;
        }

        // Only the first argument is used; a non-string value there falls through to false.
        if (args[0] instanceof String) {
            // 入参是String
            String param = (String) args[0];
            return VersionChecker.compare(AppInfo.getVersion(), param) >= 0;
        }

        return result;
    }
}
