/*
 * Decodes a URL-encoded string as UTF-8, so "a%20b+c" becomes "a b c". Non-string input, or a
 * malformed escape sequence that makes the decoder throw, yields null.
 */
package unnamed;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import java.net.URLDecoder;

/**
 * Url解码
 */
public final class UrlDecodeParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args != null && args.length > 0 && args[0] instanceof String) {
            try {
                return URLDecoder.decode((String) args[0], "utf-8");
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }
}
