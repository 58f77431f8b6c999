package unnamed;

import com.alibaba.android.dingtalkim.grouptag.GroupTagConfig;

/** A kind of group the app tags on its own (internal, department, cooperation...): its name and colour. */
public abstract class GroupTag {

    protected abstract int nameRes();

    protected abstract int colorRes();

    /** The tag's config; the colour replaces neither this tag's colour nor the others'. */
    public GroupTagConfig toConfig() {
        GroupTagConfig config = new GroupTagConfig();
        config.tagName = ResourceUtils.getString(nameRes());
        config.color = ResourceUtils.getColor(colorRes());
        config.setNeedReplaceColor(false);
        return config;
    }
}
