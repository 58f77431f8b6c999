/*
 * Form-encodes a string as UTF-8, so "a b&c" becomes "a+b%26c". Non-string input, or any error
 * from the encoder, yields null.
 */
package unnamed;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import java.net.URLEncoder;

/**
 * Url编码
 */
public final class UrlEncodeParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args != null && args.length > 0 && args[0] instanceof String) {
            try {
                return URLEncoder.encode((String) args[0], "utf-8");
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }
}
