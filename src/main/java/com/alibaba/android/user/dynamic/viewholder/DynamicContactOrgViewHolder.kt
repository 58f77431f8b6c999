/*
 * Binds one organization row of the contact home list from one of two sources. One is a
 * DynamicContactOrgObject, whose org employee record is looked up for the current user. The other
 * is a ContactHomePageModel wrapping an OrganizationGroup. Both paths call the same helpers in the
 * same order for the title, logo, encryption icon, certification badge, score tag, enterprise
 * area, tip, union guide and the manage or invite action. initView has to run before bindData,
 * because the helpers write to the views it finds. The holder also listens for invite-info loads
 * and keeps the last loaded OrgInviteObject for the share page.
 */
package com.alibaba.android.user.dynamic.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView
import com.alibaba.android.dingtalkim.base.IMInterface
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView
import com.alibaba.android.rimet.realm.RealmInterface
import com.alibaba.android.dingtalk.userbase.config.OrganizationConfig
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject
import com.alibaba.android.user.contact.activities.OrgInviteFuc
import com.alibaba.android.user.contact.homepage.ContactHomePageModel
import com.alibaba.android.user.contact.homepage.OrganizationGroup
import com.alibaba.android.user.contact.utils.UserUtils
import com.alibaba.android.user.dynamic.data.DynamicCombineData
import com.alibaba.android.user.dynamic.data.DynamicContactOrgObject
import com.alibaba.android.user.model.DingIndexData
import com.alibaba.android.user.model.OrgInviteObject
import com.alibaba.android.user.orgauth.RoundTagView
import com.alibaba.android.user.widget.BlueGuideView
import com.alibaba.android.user.widget.GuideRecyclerView
import com.alibaba.android.user.widget.certification.OrgCertificationView
import com.alibaba.doraemon.navigator.IntentRewriter
import com.alibaba.laiwang.photokit.rules.TFSImageStrategy
import com.selrovel.protocol.media.MediaIdEncodingException
import com.selrovel.protocol.media.MediaIdManager
import unnamed.ActivityUtils
import unnamed.CollectionUtils
import unnamed.CustomEntryConfigLoader
import unnamed.FeatureConfig
import unnamed.ImageSizes
import unnamed.NodeIdUtils
import unnamed.OrgFilter
import unnamed.OrgSwitchConfig
import unnamed.ProfileLogger
import unnamed.ResourceIds4
import unnamed.RouteConstants
import unnamed.SpmTracker
import unnamed.UserEngine
import unnamed.UserNavigator
import unnamed.ViewUtils

class DynamicContactOrgViewHolder(itemView: View) : BaseDynamicViewHolder<DynamicCombineData>(itemView), OrgInviteFuc.OrgInviteFuncListener {
    private var avatarView: ImageView? = null
    private var titleView: TextView? = null
    private var secretKeyIcon: IconFontTextView? = null
    private var contentLayout: View? = null
    private var operationIcon: DtIconFontTextView? = null
    private var operationTip: TextView? = null
    private var indicatorView: ImageView? = null
    private var rootView: View? = null
    private var unionFlagView: View? = null
    private var scoreTagView: RoundTagView? = null
    private var enterpriseContainer: View? = null
    private var certificationView: OrgCertificationView? = null

    /**
     * Last non-null invite info from funcDidLoadInviteInfo; it is kept when a later load fails, so
     * the share page can still open with it.
     */
    private var inviteInfo: OrgInviteObject? = null
    /**
     * Created on the first union guide this holder shows and reused on later binds.
     */
    private var guideView: BlueGuideView? = null

    /**
     * Decides per org id whether the certification badge, score tag and enterprise area are
     * hidden.
     */
    private val orgChecker = OrgFilter()

    companion object {
        // Builds a sized avatar URL from the org's logo media id; it returns null when the
        // employee has no orgDetail.
        private fun buildLogoUrl(employee: OrgEmployeeExtensionObject): String? {
            if (employee.orgDetail == null) {
                return null
            }

            var mediaId: String? = employee.orgDetail.logoMediaId
            // Only media-id URIs are converted. Other values reach the image strategy unchanged,
            // and a failed conversion keeps the raw media id.
            if (MediaIdManager.isMediaIdUri(mediaId)) {
                try {
                    mediaId = MediaIdManager.transferToHttpUrl(mediaId)
                } catch (e: MediaIdEncodingException) {
                    e.printStackTrace()
                }
            }

            // Both dimensions are AVATAR_SIZE, so a square avatar image is requested.
            return TFSImageStrategy.getInstance().decideUrl(mediaId, ImageSizes.AVATAR_SIZE, ImageSizes.AVATAR_SIZE)
        }
    }

