/*
 * Holds the shared cell views of non-navigation conference setting rows and applies an
 * ISettingItemViewStyle to them. initView must run before setStyle, because setStyle reads the
 * lateinit views bound there.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.android.teleconf.moban.interfaces.IStyle
import com.alibaba.android.teleconf.moban.interfaces.IStyleableView
import com.alibaba.android.teleconf.mozi.setting.item.ISettingItemViewStyle
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 会议室设置里的非导航按钮共用的抽象功能类
 */
abstract class SettingItemView: AbstractSettingView(), IStyleableView {
    /**
     * Reading any of these six lateinit views before initView assigns it throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var iconView : IconFontTextView
    protected lateinit var titleView: TextView
    protected lateinit var footnoteView: TextView
    protected lateinit var dividerView: View
    protected lateinit var redDotView: ImageView
    protected lateinit var cellView: View

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        iconView = rootView.findViewById(IdResources.icon)
        titleView = rootView.findViewById(IdResources.title)
        footnoteView = rootView.findViewById(IdResources.footnote)
        dividerView = rootView.findViewById(IdResources.divider)
        redDotView = rootView.findViewById(IdResources.reddot)
        cellView = rootView.findViewById(IdResources.cell_container)
    }

    /**
     * 设置会议室里非导航按钮的自定义样式，具体可见：[ISettingItemViewStyle]
     */
    override fun setStyle(style: IStyle) {
        // Styles of another type change nothing here, but the footnote height check below still
        // runs for them.
        if (style is ISettingItemViewStyle) {
            // The icon is hidden with GONE rather than INVISIBLE, so it frees its space; the
            // divider below is handled the same way.
            iconView.visibility = if (style.isIconVisible()) View.VISIBLE else View.GONE
            iconView.setTextColor(style.getIconColor())
            titleView.setTextColor(style.getTitleColor())
            footnoteView.setTextColor(style.getFootnoteColor())
            dividerView.visibility = if (style.isDividerVisible()) View.VISIBLE else View.GONE
            // A background color of 0 leaves the current background unchanged.
            if (style.getBackgroundColor() != 0)
                rootView.setBackgroundColor(style.getBackgroundColor())
        }
        // 显示脚注时加高条目
        if (footnoteView.visibility == View.VISIBLE) cellView.layoutParams?.height = ActivityUtils.dp2px(activity, 68f)
    }
}
