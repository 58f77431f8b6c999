/*
 * Returns a new JSON array holding the elements of the first argument that do not match the
 * second, and only reads the source array. Matching is loose: null and the text "null" match null
 * elements, JSON objects are compared key by key, strings match any element with the same text
 * form, and numbers are compared by double value. Input that is missing, not an array or empty is
 * returned as given.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * 数组移除parser，每次复制原数据，返回移除与target相等的元素后的新数组
 * <p>
 * 参数：(arrayData, target)
 * <p>
 * 如果arrayData不为json数组类型或者为空则原样返回
 */
public final class ArrayRemoveParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (args == null || args.length <= 0) {
            return null;
        }
        // With no target given, the first argument is passed back unchanged.
        if (args.length == 1) {
            return args[0];
        }

        Object arrayData = args[0];
        if (arrayData == null) {
            return null;
        }
        if (!(arrayData instanceof JSONArray)) {
            return arrayData;
        }
        JSONArray jsonArray = (JSONArray) arrayData;
        if (jsonArray.size() == 0) {
            return arrayData;
        }

        Object removeElement = args[1];
        try {
            JSONArray newArray = new JSONArray();
            for (int i = 0, count = jsonArray.size(); i < count; i++) {
                Object elementData = jsonArray.get(i);
                // A null target, or the literal string "null", removes every null element.
                if ((removeElement == null && elementData == null) ||
                        ("null".equals(removeElement) && elementData == null)) {
                    continue;
                }

                if (removeElement instanceof JSONObject && elementData instanceof JSONObject) {
                    if (isSameJson((JSONObject) removeElement, (JSONObject) elementData)) {
                        continue;
                    }
                }

                if (removeElement != null && elementData != null) {
                    // Plain equals is used only when neither side is a JSONObject, so object pairs
                    // are decided by isSameJson above.
                    if (!(removeElement instanceof JSONObject || elementData instanceof JSONObject)
                            && removeElement.equals(elementData)) {
                        continue;
                    }
                    if (removeElement instanceof String) {
                        // A string target matches by text form, so "3" removes both the string "3"
                        // and the integer 3.
                        if (removeElement.equals(elementData.toString())) {
                            continue;
                        }
                    }
                    if (removeElement instanceof Number && elementData instanceof Number) {
                        // Numbers of different boxed types match by value: a target of 2 removes
                        // an element 2.0, which equals alone would keep.
                        if (((Number) removeElement).doubleValue() == ((Number) elementData).doubleValue()) {
                            continue;
                        }
                    }
                }

                newArray.add(elementData);
            }
            return newArray;
        } catch (Throwable t) {
        }
        // Any error during the copy drops the partial result and returns the original array.
        return arrayData;
    }

    /**
     * Two objects match when they have the same size and, for every key of the first, both values
     * are null or both are non-null. Nested objects are compared by this method and numbers by
     * double value. Every non-null pair must also pass equals.
     */
    private boolean isSameJson(JSONObject jsonA, JSONObject jsonB) {
        if (jsonA.size() != jsonB.size()) {
            return false;
        }
        for (String key : jsonA.keySet()) {
            Object valueA = jsonA.get(key);
            Object valueB = jsonB.get(key);
            if (valueA != null && valueB == null) {
                return false;
            }
            if (valueA == null && valueB != null) {
                return false;
            }

            if (valueA != null && valueB != null) {
                if (valueA instanceof JSONObject && valueB instanceof JSONObject) {
                    if (!isSameJson((JSONObject) valueA, (JSONObject) valueB)) {
                        return false;
                    }
                }
                if (valueA instanceof Number && valueB instanceof Number) {
                    if (((Number) valueA).doubleValue() != ((Number) valueB).doubleValue()) {
                        return false;
                    }
                }
                if (!valueA.equals(valueB)) {
                    return false;
                }
            }
        }
        return true;
    }
}