    /**
     * baseData takes priority: if its dataObject is not a DynamicContactOrgObject, the method
     * returns without trying originData. Without baseData, originData must be a
     * ContactHomePageModel or null, otherwise the cast throws.
     */
    override fun bindData(item: DynamicCombineData?) {
        if (item?.baseData != null) {
            val data = item.baseData.dataObject as? DynamicContactOrgObject ?: return
            updateBaseData(data)
            return
        }

        (item?.originData as ContactHomePageModel?)?.let {
            updateOriginData(it)
            return
        }
    }

    override fun initView(itemView: View?) {
        // A null itemView leaves every view field as it was. Ids that findViewById cannot find
        // give null, and the helpers' safe calls then skip those views.
        if (itemView == null) {
            return
        }
        avatarView = itemView.findViewById(ResourceIds4.id.cell_left_avatar)
        titleView = itemView.findViewById(ResourceIds4.id.cell_title)
        secretKeyIcon = itemView.findViewById(ResourceIds4.id.if_org_secret_key)
        contentLayout = itemView.findViewById(ResourceIds4.id.rl_cell_content)
        operationIcon = itemView.findViewById(ResourceIds4.id.if_operation_icon)
        operationTip = itemView.findViewById(ResourceIds4.id.tv_operation_tip)
        indicatorView = itemView.findViewById(ResourceIds4.id.cell_content_indicator)
        rootView = itemView.findViewById(ResourceIds4.id.root_view)
        unionFlagView = itemView.findViewById(ResourceIds4.id.if_union_flag)
        scoreTagView = itemView.findViewById(ResourceIds4.id.ll_ding_score_container)
        enterpriseContainer = itemView.findViewById(ResourceIds4.id.ll_enterprise_container)
        certificationView = itemView.findViewById(ResourceIds4.id.v_certification)
    }

    private fun updateBaseData(data: DynamicContactOrgObject) {
        // With no employee record for this org and user, the method returns before touching any
        // view, so the views keep what an earlier bind set.
        val orgEmployee = UserEngine.getInstance().let {
            UserNavigator.getOrgEmployee(it.getCurrentUid(), data.orgId)
        } ?: return

        titleView?.text = orgEmployee.orgName
        loadLogo(buildLogoUrl(orgEmployee))
        setSecretKeyVisible(IMInterface.getInstance().isOrgEncryptOpen(orgEmployee.orgId))
        // Without orgDetail the certification badge is not updated at all, while the other helpers
        // still run.
        orgEmployee.orgDetail?.let {
            updateCertification(it.authLevel, orgEmployee.orgId)
        }

        updateScore(data.orgScoreDataObject)
        updateEnterprise(orgEmployee.orgId)
        updateTipVisibility()
        updateUnionGuide(orgEmployee, data.guideRecyclerView, data.guideContainerView)
        updateMenu(
            orgEmployee.orgName, orgEmployee.orgId,
            if (CollectionUtils.isEmpty(orgEmployee.nodeItemObjectList)) {
                0L
            } else {
                // The department id comes from the first node item; an empty list gives 0.
                NodeIdUtils.getDepartmentId(orgEmployee.nodeItemObjectList[0])
            },
            orgEmployee.orgDetail?.authLevel, orgEmployee.role,
            orgEmployee.orgDetail?.managePermission,
            orgEmployee.orgDetail?.settingsObject?.openInvite
        )

        // The org name also serves as the row's accessibility description.
        rootView?.contentDescription = orgEmployee.orgName
    }

    private fun updateOriginData(data: ContactHomePageModel) {
        // Composites other than OrganizationGroup stop the bind before any view changes.
        val orgGroup = data.composite.let {
            it as? OrganizationGroup
        } ?: return

        titleView?.text = orgGroup.name
        loadLogo(orgGroup.orgLogo)
        setSecretKeyVisible(orgGroup.isOpenEncrypt)
        updateCertification(orgGroup.authLevel, orgGroup.orgId)
        updateScore(data.getDingScore())
        updateEnterprise(orgGroup.orgId)
        updateTipVisibility()
        updateUnionGuide(
            orgGroup.orgObject, orgGroup.guideRecyclerView,
            orgGroup.guideContainerView
        )
        updateMenu(
            orgGroup.name, orgGroup.orgId, orgGroup.departmentId,
            orgGroup.authLevel, orgGroup.userRole, orgGroup.canManage(),
            orgGroup.canInvite()
        )
        rootView?.contentDescription = orgGroup.name
    }

