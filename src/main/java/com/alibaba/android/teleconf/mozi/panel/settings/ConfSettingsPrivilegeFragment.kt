/*
 * Shows the privilege (license) details of the current meeting as a settings page. When the view
 * is created, it asks PrivilegeLicenseHelper for the details of the session it took from
 * ConfEngine in onCreate. The companion updateViews then either shows a page-invalid placeholder
 * with a refresh action, or builds base and advanced section headers, their item views and an
 * optional guide into itemsContainer. The built item views are kept in sectionAdapter, so onResume
 * and onPause can pass resume and pause on to those that implement ISuspendable. The nested click
 * listeners are static classes that hold the fragment and call back into it.
 */
package com.alibaba.android.teleconf.mozi.panel.settings

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IStyleableView
import com.alibaba.android.teleconf.mozi.fragment.AbstractFixedThemeBottomSheetDialogContainerFragment
import com.alibaba.android.teleconf.mozi.panel.settings.view.PrivilegeGuideView
import com.alibaba.android.teleconf.mozi.setting.item.SecondarySettingItemViewStyle
import com.alibaba.android.teleconf.mozi.setting.item.SectionItemView
import com.alibaba.android.teleconf.mozi.statistics.ITrackFragment
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

import unnamed.ActivityUtils
import unnamed.ConfBizUtils
import unnamed.ConfUtils2
import unnamed.ErrorInfo
import unnamed.Logger
import unnamed.PageTracker
import unnamed.PrivilegeDetails
import unnamed.PrivilegeItem
import unnamed.PrivilegeItemView
import unnamed.PrivilegeLicenseHelper
import unnamed.R
import unnamed.TeleConfViewRegistry
import unnamed.BottomSheetUtils

