/*
 * Returns the second argument in dark mode and the first one otherwise. A single argument is
 * returned whatever the theme.
 */
package unnamed;

import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * 根据当前主题选择参数
 * <p>
 * 只有一个参数时返回参数1；暗色模式下返回参数2，否则返回参数1
 */
public final class ThemeSelectParser extends DXAbsDinamicDataParser {

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (null == args || args.length <= 0) {
            // A null or empty args array is returned as itself, so the caller gets null or the
            // empty array back.
            return args;
        }

        if (args.length < 2) {
            return args[0];
        }

        if (ThemeHelper.isDarkMode()) {
            return args[1];
        }

        return args[0];
    }
}
