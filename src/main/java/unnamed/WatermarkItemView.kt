/*
 * Shows a host-only settings row for the screen watermark and opens its settings page on tap.
 * Status is recomputed on resume, on update and on the remote extension's screen_share_watermark
 * change, with the listener added in resume and removed in pause. A tap hides and dismisses the
 * red dot, then opens either the native dialog or a Flutter page built from a deep link whose
 * f_query carries the current watermark state. A feature flag decides whether the Flutter page
 * opens as a dialog fragment or as a full page, and each failure path falls back to the native
 * dialog after unsubscribing the WatermarkEventManager.
 */
package unnamed

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.framework.extension.ValueExtension
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.IStyle
import com.alibaba.android.teleconf.moban.interfaces.IStyleableView
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction
import com.alibaba.android.teleconf.mozi.fragment.TeleConfFlutterWatermarkContainerFragment
import com.alibaba.android.teleconf.mozi.fragment.TeleConfWatermarkDialogFragment
import com.alibaba.android.teleconf.mozi.manager.WatermarkEventManager
import com.alibaba.android.teleconf.mozi.setting.item.ISettingItemViewStyle
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import com.alibaba.dingtalk.flutterinterface.FlutterFailBack
import com.alibaba.dingtalk.flutterinterface.FlutterInterface
import java.net.URLEncoder
import owt.base.utils.StringUtils

class WatermarkItemView : AbstractSettingView(), View.OnClickListener, ValueExtension.ValueChangeListener, IStyleableView {
    /**
     * The three feature flags are read once per instance, on first use, and stay fixed afterwards.
     */
    private val useFlutterPage: Boolean by lazy { ConferenceFeatureFlags.isWatermarkFlutterPageEnabled() }
    private val useDarkStyle: Boolean by lazy { ThemeColors.isDarkThemeEnabled() }

    private val useFragmentStyle: Boolean by lazy { ConferenceFeatureFlags.isWatermarkChangeToFragmentEnabled() }

    /**
     * getLayoutRes chooses between the two watermark layouts from this flag, which is assigned
     * before super.initView runs.
     */
    private var useV2Layout = false

    private lateinit var watermarkStatusText: TextView

    private lateinit var watermarkRedDotTips: View

    override fun getLayoutRes(): Int {
        return if (!useV2Layout) {
            LayoutResources.layout_conf_video_watermark_setting
        } else {
            LayoutResources.layout_conf_video_watermark_setting_v2
        }
    }

    override fun initView(context: AbstractTeleConfView.InitContext) {
        useV2Layout = SessionGrayFlags.isBizFunctionConfigEnabled(context.confSession)
        super.initView(context)

        val rootView = rootView

        rootView.setOnClickListener(this)

        watermarkRedDotTips = rootView.findViewById(IdResources.fl_watermark_red_dot)
        val isDismissed = ConfFeatureHelper.isRedDotTipsDismissed()
        // The red dot shows until ConfFeatureHelper records it as dismissed, which onClick does.
        if (!isDismissed) {
            watermarkRedDotTips.visibility = View.VISIBLE
        } else {
            watermarkRedDotTips.visibility = View.GONE
        }
        watermarkStatusText = rootView.findViewById(IdResources.fl_watermark_status_tv)

        // The decorator text view is looked up only in the v2 layout, and it stays as the layout
        // set it when the guide text is null or empty.
        if (useV2Layout) {
            val guide = ConfBizUtils.getDecoratorText(context.confSession, ConfBizFunction.Watermark)
            if (guide != null) {
                val decorTextView = rootView.findViewById<TextView>(IdResources.fl_watermark_decor_text)
                val decorText = guide
                if (decorText.isNotEmpty()) {
                    decorTextView.setVisibility(View.VISIBLE)
                    decorTextView.setText(decorText)
                }
            }
        }
    }

