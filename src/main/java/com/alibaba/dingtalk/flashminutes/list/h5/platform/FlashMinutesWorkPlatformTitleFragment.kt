/*
 * Builds the title bar of the work-platform list: a back button, an import drop-down menu, and an
 * org-name or create/join area. onViewCreated finds the views and builds the popup menu with its
 * "import live" item. It also registers a local broadcast receiver that shows a one-off guide
 * under the more button. It then sets the org area from the contact service, writing the selected
 * corp id into FlashMinutesSession. The nested listeners hold the fragment and read its orgId and
 * orgNameView when clicked or run. onDestroy unregisters the receiver and dismisses the org
 * tooltip.
 */
package com.alibaba.dingtalk.flashminutes.list.h5.platform

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.android.dingtalkbase.widgets.guide.CommonGuideView
import com.alibaba.android.dingtalkbase.widgets.guide.GuidePosition
import com.alibaba.android.dingtalkui.dialog.DtAlertDialogFragment
import com.alibaba.android.dingtalkui.popuplist.DtDropMenuAdapter
import com.alibaba.android.dingtalkui.popuplist.DtListPopupWindow
import com.alibaba.android.dingtalkui.tooltip.DtToolTipPopup
import com.alibaba.dingtalk.flashminutes.list.h5.livelist.FlashMinutesSelectLiveListActivity
import com.alibaba.dingtalk.flutterinterface.FlutterInterface
import com.alibaba.doraemon.utils.CommonUtils

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import unnamed.ActivityUtils
import unnamed.FlashMinutesConfig
import unnamed.FlashMinutesLogger
import unnamed.FlashMinutesSession
import unnamed.LimitedDropMenuAdapter
import unnamed.PreferenceHelper
import unnamed.PreferenceStore
import unnamed.R
import unnamed.RecordStateChecker
import unnamed.ResourceUtils
import unnamed.SpmTracker
import unnamed.StringUtils
import unnamed.ViewUtils
import unnamed.WeatherGuideInfo

/**
 * The fields stay null until onViewCreated runs; every use goes through ?. or ViewUtils, so a
 * missing view is skipped.
 */
class FlashMinutesWorkPlatformTitleFragment : DingtalkBaseFragment() {
    private var backButton: IconFontTextView? = null
    private var moreButton: IconFontTextView? = null
    private var limitSymbolView: TextView? = null
    private var orgNameView: TextView? = null
    private var orgNameLayout: View?=null
    private var immediateCreateJoinOrgLayout: LinearLayout?=null
    private var createJoinView: TextView? = null
    private var tooltipPopup: DtToolTipPopup? = null

    private var guideView: CommonGuideView? = null
    /**
     * Kept as a field so a later onViewCreated and onDestroy can unregister the same instance that
     * was registered.
     */
    private var selectLiveReceiver: BroadcastReceiver? = null

    // 当前所处的公司id
    private var orgId: Long? = -1

