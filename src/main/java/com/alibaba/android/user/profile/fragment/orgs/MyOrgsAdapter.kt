/*
 * Fills a RecyclerView with a main-organization tip header followed by one card per organization,
 * all read from the adapter's orgs list. Position 0 always uses the tip layout and holder, and
 * every later position uses an org card, so orgs[0] feeds the header (null means no main
 * organization) and the cards start at index 1. The header lets the user expand extra hints and
 * switch the main organization, through either a popup kept on the adapter or a web page,
 * depending on a feature switch. Cards show name, logo, nickname, title, tags and a manage button,
 * and send taps to detail, management, certification or plan pages.
 */
package com.alibaba.android.user.profile.fragment.orgs

import android.app.Activity
import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject
import com.alibaba.android.dingtalk.userbase.select.IOrgSelectView
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView
import com.alibaba.android.dingtalkui.widget.button.DtButton
import com.alibaba.android.user.contact.homepage.OrganizationGroup
import com.alibaba.android.user.contact.tags.OrgTagObject
import com.alibaba.android.user.idl.services.MainOrgChangeIService
import com.alibaba.android.user.orgauth.AutoLineLayoutV2
import com.alibaba.android.user.orgauth.RoundTagView
import com.alibaba.android.user.profile.base.BaseProfileViewHolder
import com.alibaba.android.user.utils.Action
import com.alibaba.android.user.widget.EasySpannableTextView
import com.alibaba.android.user.widget.certification.OrgCertificationView
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface
import com.selrovel.idl.client.RequestHandler
import unnamed.ColorClickableSpan
import unnamed.FeatureConfig
import unnamed.MiniAppLauncher
import unnamed.OrgAuthNavigator
import unnamed.OrgFilter
import unnamed.OrgNavigator
import unnamed.OrgSelectPopup
import unnamed.OrgTagFactory
import unnamed.R
import unnamed.ResourceUtils
import unnamed.ServiceLocator
import unnamed.SpmTracker
import unnamed.StringJoinUtils
import unnamed.ViewUtils

/**
 * 我的组织列表适配器
 */
class MyOrgsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backs every row, including the header at index 0; entries may be null, which the header
     * shows as no main organization and the cards skip.
     */
    val orgs = ArrayList<OrgEmployeeExtensionObject?>() // 组织列表
    private val orgPresenter: OrgFilter
    /**
     * Read only when the switch popup opens, to preselect this organization's id; callers must set
     * it, because it is not taken from orgs[0].
     */
    var mainOrg: OrgEmployeeExtensionObject? = null // 主组织
    /**
     * Created on the first switch tap and then reused by every later tip holder, together with the
     * listener built on that first tap.
     */
    private var orgSelector: OrgSelectPopup? = null     // 组织切换组件

    init {
        orgPresenter = OrgFilter()
    }

    /**
     * View types come from getItemViewType: 0 builds the tip header and 1 builds an org card; any
     * other type throws IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = inflateView(parent, R.layout.item_my_org_info_tip)
                MyOrgTipViewHolder(view)
            }
            1 -> {
                val view = inflateView(parent, R.layout.item_my_org_info)
                MyOrgViewHolder(view)
            }
            else -> throw IllegalArgumentException("MyOrgsAdapter' ViewHolder's type not matched")
        }
    }

    /**
     * Both holder types read the same orgs index, so the header binds orgs[0] and a card at
     * position 3 binds orgs[3].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is MyOrgTipViewHolder) {
            val item = orgs[i]
            holder.bindData(item, i)
        } else if (holder is MyOrgViewHolder) {
            val item = orgs[i]
            holder.bindData(item, i)
        }
    }

    override fun getItemCount() = orgs.size

    /**
     * Type depends only on position, not content: with 4 entries, position 0 gives type 0 and
     * positions 1 to 3 give type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    /**
     * 主组织提示
     */
    inner class MyOrgTipViewHolder(itemView: View) : BaseProfileViewHolder<OrgEmployeeExtensionObject>(itemView) {

        // 主组织名称
        private val mainOrgNameView = itemView.findViewById<TextView>(R.id.tv_main_org_name_tip)

        // 切换组件
        private val switchLayout = itemView.findViewById<View>(R.id.layout_main_org_switch)

        // 主组织提示
        private val tipsTitleView = itemView.findViewById<EasySpannableTextView>(R.id.main_org_tips_title)
        // 主组织提示详情
        private val tipsView = itemView.findViewById<TextView>(R.id.main_org_tips)

        // 切换箭头
        private val switchIconView = itemView.findViewById<IconFontTextView>(R.id.icon_org_switch)

        /**
         * Rebuilds the whole header on every bind, which also collapses the hint body to hidden
         * with a "more" link; position is not used.
         */
        fun bindData(item: OrgEmployeeExtensionObject?, position: Int) {
            itemView.visibility = View.VISIBLE
            // A null entry shows a fixed no-main-org string instead of the formatted hint with the
            // organization name.
            if (item == null) {
                mainOrgNameView.text = itemView.context.resources.getString(R.string.dt_no_main_org)
            } else {
                mainOrgNameView.text = String.format(itemView.context.resources.getString(R.string.dt_my_org_info_main_org_hint), item.orgName)
            }

            // 箭头
            switchIconView.text = ResourceUtils.getString(R.string.icon_XDS_Dropdown)

            // 切换主组织
            switchLayout.setOnClickListener(this)

            // 点击更多显示/隐藏提示
            val clickTipsAction: ColorClickableSpan = object : ColorClickableSpan() {
                // Toggles the hint body and rewrites the title so its link reads "more" when
                // collapsed and "collapse" when expanded. Passing this same span again keeps the
                // new link wired to the toggle. The title is set again before appending, so only
                // one link follows it.
                override fun onClick(widget: View) {
                    if (tipsView.visibility == View.VISIBLE) {
                        ViewUtils.setVisibility(tipsView, View.GONE)
                        tipsTitleView.text = ""
                        tipsTitleView.text = ResourceUtils.getString(R.string.dt_contact_my_main_org_tips_title)
                        tipsTitleView.appendClickableText(ResourceUtils.getString(R.string.more), this)
                    } else {
                        ViewUtils.setVisibility(tipsView, View.VISIBLE)
                        tipsTitleView.text = ""
                        tipsTitleView.text = ResourceUtils.getString(R.string.dt_contact_my_main_org_tips_title)
                        tipsTitleView.appendClickableText(ResourceUtils.getString(R.string.dt_bizcard_label_collapse), this)
                    }
                }

                // Draws the link part in the shared link color from resources.
                override fun getLinkColor(ds: TextPaint): Int {
                    return ResourceUtils.getColor(R.color.ui_common_link_color)
                }
            }

            // Starting state on each bind: the body is hidden and the title ends in a "more" link
            // bound to the toggle span above.
            ViewUtils.setVisibility(tipsView, View.GONE)
            tipsTitleView.text = ResourceUtils.getString(R.string.dt_contact_my_main_org_tips_title)
            tipsTitleView.appendClickableText(ResourceUtils.getString(R.string.more), clickTipsAction)

            // The body holds two bullet lines, the main hint and the sub hint, separated by a
            // newline.
            tipsView.text = StringJoinUtils.join(
                    "• ",
                    ResourceUtils.getString(R.string.dt_contact_my_main_org_tips),
                    "\n",
                    "• ",
                    ResourceUtils.getString(R.string.dt_contact_my_main_org_sub_tips))
        }

        /**
         * Only the switch area reacts here; taps elsewhere on the header reach this method through
         * the base class listener and do nothing.
         */
        override fun onClick(v: View) {
            if (v == switchLayout) {  // 点击切换主组织
                if (FeatureConfig.isNativeMainOrgSwitchEnabled()) {
                    // The listener built here updates this holder's arrow, and it stays attached
                    // to the shared popup for all later taps.
                    if (orgSelector == null) {
                        orgSelector = OrgSelectPopup(
                                v.context,
                                object : IOrgSelectView.OrgSelectListener {
                                    override fun onSelect(orgSelectObject: IOrgSelectView.OrgSelectObject) {
                                        // Ignores selections with no org or with an id of zero or
                                        // below, so only a positive id sends a change request.
                                        if (orgSelectObject.org != null && orgSelectObject.org.orgId > 0) {
                                            changeMainOrg(orgSelectObject.org.orgId)
                                        }
                                    }

                                    override fun onShow() {
                                        switchIconView.text = ResourceUtils.getString(R.string.icon_XDS_Dropup)
                                    }

                                    override fun onDismiss() {
                                        switchIconView.text = ResourceUtils.getString(R.string.icon_XDS_Dropdown)
                                    }
                                })
                    }

                    // Preselection happens only when mainOrg is set; otherwise no id is passed to
                    // the popup before it shows.
                    mainOrg?.let {
                        val orgId = it.orgId
                        orgSelector?.setSelectedOrgId(orgId)
                    }

                    orgSelector?.let {
                        it.show()
                    }
                } else {
                    // With the native switch disabled, the switch is handled by a web page opened
                    // in the in-app web view instead of the popup.
                    WebViewInterface.getInstance().openUrl(v.context, "https://page.example/wow/act/selectmainorg?wh_biz=tm", null)
                }
            }
        }

        /**
         * 切换主组织
         */
        private fun changeMainOrg(neworgId: Long) {
            // 获取服务实例
            // 调用切换主组织接口
            ServiceLocator.get(MainOrgChangeIService::class.java)
                    .changeMainOrg(neworgId, MainOrgChangeCallback())
        }
    }

    /**
     * 我的组织信息
     */
    inner class MyOrgViewHolder(itemView: View) : BaseProfileViewHolder<OrgEmployeeExtensionObject>(itemView) {
        // 组织信息
        private val rootView = itemView.findViewById<View>(R.id.root_view)
        /**
         * Visible only for entries flagged as the main organization.
         */
        val mainOrgTag = itemView.findViewById<TextView>(R.id.tv_tag_main_org)
        private val orgNameView = itemView.findViewById<TextView>(R.id.tv_org_name)
        private val logoView = itemView.findViewById<AvatarImageView>(R.id.iv_org_logo)
        private val defaultLogoView = itemView.findViewById<IconFontTextView>(R.id.iv_default_org_logo)
        private val userNameView = itemView.findViewById<TextView>(R.id.tv_user_nick)
        private val userPositionView = itemView.findViewById<TextView>(R.id.tv_user_position)

        // 管理入口
        private val manageButton = itemView.findViewById<DtButton>(R.id.btn_manager)

        // 认证组织
        private val certificationView = itemView.findViewById<OrgCertificationView>(R.id.v_certification)

        // 标签
        private val exclusiveTag = itemView.findViewById<RoundTagView>(R.id.v_ding_exclusive_container)
        private val proTag = itemView.findViewById<RoundTagView>(R.id.v_ding_pro_container)
        private val standardTag = itemView.findViewById<RoundTagView>(R.id.v_ding_standard_container)

        // 自动换行标签布局
        private val tagsLayoutV1 = itemView.findViewById<AutoLineLayoutV2>(R.id.org_info_tags_layout)
        private val tagsLayoutV2 = itemView.findViewById<AutoLineLayoutV2>(R.id.org_info_tags_v2_layout)
        /**
         * Builds the tag chips that bind places into the second tag layout.
         */
        private val tagHelper = OrgTagFactory()   // 标签辅助类

        /**
         * Holds the last non-null entry bound, which click handling uses to find the organization.
         */
        private var orgData: OrgEmployeeExtensionObject? = null

        /**
         * A null item returns at once without changing any view or orgData.
         */
        fun bindData(item: OrgEmployeeExtensionObject?, position: Int?) {
            if (item == null) {
                return
            }
            orgData = item

            // Position 1 is the first card right below the header, so it gets a different
            // background from the cards after it.
            if (position == 1) {
                rootView.setBackgroundResource(R.drawable.bg_add_item_bottom)
            } else {
                rootView.setBackgroundResource(R.drawable.bg_white_conner12)
            }

            // 主组织标签
            mainOrgTag.visibility = if (item.isMainOrg) View.VISIBLE else View.GONE

            // Wraps the raw entry to supply the display name, logo and manage permission used
            // below.
            val org = OrganizationGroup(item)

            // 组织名称
            orgNameView.text = org.getName()
            // 组织logo
            if (!TextUtils.isEmpty(org.getOrgLogo())) {
                // A non-empty logo loads into the avatar view and hides the icon-font placeholder;
                // otherwise only the placeholder shows.
                logoView.visibility = View.VISIBLE
                defaultLogoView.visibility = View.GONE
                logoView.setAvatar(null, org.getOrgLogo())
            } else {
                logoView.visibility = View.GONE
                defaultLogoView.visibility = View.VISIBLE
            }

            // 组织内昵称
            if (!TextUtils.isEmpty(item.orgUserName)) {
                // The nickname and title rows each hide entirely when their text is null or empty.
                userNameView.text = item.orgUserName
                userNameView.visibility = View.VISIBLE
            } else {
                userNameView.visibility = View.GONE
            }

            // 我的职位
            if (!TextUtils.isEmpty(item.orgTitle)) {
                userPositionView.text = item.orgTitle
                userPositionView.visibility = View.VISIBLE
            } else {
                userPositionView.visibility = View.GONE
            }

            // 管理入口
            manageButton.visibility = if (org.canManage()) View.VISIBLE else View.GONE
            // The button uses the same onClick as the whole card, which tells the two apart by
            // comparing views.
            manageButton.setOnClickListener(this)

            // 获取标签并绑定
            tagsLayoutV1.visibility = View.GONE
            // Only the second tag layout is used; the first is hidden on every bind.
            tagsLayoutV2.visibility = View.VISIBLE
            // Tags are built for the my-org-info scene from the bound entry.
            tagHelper.fillTagLayout(tagsLayoutV2, OrgTagObject(OrgTagObject.BizScene.SCENE_MY_ORG_INFO, item))
        }

        /**
         * Chooses the action by the tapped view: the card opens org details, the button opens
         * management, and the certification view and plan tags start their own flows.
         */
        override fun onClick(v: View) {
            // Assumes the view's context is an Activity; any other context throws
            // ClassCastException here.
            val activity = v.context as Activity

            // 点击查看组织详情
            if (v == itemView) {
                OrgNavigator.toOrgDetail(activity, orgData)
            } else if (v == manageButton) {      // 组织管理，管理入口
                OrgNavigator.toOrgManage(activity, OrganizationGroup(orgData))
            } else if (v == certificationView) {     // 认证组织
                // Certification receives the bound orgId, or 0 when nothing is bound; the action
                // shows a short toast with the apply-certification hint when it runs.
                OrgAuthNavigator.startCertification(if (orgData != null) orgData!!.orgId else 0, false, object : Action {
                    override fun onActing() {
                        Toast.makeText(activity, R.string.dt_contact_org_detail_apply_cert_alert_tips, Toast.LENGTH_SHORT).show()
                    }
                })
            } else if (v == proTag) {
                // 专业版，打开会员权益页
                if (orgData?.orgDetail != null && orgData!!.orgDetail.corpId != null) {
                    // Records the click before the member-rights page opens.
                    SpmTracker.getInstance().uploadClickPropsWithSpmD("DingtalkPro")
                    // LinkedHashMap keeps source ahead of corpId in the page arguments.
                    val args: MutableMap<String, String> = LinkedHashMap()
                    args["source"] = "mobile_my_info"
                    args["corpId"] = orgData!!.orgDetail.corpId
                    val urlConfig = "YOUR_MINI_APP_ID"
                    // Opens the member-rights page of the mini app for this corpId; this branch
                    // requires only a non-null corpId.
                    MiniAppLauncher(urlConfig).prepare().page("pages/member-rights/member-rights", args)
                            .open(itemView.context)
                    return
                }
            } else if (v == standardTag) {// 标准版，打开数字资产页面
                // Unlike the pro tag branch, this one also rejects an empty corpId before it
                // builds the page address.
                if (orgData?.orgDetail != null && !TextUtils.isEmpty(orgData!!.orgDetail.corpId)) {
                    // The corpId fills the single %s placeholder in the page address.
                    val url = String.format("https://assets.example/web-pro/mobile_digitalAsset/index.html?channel=mobile_mysetuporg&corpId=%s", orgData!!.orgDetail.corpId)
                    WebViewInterface.getInstance().openUrl(activity, url, null)
                }
            }
        }
    }

    /**
     * 加载item布局
     */
    private fun inflateView(parent: ViewGroup, @LayoutRes layoutId: Int): View {
        // Inflates with the parent so layout params resolve, but does not attach, because
        // RecyclerView adds the view itself.
        return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }

    /**
     * 切换主组织请求回调
     */
    private class MainOrgChangeCallback : RequestHandler<Void, Void>() {
        /**
         * Success and failure are both ignored, so this callback gives no feedback on a main-org
         * change and does not refresh the list.
         */
        override fun onSuccess(result: Void?) {
        }

        override fun onGeneralFail(code: Int, resultMsg: String?, message: String?) {
        }
    }

}