    override fun setStyle(style: IStyle) {
        val itemStyle = style as? ISettingItemViewStyle?
        if (itemStyle != null) {
            rootView.setBackgroundColor(itemStyle.backgroundColor)
        }
    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)
        session?.remoteExtension?.addValueChangeListener(this)
        refreshWatermarkStatus(session)
    }

    override fun update(updateParam: IUpdateParam?) {
        super.update(updateParam)
        refreshWatermarkStatus(session)
    }

    override fun pause(resumeContext: IPauseContext?) {
        super.pause(resumeContext)
        session?.remoteExtension?.removeValueChangeListener(this)
    }

    private fun refreshWatermarkStatus(session: IConfSession?) {
        val selfHost = ConfUtils.isSelfHost(session, true)
        // The whole row is hidden for anyone who is not the host, not just its status text.
        val visibility = if (selfHost) View.VISIBLE else View.GONE
        rootView.visibility = visibility

        // The status reads as open if either the global watermark for the activity or the
        // conference watermark is on; for example, global off and conference on still shows open.
        val selfControlled = WatermarkHelper.isGlobalWatermarkEnabled(activity) || WatermarkHelper.isConfWatermarkEnabled(session)
        val desc = if (selfControlled) {
            StringIds.dt_conf_mozi_device_open_message
        } else {
            StringIds.df_conf_watermark_not_enabled
        }
        watermarkStatusText.setText(desc)
    }

    override fun onClick(v: View?) {
        when {
            // Only a view whose id is fl_watermark triggers the action; any other view, or null,
            // falls through with no effect.
            v?.id == IdResources.fl_watermark -> {
                watermarkRedDotTips.visibility = View.GONE

                EventTracker2.track("a21hs.b67393872", "openScreenWatermarkSet", null)

                // Dismissal is stored before the page opens, so the dot also stays hidden on the
                // next initView.
                ConfFeatureHelper.dismissRedDotTips()

                if (useFlutterPage) {
                    val context = activity
                    val watermark = StringUtils.getAppendString()

                    gotoConfWatemarkPage(context, watermark)
                } else {
                    TeleConfWatermarkDialogFragment.show(this.fragmentManager)
                }
            }
        }
    }

    override fun onValueChange(key: String?, oldV: String?, newV: String?) {
        if (TextUtils.equals("screen_share_watermark", key)) {
            refreshWatermarkStatus(session)
        }
    }

    private fun gotoConfWatemarkPage(context: Activity?, watermark: String) {
        val session = ConfEngine.getInstance().getCurrentSession()
        // Without a current engine session the native dialog opens directly and no subscription is
        // made.
        if (session == null) {
            Logger3.info("TeleConfFlutter", "gotoConfWatemarkPage, confSession is null , so return origin")
            TeleConfWatermarkDialogFragment.show(this.fragmentManager)
            return
        }
        val ctxActivity = context

        val globalWatermarkEnable = WatermarkHelper.isGlobalWatermarkEnabled(ctxActivity)

        val phoneWatermarkEnable = WatermarkHelper.isConfWatermarkEnabled(session)
        // True only when the conference watermark is on and getWatermarkGroupType returns 1.
        val phoneWatermarkEnableBySecurity = (
            phoneWatermarkEnable &&
                WatermarkHelper.getWatermarkGroupType(session) == 1
            )

        try {
            val builder =
                Uri.parse("dingtalk://dingtalkclient/page/flutter")
                    .buildUpon()

            builder.appendQueryParameter("f_page", "conf_watermark_control_page")

            // With global on and the others off this yields
            // global_watermark_enable=true&conf_watermark_enable=false&conf_watermark_enable_by_security_group=false;
            // later flags append more &key=value pairs.
            var pf_query =
                StringUtils.getAppendString(
                    "global_watermark_enable=",
                    globalWatermarkEnable.toString(),
                    "&conf_watermark_enable=",
                    phoneWatermarkEnable.toString(),
                    "&conf_watermark_enable_by_security_group=",
                    phoneWatermarkEnableBySecurity.toString()
                )

            // The dark-style flag is sent only when dark themes are enabled, and it is true when
            // the activity is not in light mode.
            if (useDarkStyle) {
                pf_query =
                    StringUtils.getAppendString(
                        pf_query,
                        "&conf_watermark_dark_style=",
                        (!ThemeColors.isLightMode(ctxActivity)).toString()
                    )
            }

            if (isFragmentStyle()) {
                pf_query =
                    StringUtils.getAppendString(pf_query, "&conf_watermark_fragment_style=true")
            }

            // Business parameters already begin with &, so they join the query directly; null
            // means there is nothing to add.
            if (SessionGrayFlags.isBizFunctionConfigEnabled(session)) {
                val bizParams = getConfBizControlParams(session)

                if (bizParams != null) {
                    pf_query = StringUtils.getAppendString(pf_query, bizParams)
                }
            }

            // The whole query is encoded as one value, so its & and = separators travel inside
            // f_query rather than as separate URI parameters.
            builder.appendQueryParameter("f_query", URLEncoder.encode(pf_query, "UTF-8"))

            val uri = builder.build()
            // The subscription is made before the open attempt, so every fallback path, which
            // calls unsubscribe (openPage's at once or later), undoes it.
            WatermarkEventManager.getInstance(session).subscribe()
            // Fragment style embeds the Flutter fragment in a container dialog tied to this view's
            // session; otherwise the page is opened through FlutterInterface with a failure
            // callback.
            if (isFragmentStyle()) {
                val fragment = FlutterInterface.getInstance().createFragment(uri.toString(), true)

                if (fragment == null) {
                    Logger3.info("TeleConfFlutter", "open flutter fragment exception")

                    openWatermarkDialog(session)
                } else {
                    val fm: FragmentManager? = fragmentManager
                    // When there is no fragment manager, nothing is shown.
                    if (fm != null) {
                        val mFlFragment = TeleConfFlutterWatermarkContainerFragment(fragment, this.session)
                        mFlFragment.show(fm, "TeleConfFlutterWatermarkContainerFragment")
                    }
                }
            } else {
                FlutterInterface.getInstance().openPage(
                    ctxActivity,
                    uri,
                    object : FlutterFailBack {
                        // Called back when the page cannot open, and falls back to the native
                        // dialog.
                        override fun onFailBack(code: String?, message: String?) {
                            Logger3.info(
                                "TeleConfFlutter",
                                "open flutter page failed, code is :$code, msg is :$message"
                            )
                            openWatermarkDialog(session)
                        }
                    }
                )
            }
        } catch (t: Exception) {
            // Any exception while building or opening the link, including one from URLEncoder,
            // falls back to the native dialog.
            Logger3.info("TeleConfFlutter", "open flutter page exception: $t")
            openWatermarkDialog(session)
        }
    }

    private fun openWatermarkDialog(session: IConfSession?) {
        // The unsubscribe is skipped for a null session, but the dialog is still shown.
        if (session != null) {
            WatermarkEventManager.getInstance(session)?.unsubscribe()
        }
        TeleConfWatermarkDialogFragment.show(this.fragmentManager)
    }

    private fun getConfBizControlParams(session: IConfSession): String? {
        val biz = session.confBusinessService
        val sb = StringBuilder()
        // Parameters are produced only when enable_conf_to_watermark is off; otherwise the builder
        // stays empty and null is returned.
        if (!biz.isFunctionEnabled("enable_conf_to_watermark")) {
            appendParam(sb, "conf_biz_function_disable", "true")
            val guide = ConfBizUtils.getPrivilegeGuide(session, ConfBizFunction.Watermark)
            if (guide != null) {
                appendParam(sb, "conf_biz_guide_message", guide.message)
                // The guide's button name is sent only to the host, so other users get the message
                // without an action.
                if (ConfUtils.isSelfHost(session, true)) {
                    appendParam(sb, "conf_biz_guide_action", guide.buttonName)
                }
            }
        }

        Logger3.info(
            "WatermarkItemView",
            "getConfBizControlParams=$sb"
        )
        // For example, a disabled function with guide message M for a non-host gives
        // &conf_biz_function_disable=true&conf_biz_guide_message=M.
        return sb.toString().takeIf { it.isNotEmpty() }
    }

    companion object {
        private fun appendParam(sb: StringBuilder, key: String?, value: String?) {
            // Keys and values are appended as given, without escaping, and a null becomes the text
            // null.
            sb.append("&$key=$value")
        }
    }

    private fun isFragmentStyle(): Boolean = useFragmentStyle
}
