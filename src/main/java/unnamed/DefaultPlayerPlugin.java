package unnamed;

import com.alibaba.android.dingtalk.live.ui.playplugin.ILivePlayerPlugin;
import com.alibaba.wukong.Callback;

/** The replay of a screen opened with no intent: it plays what it was given and has no info to fetch. */
public class DefaultPlayerPlugin implements ILivePlayerPlugin {

    @Override
    public boolean shouldHidePraiseView() {
        return false;
    }

    @Override
    public boolean shouldHideBarrage() {
        return true;
    }

    @Override
    public IBarragePlayerPlugin getBarragePlayerPlugin() {
        return null;
    }

    @Override
    public boolean checkParams() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void fetchLiveInfo(Callback callback) {
        callback.onException("400", "no live to fetch");
    }
}
