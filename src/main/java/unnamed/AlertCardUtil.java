/*
 * Null-tolerant checks on an AlertCardModel: whether it has children, whether it carries a client
 * config, and whether it counts as a tab card.
 */
package unnamed;

import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardModel;

/**
 * 卡片相关接口
 *
 */
public final class AlertCardUtil {

    /**
     * 判断卡片是否存在子卡片
     */
    public static boolean hasChildren(AlertCardModel model) {
        return model != null && !CollectionUtils.isEmpty(model.children);
    }

    /**
     * 判断卡片特殊配置项目
     */
    public static boolean hasClientConfig(AlertCardModel model) {
        return model != null
                && model.configModelEntryPB != null
                && model.configModelEntryPB.clientConfig != null;
    }

    /**
     * 判断卡片类型
     */

    public static boolean isTabCard(AlertCardModel model) {
        // 标识Tab卡片
        if (!hasClientConfig(model)) {
            return false;
        }
        // Matches "tab" ignoring case, so a card typed as a tab but having no children still
        // returns false.
        return "tab".equalsIgnoreCase(model.configModelEntryPB.clientConfig.type)
                && hasChildren(model);
    }


}
