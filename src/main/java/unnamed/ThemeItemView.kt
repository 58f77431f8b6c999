/*
 * Shows a settings row that displays the current appearance mode and opens the theme picker when
 * tapped. The status text is refreshed on resume, on update, and whenever the session's local
 * extension reports key_event_theme_change. The listener for that key is registered in resume and
 * removed in pause, so those calls must stay paired.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.alibaba.android.mozisdk.framework.extension.ValueExtension
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.IStyle
import com.alibaba.android.teleconf.moban.interfaces.IStyleableView
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.mozi.fragment.TeleConfThemeContainerFragment
import com.alibaba.android.teleconf.mozi.setting.item.ISettingItemViewStyle
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

class ThemeItemView :
    AbstractSettingView(),
    View.OnClickListener,
    ValueExtension.ValueChangeListener,
    IStyleableView {

    private val tag = "ThemeItemView"
    private lateinit var themeStatusText: TextView
    private lateinit var themeRedDot: View

    override fun getLayoutRes(): Int {
        return LayoutResources.layout_conf_video_conf_theme_setting
    }

    override fun initView(context: AbstractTeleConfView.InitContext) {
        super.initView(context)
        val rootView = this.rootView

        rootView.setOnClickListener(this)

        themeRedDot = rootView.findViewById(IdResources.theme_status_red_dot) as View
        // The red dot is always hidden here, and nothing in this class shows it again.
        themeRedDot.visibility = View.GONE

        themeStatusText = rootView.findViewById(IdResources.theme_status_tv) as TextView
    }

    override fun setStyle(style: IStyle) {
        // Styles of any other type are ignored, leaving the background unchanged.
        val themeStyle = style as? ISettingItemViewStyle?
        if (themeStyle != null) {
            rootView.setBackgroundColor(themeStyle.backgroundColor)
        }
    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)

        // A null session skips registration, so no value changes reach this view until a later
        // resume finds a session.
        session?.localExtension?.addValueChangeListener(this)

        refreshThemeStatus()
    }

    override fun pause(pauseContext: IPauseContext?) {
        super.pause(pauseContext)
        session?.localExtension?.removeValueChangeListener(this)
    }

    override fun update(updateParam: IUpdateParam?) {
        super.update(updateParam)

        refreshThemeStatus()
    }

    private fun refreshThemeStatus() {
        val currentMode = SharedPrefsHelper.getThemeMode()

        // Maps the stored mode: app gives follow-app, light gives light, and any other value, null
        // included, falls to dark.
        val statusTextId =
            when (currentMode) {
                "app" ->
                    StringIds.dt_conf_video_setting_appearance_follow_app
                "light" -> StringIds.dt_conf_video_setting_appearance_light
                else -> {
                    StringIds.dt_conf_video_setting_appearance_dark
                }
            }

        themeStatusText.setText(statusTextId)
    }

    override fun onClick(v: View?) {
        val fm: FragmentManager? = fragmentManager
        // Without a fragment manager the tap does nothing; the dialog is shown under the class tag
        // ThemeItemView.
        if (fm != null) {
            val theme = TeleConfThemeContainerFragment()

            theme.show(fm, tag)
        }
    }

    override fun onValueChange(key: String?, oldV: String?, newV: String?) {
        // Other keys from the local extension are ignored.
        if (TextUtils.equals("key_event_theme_change", key)) {
            refreshThemeStatus()
        }
    }
}
