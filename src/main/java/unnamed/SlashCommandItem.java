/*
 * Flattens a slash-command model into a display row with Chinese and English names and
 * descriptions, light and dark font colors, and light and dark icon media ids. fromModel wraps the
 * model in a new parentless CommandNode, while fromNode keeps the given node and may take the icon
 * from its parent. Both fall back to the shared default media ids when no icon applies. Both
 * require the model's command name and desc to be non-null.
 */
package unnamed;

import com.dingtalk.nest.slash_command.NestCommandModel;
import com.dingtalk.nest.slash_command.NestCommandType;

public final class SlashCommandItem {
    /**
     * Fallback icon ids used when neither the command nor an eligible parent supplies an icon. The
     * light and dark themes share the same value.
     */
    private static String defaultLightMediaId = "@lQLPDhtX3XtJytIoKLA5KzfRzbDnWwJgoaitgFkA";
    private static String defaultDarkMediaId = "@lQLPDhtX3XtJytIoKLA5KzfRzbDnWwJgoaitgFkA";
    /**
     * Neither factory sets this field, so it stays 0 unless a caller assigns it.
     */
    public int kind;
    public String commandId;
    public CommandNode node;
    public String zhCnName;
    public String enUsName;
    public String zhCnDesc;
    public String enUsDesc;
    public int fontColor;
    public int darkFontColor;
    public String lightMediaId;
    public String darkMediaId;

    public static SlashCommandItem fromModel(NestCommandModel model) {
        SlashCommandItem item = new SlashCommandItem();
        item.commandId = model.getCommandId();
        item.node = new CommandNode(model);
        item.zhCnName = model.getCommandName().zhCn;
        item.enUsName = model.getCommandName().enUs;
        item.zhCnDesc = model.desc.zhCn;
        item.enUsDesc = model.desc.enUs;
        // Both theme colors are parsed by ColorUtils with 0 passed as the second argument.
        item.darkFontColor = ColorUtils.parseColor(model.fontColorDark, 0);
        item.fontColor = ColorUtils.parseColor(model.fontColor, 0);
        if (model.getIcon() != null) {
            item.lightMediaId = model.getIcon().lightMediaId;
            item.darkMediaId = model.getIcon().darkMediaId;
        } else {
            item.lightMediaId = defaultLightMediaId;
            item.darkMediaId = defaultDarkMediaId;
        }
        return item;
    }

    /**
     * isParent decides whether the parent's icon may be used. When it is false, only the node's
     * own icon or the default applies.
     */
    public static SlashCommandItem fromNode(boolean isParent, CommandNode node) {
        SlashCommandItem item = new SlashCommandItem();
        item.commandId = node.model.getCommandId();
        item.node = node;
        item.zhCnName = node.model.getCommandName().zhCn;
        item.enUsName = node.model.getCommandName().enUs;
        item.zhCnDesc = node.model.desc.zhCn;
        item.enUsDesc = node.model.desc.enUs;
        item.darkFontColor = ColorUtils.parseColor(node.model.fontColorDark, 0);
        item.fontColor = ColorUtils.parseColor(node.model.fontColor, 0);
        // The parent's icon wins only when isParent is true, the type is not GLOBAL, and the
        // parent, its model and its icon all exist. Example: a GLOBAL command always gets its own
        // icon or the default, even if its parent has an icon.
        if (isParent && node.model.getCommandType() != NestCommandType.GLOBAL && node.parent != null
                && node.parent.model != null && node.parent.model.getIcon() != null) {
            // 优先使用父指令图标
            item.lightMediaId = node.parent.model.getIcon().lightMediaId;
            item.darkMediaId = node.parent.model.getIcon().darkMediaId;
        } else {
            if (node.model.getIcon() != null) {
                // 使用本指令图标
                item.lightMediaId = node.model.getIcon().lightMediaId;
                item.darkMediaId = node.model.getIcon().darkMediaId;
            } else {
                // 使用默认图标
                item.lightMediaId = defaultLightMediaId;
                item.darkMediaId = defaultDarkMediaId;
            }
        }
        return item;
    }
}
