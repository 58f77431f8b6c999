/*
 * Scales a font size given as a string by the current font scale from FontSizeHelper and returns
 * it as a float. A missing, empty or non-string argument is logged and yields null.
 */
package unnamed;

import com.alibaba.lightapp.runtime.miniapp.FontSizeHelper;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * 字体大小适配parser
 * 使用方法：
 * 传入需要适配的fontSize，返回乘以当前字体缩放比例后的值
 */
public final class AdaptFontSizeParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (args != null && args.length > 0) {
            if (args[0] instanceof String) {
                // The text is parsed as a whole number with 0L as the fallback, so "14" at a scale
                // of 1.5 gives 21.0f.
                long firstArgLong = NumberParser.parseLong((String) args[0], 0L);
                return (float) firstArgLong * FontSizeHelper.getFontScale();
            } else {
                DXLogger.error("DXDtAdaptFontSizeParser", "param illegal", args[0]);
            }
        } else {
            DXLogger.error("DXDtAdaptFontSizeParser", "param null", args == null ? "null" : Integer.valueOf(args.length));
        }
        return null;
    }
}
