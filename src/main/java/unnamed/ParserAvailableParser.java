/*
 * Expression function that reports whether a parser with the given name is registered. It hashes
 * the name with DXHashUtil and looks the hash up in the runtime context's parser map.
 */
package unnamed;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.template.utils.DXHashUtil;

/**
 * DXParserAvailableParser
 * <p>
 * 入参：parser 名
 * <p>
 * 出参：true false
 */
public final class ParserAvailableParser extends DXAbsDinamicDataParser {

    @Override
    public final Object evalWithArgs(final Object[] args, final DXRuntimeContext dxRuntimeContext) {
        // 先默认返回false
        Boolean result = false;
        // 入参的长度为0时，返回false
        if (args == null || args.length <= 0) {
            DXLogger.log("DXParserAvailableParser", "param null", args == null ? "null" : args.length);
            return result;
        }

        // A non-string first argument or a null context leaves the result false; any arguments
        // after the first are ignored.
        if (args[0] instanceof String && dxRuntimeContext != null) {
            String id = (String) args[0];

            // 模板中注册的所有 parser
            final DXLongSparseArray<IDXDataParser> parserMap = dxRuntimeContext.getParserMap();
            if (parserMap != null) {
                result = parserMap.get(DXHashUtil.hash(id)) != null;
            }
        }

        return result;
    }
}
