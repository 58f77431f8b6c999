/*
 * Expression parser that returns the data bound to the nearest list-handling ancestor, optionally
 * drilling into it along a path given as the single argument.
 */
package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.log.DXLog;
import com.taobao.android.dinamicx.widget.DDUtils;
import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.StringTokenizer;

/**
 * 获取最近的列表父节点绑定的数据，可按多级路径获取里面的内容
 * <p>
 * 从当前node的父节点开始向上查找处理列表数据的节点，使用该节点的数据。
 * <p>
 * 如果不传路径，返回的是所有数据给当前node
 */
public final class ListPathParser extends DXAbsDinamicDataParser {

    @Override
    public final Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {

        Object parentList = null;

        // Climbs one parent per pass: it takes the node of the current context, moves to that
        // node's parent, and stops at the first parent that DDUtils reports as handling list data,
        // using that parent's sub data. A null context, node or parent ends the search with no
        // data.
        for (; ; ) {

            if (dxRuntimeContext == null) {
                break;
            }

            DXWidgetNode parent = dxRuntimeContext.getWidgetNode();
            if (parent == null) {
                break;
            }
            parent = parent.getParentWidget();
            if (parent == null) {
                break;
            }
            DXLayout layoutParent = (DXLayout) parent;

            if (DDUtils.isHandleListData(layoutParent)) {
                parentList = layoutParent.getDXRuntimeContext().getSubData();
                break;
            }

            dxRuntimeContext = layoutParent.getDXRuntimeContext();
        }


        if (parentList == null) {
            return null;
        }

        if (args == null || args.length == 0) {
            return parentList;
        }


        // Only one path argument is accepted; two or more yield null.
        if (args.length > 1) {
            return null;
        }

        Object para0Obj = args[0];
        if (!(para0Obj instanceof String)) {
            return null;
        }


        // Space, dot and both brackets all act as separators, so "items[0].name" splits into
        // items, 0 and name, resolved one step at a time.
        String reg = " .[]";
        String key = (String) para0Obj;
        StringTokenizer tokenizer = new StringTokenizer(key, reg, false);

        Object ret = parentList;

        while (tokenizer.hasMoreTokens()) {
            key = tokenizer.nextToken();
            ret = resolveKey(ret, key);
        }

        return ret;
    }

    /**
     * Objects are read by key and arrays by numeric index. A non-numeric or out-of-range index
     * logs a message and returns null, and once a step returns null every later step does too.
     */
    private static Object resolveKey(Object obj, String k) {

        if (obj == null || k == null) {
            return null;
        }

        if (obj instanceof JSONObject) {
            final JSONObject jsonObject = (JSONObject) obj;
            return jsonObject.get(k);
        }

        if (obj instanceof JSONArray) {
            final JSONArray jsonArray = (JSONArray) obj;
            try {
                return jsonArray.get(Integer.parseInt(k));
            } catch (Exception e) {
                DXLog.print("DXExpressionParser list index is not number");
                return null;
            }
        }

        return null;
    }


}