    /**
     * The badge is hidden for orgs the filter rejects. Otherwise it is shown, gets a new click
     * listener for this org and auth level, and is given the level.
     */
    private fun updateCertification(authLevel: Int, orgId: Long) {
        if (orgChecker.isCertificationHidden(orgId)) {
            certificationView?.visibility = View.GONE
            return
        }

        certificationView?.visibility = View.VISIBLE
        certificationView?.setOnClickListener(
            AuthClickListener(
                certificationView!!, authLevel,
                orgId
            )
        )
        certificationView?.setAuthLevel(authLevel)
    }

    private fun loadLogo(logoUrl: String?) {
        // Resets to the default org avatar before loadImage runs, so the previous org's logo does
        // not stay in place on a recycled row.
        avatarView?.setImageDrawable(ViewUtils.getDefaultOrgAvatar())
        loadImage(avatarView, logoUrl)
    }

    private fun updateUnionGuide(
        employee: OrgEmployeeExtensionObject,
        guideRecycler: GuideRecyclerView?, container: ViewGroup?
    ) {
        FeatureConfig.getInstance()
        // With the feature off, both the union flag and any guide created earlier are hidden.
        if (!FeatureConfig.isFeatureOn("f_user_union_org_gudie")) {
            ViewUtils.setVisibility(unionFlagView, View.GONE)
            ViewUtils.setVisibility(guideView, View.GONE)
            return
        }

        // The flag's tag holds the org id, matching the tag the guide gets below.
        unionFlagView?.setTag(employee.orgId)
        if (employee.unionInfo != null) {
            ViewUtils.setVisibility(unionFlagView, View.VISIBLE)
            // The guide appears only until it is dismissed for this org; after that only the flag
            // stays visible.
            if (!UserUtils.isUnionGuideShown(employee.orgId)) {
                if (guideView == null) {
                    // Uses the base holder's activity; the guide is built once and filled again
                    // for each org.
                    guideView = BlueGuideView(activity)
                }

                guideView!!.apply {
                    visibility = View.VISIBLE
                    setContent(
                        activity.getString(
                            ResourceIds4.StringResources.dt_contact_union_org_tips_at,
                            employee.unionInfo.unionOrgName
                        )
                    )
                    setContainerView(container)
                    setGuideRecyclerView(guideRecycler)
                    tag = employee.orgId
                    setOnGuideClickListener(object : BlueGuideView.OnGuideClickListener {
                        override fun onGuideClick(v: View) {
                            ViewUtils.setVisibility(v, View.GONE)
                            // "_hide_" marks the guide as dismissed
                            guideView!!.tag = "_hide_"
                            // Dismissal is stored per org, so later binds of this org take the
                            // else branch and hide the guide.
                            UserUtils.markUnionGuideShown(employee.orgId)
                        }

                        // Close only changes the tag and the stored flag; unlike onGuideClick it
                        // does not hide the view itself.
                        override fun onGuideCloseClick(v: View) {
                            guideView!!.tag = "_hide_"
                            UserUtils.markUnionGuideShown(employee.orgId)
                        }
                    })
                    // Positioned at the union flag, which was made visible above.
                    showAt(unionFlagView, false)
                }
            } else {
                ViewUtils.setVisibility(guideView, View.GONE)
            }
            return
        }

        // Orgs without union info hide both the flag and the guide.
        ViewUtils.setVisibility(unionFlagView, View.GONE)
        ViewUtils.setVisibility(guideView, View.GONE)
    }

    private fun setSecretKeyVisible(visible: Boolean) {
        if (visible) {
            secretKeyIcon?.visibility = View.VISIBLE
            return
        }

        secretKeyIcon?.visibility = View.GONE
    }

    private fun updateScore(data: DingIndexData?) {
        // A missing score or an org the filter hides returns early with the tag hidden.
        if (data == null) {
            scoreTagView?.visibility = View.GONE
            return
        }

        if (orgChecker.isScoreHidden(data.getOrgId())) {
            scoreTagView?.visibility = View.GONE
            return
        }

        CustomEntryConfigLoader.getInstance().configObject

        // The remaining case also leaves the tag hidden.
        scoreTagView?.visibility = View.GONE
    }

    private fun updateEnterprise(orgId: Long) {
        // Shown only when the filter allows it and the org has legacy or realm enabled. For
        // example, not hidden, legacy off and realm on shows it, while legacy off and realm off
        // hides it.
        if (orgChecker.isEnterpriseHidden(orgId)
            || (!RealmInterface.getInstance().isLegacyEnabled(orgId)
                    && !RealmInterface.getInstance().isRealmEnabled(orgId))
        ) {
            enterpriseContainer?.visibility = View.GONE
            return
        }

        enterpriseContainer?.visibility = View.VISIBLE
    }