    override fun getLayoutId(): Int {
        return R.layout.flash_minutes_work_platform_title_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backButton = view.findViewById<IconFontTextView>(R.id.back_button)
        moreButton = view.findViewById<IconFontTextView>(R.id.more_button)
        limitSymbolView = view.findViewById(R.id.tv_limit_symbol)
        orgNameView = view.findViewById(R.id.tv_org_name)
        immediateCreateJoinOrgLayout = view.findViewById(R.id.immediate_create_join_org)
        createJoinView = view.findViewById(R.id.tv_create_join)
        orgNameLayout = view.findViewById<View>(R.id.org_name_layout)
        val act: Activity? = activity
        // Without an attached activity there is no popup, so the whole menu and receiver block
        // below is skipped. The more button still gets a listener, which then only uploads
        // tracking.
        val popupWindow: DtListPopupWindow? =
            if (act != null) DtListPopupWindow(act) else null
        backButton?.setOnClickListener(BackButtonClickListener(this))
        // The same popupWindow instance is shared by this listener, which shows it, and by
        // LiveImportItemClickListener, which dismisses it.
        moreButton?.setOnClickListener(ImportMenuClickListener(popupWindow))
        ViewUtils.setVisibility(
            limitSymbolView,
            if (FlashMinutesConfig.isLimitSymbolEnabled()) View.VISIBLE else View.GONE
        )
        if (popupWindow != null) {
            val anchor = moreButton
            val dropAdapterList: MutableList<DtDropMenuAdapter.MenuItem> =
                ArrayList<DtDropMenuAdapter.MenuItem>()
            // The menu item's id is the string resource id; LiveImportItemClickListener matches on
            // this id to recognise the click.
            dropAdapterList.add(
                DtDropMenuAdapter.MenuItem(
                    R.string.dt_flash_minutes_import_live,
                    getString(R.string.dt_flash_minutes_import_live), getString(
                        R.string.icon_live
                    )
                )
            )
            val intentFilter = IntentFilter()
            intentFilter.addAction("com.flash.minutes.show.live.guide")
            // Unregisters any receiver from an earlier view of this fragment first, so only one
            // instance is ever registered.
            selectLiveReceiver?.let { old ->
                activity?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(old) }
            }
            selectLiveReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if ("com.flash.minutes.show.live.guide" == intent?.action) {
                        // The guide is shown only while this preference reads false; showLiveGuide
                        // itself does not write it.
                        if (!PreferenceHelper.getBoolean(
                                "pref_key_live_tip_guide",
                                false
                            )
                        ) {
                            showLiveGuide()
                        }
                    }
                }
            }
            activity?.let {
                LocalBroadcastManager.getInstance(it).registerReceiver(
                    selectLiveReceiver!!, intentFilter
                )
            }
            // When no-org live conversion is limited and the user has no org, the
            // LimitedDropMenuAdapter is used; otherwise a plain DtDropMenuAdapter is used.
            val adapter: DtDropMenuAdapter = if (FlashMinutesConfig.isLimitNoOrgLiveConvert() && !RecordStateChecker.hasOrg()) {
                LimitedDropMenuAdapter(activity, dropAdapterList)
            } else {
                DtDropMenuAdapter(activity, dropAdapterList)
            }
            popupWindow.setAdapter(adapter)
            popupWindow.setOnItemClickListener(LiveImportItemClickListener(this, dropAdapterList, popupWindow))
            popupWindow.setAnchorView(anchor)
            // With the single item added above, the list is non-empty, so the more button ends up
            // visible.
            if (dropAdapterList.isEmpty()) {
                anchor?.visibility = View.GONE
            } else {
                anchor?.visibility = View.VISIBLE
            }
        }
        // The org area is touched only when orgs are enabled and the org-switch unit is on;
        // otherwise the layout's default visibility stays.
        if (ContactInterface.getInterfaceImpl().isOrgEnabled()) {
            if (FlashMinutesConfig.isOrgSwitchUnit()) {
                ViewUtils.setVisibility(
                    orgNameLayout,
                    View.VISIBLE
                )
                // A user without an org sees the create/join entry instead of an org name.
                if (!RecordStateChecker.hasOrg()) {
                    ViewUtils.setVisibility(
                        orgNameView,
                        View.GONE
                    )
                    ViewUtils.setVisibility(
                        immediateCreateJoinOrgLayout,
                        View.VISIBLE
                    )
                    createJoinView?.setOnClickListener(CreateJoinClickListener(this))
                } else {
                    ViewUtils.setVisibility(
                        orgNameView,
                        View.VISIBLE
                    )
                    ViewUtils.setVisibility(
                        immediateCreateJoinOrgLayout,
                        View.GONE
                    )
                    // orgId is set only here, so it stays -1 unless this branch runs.
                    // LiveImportItemClickListener reads it to build corp_id.
                    orgId = ContactInterface.getInterfaceImpl().getSelectedOrgId()
                    // If getOrgInfo returns null, the text is set to null and the view shows
                    // nothing.
                    orgNameView?.text = orgId?.let { ContactInterface.getInterfaceImpl().getOrgInfo(it)?.orgName }

                    // 显示引导
                    if (!PreferenceStore.getBoolean("pref_key_flash_minutes_org_guide", false)) {
                        // The flag is written before the tooltip is posted, so the tip is offered
                        // at most once even if it never gets displayed.
                        PreferenceStore.putBoolean("pref_key_flash_minutes_org_guide", true)
                        // 显示提示框
                        orgNameView?.post(OrgTipRunnable(this))
                    }
                    // The session corp id is shared with LiveImportItemClickListener, which reads
                    // it when the org-switch unit is off.
                    FlashMinutesSession.getInstance().corpId = orgId?.let { orgId ->
                        ContactInterface.getInterfaceImpl().getOrgInfo(
                            orgId
                        )?.corpId
                    }
                }
            }
        }
    }

    /**
     * The receiver is removed through the activity's LocalBroadcastManager, the same one it was
     * registered with.
     */
    override fun onDestroy() {
        if (selectLiveReceiver != null) {
            activity?.let {
                LocalBroadcastManager.getInstance(it).unregisterReceiver(
                    selectLiveReceiver!!
                )
            }
        }
        // Dismisses a tooltip still on screen and drops the reference held by OrgTipRunnable's
        // result.
        tooltipPopup?.dismiss()
        tooltipPopup = null
        super.onDestroy()
    }

    /**
     * The broadcast can arrive at any time, so the guide is skipped unless the activity is usable
     * and the fragment is still added.
     */
    private fun showLiveGuide() {
        if (!ActivityUtils.isActivityAvailable(activity)) {
            return
        }
        if (!isAdded) {
            return
        }

        val weatherGuideInfo = WeatherGuideInfo(
            ResourceUtils.getString(R.string.dt_flash_minutes_import_live),
            ResourceUtils.getString(R.string.dt_flash_minutes_live_guide_tip), "",
            ResourceUtils.getString(R.string.dt_i_know)
        )
        // A new CommonGuideView is created on each call and anchored below the more button.
        guideView = CommonGuideView(activity)
        guideView?.show(
            moreButton,
            weatherGuideInfo,
            GuidePosition.DOWN,
            GuideDismissClickListener
        )
    }

    companion object {

        /**
         * Does nothing if the fragment has no activity, because the builder needs its
         * supportFragmentManager.
         */
        fun showAddLiveDisabledDialog(fragment: FlashMinutesWorkPlatformTitleFragment) {
            val context = fragment.activity
            val dialog = if (context != null) {
                DtAlertDialogFragment.Builder(
                    context,
                    context.supportFragmentManager
                )
            } else null
            dialog?.setTitle(ResourceUtils.getString(R.string.dt_flash_minutes_portal_disable_add_live))
                ?.setMessage(ResourceUtils.getString(R.string.dt_flash_minutes_portal_disable_add_live_msg))
                ?.setPositiveText(ResourceUtils.getString(R.string.dt_i_know))
            // only show the dialog when it is not already showing
            dialog?.isShowing()?.takeIf { !it }?.let {
                dialog.show()
            }
        }

        /**
         * Handles taps in the import menu. Each path ends with the popup dismissed: the early
         * return dismisses it itself, and every other item falls through to the final dismiss.
         */
        class LiveImportItemClickListener(
            private val fragment: FlashMinutesWorkPlatformTitleFragment,
            private val adapterList: MutableList<DtDropMenuAdapter.MenuItem>,
            private val popupWindow: DtListPopupWindow) : AdapterView.OnItemClickListener {

            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // position indexes into the same list the adapter was built from, so the list and
                // the adapter must stay in step.
                if (adapterList[position].id == R.string.dt_flash_minutes_import_live) {
                    // Repeats the adapter-time check at click time: a user with no org under the
                    // limit gets the disabled dialog and no page is opened.
                    if (FlashMinutesConfig.isLimitNoOrgLiveConvert() && !RecordStateChecker.hasOrg()) {
                        showAddLiveDisabledDialog(fragment)
                        popupWindow.dismiss()
                        return
                    }

                    val pageMap = mapOf(
                        "orgid" to UserEngineInterface.getInterfaceImpl().getCurrentOrgId()?.toString(),
                        "ding_user_id" to UserEngineInterface.getInterfaceImpl().getCurrentUid().toString()
                    )
                    SpmTracker.getInstance().uploadClickPropsWithSpmD("addLiveReplay", pageMap)

                    // Opens the select-live page either as a Flutter route or as the native
                    // FlashMinutesSelectLiveListActivity, depending on config.
                    if (FlashMinutesConfig.isDutterLiveList()) {
                        var uri = Uri.parse("dingtalk://dingtalkclient/page/flutter?f_page=flash_minutes_select_live")
                        try {
                            val builder = uri.buildUpon()
                            // corp_id comes from the fragment's orgId when the org-switch unit is
                            // on, and from the session otherwise.
                            val queryParamsStr = if (FlashMinutesConfig.isOrgSwitchUnit()) {
                                StringUtils.concat(
                                    "user_id=", UserEngineInterface.getInterfaceImpl().getCurrentUid(),
                                    "&org_id=", UserEngineInterface.getInterfaceImpl().getCurrentOrgId(),
                                    "&corp_id=",
                                    fragment.orgId?.let { ContactInterface.getInterfaceImpl().getOrgInfo(it)?.corpId }
                                )
                            } else {
                                StringUtils.concat(
                                    "user_id=", UserEngineInterface.getInterfaceImpl().getCurrentUid(),
                                    "&org_id=", UserEngineInterface.getInterfaceImpl().getCurrentOrgId(),
                                    "&corp_id=",
                                    FlashMinutesSession.getInstance().corpId
                                )
                            }
                            // The joined string, e.g. "user_id=5&org_id=7&corp_id=c1", is
                            // URL-encoded so its & and = travel inside the single f_query value.
                            builder.appendQueryParameter(
                                "f_query", URLEncoder.encode(
                                    queryParamsStr, "UTF-8"
                                )
                            )

                            uri = builder.build()
                        } catch (e: UnsupportedEncodingException) {
                            // On an encoding failure, the error is logged and uri keeps the base
                            // route without f_query, which is still opened below.
                            FlashMinutesLogger.log("FlashMinutesWorkPlatformTitleFragment", CommonUtils.getStackMsg(e))

                        }
                        // A failed open is reported to SelectLivePageFailCallback.
                        FlutterInterface.getInstance().openPage(
                            fragment.context, uri,
                            SelectLivePageFailCallback
                        )
                    } else {
                        fragment.startActivity(
                            Intent(
                                fragment.activity,
                                FlashMinutesSelectLiveListActivity::class.java
                            )
                        )
                    }
                }
                popupWindow.dismiss()
            }
        }

        class CreateJoinClickListener(
            private val fragment: FlashMinutesWorkPlatformTitleFragment
        ) :
            View.OnClickListener {
            /**
             * Opens the create/join dialog first, then uploads the click with the current org and
             * user ids.
             */
            override fun onClick(view: View?) {
                CreateJoinOrgUtils.showCreateJoinOrgDialog(fragment.activity)
                val pageMap = mapOf(
                    "orgid" to
                        UserEngineInterface.getInterfaceImpl().getCurrentOrgId()?.toString(),
                    "ding_user_id" to
                        UserEngineInterface.getInterfaceImpl().getCurrentUid().toString()
                )
                SpmTracker.getInstance().uploadClickPropsWithSpmD(
                    BizTrackConstant.Spm.SPM_ADD_ORG,
                    pageMap
                )
            }

        }

        /**
         * Posted onto orgNameView so it runs after the view is attached and the anchor can be
         * positioned.
         */
        class OrgTipRunnable(
            private val fragment: FlashMinutesWorkPlatformTitleFragment
        ) : Runnable {
            override fun run() {
                // The popup is stored on the fragment so that onDestroy can dismiss it.
                fragment.tooltipPopup = DtToolTipPopup.create(fragment.context)
                    .setText(ResourceUtils.getString(R.string.dt_flash_minutes_list_show_current_org_tips))
                    .setMaxWidth(
                        ActivityUtils.dp2px(
                            ResourceUtils.getAppContext(),
                            202.0f
                        )
                    )
                    .setBackgroundColor(ResourceUtils.getColor(R.color.ui_common_tips_bg_color))
                    .setAnchorView(fragment.orgNameView)
                    .setArrowPosition(6)
                    .build()
                // Makes the tooltip's PopupWindow outside-touchable, so touches outside it are not
                // limited to the tooltip's own area.
                fragment.tooltipPopup?.getPopupWindow()?.setOutsideTouchable(true)
                fragment.tooltipPopup?.show()
            }
        }
    }
}
