/*
 * Converts a media ID string to a URL through MediaIdUtils. Missing or non-string input yields an
 * empty string rather than null.
 */
package unnamed;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * mediaId转url parser
 */
public final class MediaUrlParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (args != null && args.length > 0 && args[0] instanceof String) {
            return MediaIdUtils.toUrl((String) args[0]);
        }

        return "";
    }
}