    private fun updateTipVisibility() {
        // Simple mode hides the operation tip; otherwise it is shown.
        if (ActivityUtils.isSimpleMode()) {
            operationTip?.visibility = View.GONE
            return
        }

        operationTip?.visibility = View.VISIBLE
    }

    private fun updateMenu(
        orgName: String?, orgId: Long, departmentId: Long,
        authLevel: Int?, role: Int, canManage: Boolean?, canInvite: Boolean?
    ) {
        // Hidden first, so a recycled row drops the previous org's action unless one of the
        // branches below shows it again.
        contentLayout?.visibility = View.GONE
        // With the invite entry disabled in config, neither manage nor invite is offered, even to
        // managers.
        if (!OrganizationConfig.getInstance().isEntryEnabled(OrganizationConfig.EntryType.INVITE)) {
            return
        }

        // A null canManage counts as false. Manage wins over invite when both apply.
        if (canManage == true) {
            operationIcon?.text = activity.getString(ResourceIds4.StringResources.icon_manage)
            operationTip?.text = activity.getString(ResourceIds4.StringResources.dt_contacts_menu_manage)
            indicatorView?.visibility = View.GONE
            contentLayout?.visibility = View.VISIBLE
            contentLayout?.setOnClickListener {
                ProfileLogger.logEvent("org_management_click")
                // The name is trimmed before it goes to the org manage page.
                openOrgPage(orgName?.trim(), orgId, departmentId, authLevel, role)
                indicatorView?.visibility = View.GONE
            }
            return
        }

        // Invite needs the caller's invite right and the per-org switch. It also needs either the
        // realm flag, which defaults to true, or the user not yet having joined the org.
        if (canInvite == true
            && OrgSwitchConfig.getInstance().isSwitchOn("invite_in_contact_hp", orgId)
            && (RealmInterface.getInstance()
                .getBooleanOrDefault("emp_invite_emp_add_org", true)
                    || !RealmInterface.getInstance().isJoined(orgId))
        ) {
            contentLayout?.visibility = View.VISIBLE
            operationIcon?.text = activity.getString(ResourceIds4.StringResources.icon_invite_member)
            operationTip?.text = activity.getString(ResourceIds4.StringResources.home_menu_share)
            indicatorView?.visibility = View.GONE
            contentLayout?.setOnClickListener {
                UserNavigator.openInvitePage(
                    activity, orgId, -1L,
                    "contactDepartList", 9999,
                    "contact-departList-inviteButton", null, false
                )

                // The click props carry the org id as a string under org_id.
                val map: MutableMap<String, String> = HashMap()
                map["org_id"] = orgId.toString()
                SpmTracker.getStatistics()
                    .uploadClickPropsWithSpmD("Invite", map)
                ProfileLogger.logEvent("invite_new_members_enter")
            }
        }
    }

    /**
     * auth_level goes into the intent only when it is known, so the manage page finds the extra
     * absent rather than given a default.
     */
    private fun openOrgPage(orgName: String?, orgId: Long, departmentId: Long, authLevel: Int?, role: Int) {
        SpmTracker.navigate(activity).to(RouteConstants.ORG_MANAGE_URL, IntentRewriter { intent ->
            intent.putExtra("org_name", orgName)
            intent.putExtra("org_id", orgId)
            intent.putExtra("department_id", departmentId)
            if (authLevel != null) {
                intent.putExtra("auth_level", authLevel)
            }
            intent.putExtra("role", role)
            intent
        })
    }

    private fun openInvitePage() {
        UserNavigator.showInviteShare(activity, inviteInfo, false)
    }

    override fun funcDidLoadInviteInfoFailed(
        func: OrgInviteFuc?,
        code: String?,
        reason: String?
    ) {
        // On failure, invite info loaded earlier is reused to open the share page; with none, the
        // error code and reason are shown.
        if (inviteInfo != null) {
            openInvitePage()
        } else {
            ActivityUtils.showError(code, reason)
        }
    }

    override fun funcDidLoadInviteInfo(
        func: OrgInviteFuc?,
        info: OrgInviteObject?,
        from: OrgInviteFuc.LoadFrom?
    ) {
        // A null info keeps the earlier value. Only REMOTE loads open the share page; other
        // sources just update inviteInfo.
        if (info != null) {
            inviteInfo = info
        }

        if (from == OrgInviteFuc.LoadFrom.REMOTE) {
            openInvitePage()
        }
    }
}
