/*
 * Base type for a selectable conference mode. It holds the fields parsed from the server, and
 * subclasses implement createConf to start that mode. decorateTemplate returns its input unchanged
 * unless a subclass overrides it.
 */
package unnamed;

import com.alibaba.android.teleconf.mozi.biz.create.CreateConfContext;
import com.alibaba.android.teleconf.mozi.template.UiTemplate;

/**
 * 会议类型：视频会议 在线课堂
 */

public abstract class ConfModeOption {

    public UiTemplate decorateTemplate(UiTemplate template) {
        return template;
    }

    public abstract void createConf(CreateConfContext context);

    public String type;
    public String title;
    public String introduction;
    public boolean isDefault;
    public boolean isBlock;
    public String blockTips;
}
