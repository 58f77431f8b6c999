/*
 * Supplies the decoration used when a single local focus view is shown on its own. It returns a
 * lazily created title fragment that is reused on every call, no bottom control fragment, centered
 * status bar gravity, and false for both float-showing flags.
 */
package unnamed

import android.view.Gravity
import androidx.fragment.app.Fragment
import com.alibaba.android.teleconf.mozi.panel.title.LocalFocusTitleFragment
import com.alibaba.android.teleconf.mozi.v3.conf.running.DecorContentStrategy

/**
 * 标题使用 LocalFocusTitleFragment，隐藏底部按钮栏。单独显示某个本地焦点视图时使用此装饰策略。
 */
class LocalFocusDecorStrategy : DecorContentStrategy {
    private val titleFragment by lazy { LocalFocusTitleFragment() }

    override fun getTitleFragment(): Fragment = titleFragment

    override fun getBottomControlFragment(): Fragment? = null

    override fun getStatusBarGravity(): Int = Gravity.CENTER

    override fun getAllowOtherViewInBottomFloatShowing(): Boolean = false

    override fun getAllowViewInTopFloatShowing(): Boolean = false
}
