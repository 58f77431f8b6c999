/*
 * Routes every decoration query to one of two strategies: the title fragment, the bottom control
 * fragment, the status bar gravity and the two float-showing flags. The strategy is chosen again
 * on each call from the conference session's focus and fold state. Both strategies are created
 * lazily on first use and then reused, so each branch keeps returning the same fragment instances.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager
import com.alibaba.android.teleconf.mozi.v3.conf.running.DecorContentStrategy

/**
 * 装饰内容策略路由
 * @param confSession 会议Session，用于判断当前的代理给哪个装饰内容策略
 */
class DecorStrategyRouter(private val confSession: IConfSession?) : DecorContentStrategy {
    private val focusManager by lazy { LocalFocusManager.get(confSession) }
    private val defaultStrategy by lazy {
        RunningDecorStrategy()
    }
    private val localFocusStrategy by lazy {
        LocalFocusDecorStrategy()
    }

    /**
     * The local-focus strategy wins only when a focused node exists, the device is not half-folded
     * (a missing fold manager counts as not folded) and the focused node is not a
     * CollaborativeNode. Any other case uses the default strategy.
     */
    private fun currentStrategy(): DecorContentStrategy = when {
        //本地焦点视图
        LocalFocusManager.get(confSession)?.focusedNode != null
                //并非半折模式下
                && FoldStatusManager.get(confSession)?.isHalfFolding != true
                //并不为公共节点
                && focusManager?.focusedNode !is CollaborativeNode -> localFocusStrategy
        else -> defaultStrategy
    }

    /**
     * Each getter chooses the strategy again, so if focus changes between calls, the title and
     * bottom fragments can come from different strategies.
     */
    override fun getTitleFragment(): Fragment? = currentStrategy().getTitleFragment()

    override fun getBottomControlFragment(): Fragment? = currentStrategy().getBottomControlFragment()

    override fun getStatusBarGravity() = currentStrategy().getStatusBarGravity()

    override fun getAllowOtherViewInBottomFloatShowing() =
        currentStrategy().getAllowOtherViewInBottomFloatShowing()

    override fun getAllowViewInTopFloatShowing() =
        currentStrategy().getAllowViewInTopFloatShowing()
}
