package unnamed;

import com.alibaba.android.dingtalkbase.filescan.IPathConfig;
import com.alibaba.android.dingtalkbase.filescan.match.INameMatcher;

/** A rule built on a configured one: same folder, name and id, its own action and match. */
public abstract class CustomPathConfig implements IPathConfig {
    private final int ret;
    private final IPathConfig base;

    protected CustomPathConfig(int ret, IPathConfig base) {
        this.ret = ret;
        this.base = base;
    }

    @Override
    public int getRet() {
        return ret;
    }

    @Override
    public String getNode() {
        return base.getNode();
    }

    @Override
    public String getConfig() {
        return base.getConfig();
    }

    @Override
    public int getId() {
        return base.getId();
    }

    @Override
    public INameMatcher getMatcher() {
        return base.getMatcher();
    }
}
