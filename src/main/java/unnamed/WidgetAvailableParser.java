/*
 * Reports whether a widget builder is registered in the runtime context. It matches the hashed
 * name in the first argument or, when WidgetSwitches enables it, a numeric hash given as the
 * second argument.
 */
package unnamed;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.template.utils.DXHashUtil;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * DXWidgetAvailableParser
 * <p>
 * 入参：组件名，可选第二个参数为组件 hash
 * <p>
 * 出参：true false
 */
public final class WidgetAvailableParser extends DXAbsDinamicDataParser {

    @Override
    public final Object evalWithArgs(final Object[] args, final DXRuntimeContext dxRuntimeContext) {
        // 入参的长度为0时，返回false
        if (args != null && args.length > 0) {
            boolean flag = false;

            // The name is hashed with DXHashUtil and looked up in the context's widget node map.
            if (args[0] instanceof String && dxRuntimeContext != null) {
                String id = (String) args[0];

                final DXLongSparseArray<IDXBuilderWidgetNode> widgetNodeMap = dxRuntimeContext.getWidgetNodeMap();

                if (widgetNodeMap != null) {
                    flag = widgetNodeMap.get(DXHashUtil.hash(id)) != null;
                }
            }

            // 开关关闭时只判断第一个参数
            if (!WidgetSwitches.isWidgetIdFallbackEnabled()) {
                return flag;
            }

            // 第二个参数为组件 hash，两者存在其一即可
            if (args.length > 1 && args[1] instanceof String && dxRuntimeContext != null) {
                // 新id
                String idNew = (String) args[1];
                long hash = 0;
                try {
                    // A non-numeric second argument, or the value 0, skips the second lookup.
                    hash = Long.parseLong(idNew);
                } catch (Throwable e) {
                    // 无法解析时保持 0，不做第二次判断
                }

                final DXLongSparseArray<IDXBuilderWidgetNode> widgetNodeMap = dxRuntimeContext.getWidgetNodeMap();
                if (widgetNodeMap != null && hash != 0) {
                    flag = flag || widgetNodeMap.get(hash) != null;
                }
            }
            return flag;
        } else {
            DXLogger.log("DXWidgetAvailableParser", "param null", args == null ? "null" : args.length);
            return false;
        }
    }
}