open class ConfSettingsPrivilegeFragment : AbstractMoziVideoConfRunningSettingFragment(),
    ITrackFragment {

    /**
     * Read once in onCreate and used for both license requests and the host check; it can be null,
     * and is passed on as is.
     */
    private var session: IConfSession? = null

    /**
     * Inflated at most once, on the first empty result, and kept afterwards even when it is
     * detached from rootContainer.
     */
    private var pageInvalidView: View? = null

    /**
     * Both containers are assigned only in onViewCreated, and only when the fragment view is a
     * ViewGroup; updateViews reads them, so it must not run before that point.
     */
    private lateinit var rootContainer: LinearLayout
    private lateinit var itemsContainer: LinearLayout

    /**
     * Null until the first successful updateViews, which replaces it on every call; until then
     * forEachSettingItem has nothing to visit.
     */
    private var sectionAdapter: TeleConfViewRegistry? = null

    override fun getAttachedActivity(): Activity? {
        return activity
    }

    /**
     * 批量设置每个item
     */
    private fun forEachSettingItem(action: (AbstractTeleConfView) -> Unit) {
        // A null adapter makes every call a no-op, so the lifecycle hooks are safe to run before
        // any data has arrived.
        sectionAdapter?.views?.forEach {
            action(it)
        }
    }

    final override fun getLayoutRes(): Int {
        return R.layout.teleconf_fragment_mozi_video_conf_running_more_settings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done here so the session is already known when onViewCreated sends the first request.
        session = ConfEngine.getInstance().getConfSession()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ((getView()) as? ViewGroup)?.apply {
            rootContainer = findViewById(R.id.ll_root_container)
            findViewById<TextView>(R.id.tv_title)
                .setText(getString(R.string.dt_conf_privilege_description))
            val scrollView = findViewById<ScrollView>(R.id.scroll_view)
            (parentFragment as? AbstractFixedThemeBottomSheetDialogContainerFragment)?.setScrollView(
                scrollView
            )
            // 处理用户点击`返回`
            findViewById<View>(R.id.conf_back_btn)?.setOnClickListener(BackClickListener(this@ConfSettingsPrivilegeFragment))
            itemsContainer = findViewById(R.id.ll_container)
        }

        // On failure, and on a null success, a default PrivilegeDetails() is passed, so the first
        // load always reaches updateViews, which decides between the placeholder and the content.
        PrivilegeLicenseHelper.requestLicenseDetail(
            session,
            object : DDCallback<PrivilegeDetails> {
                override fun onSuccess(data: PrivilegeDetails?) {
                    updateViews(
                        this@ConfSettingsPrivilegeFragment,
                        data ?: PrivilegeDetails()
                    )
                }

                override fun onFail(errorInfo: ErrorInfo?) {
                    updateViews(this@ConfSettingsPrivilegeFragment, PrivilegeDetails())
                }
            },
            TAG
        )
    }

    override fun onResume() {
        super.onResume()
        pageTracker.trackPageEnter()
        // The argument is null, and items that do not implement ISuspendable are skipped; onPause
        // mirrors this with pause.
        forEachSettingItem { settingItem -> (settingItem as? ISuspendable)?.resume(null) }
    }

    override fun onPause() {
        super.onPause()
        pageTracker.trackPageLeave()
        forEachSettingItem { settingItem -> (settingItem as? ISuspendable)?.pause(null) }
    }

    private class BackClickListener(
        private val fragment: ConfSettingsPrivilegeFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Does nothing when the fragment is no longer attached to a manager.
            fragment.fragmentManager?.popBackStack()
        }
    }

    /**
     * Set only on the placeholder's action; unlike the first load, it ignores null data and
     * failures, so the placeholder stays in place for another tap.
     */
    private class RefreshClickListener(
        private val fragment: ConfSettingsPrivilegeFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            PrivilegeLicenseHelper.requestLicenseDetail(
                fragment.session,
                object : DDCallback<PrivilegeDetails> {
                    override fun onSuccess(data: PrivilegeDetails?) {
                        if (data != null) {
                            updateViews(fragment, data)
                        }
                    }

                    override fun onFail(errorInfo: ErrorInfo?) {
                        // do nothing
                    }
                },
                TAG
            )
        }
    }

    companion object {

        private const val TAG = "ConfSettingsPrivilegeFragment"

        private fun updateViews(
            fragment: ConfSettingsPrivilegeFragment,
            data: PrivilegeDetails
        ) {
            // Callbacks can arrive when the fragment has no view; in that case nothing is touched.
            val root = fragment.view as? ViewGroup ?: return
            val context = root.context
            // The placeholder wins if either list is null or empty, even when the other has
            // entries, e.g. 3 base items and 0 advanced items still show the error page.
            if (data.baseFunctions.isNullOrEmpty() || data.advancedFunctions.isNullOrEmpty()) {
                Logger.info(TAG, "initViews data is empty")

                // The placeholder is built and added only when none exists yet; once created,
                // later empty results return here without adding it again.
                if (fragment.pageInvalidView == null) {
                    val pageInvalidView: View = LayoutInflater.from(context)
                        .inflate(R.layout.tele_ui_page_invalid, null, false)
                    fragment.pageInvalidView = pageInvalidView
                    val invalidTitle: TextView = pageInvalidView.findViewById(R.id.invalid_title)
                    invalidTitle.setText(fragment.getString(R.string.dt_conf_privilege_error_title))
                    val invalidMsg: TextView = pageInvalidView.findViewById(R.id.invalid_msg)
                    invalidMsg.setText(fragment.getString(R.string.dt_conf_privilege_error_message))
                    val invalidAction = pageInvalidView.findViewById<TextView>(R.id.invalid_action)
                    invalidAction.setText(fragment.getString(R.string.dt_conf_mozi_refresh))
                    invalidAction.setOnClickListener(RefreshClickListener(fragment))
                    fragment.rootContainer.addView(pageInvalidView)
                }
                return
            }
            // 已经处于"刷新失败"状态时隐藏无效页面
            fragment.pageInvalidView?.let {
                // On a usable result, the placeholder is detached only if it is still attached, so
                // a repeated success leaves rootContainer as it is.
                Logger.info(TAG, "recover from refresh")
                if (it.parent != null) {
                    fragment.rootContainer.removeView(it)
                }
            }

            // 初始化section
            val sections: MutableList<AbstractTeleConfView> = ArrayList()
            // 基础标准功能
            data.baseFunctions?.toTeleConfViews()?.let {
                if (it.isNotEmpty()) {
                    sections.add(
                        SectionItemView(
                            R.string.dt_conf_privilege_base_function,
                            null
                        )
                    )
                    sections.addAll(it)
                }
            }
            // 进阶专属功能
            data.advancedFunctions?.toTeleConfViews()?.let {
                if (it.isNotEmpty()) {
                    sections.add(
                        SectionItemView(
                            R.string.dt_conf_privilege_advanced_function,
                            null
                        )
                    )
                    sections.addAll(it)
                }
            }
            // Replacing the registry means forEachSettingItem below, and later lifecycle calls,
            // see only this result's views.
            fragment.sectionAdapter = TeleConfViewRegistry(sections)

            // The session here is fetched from ConfEngine again rather than taken from
            // fragment.session.
            val initContext = AbstractTeleConfView.InitContext(
                context,
                fragment,
                root,
                fragment.activity?.supportFragmentManager,
                ConfEngine.getInstance().getConfSession()
            )
            val itemStyle = SecondarySettingItemViewStyle(context)
            // Added to each item's existing left and right padding below, so the horizontal inset
            // grows by 16dp on both sides.
            val itemPadding = ActivityUtils.dpToPx(context, 16f)

            // 添加开通指引
            data.privilegeGuide?.let { guide ->
                if (guide.message.isNullOrEmpty().not()) {
                    val guideView = PrivilegeGuideView(context)
                    guideView.setGuide(guide)
                    if (ConfUtils2.isHostOf(fragment.session, true)) {
                        guideView.bindAction(data.privilegeAction, "video_ding_meeting_information")
                    }
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val margin = ActivityUtils.dpToPx(context, 16f)
                    // 16dp on the left, top and right, none at the bottom; added before the item
                    // views, so it sits above them in itemsContainer.
                    layoutParams.setMargins(margin, margin, margin, 0)
                    fragment.itemsContainer.addView(guideView, layoutParams)

                    // Called every time a guide view is added.
                    ConfBizUtils.exposureUpgradeButton()
                }
            }

            // Each item is initialised with the shared context, styled if it implements
            // IStyleableView, padded, then appended to itemsContainer.
            fragment.forEachSettingItem { settingItem ->
                settingItem.initView(initContext)
                (settingItem as? IStyleableView)?.setStyle(itemStyle)
                // The item's view may be null, and it is handed to addViewSafely as is; the
                // padding is only applied to a non-null view.
                BottomSheetUtils.addViewSafely(fragment.itemsContainer, settingItem.view?.also { itemView ->
                    val pl = itemView.paddingLeft + itemPadding
                    val pt = itemView.paddingTop
                    val pr = itemView.paddingRight + itemPadding //调整间距至16
                    val pb = itemView.paddingBottom
                    itemView.setPadding(pl, pt, pr, pb)
                })
            }
        }

        private fun List<PrivilegeItem>.toTeleConfViews(): List<AbstractTeleConfView> {
            val views = ArrayList<AbstractTeleConfView>()
            for (item in this) {
                // Items with a null title are skipped, so a list in which every entry lacks a
                // title converts to an empty list and its section header is omitted.
                val title = item.title ?: continue
                views.add(PrivilegeItemView(title, item.description))
            }
            return views
        }

    }

    override fun getPageArgs(): MutableMap<String, String>? {
        // No extra arguments are reported with this page.
        return null
    }

    override fun getPageName(): String {
        return "Page_Privilege_Purchase"
    }

    override fun getPageSpmCnt(): String {
        return "a21hs.b72280998"
    }

    /**
     * A property initializer runs during construction, so the tracker exists before onResume even
     * though it is declared last.
     */
    private val pageTracker = PageTracker(this)
}
