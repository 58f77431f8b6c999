/*
 * Builds a JSON array from the template arguments and returns it. Every argument after the first
 * is appended to the first argument when that is a JSONArray, or to a new array otherwise.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * 数组构造器parser
 * <p>
 * 参数：(arrayData, target, target2)
 * <p>
 * 同修改源数据：arrayData为json数组时会直接往该数组追加
 * <p>
 * 示例：(${包含这样的内容[0, 1, 2]}, 3, 4) = [0, 1, 2, 3, 4]
 */
public final class ArrayBuildParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        JSONArray buildDatas = new JSONArray();
        if (args != null) {
            if (args.length > 0 && args[0] instanceof JSONArray) {
                // The caller's array is used as is, not copied, so the appended values land in the
                // source data.
                buildDatas = (JSONArray) args[0];
            }
            // 第一个参数固定为源数组，从第二个参数开始追加
            for (int i = 1; i < args.length; i++) {
                // Null arguments are appended as null elements. With a null args array the empty
                // new array is returned.
                buildDatas.add(args[i]);
            }
        }
        return buildDatas;
    }
}
