/*
 * Writes key and value pairs from the template arguments into a JSON object and returns it. The
 * target is the first argument when that is a JSONObject, or a new object otherwise.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * 对象构造器
 * <p>
 * 参数：(objectData, key, value, key2, value2)
 * <p>
 * 同修改源数据：objectData为json对象时会直接往该对象写入
 *
 * <p>
 * 示例：(${包含这样的内容{"b": 1}}, "a", 1) = {"a": 1, "b": 1}
 */
public final class ObjectBuildParser extends DXAbsDinamicDataParser {

    public ObjectBuildParser() {
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        JSONObject jsonObject = new JSONObject();
        if (args != null) {
            if (args.length > 0 && args[0] instanceof JSONObject) {
                // The source object is written in place, not copied, so whoever holds it sees the
                // new keys.
                jsonObject = (JSONObject) args[0];
            }

            // 第一个参数固定为源对象，从第二个参数开始按key、value成对读取
            for (int i = 1; i < args.length; i += 2) {
                // A pair whose key is not a string is skipped whole. A trailing key with no value
                // is put with null, so (obj, "a", 1, "b") stores "a" as 1 and "b" as null.
                if (args[i] instanceof String) {
                    Object keyObj = args[i];
                    Object valueObj = null;
                    if (i + 1 < args.length) {
                        valueObj = args[i + 1];
                    }
                    jsonObject.put((String) keyObj, valueObj);
                }
            }
        }
        return jsonObject;
    }
}
