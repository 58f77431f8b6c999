/*
 * Chooses a video subscription for a page from its member count: pages with up to 4 members
 * subscribe at middle resolution under the fluid key path, and every other page subscribes at low
 * resolution under the nine-grid key.
 */
package unnamed;

import com.alibaba.android.moziapp.fragment.PageManager;
import com.alibaba.android.moziapp.fragment.VideoConfPageFragment;
import com.alibaba.android.mozisdk.conf.ConfStream;
import com.alibaba.android.mozisdk.conf.SubscribeOption;
import com.alibaba.android.mozisdk.framework.provider.Provider;

/**
 * 视频 Provider
 */
public final class ConfStreamProvider extends PageController {
    public ConfStreamProvider(VideoConfPageFragment fragment, PageManager.Page<MemberNode> page) {
        super(fragment, page);
    }

    /**
     * A null page also takes the low-resolution branch. For example, count 3 gives
     * KeyPath.activeStreamKey(3) at Middle, and count 6 gives NINE_GRID at Low.
     */
    @Override
    public Provider<ConfStream, SubscribeOption> getProvider(PageManager.Page<MemberNode> page) {
        // 小宫屏，1-4
        if (page != null && page.count <= 4) {
            // 中流
            SubscribeOptionProvider subOptionProvider = new SubscribeOptionProvider(KeyPath.FLUID, KeyPath.activeStreamKey(page.count));
            subOptionProvider.resolutionLevel = SubscribeOption.ResolutionLevel.Middle;
            return subOptionProvider;
        }

        // 其余情况强制低流
        SubscribeOptionProvider subOptionProvider = new SubscribeOptionProvider(KeyPath.NINE_GRID);
        subOptionProvider.resolutionLevel = SubscribeOption.ResolutionLevel.Low;
        return subOptionProvider;
    }
}
