/*
 * Offers a navigation entry that opens the group photo flow and shows its progress in a hint line.
 * The entry is shown only when a session exists and the group photo check passes. Resume refreshes
 * it and subscribes to member and group photo events, each of which refreshes it again, and pause
 * unsubscribes before the base pause. A tap may be stopped by a function alert; otherwise it
 * clears the red dot for good, syncs the last group photo while the state is still Init, and then
 * opens either the detail screen or a new photo depending on how far the state has progressed.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.mozi.biz.groupphoto.GroupPhotoManager
import com.alibaba.android.teleconf.mozi.biz.groupphoto.GroupPhotoManager.OnGroupPhotoChangeListener
import com.alibaba.android.teleconf.mozi.biz.groupphoto.GroupPhotoManager.State
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction
import com.alibaba.android.teleconf.mozi.setting.OnSettingItemClickListener
import com.alibaba.android.teleconf.mozi.setting.SettingItemId
import com.alibaba.android.teleconf.widget.AbstractTeleConfView.InitContext

open class GroupPhotoSettingItem : AbstractNavSettingView(),
    IConfSession.MemberListener, OnGroupPhotoChangeListener {

    /**
     * Null until initView runs, so a getLayoutRes call before that falls back to the base layout.
     */
    private var context: InitContext? = null

    /**
     * Tied to the session seen at first access and reused after that.
     */
    private val groupPhotoManager: GroupPhotoManager? by lazy {
        GroupPhotoManager.getInstance(session)
    }

    final override fun getLayoutRes(): Int {
        return if (SessionGrayFlags.isBizFunctionConfigEnabled(context?.confSession)) {
            R.layout.teleconf_layout_mozi_video_conf_privilege_setting;
        } else {
            super.getLayoutRes()
        }
    }

    final override fun initView(initContext: InitContext) {
        // Set before the base setup so the layout choice and later click handling can read the
        // conference session, context and fragment.
        this.context = initContext

        super.initView(initContext)

        iconView.text = ResourceUtils.getString(R.string.TL_camera_fill_24)

        titleView.text = ResourceUtils.getString(R.string.dt_conf_group_photo_title)

        hintView.visibility = View.GONE

        // the red dot is hidden for good once the entry has been clicked
        if (PreferenceHelper.getBoolean("hide_group_photo_red_dot", false)) {
            redDotView.visibility = View.GONE
        } else {
            redDotView.visibility = View.VISIBLE
        }

        rootView.setOnClickListener {

            // With the function gate on and group photo not enabled, only the alert is shown; the
            // red dot stays and nothing opens.
            if (SessionGrayFlags.isBizFunctionConfigEnabled(initContext.confSession) && !ConfBizUtils.isFunctionEnabled(initContext.confSession,
                    ConfBizFunction.GroupPhoto)) {
                ConfBizUtils.showFunctionAlert(
                    initContext.confSession,
                    initContext.context,
                    ConfBizFunction.GroupPhoto
                )
                return@setOnClickListener
            }

            hideRedDot()

            val groupPhotoState = groupPhotoManager?.state

            // A null manager gives a null state and goes straight to opening; only Init waits for
            // the sync, and openGroupPhoto then dismisses the loading dialog.
            if (State.Init == groupPhotoState) {
                val activity = initContext.context as DingtalkBaseActivity?
                activity?.showLoadingDialog()

                groupPhotoManager!!.syncLastGroupPhoto {
                    openGroupPhoto()
                }
            } else {
                openGroupPhoto()
            }
        }

        // The label is filled only with the gate on and non-empty text; otherwise it is left
        // untouched.
        if (SessionGrayFlags.isBizFunctionConfigEnabled(initContext.confSession)) {
            val configString = ConfBizUtils.getDecoratorText(initContext.confSession, ConfBizFunction.GroupPhoto)
            if (!configString.isNullOrEmpty()) {
                val labelText = rootView.findViewById<TextView>(R.id.decor_text)
                labelText.visibility = View.VISIBLE
                labelText.text = configString
            }
        }
    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)

        refreshViews()
        session?.addMemberListener(this)
        groupPhotoManager?.addListener(this)
    }

    override fun pause(pauseContext: IPauseContext?) {
        groupPhotoManager?.removeListener(this)

        session?.removeMemberListener(this)

        super.pause(pauseContext)
    }

    private fun refreshViews() {
        val localSession = this.session
        if (localSession == null || !GroupPhotoMenuItem.canShowGroupPhoto(localSession)) {
            rootView.visibility = View.GONE

            return
        }

        val groupPhotoState = groupPhotoManager?.state

        // Ordering uses serial: Collecting shows the processing text, any later state shows
        // finished, and earlier or missing states hide the hint.
        if (groupPhotoState != null && groupPhotoState.serial >= State.Collecting.serial) {
            if (State.Collecting == groupPhotoState) {
                hintView.text = ResourceUtils.getString(R.string.dt_conf_group_photo_status_processing)
                hintView.visibility = View.VISIBLE
            } else {
                hintView.text = ResourceUtils.getString(R.string.dt_conf_group_photo_status_finished)
                hintView.visibility = View.VISIBLE
            }
        } else {
            hintView.visibility = View.GONE
        }

        rootView.visibility = View.VISIBLE
    }

    private fun hideRedDot() {
        redDotView.visibility = View.GONE

        // Persisted, so initView of later items also starts with the red dot hidden.
        PreferenceHelper.putBoolean("hide_group_photo_red_dot", true)
    }

    /**
     * Dismisses the loading dialog first because the Init path shows one before syncing; the
     * fragment is notified before either screen opens.
     */
    private fun openGroupPhoto() {
        (context?.context as DingtalkBaseActivity?)?.dismissLoadingDialog()

        val fragment = context?.fragment
        (fragment as? OnSettingItemClickListener)?.onSettingItemClick(SettingItemId.GroupPhoto)

        // A state at or past Collecting opens the detail screen; otherwise a new photo is started,
        // which is skipped if the context or manager is missing.
        if (groupPhotoManager?.state?.let { it.serial >= State.Collecting.serial } == true) {
            context?.context?.let {
                GroupPhotoDetailLauncher.launch(it)
            }
        } else {
            val groupPhotoContext = context?.context
            val groupPhotoMgr = groupPhotoManager
            if (null != groupPhotoContext && null != groupPhotoMgr) {
                GroupPhotoLauncher.show(
                    groupPhotoContext,
                    groupPhotoMgr
                )
            }
        }
    }

    override fun onGroupPhotoStateChange(oldState: State, nowState: State) {
        refreshViews()
    }

    override fun onMemberAdd(member: ConfMember?) {
        refreshViews()
    }

    override fun onMemberRemove(member: ConfMember?) {
        refreshViews()
    }

    /**
     * A null event returns; an attendance change of any member refreshes, while a role change
     * refreshes only when it belongs to the local member.
     */
    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        // only attendance changes and role changes of the local member matter here
        if (event?.type == ConfMember.StateType.Attend) {
        } else if (event?.type != ConfMember.StateType.Role || event.member?.isSelf != true) {
            return
        }

        refreshViews()
    }
}
