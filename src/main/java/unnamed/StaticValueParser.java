/*
 * Ignores its arguments and returns whatever ActivityUtils.getStaticValue supplies at the time of
 * each evaluation.
 */
package unnamed;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

/**
 * 静态值parser，忽略参数，直接返回固定的配置值
 */
public final class StaticValueParser extends DXAbsDinamicDataParser {

    public StaticValueParser() {
    }

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        return ActivityUtils.getStaticValue();
    }
}
