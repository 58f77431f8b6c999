/*
 * Base for a navigation-style settings row built from the nav layout. initView binds a hint text
 * and an arrow icon, and setStyle recolours the hint when a matching style is applied.
 */
package unnamed

import android.widget.TextView
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.android.teleconf.moban.interfaces.IStyle
import com.alibaba.android.teleconf.mozi.setting.item.ISettingItemViewStyle
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 *
 * 视频会议设置item: 导航项
 *
 */
abstract class AbstractNavSettingView : SettingItemView() {

    protected lateinit var hintView: TextView
    protected lateinit var mArrowView: IconFontTextView

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        hintView = rootView.findViewById(R.id.hint)
        mArrowView = rootView.findViewById(R.id.arrow)
    }

    /**
     * Only styles that implement ISettingItemViewStyle change the hint colour; other styles reach
     * just the parent. Calling this before initView would throw, because hintView is lateinit.
     */
    override fun setStyle(style: IStyle) {
        super.setStyle(style)
        (style as? ISettingItemViewStyle)?.run {
            hintView.setTextColor(hintColor)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.teleconf_layout_mozi_video_conf_setting_nav
    }

}
